/*
 * RecyclerView adapter that shows recommended subjects, each with an icon, a name and a subscribe
 * button. Binding checks ZWHSubscribeUtil for the subject code to pick the button state. An
 * unsubscribed button sends a subscription request through addCancleSub when a login token exists,
 * and otherwise opens the login screen. The button carries the subject code as its tag, so the
 * asynchronous response can tell whether the recycled view still shows that subject before marking
 * it subscribed. Tapping the card opens LifeSubjectActivity with the code and name.
 */
package com.raltetix.news.wangYangMing.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.wangYangMing.zwh.model.ZWHTJBean;

import java.util.List;

public class LifeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the caller; getItemCount reads its size on every layout pass, so it
     * must not be null.
     */
    private List<ZWHTJBean> list;
    private Context context;

    public LifeRecommendAdapter(Context context, List<ZWHTJBean> list) {

        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_zwh_tuijian_element, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {



            final ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
            final ZWHTJBean zwhtjbean = list.get(position);
            viewHolderOne.zwh_name.setText(zwhtjbean.getName());

            // Local subscription records decide the button look; a successful request writes the
            // code through addZWHSubscribe, so later binds show it as subscribed.
            boolean subFlag= ZWHSubscribeUtil.ZWHSubscribestatus(context,zwhtjbean.getCode());
            // Retagged on every bind with the current code, which is what the response handler in
            // addCancleSub compares against.
            viewHolderOne.zwh_bt.setTag(zwhtjbean.getCode());

            if(subFlag){
                viewHolderOne.zwh_bt.setText("已订阅");
                // Subscribed state: the 已订阅 label, muted text colour, the second tag background
                // and clicks turned off.
                viewHolderOne.zwh_bt.setClickable(false);
                viewHolderOne.zwh_bt.setTextColor(Color.parseColor("#999999"));
                viewHolderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
            }else{
                viewHolderOne.zwh_bt.setText("+ 订阅");
                viewHolderOne.zwh_bt.setTextColor(Color.parseColor("#2a9ef5"));
                viewHolderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);
                // The click listener is attached only in the unsubscribed branch;
                // setOnClickListener also turns clickability back on for a recycled button.
                viewHolderOne.zwh_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty token counts as logged out, so the login screen opens
                        // and no request is sent; status "1" asks for the subscription to be
                        // added.
                        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")){
                            addCancleSub(zwhtjbean.getCode(),"1",viewHolderOne.zwh_bt);
                        }else{
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }


            String url = UrlUtil.getResStaticUrl(context);
            String imgUrl=zwhtjbean.getIcon();
            // getIcon() must be non-null here; values without an http prefix are joined to the
            // static resource base.
            if (!imgUrl.startsWith("http")) {
                imgUrl = url + StringUrlUtil.checkSeparator(imgUrl);
            }


        // 40 dp converted to pixels for the display density, for example 40 dp at density 3.0
        // gives 120 px; Glide decodes the icon at that size before center-cropping.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        GlideApp.with(context)
                .load(imgUrl)
                .placeholder(R.mipmap.zwh_default) // 占位符
                .error(R.mipmap.zwh_default) // 加载错误的图片
                .override(width, height)
                .centerCrop()
                .into(viewHolderOne.zwh_img);


        // The whole card opens the subject page, independent of the subscribe button's state.
        viewHolderOne.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,LifeSubjectActivity.class);
                intent.putExtra("code", zwhtjbean.getCode());
                intent.putExtra("name", zwhtjbean.getName());
                context.startActivity(intent);

            }
        });


    }


    public class ViewHolderOne extends RecyclerView.ViewHolder {

        public ImageView zwh_img;
        public TextView zwh_name;
        public TextView zwh_bt;

        public ViewHolderOne(View view) {
            super(view);
            zwh_img=(ImageView)view.findViewById(R.id.zwh_img);
            zwh_name=(TextView)view.findViewById(R.id.zwh_name);
            zwh_bt=(TextView)view.findViewById(R.id.zwh_bt);
        }

    }

    public interface onRecyclerViewItemClickListener {

        void onItemClick(View view, String data);
    }

    private onRecyclerViewItemClickListener itemClickListener = null;

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
    /**
     * 添加、取消订阅
     *
     */
    private void addCancleSub( final String subject_code, final String status, final TextView zwhBT){
        // The request carries the current login token, the subject code and the caller's status
        // flag.
        ZWHAddCancelSubscriptionModel zwhModel=new ZWHAddCancelSubscriptionModel();

        zwhModel.token= BaseApp.getToken();
        zwhModel.subject_code=subject_code;
        zwhModel.status=status;

        Commrequest.addSubscription(context, zwhModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean o, int status) {

                // Success needs HTTP 200 and a payload whose string form is exactly "1"; any other
                // successful response changes nothing and shows no toast.
                if(status==200){

                    if(o.object.toString().equals("1")){
                        ToastUtils.showShort(context,"订阅成功");
                        Object tag = zwhBT.getTag();
                        // The null-safe equality updates the button only if it still shows this
                        // subject; if it was rebound while the request was pending, it keeps the
                        // new subject's state. The local record is written either way.
                        if(tag == null ? subject_code == null : tag.equals(subject_code)){
                            zwhBT.setText("已订阅");
                            zwhBT.setClickable(false);
                            zwhBT.setTextColor(Color.parseColor("#999999"));
                            zwhBT.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
                        }
                        ZWHSubscribeUtil.addZWHSubscribe(context,subject_code);

                    }
                }


            }

            @Override
            public void onFailure(BaseJsonBean o, String msg) {
                // A failure only shows a toast; the button stays unsubscribed and can be tapped
                // again.
                ToastUtils.showShort(context,"订阅失败");
            }
        });


    }
}

/*
 * Binds recommended ZWHTJBean entries into RecyclerView rows that show an icon, a name and a
 * subscribe button. Each row's subscribed state is read from the local list that ZWHSubscribeUtil
 * keeps in SharedPreferences. When the server call in addCancleSub succeeds, the code is written
 * back to that list, so later binds show the row as subscribed. Tapping a row opens
 * ZWHDetailActivity with the item's code. Tapping subscribe without a token opens the login screen
 * instead.
 */
package com.raltetix.news.wangYangMing.zwh.adapter;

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
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.wangYangMing.zwh.model.ZWHTJBean;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Uses a single view type, so every row is inflated as a ViewHolderOne.
 */
public class ZWHRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onRecyclerViewItemClickListener itemClickListener = null;
    private Context context;
    /**
     * The caller's list is kept by reference, not copied, and must be non-null because
     * getItemCount reads its size directly.
     */
    private List<ZWHTJBean> list;

    public ZWHRecommendAdapter(Context context, List<ZWHTJBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zwh_tuijian_element, parent, false);
        ViewHolderOne holder = new ViewHolderOne(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderOne holderOne;
        holderOne = (ViewHolderOne) holder;
        final ZWHTJBean bean = list.get(position);
        holderOne.zwh_name.setText(bean.getName());
        // The tag records which item's code the button currently shows. The asynchronous response
        // in addCancleSub compares against it because RecyclerView may rebind this holder to
        // another item while the request is in flight.
        holderOne.zwh_bt.setTag(bean.getCode());
        // The state comes from the locally stored list, not the server, and each bind parses the
        // stored JSON again.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(context,bean.getCode())){
            holderOne.zwh_bt.setText("已订阅");
            holderOne.zwh_bt.setClickable(false);
            holderOne.zwh_bt.setTextColor(Color.parseColor("#999999"));
            holderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
        }else{
            //如果未登录，跳转到登录页面
            holderOne.zwh_bt.setText("+ 订阅");
            holderOne.zwh_bt.setTextColor(Color.parseColor("#2a9ef5"));
            holderOne.zwh_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);
            holderOne.zwh_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseApp.getToken()==null||"".equals(BaseApp.getToken())){
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        // Sends status "1" with the item's code and passes this row's button so
                        // the response can restyle it.
                        addCancleSub(bean.getCode(),"1",holderOne.zwh_bt);
                    }
                }
            });

        }

        // Converts 40dp to pixels for the Glide override, so the bitmap is decoded at icon size;
        // at density 3.0, 40dp becomes 120px. Width and height are equal, so the icon is square.
        int ivWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,context.getResources().getDisplayMetrics());
        int ivHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,context.getResources().getDisplayMetrics());
        String urls = UrlUtil.getStaticUrl(context);
        String news_zxwh = StringUrlUtil.checkSeparator(bean.getIcon());

        // An icon value starting with "http" is loaded as it is. Any other value is treated as a
        // path, passed through checkSeparator and appended to the static base URL. getIcon must
        // not return null here.
        if (bean.getIcon().startsWith("http")){
            // RGB_565 stores 2 bytes per pixel instead of 4, and the default icon is shown both
            // while loading and on error.
            GlideApp.with(context).load(bean.getIcon()).centerCrop()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100)
                            .override(ivWidth,ivHeight))
                    .placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(holderOne.zwh_img);

        }else{
            GlideApp.with(context).load(urls + news_zxwh).centerCrop()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(100)
                            .override(ivWidth,ivHeight))
                    .placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(holderOne.zwh_img);

        }


        // Each bind replaces the row listener, so a recycled row always opens the item it
        // currently shows.
        holderOne.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //跳转到详情页面
                Intent intent = new Intent(context, ZWHDetailActivity.class);
                intent.putExtra("code", bean.getCode());
                context.startActivity(intent);
            }
        });

    }


    /**
     * Looks up the three child views once per inflated row, so onBindViewHolder does not have to
     * search the view tree.
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {
        public ImageView zwh_img;
        public TextView zwh_name;
        public TextView zwh_bt;
        public ViewHolderOne(View view) {
            super(view);
            zwh_img = (ImageView) view.findViewById(R.id.zwh_img);
            zwh_name = (TextView) view.findViewById(R.id.zwh_name);
            zwh_bt = (TextView)view.findViewById(R.id.zwh_bt);
        }
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, String code);
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Builds the request from the current token, the subject code and the status, then handles the
     * result through a ResponseListener.
     */
    private void addCancleSub(final String subject_code, final String status, final TextView zwhBT) {
        ZWHAddCancelSubscriptionModel myUser = new ZWHAddCancelSubscriptionModel();
        myUser.token = BaseApp.getToken();
        myUser.subject_code = subject_code;
        myUser.status = status;

        Commrequest.addSubscription(context, myUser, new ResponseListener() {

            @Override
            public void onFailure(BaseJsonBean bean, String responseString) {
                ToastUtils.showShort(context,"订阅失败");
            }


            @Override
            public void onResponse(BaseJsonBean bean, int statusCode) {

                // A response counts as success only when the status is 200 and the object equals
                // "1". Any other response gets no toast and leaves both the button and the local
                // list unchanged.
                if (statusCode == 200) {
                    String result = bean.object;
                    if (result.toString().equals("1")) {
                        ToastUtils.showShort(ZWHRecommendAdapter.this.context,"订阅成功");
                        Object tag = zwhBT.getTag();
                        // This is a null-safe equality check. For example, if the request was for
                        // code A but the row has since been rebound to code B, the tag holds B and
                        // the button is left alone.
                        if (tag == null ? subject_code == null : tag.equals(subject_code)) {
                            zwhBT.setText("已订阅");
                            zwhBT.setClickable(false);
                            zwhBT.setTextColor(Color.parseColor("#999999"));
                            zwhBT.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
                        }

                        // The code is recorded locally even when the button was not restyled, so
                        // the next bind of that item shows it as subscribed.
                        ZWHSubscribeUtil.addZWHSubscribe(context,subject_code);
                    }
                }
            }
        });

    }

}

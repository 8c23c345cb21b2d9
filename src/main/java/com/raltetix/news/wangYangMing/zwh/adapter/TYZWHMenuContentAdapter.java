/*
 * Shows subject rows with name, description and a 48dp icon, and adds a live subscribe button to
 * each row. On each bind, getView asks ZWHSubscribeUtil whether the subject code is already
 * subscribed, then styles the button either as done or as a clickable subscribe action. Tapping
 * that action calls addCancleSub, which posts a request through Commrequest. On a confirmed
 * success it restyles the button, stores the code through ZWHSubscribeUtil and sends a refresh
 * broadcast. Tapping anywhere else on the row opens ZWHDetailActivity after a network check.
 */
package com.raltetix.news.wangYangMing.zwh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.wangYangMing.zwh.model.ZWHSubjectIndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 专委会二级菜单适配器
 */
public class TYZWHMenuContentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ZWHSubjectIndexBean>list ;
    private Context context;
    private ArrayList<String> subList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference. The context is kept as well because image loading, the
     * subscription helper, toasts, the request and the broadcast all need it.
     */
    public TYZWHMenuContentAdapter(Context context, List<ZWHSubjectIndexBean> list){
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows without notifying, so call notifyDataSetChanged afterwards to make visible
     * rows rebind.
     */
    public void setList(List<ZWHSubjectIndexBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getItem and getView are not reached.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Inflate and cache child views only when no recycled row is offered; otherwise reuse the
        // holder kept in the tag.
        if(convertView == null ){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zwh_menu_content_item,parent,false);
            viewHolder.zwh_image= (ImageView) convertView.findViewById(R.id.zwh_image);
            viewHolder.zwh_name= (TextView) convertView.findViewById(R.id.zwh_name);
            viewHolder.zwh_desc= (TextView) convertView.findViewById(R.id.zwh_desc);
            viewHolder.subscribe_bt= (TextView) convertView.findViewById(R.id.subscribe_bt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ZWHSubjectIndexBean zwhMenuContentBean = list.get(position);
        viewHolder.zwh_name.setText(zwhMenuContentBean.name);
        viewHolder.zwh_desc.setText(zwhMenuContentBean.description);
        String image = UrlUtil.getStaticUrl(context);
        String icon= StringUrlUtil.checkSeparator(zwhMenuContentBean.icon);
        //添加图片加载
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48.0f, context.getResources().getDisplayMetrics());
        int dps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,48.0f, context.getResources().getDisplayMetrics());
        // Absolute http icons load as they are; relative ones go through checkSeparator and are
        // joined to the static base URL.
        if(zwhMenuContentBean.icon.startsWith("http")){

            GlideApp.with(context).load(zwhMenuContentBean.icon).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).centerCrop()
            .override(dp, dps).into( viewHolder.zwh_image);
        }else{
            GlideApp.with(context).load(image+icon).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).centerCrop().override(dp, dps).into( viewHolder.zwh_image);

        }
        //判断订阅按钮的状态
        if(ZWHSubscribeUtil.ZWHSubscribestatus(context,zwhMenuContentBean.code)){
            // Subscribed: grey text on the second tag background. The button is set not clickable,
            // so touches on it perform no click.
            viewHolder.subscribe_bt.setText("已订阅");
            viewHolder.subscribe_bt.setClickable(false);
            viewHolder.subscribe_bt.setTextColor(Color.parseColor("#999999"));
            viewHolder.subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
        }else{
            // Not subscribed: show the subscribe action in #2a9ef5. setOnClickListener below also
            // makes the view clickable again, which matters when a recycled button was set
            // unclickable by an earlier bind.
            viewHolder.subscribe_bt.setText("+ 订阅");
            viewHolder.subscribe_bt.setTextColor(Color.parseColor("#2a9ef5"));
            viewHolder.subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);
            ViewHolder finalViewHolder = viewHolder;
            viewHolder.subscribe_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 asks for a subscription. The button is passed along so the callback
                    // can restyle it.
                    addCancleSub(zwhMenuContentBean.code,"1",finalViewHolder.subscribe_bt);
                }
            });
        }
        // Set fresh on each bind, so the captured bean matches the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, show a toast and stay on this screen.
                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                    return;
                }
                Intent intent = new Intent(context, ZWHDetailActivity.class);
                intent.putExtra("code", zwhMenuContentBean.code);
                intent.putExtra("from","search");
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    private void setSubscriptionStatus(String code, TextView subscribe_bt) {
        if(subList.size()>0){
            for(int j=0;j<subList.size();j++){
                if(code.equals(subList.get(j))){
                    subscribe_bt.setText("+ 订阅");
                    subscribe_bt.setTextColor(Color.parseColor("#cd020a"));
                    subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);
                }else{
                    subscribe_bt.setText("已经订阅");
                    subscribe_bt.setClickable(false);
                    subscribe_bt.setTextColor(Color.parseColor("#999999"));
                    subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
                }

            }
        }else{
            subscribe_bt.setText("+ 订阅");
            subscribe_bt.setTextColor(Color.parseColor("#cd020a"));
            subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg);

        }


    }

    /**
     * type is sent as the status field; the only caller passes 1, which the inline note marks as
     * subscribe. The request also carries the token from BaseApp and the subject code.
     */
    private void addCancleSub(final String code, String type, final TextView subscribe_bt){
        ZWHAddCancelSubscriptionModel presentationModel = new ZWHAddCancelSubscriptionModel();
        presentationModel.token = BaseApp.getToken();
        presentationModel.subject_code = code;
        presentationModel.status = type;//1订阅
        Commrequest.addSubscription(context, presentationModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean object, int httpStatus) {
                // Only a 200 whose payload prints as 1 counts as success. Any other 200 payload
                // changes nothing and shows no toast, while failed requests go to onFailure.
                if(httpStatus == 200){
                    if(object.object.toString().equals("1")){
                        ToastUtils.showShort(context,"订阅成功");
                        subscribe_bt.setText("已订阅");
                        subscribe_bt.setClickable(false);
                        subscribe_bt.setTextColor(Color.parseColor("#999999"));
                        subscribe_bt.setBackgroundResource(R.drawable.zwhtj_tag_bg2);
                        // The code is stored through the same helper that getView consults, and
                        // this happens before the refresh broadcast is sent.
                        ZWHSubscribeUtil.addZWHSubscribe(context,code);
                        //发送广播
                        sendZWHStatuBroadcast();
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean object, String errorMessage) {
                // The button keeps its subscribe style and listener, so the user can tap again.
                ToastUtils.showShort(context, "订阅失败");

            }
        });
    }

    /**
     * 订阅状态变化后发送刷新广播
     */
    private void sendZWHStatuBroadcast(){
        // An implicit broadcast with only an action and no extras, so any receiver registered for
        // it must reread the subscription state itself.
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        context.sendBroadcast(intent);
    }
    /**
     * 缓存条目中的控件，避免重复查找
     */
    private class ViewHolder{
        TextView zwh_name;
        TextView zwh_desc;
        ImageView zwh_image;
        TextView subscribe_bt;
    }
}

/*
 * Backs a list of subject rows in which each row shows a ZWHSubjectIndexBean's name, description
 * and icon, with the icon loaded by Glide at a 48dp square and a default image while loading or on
 * error. getView hides the layout's subscribe button on every bind, so tapping a row is the only
 * interaction. A tap checks for a network and then opens ZWHDetailActivity for that subject's
 * code. The rows come from the constructor or setList, and getCount, getItem and getView read them
 * in place.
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

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.model.ZWHSubjectIndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 专委会二级菜单适配器
 */
public class MyBookZWHMenuContentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ZWHSubjectIndexBean>list ;
    private Context context;
    private ArrayList<String> subList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference rather than copying it, so edits the caller makes to
     * that list appear after notifyDataSetChanged.
     */
    public MyBookZWHMenuContentAdapter(Context context, List<ZWHSubjectIndexBean> list){
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must call it for
     * the list view to redraw with the new rows.
     */
    public void setList(List<ZWHSubjectIndexBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view does not ask for any row.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // With no recycled row, inflate one and cache its child views in a ViewHolder stored as
        // the tag; a recycled row reuses that holder and skips the findViewById lookups.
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
        // Icons that start with http load as given; any other icon is passed through
        // checkSeparator and appended to the static base URL from UrlUtil.
        if(zwhMenuContentBean.icon.startsWith("http")){

            GlideApp.with(context).load(zwhMenuContentBean.icon).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).centerCrop()
                    .override(dp, dps).into( viewHolder.zwh_image);
        }else{
            GlideApp.with(context).load(image+icon).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).centerCrop().override(dp, dps).into( viewHolder.zwh_image);

        }
        // Hidden on every bind, recycled rows included, so this adapter never shows a subscription
        // state.
        viewHolder.subscribe_bt.setVisibility(View.GONE);
        // A new listener is set on each bind, so a recycled row opens the subject it shows now and
        // not the subject it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the detail screen is not opened, and only a short toast is
                // shown.
                if (!NetWorkUtil.isNetworkAvailable(context)) {
                    ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                    return;
                }
                Intent intent = new Intent(context, ZWHDetailActivity.class);
                intent.putExtra("code", zwhMenuContentBean.code);
                // The detail activity gets the subject code plus a fixed source marker of search.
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
     * 缓存条目中的控件，避免重复查找
     */
    private class ViewHolder{
        TextView zwh_name;
        TextView zwh_desc;
        ImageView zwh_image;
        TextView subscribe_bt;
    }
}

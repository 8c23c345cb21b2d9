/*
 * Backs a menu of SubjectBean names. The row at defItem is shown enlarged in #cd020a and every
 * other row in #000000. setDefSelect moves that mark and redraws the list.
 */
package com.raltetix.news.wangYangMing.zwh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;

import java.util.List;

public class ZWHDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SubjectBean>list ;
    /**
     * Defaults to 0, so the first row is highlighted before any setDefSelect call.
     */
    private int defItem;

    public ZWHDetailAdapter(Context context, List<SubjectBean> list){
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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

    /**
     * 设置默认选项
     * @param defItem
     */
    public void setDefSelect(int defItem){
        this.defItem = defItem;
        // Redraws visible rows, so the previously highlighted row is restyled as plain.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if(convertView == null ){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zwh_menu_item,parent,false);
            viewHolder.menu_name= (TextView) convertView.findViewById(R.id.menu_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(defItem==position){
            // setTextSize with a bare float uses sp units, giving 20sp against 14sp. Both branches
            // set size and colour because recycled rows keep their last style.
            viewHolder.menu_name.setTextSize(20.0f);
            viewHolder.menu_name.setTextColor(Color.parseColor("#cd020a"));
        }else{
            viewHolder.menu_name.setTextSize(14.0f);
            viewHolder.menu_name.setTextColor(Color.parseColor("#000000"));
        }
        SubjectBean bean = list.get(position);
        viewHolder.menu_name.setText(bean.getName());
        return convertView;
    }

    /**
     * 缓存条目中的控件，避免重复查找
     */
    private class ViewHolder{
        TextView menu_name;
    }
}

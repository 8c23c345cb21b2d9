/*
 * Renders a one-line menu of ZWHMenuSubjectBean names, with at most one row, the one at position
 * defItem, drawn as selected. setDefSelect stores a new position and triggers a redraw. getView
 * then styles each row by comparing its position with defItem before setting the name.
 */
package com.raltetix.news.wangYangMing.zwh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.zwh.model.ZWHMenuSubjectBean;

import java.util.List;

/**
 * 功能描述 : 专委会菜单适配器
 */
public class TYZWHMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ZWHMenuSubjectBean>list ;
    /**
     * Position of the highlighted row. An int field starts at 0, so the first row is highlighted
     * until setDefSelect is called.
     */
    private int defItem;

    public TYZWHMenuAdapter(Context context, List<ZWHMenuSubjectBean> list){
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
        // Forces visible rows to rebind, so the old row loses its highlight and the new one gains
        // it.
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
        // Both branches set size, bold and colour, because a recycled row may still carry the
        // other style. For example, the row at defItem gets 19.2sp bold #2a9ef5 and every other
        // row gets 17.3sp plain #666666.
        if(defItem==position){
            viewHolder.menu_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.2f);
            viewHolder.menu_name.getPaint().setFakeBoldText(true);
            viewHolder.menu_name.setTextColor(Color.parseColor("#2a9ef5"));
        }else{
            viewHolder.menu_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.3f);
            viewHolder.menu_name.getPaint().setFakeBoldText(false);
            viewHolder.menu_name.setTextColor(Color.parseColor("#666666"));
        }
        ZWHMenuSubjectBean zwhMenuSubjectBean = list.get(position);
        viewHolder.menu_name.setText(zwhMenuSubjectBean.name);
        return convertView;
    }

    /**
     * 缓存条目中的控件，避免重复查找
     */
    private class ViewHolder{
        TextView menu_name;
    }
}

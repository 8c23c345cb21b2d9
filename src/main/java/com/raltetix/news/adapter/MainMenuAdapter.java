/*
 * Lists the subjects by name in the drawer and colours the row at defSelect as the current one;
 * setDefSelect moves that mark and redraws the list.
 */
package com.raltetix.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;

import java.util.ArrayList;

/**
 * The drawer menu of MainYJActivity: one row per subject of the home index, the selected one
 * marked.
 */
public class MainMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SubjectBean> list;
    /**
     * Starts at 0, so the first subject is marked before any setDefSelect call; an index past the
     * end of the list marks nothing.
     */
    private int defSelect = 0;

    public MainMenuAdapter(Context context, ArrayList<SubjectBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setDefSelect(int position) {
        this.defSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        // Rows are reused, so both branches below set the text and background colours, which
        // clears a mark left over from the row's last position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.menu_name);
        name.setText(list.get(position).getName());
        if (position == defSelect) {
            // Selected row: app red text on the body background colour; all other rows use the
            // normal text colour on white.
            name.setTextColor(context.getResources().getColor(R.color.app_red_color));
            name.setBackgroundColor(context.getResources().getColor(R.color.color_body_bg));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.main_bottom_text_normal));
            name.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }
}

package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the picker's grid adapters: holds the items, the inflater and the side of a square cell,
 * a quarter of the screen width (four columns).
 */
public abstract class BaseAdapter2<T> extends BaseAdapter {

    protected final ArrayList<T> items;
    protected final Context context;
    protected final LayoutInflater layoutInflater;
    protected int size;

    public BaseAdapter2(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.size = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

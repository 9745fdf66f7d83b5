/*
 * Backs a ListView or GridView with a list it keeps by reference. getView reuses a recycled view
 * or inflates the layout, then hands that view and the item to the subclass's bind.
 */
package com.dranovo.tcptx.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView or GridView adapter over a list: each item is shown in a view of the given layout.
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private final List<T> list;
    private final int layout;

    protected ItemsAdapter(Context context, List<T> list, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.layout = layout;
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
        // A recycled view still shows its last item, so bind must set every field it uses.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        bind(view, list.get(position));
        return view;
    }

    protected abstract void bind(View view, T item);
}

/*
 * Backs a RecyclerView with a list kept by reference. Each holder wraps a row inflated from the
 * layout. Each bind fills the row through the subclass and points the row's tap at the listener
 * with that row's position.
 */
package com.dranovo.tcptx.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranovo.tcptx.listener.OnItemClickListener;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each item is shown in a row of the given layout, and a tap
 * on a row reports its position.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> list;
    private final int layout;
    private OnItemClickListener onItemClickListener;

    protected RowAdapter(List<T> list, int layout) {
        this.list = list;
        this.layout = layout;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; inflating with
        // the parent but not attaching gives the row its layout params.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bind(holder.itemView, list.get(position));
        // Set again on every bind because holders are reused; the listener must be set before any
        // row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    protected abstract void bind(View row, T item);
}

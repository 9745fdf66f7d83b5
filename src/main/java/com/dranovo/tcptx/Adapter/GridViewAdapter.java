/*
 * Fills each category-grid cell inflated from item_grid with its item's text and an icon drawn
 * above it.
 */
package com.dranovo.tcptx.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranovo.tcptx.Model.GridViewItem;
import com.dranovo.tcptx.R;

import java.util.List;

/**
 * The Home category grid: each cell shows its icon above its text.
 */
public class GridViewAdapter extends ItemsAdapter<GridViewItem> {

    public GridViewAdapter(Context context, List<GridViewItem> list) {
        super(context, list, R.layout.item_grid);
    }

    @Override
    protected void bind(View view, GridViewItem item) {
        // The root view of item_grid must be a TextView, or this cast throws.
        TextView cell = (TextView) view;
        cell.setText(item.text);
        // A 0 leaves the other sides without a drawable.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
    }
}

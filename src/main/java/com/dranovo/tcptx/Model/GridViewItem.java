package com.dranovo.tcptx.Model;

/**
 * A cell of the Home category grid: an icon above a text.
 */
public class GridViewItem {
    public int icon;
    public String text;

    public GridViewItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}

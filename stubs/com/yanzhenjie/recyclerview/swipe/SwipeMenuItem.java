// Stand-in for the swipe-menu list library (1.0 API): one menu item, shown as a text view.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only text, colour, background and size are kept in this stub; the library's item also takes an
 * image, a text size and a weight.
 */
public class SwipeMenuItem {
    final TextView view;
    private final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);

    public SwipeMenuItem(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(params);
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        view.setBackgroundResource(resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        view.setText(text);
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        params.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        params.height = height;
        return this;
    }
}

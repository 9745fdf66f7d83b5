// Stand-in for the swipe-menu list library (1.0 API): each row of the app's adapter sits in a
// horizontal scroller between its left and right menus; a swipe scrolls a menu into view.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;
    private SwipeMenuCreator creator;
    private OnSwipeMenuItemClickListener listener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void openLeftMenu(int position) {
        open(position, 0);
    }

    public void openRightMenu(int position) {
        open(position, Integer.MAX_VALUE);
    }

    private void open(int position, int x) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            ((Row) holder).smoothScrollTo(x, 0);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    private class MenuAdapter extends Adapter<Row> {
        private final Adapter<ViewHolder> app;

        MenuAdapter(Adapter<ViewHolder> app) {
            this.app = app;
            // Only notifyDataSetChanged reaches the list in this stub; item range changes such as
            // notifyItemRemoved are not passed on, though the library handles them.
            app.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return app.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return app.getItemViewType(position);
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            if (creator != null) {
                creator.onCreateMenu(left, right, viewType);
            }
            return new Row(app.onCreateViewHolder(parent, viewType), left, right);
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            app.onBindViewHolder(row.item, position);
            row.close();
        }
    }

    private class Row extends ViewHolder implements Closeable {
        final ViewHolder item;
        final HorizontalScrollView scroller;
        int leftWidth;

        Row(ViewHolder item, SwipeMenu left, SwipeMenu right) {
            // A swipe here scrolls freely and stops wherever the finger leaves off; the library's
            // rows snap fully open or shut on release.
            super(new HorizontalScrollView(getContext()) {
                @Override
                protected void onLayout(boolean changed, int l, int t, int r, int b) {
                    super.onLayout(changed, l, t, r, b);
                    if (changed) {
                        scrollTo(((Row) getTag()).leftWidth, 0);
                    }
                }
            });
            this.item = item;
            scroller = (HorizontalScrollView) itemView;
            scroller.setTag(this);
            scroller.setLayoutParams(new LayoutParams(-1, -2));
            scroller.setHorizontalScrollBarEnabled(false);
            LinearLayout line = new LinearLayout(getContext());
            scroller.addView(line);
            addMenu(line, left, LEFT_DIRECTION);
            line.addView(item.itemView, new LinearLayout.LayoutParams(getWidth(), -2));
            addMenu(line, right, RIGHT_DIRECTION);
        }

        private void addMenu(LinearLayout line, SwipeMenu menu, final int direction) {
            for (int i = 0; i < menu.items.size(); i++) {
                final int menuPosition = i;
                View view = menu.items.get(i).view;
                if (direction == LEFT_DIRECTION) {
                    leftWidth += view.getLayoutParams().width;
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(Row.this, getAdapterPosition(), menuPosition, direction);
                        }
                    }
                });
                line.addView(view);
            }
        }

        void smoothScrollTo(int x, int y) {
            scroller.smoothScrollTo(x, y);
        }

        void close() {
            scroller.scrollTo(leftWidth, 0);
        }

        @Override
        public void smoothCloseMenu() {
            smoothScrollTo(leftWidth, 0);
        }
    }
}

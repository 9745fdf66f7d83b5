/*
 * Fills each order row with three lines: the creation time and receiver name, all its goods on one
 * line, and the sum of cost and delivery fee parsed from the order's number strings.
 */
package com.dranovo.tcptx.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranovo.tcptx.Model.OrderModel;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.shoppingcart.GoodsItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The Orders list: each row shows the order's time and receiver, its goods and its total.
 */
public class OrderAdapter extends RowAdapter<OrderModel> {

    public OrderAdapter(Context context, ArrayList<OrderModel> list) {
        super(list, R.layout.item_order);
    }

    @Override
    protected void bind(View row, OrderModel order) {
        StringBuilder goods = new StringBuilder();
        for (GoodsItem item : order.goods) {
            // The separator goes only between entries, giving e.g. "牛肉面 ×2  卤蛋 ×1".
            goods.append(goods.length() > 0 ? "  " : "").append(item.getName()).append(" ×").append(item.getCount());
        }
        // Both strings must hold numbers; "20.0" and "3.0" give 23.0, shown as 合计￥23.0.
        double total = Double.parseDouble(order.cost) + Double.parseDouble(order.distributionfee);
        ((TextView) row.findViewById(R.id.tv_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.createtime) + "  " + order.name);
        ((TextView) row.findViewById(R.id.tv_goods)).setText(goods);
        ((TextView) row.findViewById(R.id.tv_cost)).setText("合计￥" + total);
    }
}

/*
 * Shows one seller's goods and lets the user raise or lower the count on each. Checkout succeeds
 * once the picked total reaches the seller's minimum order. The seller's id, name, minimum and
 * delivery fee come in as intent extras. The goods arrive asynchronously from the backend into
 * goodsList, which the inner adapter shares by reference. Every count change re-renders the list
 * and the total line. Checkout passes the picked goods, their cost and the fee on to order
 * confirmation.
 */
package com.dranovo.tcptx.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dranovo.tcptx.Adapter.ItemsAdapter;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.activity.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家的商品列表与购物车：选好商品、达到起送价后去确认订单
 */
public class ShoppingCartActivity extends AppCompatActivity {

    /**
     * Shared with GoodsAdapter; the backend callback appends to it, so rows appear only after
     * notifyDataSetChanged.
     */
    private final ArrayList<GoodsItem> goodsList = new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    private TextView tv_total;
    private int qisong;//起送价
    private int peisong;//配送费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_shoppingcart);
        Intent intent = getIntent();
        // A missing extra reads as 0, which lets any non-empty pick through checkout.
        qisong = intent.getIntExtra("qisong", 0);
        peisong = intent.getIntExtra("peisong", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("name"));
        findViewById(R.id.imbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_total = (TextView) findViewById(R.id.tv_total);
        goodsAdapter = new GoodsAdapter();
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(goodsAdapter);
        // Runs before the goods load, so the line starts as 共￥0.0.
        updateTotal();
        findViewById(R.id.tv_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        BmobQuery<GoodsItem> query = new BmobQuery<GoodsItem>();
        query.addWhereEqualTo("sellerid", intent.getStringExtra("sellerid"));
        // At most 50 of the seller's goods are loaded.
        query.setLimit(50);
        query.findObjects(new FindListener<GoodsItem>() {
            @Override
            public void done(List<GoodsItem> list, BmobException e) {
                if (e == null) {
                    goodsList.addAll(list);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ShoppingCartActivity.this, "加载失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private double total() {
        double total = 0;
        for (GoodsItem item : goodsList) {
            // For example, two at 18.0 plus one at 2.0 gives 38.0.
            total += item.getPrice() * item.getCount();
        }
        return total;
    }

    private void updateTotal() {
        tv_total.setText("共￥" + total() + "  ￥" + qisong + "起送");
    }

    private void checkout() {
        ArrayList<GoodsItem> selectedList = new ArrayList<>();
        for (GoodsItem item : goodsList) {
            if (item.getCount() > 0) {
                selectedList.add(item);
            }
        }
        double cost = total();
        // The empty check comes first, so an empty pick is refused even with a minimum of 0. A
        // lone 2.0 pick against a minimum of 15 hits the second branch instead.
        if (selectedList.isEmpty()) {
            Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
        } else if (cost < qisong) {
            Toast.makeText(this, "未达到起送价￥" + qisong, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            // The list travels as a serializable extra; the fee goes along so confirmation can add
            // it.
            intent.putExtra("selectedList", selectedList);
            intent.putExtra("cost", cost);
            intent.putExtra("peisong", peisong);
            startActivity(intent);
        }
    }

    private void change(GoodsItem item, int by) {
        // Counts never drop below zero: minus on 0 leaves 0.
        item.setCount(Math.max(0, item.getCount() + by));
        goodsAdapter.notifyDataSetChanged();
        updateTotal();
    }

    private class GoodsAdapter extends ItemsAdapter<GoodsItem> {

        GoodsAdapter() {
            super(ShoppingCartActivity.this, goodsList, R.layout.item_goods);
        }

        @Override
        protected void bind(View row, final GoodsItem item) {
            ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName() + "  ￥" + item.getPrice());
            ((TextView) row.findViewById(R.id.tv_count)).setText(String.valueOf(item.getCount()));
            // Rows are recycled, so the listeners are reattached on each bind to point at the
            // row's current item.
            row.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(item, -1);
                }
            });
            row.findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    change(item, 1);
                }
            });
        }
    }
}

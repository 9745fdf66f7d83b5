package com.dranovo.tcptx.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dranovo.tcptx.Model.ShangjiaList;
import com.dranovo.tcptx.R;

import java.util.List;

/**
 * The Home sellers list: each row shows the seller's name, minimum order and delivery fee.
 */
public class SellerAdapter extends ItemsAdapter<ShangjiaList> {

    public SellerAdapter(Context context, List<ShangjiaList> list) {
        super(context, list, R.layout.item_seller);
    }

    @Override
    protected void bind(View view, ShangjiaList seller) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(seller.name);
        ((TextView) view.findViewById(R.id.tv_info)).setText("起送￥" + seller.qisong + "  配送￥" + seller.peisong);
    }
}

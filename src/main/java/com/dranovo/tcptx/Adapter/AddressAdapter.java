package com.dranovo.tcptx.Adapter;

import android.view.View;
import android.widget.TextView;

import com.dranovo.tcptx.Model.AddressModel;
import com.dranovo.tcptx.R;

import java.util.List;

/**
 * The address book: each row shows the receiver's name and phone over the address.
 */
public class AddressAdapter extends RowAdapter<AddressModel> {

    public AddressAdapter(List<AddressModel> list) {
        super(list, R.layout.item_address);
    }

    @Override
    protected void bind(View row, AddressModel address) {
        ((TextView) row.findViewById(R.id.tv_name)).setText(address.getName() + "  " + address.getPhone());
        ((TextView) row.findViewById(R.id.tv_address)).setText(address.getAddress());
    }
}

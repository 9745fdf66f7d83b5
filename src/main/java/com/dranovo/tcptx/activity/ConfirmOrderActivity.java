/*
 * Shows a summary of the cart passed in through intent extras and submits it to Bmob as an order.
 * initData reads the serialized item list, the cost and the delivery fee, and initView inflates
 * one row per item and shows cost plus fee as the amount due. The delivery address comes back from
 * AddressActivity, started with request code 0, and is accepted when the result code is 1.
 * Submitting requires the "islogin" flag in the "config" preferences and a chosen address. It then
 * saves an OrderModel stamped with the current time and closes on success.
 */
package com.dranovo.tcptx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.dranovo.tcptx.Model.OrderModel;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.shoppingcart.GoodsItem;

import java.util.Date;
import java.util.List;

public class ConfirmOrderActivity extends AppCompatActivity {
    private ImageButton imbtn_back;
    private TextView tv_title;
    /**
     * Null when the "selectedList" extra is missing; initView then inflates no item rows.
     */
    private List<GoodsItem> selectedList = null;
    private double cost = 0.0d;//总价
    private int peisong;//配送费
    private LayoutInflater layoutInflater;//加载器
    private LinearLayout ll_order;
    private TextView tv_allprice,tv_nopayprice,tv_cost,tv_submit;
    private TextView tv_distributionfee;//配送费
    /**
     * Holds the same value as peisong, widened to double, and is what the order stores as the fee.
     */
    private double distributionfee = 0.0d;
    private RelativeLayout rl_address;
    private TextView tv_address;
    String name;
    String phone;
    String address;
    boolean isHaveAddress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_orderconfirm);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // The cast is unchecked; the runtime type is whatever the sender put in the extra.
        selectedList = (List<GoodsItem>) intent.getSerializableExtra("selectedList");
        cost = intent.getDoubleExtra("cost",0.0d);
        peisong = intent.getIntExtra("peisong",0);
        // The int fee widens to double, for example 5 becomes 5.0, and it is later stored as the
        // text "5.0".
        distributionfee = peisong;
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        rl_address = (RelativeLayout)findViewById(R.id.rl_address);
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往地址界面
                Intent intent = new Intent(ConfirmOrderActivity.this, AddressActivity.class);
                intent.putExtra("isfromorder",true);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent,0);
            }
        });
        tv_address = (TextView)findViewById(R.id.tv_address);

        //订单列表展示
        ll_order = (LinearLayout)findViewById(R.id.ll_order);

        if(selectedList!=null){
            for(GoodsItem goodsItem:selectedList){
                // Inflating with ll_order as parent but attachToRoot false gives the row
                // ll_order's layout params; addView then attaches it.
                View convertView = layoutInflater.inflate(R.layout.item_oreder,ll_order,false);
                TextView tv_item = (TextView) convertView.findViewById(R.id.tv_name);
                tv_item.setText(goodsItem.getName());
                TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                tv_count.setText("X"+goodsItem.getCount());
                TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                tv_price.setText("￥"+goodsItem.getPrice());
                ll_order.addView(convertView);
            }
        }

        //订单费用
        tv_allprice = (TextView)findViewById(R.id.tv_allprice);
        tv_nopayprice = (TextView)findViewById(R.id.tv_nopayprice);
        tv_cost = (TextView)findViewById(R.id.tv_cost);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        tv_distributionfee = (TextView)findViewById(R.id.tv_distributionfee);

        // The total is cost plus fee, for example cost 23.5 and peisong 5 display "订单￥28.5";
        // double arithmetic can show long fractions.
        tv_allprice.setText("订单￥"+(cost+peisong));
        tv_nopayprice.setText("待支付￥"+(cost+peisong));
        tv_cost.setText("待支付￥"+(cost+peisong));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交到后台
                SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
                boolean islogin = sp.getBoolean("islogin",false);
                if(!islogin){
                    Toast.makeText(ConfirmOrderActivity.this, "请先登录",Toast.LENGTH_LONG).show();
                }else{
                    String userid = sp.getString("userid","");
                    // Only the address fields are checked; they stay null until an address is
                    // picked.
                    if(!validate()){
                        Toast.makeText(ConfirmOrderActivity.this, "请补全信息",Toast.LENGTH_LONG).show();
                    }else{
                        // Both date fields get the same current time, and cost and fee are stored
                        // as text by concatenating with "", so 23.5 becomes "23.5".
                        OrderModel om = new OrderModel(userid,
                                name,
                                phone,
                                address,
                                new Date(System.currentTimeMillis()),
                                new Date(System.currentTimeMillis()),
                                cost+"",
                                distributionfee+"",
                                selectedList);
                        om.save(new SaveListener<String>() {
                            @Override
                            public void done(String objectId, BmobException e) {
                                // On failure the screen stays open, so the user can submit again.
                                if(e==null){
                                    //创建成功
                                    ConfirmOrderActivity.this.finish();
                                    Toast.makeText(ConfirmOrderActivity.this, "提交订单成功",Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(ConfirmOrderActivity.this, "提交订单失败",Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            }
        });
        imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);
        //返回按钮
        imbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("确认订单");
        tv_distributionfee.setText("￥"+peisong);
    }

    // 未选择地址时name、phone、address为null
    private boolean validate(){
        // The null checks must come first; an address whose fields are empty strings is rejected
        // too.
        return name != null && phone != null && address != null
                && !name.equals("") && !phone.equals("") && !address.equals("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A back press from AddressActivity yields no result code 1, so a previously chosen
        // address is kept.
        if(requestCode == 0 && 1==resultCode){
            Bundle bundle = data.getBundleExtra("bundle");
            if(bundle!=null){
                 name = bundle.getString("name");
                 phone = bundle.getString("phone");
                 address = bundle.getString("address");
                //更新地址
                tv_address.setText(name+","+phone+"\n"+address);
                isHaveAddress = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

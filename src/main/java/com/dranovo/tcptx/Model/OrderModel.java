/*
 * Holds one order as stored in the backend, with public fields that the order screens and adapters
 * read directly.
 */
package com.dranovo.tcptx.Model;

import cn.bmob.v3.BmobObject;

import com.dranovo.tcptx.shoppingcart.GoodsItem;

import java.util.Date;
import java.util.List;

/**
 * An order of the user userid: where it goes, when it was made, what it costs and its goods.
 */
public class OrderModel extends BmobObject {
    public String userid;
    public String name;
    public String phone;
    public String address;
    /**
     * createtime is what the Orders list formats for each row.
     */
    public Date createtime;
    public Date sendtime;
    /**
     * Amounts are kept as number text, e.g. "38.0", and parsed wherever totals are shown.
     */
    public String cost;
    public String distributionfee;
    /**
     * The picked goods, each carrying its chosen count.
     */
    public List<GoodsItem> goods;

    public OrderModel() {
    }

    public OrderModel(String userid, String name, String phone, String address, Date createtime, Date sendtime,
                      String cost, String distributionfee, List<GoodsItem> goods) {
        this.userid = userid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.createtime = createtime;
        this.sendtime = sendtime;
        this.cost = cost;
        this.distributionfee = distributionfee;
        this.goods = goods;
    }
}

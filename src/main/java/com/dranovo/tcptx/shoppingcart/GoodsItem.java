package com.dranovo.tcptx.shoppingcart;

import cn.bmob.v3.BmobObject;

/**
 * One of the goods of the seller sellerid, with the count the user picked.
 */
public class GoodsItem extends BmobObject {
    private String sellerid;
    private String name;
    private double price;
    private int count;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

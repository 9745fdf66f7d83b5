package com.dranovo.tcptx.Model;

import cn.bmob.v3.BmobObject;

/**
 * A seller: its name, minimum order (qisong) and delivery fee (peisong).
 */
public class ShangjiaList extends BmobObject {
    public String name;
    public int qisong;
    public int peisong;

    @Override
    public String toString() {
        return name + " 起送￥" + qisong + " 配送￥" + peisong;
    }
}

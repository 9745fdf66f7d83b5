/*
 * Holds one saved address record of the backend: owner id, receiver name, phone and street text,
 * with getters for what the address book shows; userid has no getter.
 */
package com.dranovo.tcptx.Model;

import cn.bmob.v3.BmobObject;

/**
 * A delivery address of the user userid.
 */
public class AddressModel extends BmobObject {
    private String userid;
    private String name;
    private String phone;
    private String address;

    public AddressModel() {
    }

    public AddressModel(String userid, String name, String phone, String address) {
        this.userid = userid;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}

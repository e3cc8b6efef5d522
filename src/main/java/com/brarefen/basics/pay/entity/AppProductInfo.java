/*
 * One product as Gson reads it from the product/list reply; field names must match the JSON keys,
 * and with no setters, parsing is the only way values get in.
 */
package com.brarefen.basics.pay.entity;

public class AppProductInfo {

    private int id;
    private int vip_type;
    private double price;
    private double original_price;

    public int getId() {
        return id;
    }

    public int getVip_type() {
        return vip_type;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }
}

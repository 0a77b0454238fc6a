/*
 * Extends the item holder with the order the item belongs to. It adds the recipient name and
 * mobile, the delivery address split into provice, city, area and address, the order number, the
 * payment time and two amounts. Every item of one order carries its own copy of these values, all
 * as unchecked strings.
 */
package com.obroza.app_happybuy.bean;

/**
 * 待付款订单的一件商品，另带订单的收货与金额信息
 */
public class Products extends ProductInfo {
    private String name;
    private String pay_time;
    private String provice;
    private String city;
    private String area;
    private String address;
    private String order_sn;
    /**
     * all_price and exp_price are text like the inherited price, so any sum needs parsing; nothing
     * here ties the two together.
     */
    private String all_price;
    private String exp_price;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAll_price() {
        return all_price;
    }

    public void setAll_price(String all_price) {
        this.all_price = all_price;
    }

    public String getExp_price() {
        return exp_price;
    }

    public void setExp_price(String exp_price) {
        this.exp_price = exp_price;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

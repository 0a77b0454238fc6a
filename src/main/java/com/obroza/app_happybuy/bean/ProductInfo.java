/*
 * Plain holder for one ordered item, with getters and setters only and no validation; Products
 * extends it with order-level fields.
 */
package com.obroza.app_happybuy.bean;

/**
 * 订单里的一件商品：图片、规格、参数、单价与数量
 */
public class ProductInfo {
    /**
     * Every field stays null until its setter runs, and each getter returns whatever was set, null
     * included.
     */
    private String picpath;
    private String id;
    private String supplierid;
    private String product_title;
    private String model_title;
    private String parameter_title;
    /**
     * Price and quantity are kept as text, so a total must parse them first: price 12.50 with buys
     * 2 gives 25.00.
     */
    private String price;
    private String buys;

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getParameter_title() {
        return parameter_title;
    }

    public void setParameter_title(String parameter_title) {
        this.parameter_title = parameter_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuys() {
        return buys;
    }

    public void setBuys(String buys) {
        this.buys = buys;
    }
}

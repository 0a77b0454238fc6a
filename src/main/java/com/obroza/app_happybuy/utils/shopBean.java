/*
 * A mutable holder for one cart line, filled and read through plain getters and setters with no
 * checks. Price and count are kept as strings, so any arithmetic must parse them first.
 */
package com.obroza.app_happybuy.utils;

/**
 * 购物车中的一件商品
 */
public class shopBean {
    /**
     * Every field starts null; no field is required.
     */
    private String shopId;
    private String pid;
    private String shopPicture;
    private String storeName;
    private String shopName;
    private String shopDescription;
    /**
     * A string, so its format is whatever the setter was given.
     */
    private String shopPrice;
    private String shopNumber;
    /**
     * The selection flag; it is false until setChoosed(true) is called.
     */
    private boolean choosed;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getShopPicture() { return shopPicture; }
    public void setShopPicture(String shopPicture) { this.shopPicture = shopPicture; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopDescription() { return shopDescription; }
    public void setShopDescription(String shopDescription) { this.shopDescription = shopDescription; }
    public String getShopPrice() { return shopPrice; }
    public void setShopPrice(String shopPrice) { this.shopPrice = shopPrice; }
    public String getShopNumber() { return shopNumber; }
    public void setShopNumber(String shopNumber) { this.shopNumber = shopNumber; }
    public boolean isChoosed() { return choosed; }
    public void setChoosed(boolean choosed) { this.choosed = choosed; }
}

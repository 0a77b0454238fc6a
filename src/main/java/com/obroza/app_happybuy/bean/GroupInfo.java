/*
 * Plain holder for one store group: a store id and a display name, both strings with no checks.
 * ShopName reuses it unchanged.
 */
package com.obroza.app_happybuy.bean;

/**
 * 订单确认页的一组：一家店铺（supid）及其店名
 */
public class GroupInfo {
    private String supid;
    private String nickname;

    public String getSupid() {
        return supid;
    }

    public void setSupid(String supid) {
        this.supid = supid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

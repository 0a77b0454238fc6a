package com.obroza.app_happybuy.bean;

/**
 * 待付款订单详情里的一家店铺，与订单确认页的店铺分组同形
 */
public class ShopName extends GroupInfo {
}

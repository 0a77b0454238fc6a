/*
 * Shopping cart item list held in a static field; it is null until some code assigns it.
 */
package com.obroza.app_happybuy.utils;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCanst {

    public static List<shopBean> list;
}

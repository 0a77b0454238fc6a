/*
 * Reuses the parent's request and list, changing only the act value to "2".
 */
package com.obroza.app_happybuy.fragment;

/**
 * 旅游订单：待出行
 */
public class LvYouWeiWanOrderFragment extends LvYouAllOrderFragment {

    @Override
    String act() {
        return "2";
    }
}

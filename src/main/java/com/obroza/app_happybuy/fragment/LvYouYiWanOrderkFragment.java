/*
 * Reuses the parent's request and list, changing only the act value to "1".
 */
package com.obroza.app_happybuy.fragment;

/**
 * 旅游订单：已完成
 */
public class LvYouYiWanOrderkFragment extends LvYouAllOrderFragment {

    @Override
    String act() {
        return "1";
    }
}

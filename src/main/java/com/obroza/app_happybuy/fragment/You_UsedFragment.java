/*
 * Changes only state() to "2", reusing the parent's coupon request and list.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的优惠券：已使用的
 */
public class You_UsedFragment extends You_UnusedFragment {

    @Override
    String state() {
        return "2";
    }
}

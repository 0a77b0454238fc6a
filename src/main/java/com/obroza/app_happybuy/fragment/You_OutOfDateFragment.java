/*
 * Changes only state() to "3", reusing the parent's coupon request and list.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的优惠券：已过期的
 */
public class You_OutOfDateFragment extends You_UnusedFragment {

    @Override
    String state() {
        return "3";
    }
}

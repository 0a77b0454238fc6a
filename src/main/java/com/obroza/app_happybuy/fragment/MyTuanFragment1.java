/*
 * Returns "0" from act(); everything else comes from MyTuanFragment4.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的拼团：全部
 */
public class MyTuanFragment1 extends MyTuanFragment4 {

    @Override
    String act() {
        return "0";
    }
}

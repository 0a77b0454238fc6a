/*
 * Returns "2" from act(); everything else comes from MyTuanFragment4.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的拼团：已成团
 */
public class MyTuanFragment3 extends MyTuanFragment4 {

    @Override
    String act() {
        return "2";
    }
}

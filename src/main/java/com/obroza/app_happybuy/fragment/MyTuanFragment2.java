/*
 * Returns "1" from act(); everything else comes from MyTuanFragment4.
 */
package com.obroza.app_happybuy.fragment;

/**
 * 我的拼团：待成团
 */
public class MyTuanFragment2 extends MyTuanFragment4 {

    @Override
    String act() {
        return "1";
    }
}

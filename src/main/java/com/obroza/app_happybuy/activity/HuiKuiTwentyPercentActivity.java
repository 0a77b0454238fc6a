/*
 * Title becomes 20%回馈专区; the request sends percent 20.
 */
package com.obroza.app_happybuy.activity;

/**
 * 20%回馈专区
 */
public class HuiKuiTwentyPercentActivity extends HomePageFanKuiActivity {

    @Override
    protected String percent() {
        return "20%";
    }
}

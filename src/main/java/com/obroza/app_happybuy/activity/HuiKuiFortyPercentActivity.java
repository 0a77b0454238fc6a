/*
 * Title becomes 40%回馈专区; the request sends percent 40.
 */
package com.obroza.app_happybuy.activity;

/**
 * 40%回馈专区
 */
public class HuiKuiFortyPercentActivity extends HomePageFanKuiActivity {

    @Override
    protected String percent() {
        return "40%";
    }
}

/*
 * Title becomes 49%回馈专区; the request sends percent 49.
 */
package com.obroza.app_happybuy.activity;

/**
 * 49%回馈专区
 */
public class HuiKuiFortyNinePercentActivity extends HomePageFanKuiActivity {

    @Override
    protected String percent() {
        return "49%";
    }
}

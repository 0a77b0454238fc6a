/*
 * Title becomes 30%回馈专区; the request sends percent 30.
 */
package com.obroza.app_happybuy.activity;

/**
 * 30%回馈专区
 */
public class HuiKuiThirtyPercentActivity extends HomePageFanKuiActivity {

    @Override
    protected String percent() {
        return "30%";
    }
}

/*
 * Static holders for the customer-service SDK options and a Context; both stay null until some
 * code assigns them.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

//在线客服
public class DemoCache {
    public static YSFOptions ysfOptions;
    public static Context context;
}

/*
 * Stand-in for the qiyukf Unicorn customer-service SDK (a service that can't be had, not rebuilt):
 * openServiceActivity opens nothing.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}

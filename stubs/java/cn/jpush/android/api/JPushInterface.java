/*
 * Stand-in for the JPush SDK's JPushInterface (a push service that can't be had, not rebuilt): the device never
 * registers, so getRegistrationID answers "" (no registration id).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}

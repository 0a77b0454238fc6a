/*
 * Holds the app-wide red theme color as an ARGB int, parsed once at class load; the field is not
 * final.
 */
package com.obroza.app_happybuy.utils;

import android.graphics.Color;

public class ColorData {
    //整个app中的主题色
    public static int RED_THEME = Color.parseColor("#eb2127");
}

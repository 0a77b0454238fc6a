/*
 * Static helpers that read and write string values in private SharedPreferences files.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 轻量存储：按文件名读写 SharedPreferences，未写过的键读出 ""
 */
public class GinsengSharedPerferences {

    public static String read(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(Context context, String file, Map<String, Object> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each value is stored as its String.valueOf text, e.g. 5 as "5" and null as "null".
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // commit writes synchronously before returning.
        editor.commit();
    }
}

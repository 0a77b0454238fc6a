/*
 * A thin wrapper over android.util.Log gated by the static debugEnabled flag. The debug, info, w,
 * e, error and exception entry points print only while the flag is on; error and exception go
 * through e, which reaches logError or logException, the two calls that print regardless of the
 * flag.
 */
package com.evrera.pay.util;

import android.util.Log;

/**
 * SDK日志。UmfPay.setDebug(true) 打开后才输出；logError/logException 是给接入方的错误，总是输出。
 */
public final class Logger {

    /**
     * Static and shared by every caller, so changing it affects all later log calls at once.
     */
    public static boolean debugEnabled = false;

    private Logger() {
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Exception e) {
        if (debugEnabled) {
            // String.valueOf prints a null msg as "null".
            Log.d(tag, String.valueOf(msg), e);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debugEnabled) {
            logError(tag, msg);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (debugEnabled) {
            logException(tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        e(tag, msg, e);
    }

    public static void exception(String tag, String msg, Exception e) {
        e(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}

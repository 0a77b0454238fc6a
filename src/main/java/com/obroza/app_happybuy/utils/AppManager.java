/*
 * Keeps one process-wide stack of registered activities, so that every open activity of a given
 * class can be closed with a result from elsewhere. getAppManager() creates the single instance on
 * first use.
 */
package com.obroza.app_happybuy.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.Iterator;
import java.util.Stack;

/**
 * 打开着的 Activity 栈（单例）
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Prunes finishing activities before pushing, so entries that have already closed are dropped.
     * Removing through the iterator avoids a ConcurrentModificationException.
     */
    public void addActivity(Activity activity) {
        // 已关闭的不再留在栈里
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    /** 带上结果关闭栈里该类的 Activity */
    public void finishActivity(Class<?> cls, int resultCode, Intent data) {
        // Every matching, still-running instance is finished, not just the top one. The class must
        // match exactly, so subclasses of cls are skipped. Finished entries stay in the stack
        // until the next addActivity.
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.setResult(resultCode, data);
                activity.finish();
            }
        }
    }
}

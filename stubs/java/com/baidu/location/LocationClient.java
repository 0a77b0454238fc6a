/*
 * Stand-in for the Baidu location SDK's LocationClient (a location service that can't be had, not rebuilt): it
 * locates by a setting, the system property "location.province". start() reads it and, when it is set and not
 * empty, hands each registered listener one BDLocation in that province on the main thread, unless stop() comes
 * first; when it is not set (the default) nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String PROVINCE_PROPERTY = "location.province";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private Runnable pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return pending != null;
    }

    public void start() {
        if (pending != null) {
            return;
        }
        final String province = System.getProperty(PROVINCE_PROPERTY, "");
        pending = new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(province);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        if (!province.isEmpty()) {
            handler.post(pending);
        }
    }

    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}

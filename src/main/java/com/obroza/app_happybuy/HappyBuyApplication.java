/*
 * Configures the shared ImageLoader with default settings once per process, before any activity
 * can load images through ImageLoader.getInstance().
 */
package com.obroza.app_happybuy;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：在第一个页面打开前配置 ImageLoader
 */
public class HappyBuyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

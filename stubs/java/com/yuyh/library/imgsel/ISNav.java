/*
 * Stand-in for the yuyh image selector's ISNav (com.yuyh.library.imgsel), which no registry serves: toListActivity
 * opens ui.ISListActivity, which runs the system image picker and answers with the chosen images' file paths in
 * the string list extra "result".
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        if (!(source instanceof Activity)) {
            throw new IllegalArgumentException("source must be an Activity: " + source);
        }
        Activity activity = (Activity) source;
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.INTENT_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows the app name with the installed version; the back button finishes the screen.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

/**
 * 关于我们：应用名与版本
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        ImageView bt_back = (ImageView) findViewById(R.id.bt_back);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // With versionName "1.2", the label is the app name, a space and "1.2".
            tv_version.setText(getString(R.string.app_name) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version label keeps its layout text.
            e.printStackTrace();
        }
    }
}

/*
 * Shows the static layout for this screen; the back button, which finishes the activity, is its
 * only behavior.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obroza.app_happybuy.R;

/**
 * 旅游收藏（应用里没有记录收藏，只显示空状态）
 */
public class TravelShoucangActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_travelshoucang);
        // Back closes this screen and returns to whichever activity started it.
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

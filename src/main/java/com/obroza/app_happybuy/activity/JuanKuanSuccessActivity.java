/*
 * Shows a title-less confirmation screen with two actions, both routed through onClick: the back
 * icon closes this activity, and the record link opens MyLoveHeartActivity.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

public class JuanKuanSuccessActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;
    private TextView chakan_julu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_juankuansuccess);
        init();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        chakan_julu = (TextView) findViewById(R.id.chakan_julu);
        bt_back.setOnClickListener(this);
        chakan_julu.setOnClickListener(this);

    }

    /**
     * Both views registered in init share this listener and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.chakan_julu:
                // Starts the record screen without finishing this one, so going back from it
                // returns here.
                Intent intent = new Intent(JuanKuanSuccessActivity.this, MyLoveHeartActivity.class);
                startActivity(intent);
                break;
        }

    }
}

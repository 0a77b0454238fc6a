/*
 * Displays a single fixed web page in a title-less screen, with JavaScript enabled in the WebView.
 * The back icon closes the activity.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obroza.app_happybuy.R;

public class JuanKuanXieYiActivity extends Activity {
    private ImageView bt_back;
    private WebView juan_webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_juankuanxieyi);
        // init must run first because it assigns juan_webview, which the settings call below
        // dereferences.
        init();
        WebSettings webSettings = juan_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page is loaded once, in onCreate; the activity itself never reloads or changes it.
        juan_webview.loadUrl("http://app.shop.example/index.php/app/action/axjz.html");
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        juan_webview = (WebView) findViewById(R.id.juan_webview);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows a web page with no title bar: the url extra from the starting intent is loaded into a
 * WebView with JavaScript on, and the back key steps back through that page history before leaving
 * the screen.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obroza.app_happybuy.R;

/**
 * 轮播图详情
 */
public class LunBoDetailsActivity extends Activity {
	
	private WebView my_webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lunbodetails);
		my_webview=(WebView) findViewById(R.id.my_webview);
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		WebSettings webSettings = my_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		my_webview.loadUrl(url);
		
	}
	
	//点击返回按钮，WebView也返回上一个页面，而不是应用程序退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, the key falls through to the default handling, which closes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && my_webview.canGoBack()) {
        	my_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

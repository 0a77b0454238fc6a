/*
 * Opens the address in the intent's "url" extra in a WebView with JavaScript on. The hardware back
 * key steps back through the WebView's history before it leaves the page. The title bar's back
 * button closes the page at once.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obroza.app_happybuy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KuaiBaoDetailActivity extends Activity implements View.OnClickListener {

	private ImageView bt_back;
	private WebView my_webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kuaibaodetail);
		init();
	}
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		my_webview = (WebView) findViewById(R.id.my_webview);
		bt_back.setOnClickListener(this);
		
	// The intent must carry a "url" extra; with no extras, getExtras() returns null and this line
	// throws.
	String url	= getIntent().getExtras().getString("url");

		// 支持javascript
		my_webview.getSettings().setJavaScriptEnabled(true);
		my_webview.loadUrl(url);
		

		
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the key, so the activity stays open while the WebView still has
		// pages to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && my_webview.canGoBack()) {

			my_webview.goBack(); // goBack()表示返回WebView的上一页面

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;

		default:
			break;
		}

	}


}

/*
 * Shows a web page in a WebView, with the title and URL taken from the launching intent and a
 * loading dialog that closes when a page finishes. Links to four fixed pages are intercepted. For
 * these, the query string is cut up with substringAfter and the values are passed as extras to a
 * native screen. Any other link is left for the WebView to load.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;

import java.util.Map;

public class ActiveActivity extends Activity implements View.OnClickListener{
	
	private ImageView bt_back;
	private WebView my_webview;
	private String url;
	@BindView(R.id.title)
	TextView title;
	
	private Dialog mWeiboDialog;
	/**
	 * Returned by substringAfter when the separator is null or not found.
	 */
	public static final String EMPTY = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_active);
		ButterKnife.bind(this);
		// Requires extras holding "title" and "url"; if the intent has no extras, getExtras
		// returns null and this line throws.
		title.setText(getIntent().getExtras().getString("title"));
		url = getIntent().getExtras().getString("url");
		init();
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		my_webview.loadUrl(url);
		WebSettings webSettings = my_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		my_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WeiboDialogUtils.closeDialog(mWeiboDialog);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				int queryStart = url.lastIndexOf("?");
				// The URL without its query string, compared against the four intercepted pages; a
				// URL without "?" is compared whole.
				String flag = queryStart == -1 ? url : url.substring(0, queryStart);
				if (flag.equals("http://app.shop.example/index.php/Home/products/product_detail.html")) {
					// Everything after the first "=" in the whole URL, so
					// "...product_detail.html?pid=12" gives "12".
					String pid = substringAfter(url, "=");
					// 跳转商品详情
					Intent intent = new Intent(ActiveActivity.this, NewGoodsDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", "0");
					bundle.putString("provice", GinsengSharedPerferences.read(ActiveActivity.this, "logininfo", "provice"));
					bundle.putString("pid", pid);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (flag.equals("http://app.shop.example/index.php/Home/products/product_list.html")) {
					// Expects at least two parameters: "?cid=3&sid=7" gives str "cid=3" and st
					// "sid=7", so cid is "3" and sid "7"; a query without "&" makes substring
					// throw.
					String str = substringAfter(url, "?");
					str = str.substring(0, str.lastIndexOf("&"));
					String st = substringAfter(substringAfter(url, "?"), "&");
					String cid = substringAfter(str, "=");
					String sid = substringAfter(st, "=");
					// 根据cid 跳转一级分类商品列表
					Intent intent = new Intent(ActiveActivity.this, SouSuoResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", "0");
					bundle.putString("cid", cid);
					bundle.putString("sid", sid);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if (flag.equals("http://app.shop.example/index.php/Home/products/index_sid.html")) {
					// Keeps the value of the first parameter, e.g. "?sid=5&x=1" gives "5", which
					// is passed on as "flag".
					String str = substringAfter(url, "?");
					str = str.substring(0, str.lastIndexOf("&"));
					str = substringAfter(str, "=");
					// 跳转二级首页
					Intent intent = new Intent(ActiveActivity.this, HomePageNewAddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", str);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if (flag.equals("http://app.shop.example/index.php/app/Shop/index.html")) {
					// The value after the first "=" of the query becomes supid.
					String supid = substringAfter(url, "?");
					supid = substringAfter(supid, "=");
					Intent intent = new Intent(ActiveActivity.this, QiJianDianActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("supid", supid);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// Returning false lets the WebView load the link itself; true marks it as
					// handled here.
					return false;
				}
				return true;
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private Map<String, String> getParamsMap(String url, String pre) {
		Map<String, String> queryStringMap = new ArrayMap<>();

		if (url.contains(pre)) {
			int index = url.indexOf(pre);
			int end = index + pre.length();
			String tmp = url.substring(end + 1);
			String[] qsArray = tmp.split("&");
			for (String qs : qsArray) {
				// A data entry takes the rest of tmp after "data=", later pairs included, so
				// "data=1&c=2" gives data "1&c=2" and also c "2".
				if(qs.toLowerCase().startsWith("data=")){
					int dataIndex = tmp.indexOf("data=");
					String dataValue = tmp.substring(dataIndex+5);
					queryStringMap.put("data", dataValue);
				}else{
					String[] kv = qs.split("=");
					String value = "";
					if(kv.length > 1){
						value = kv[1];
					}
					queryStringMap.put(kv[0].toLowerCase(), value);
				}
			}
		}
		return queryStringMap;
	}
	
	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		my_webview = (WebView) findViewById(R.id.my_webview);
		bt_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			ActiveActivity.this.finish();
			break;
		}
	}
	
	/**
	 * 截取指定字符串之后的字符
	 */
	public static String substringAfter(String str, String separator) {
		// Null or empty input is returned unchanged, a null or absent separator gives "",
		// otherwise the text after its first occurrence: ("a=b=c", "=") gives "b=c".
		if (isEmpty(str)) {
			return str;
		}
		if (separator == null) {
			return EMPTY;
		}
		int pos = str.indexOf(separator);
		if (pos == -1) {
			return EMPTY;
		}
		return str.substring(pos + separator.length());
	}

	/**
	 * 判断是否为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}

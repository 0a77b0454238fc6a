/*
 * Shows a product's picture-and-text detail page in a WebView with JavaScript enabled, loading a
 * path taken from the fragment arguments.
 */
package com.obroza.app_happybuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obroza.app_happybuy.R;

public class TuWenDetailFragment extends Fragment {
	private WebView webview_tuwen;
	private String url = "http://shop.example";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_tuwendetail, container, false);
		webview_tuwen = (WebView) view.findViewById(R.id.webview_tuwen);
		String tuwen_url = getArguments().getString("tuwen_url");
		webview_tuwen.getSettings().setJavaScriptEnabled(true);
		webview_tuwen.loadUrl(url + tuwen_url);
		return view;
	}
	
}

/*
 * Shows a product parameter page in a WebView: it reads canshu_url from the fragment arguments,
 * appends it to the base url, enables JavaScript and loads the result.
 */
package com.obroza.app_happybuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obroza.app_happybuy.R;

public class GoodsCanShuFragment extends Fragment {

    private WebView webview_canshu;
    /**
     * Base prefix; canshu_url is appended directly with no separator added, so the argument must
     * supply any leading slash.
     */
    private String url="http://store.example";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_goodscanshu, container, false);

        webview_canshu=(WebView) view.findViewById(R.id.webview_canshu);

        // Expects the creator of the fragment to set arguments carrying a canshu_url entry.
        Bundle arguments = getArguments();
        String canshu_url = arguments.getString("canshu_url");


        // 取得该设置对象
        WebSettings webSettings = webview_canshu.getSettings();

        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webview_canshu.loadUrl(url + canshu_url);




        return view;
    }

}

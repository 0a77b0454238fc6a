/*
 * Loads the "url" extra in a JavaScript-enabled WebView. The back key steps back through the page
 * history and closes the activity only when there is no earlier page.
 */
package com.obroza.app_happybuy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obroza.app_happybuy.R;

public class AdDetailsActivity extends AppCompatActivity {

    @BindView(R.id.my_webview)
    WebView myWebview;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_details);
        ButterKnife.bind(this);
        String url = getIntent().getExtras().getString("url");
        myWebview.getSettings().setJavaScriptEnabled(true);
        myWebview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebview.canGoBack()) {
            myWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Checks each navigation in PayWebView against the configured H5 return URL. A match ends the flow
 * by closing the view and dispatching a result: success for code "0000" and the generic code
 * otherwise. Other URLs are left to the default WebViewClient handling.
 */
package com.evrera.pay.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrera.pay.core.PayUtils;
import com.evrera.pay.util.ConfigStore;

final class UrlOverrideClient extends WebViewClient {

  private PayWebView owner;

  UrlOverrideClient(PayWebView owner) {
    this.owner = owner;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean intercepted = false;

    new StringBuilder("").append(url);

    String returnUrl = ConfigStore.getH5ReturnUrl();
    // The match is a substring test, so the return URL anywhere in the address counts; an empty
    // configured URL disables the interception.
    if (!TextUtils.isEmpty(returnUrl) && url.contains(returnUrl)) {
      intercepted = true;
      Uri uri = Uri.parse(url);
      String resultCode = uri.getQueryParameter("");

      new StringBuilder("").append(resultCode);

      if ("0000".equals(resultCode)) {
        owner.close();
        owner.dispatchIntent(PayUtils.buildResultIntent(owner.pageUrl, "", PayWebView.buildResult("0000")));
      } else {
        owner.close();
        owner.dispatchIntent(PayUtils.buildResultIntent(owner.pageUrl, "", PayWebView.buildResult("")));
      }
    } else  {
      intercepted = super.shouldOverrideUrlLoading(view, url);
    }

    return intercepted;
  }
}

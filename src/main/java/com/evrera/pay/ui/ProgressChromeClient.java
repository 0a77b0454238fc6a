/*
 * WebView chrome client that copies the page load progress onto the PayWebView strip, hiding the
 * strip at 100 and showing it for any other value.
 */
package com.evrera.pay.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

  private PayWebView owner;

  ProgressChromeClient(PayWebView owner) {
    this.owner = owner;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    owner.progressBar.setProgress(newProgress);
    if (newProgress == 100) {
      owner.progressBar.setVisibility(View.GONE);
    } else {
      owner.progressBar.setVisibility(View.VISIBLE);
    }
  }

}

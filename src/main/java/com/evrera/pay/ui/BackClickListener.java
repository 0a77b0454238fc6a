/*
 * Click handler for the back button in PayWebView's title bar: it removes the web view from the
 * pay screen, then sends a result intent built for the page URL.
 */
package com.evrera.pay.ui;

import android.view.View;

import com.evrera.pay.core.PayUtils;

final class BackClickListener implements View.OnClickListener {
  private PayWebView owner;

  BackClickListener(PayWebView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.close();
    owner.dispatchIntent(PayUtils
        .buildResultIntent(owner.pageUrl, "", PayWebView.buildResult("")));
  }
}

/*
 * Binds the AdDetailsActivity myWebview field to the view with id my_webview, looked up under the
 * window's decor view by default, and clears it on unbind. Utils.findRequiredViewAsType throws if
 * that view is missing or of another type.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class AdDetailsActivity_ViewBinding implements Unbinder {
  private AdDetailsActivity target;

  @UiThread
  public AdDetailsActivity_ViewBinding(AdDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdDetailsActivity_ViewBinding(AdDetailsActivity target, View source) {
    this.target = target;

    target.myWebview = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'myWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdDetailsActivity target = this.target;
    // unbind may run only once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebview = null;
  }
}

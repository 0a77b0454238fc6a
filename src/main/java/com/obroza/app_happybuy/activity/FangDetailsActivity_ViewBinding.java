/*
 * Binds FangDetailsActivity's btBack and ivImg fields from a view tree and sends debounced clicks
 * on the back button to onViewClicked. unbind clears both fields and the listener, and works only
 * once.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class FangDetailsActivity_ViewBinding implements Unbinder {
  private FangDetailsActivity target;

  /**
   * Keeps the back button view so unbind can remove its click listener.
   */
  private View view2131230793;

  @UiThread
  public FangDetailsActivity_ViewBinding(FangDetailsActivity target) {
    // Uses the activity window's decor view as the root that the views are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FangDetailsActivity_ViewBinding(final FangDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FangDetailsActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.ivImg = null;

    view2131230793.setOnClickListener(null);
    view2131230793 = null;
  }
}

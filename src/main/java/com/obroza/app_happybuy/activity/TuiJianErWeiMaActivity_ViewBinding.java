/*
 * Connects TuiJianErWeiMaActivity to its views. The constructor looks up bt_back and iv_ma under
 * the given root, assigns them to btBack and ivMa, and routes bt_back clicks to onViewClicked
 * through a debouncing listener. unbind reverses this by clearing the fields and the listener, and
 * it throws if called twice.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class TuiJianErWeiMaActivity_ViewBinding implements Unbinder {
  private TuiJianErWeiMaActivity target;

  private View btBackView;

  @UiThread
  public TuiJianErWeiMaActivity_ViewBinding(TuiJianErWeiMaActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TuiJianErWeiMaActivity_ViewBinding(final TuiJianErWeiMaActivity target, View source) {
    this.target = target;

    View view;
    // Throws if bt_back is absent; the text names the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    // Kept so unbind can remove the click listener.
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivMa = Utils.findRequiredViewAsType(source, R.id.iv_ma, "field 'ivMa'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuiJianErWeiMaActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.ivMa = null;

    btBackView.setOnClickListener(null);
    btBackView = null;
  }
}

/*
 * Binds LiBaoKeTiHuoFragment's mylistview to the view with id mylistview when constructed, and
 * sets it back to null on unbind.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class LiBaoKeTiHuoFragment_ViewBinding implements Unbinder {
  private LiBaoKeTiHuoFragment target;

  @UiThread
  public LiBaoKeTiHuoFragment_ViewBinding(LiBaoKeTiHuoFragment target, View source) {
    this.target = target;

    // A required binding: ButterKnife throws if the id is absent or the view is not a MyListView.
    target.mylistview = Utils.findRequiredViewAsType(source, R.id.mylistview, "field 'mylistview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiBaoKeTiHuoFragment target = this.target;
    // Each binding can be unbound once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mylistview = null;
  }
}

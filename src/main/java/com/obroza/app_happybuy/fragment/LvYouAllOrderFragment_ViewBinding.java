/*
 * Binds LvYouAllOrderFragment's single MyListView from the layout by id and nulls it again on
 * unbind. The lookup throws if the id is missing or the view has another type.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class LvYouAllOrderFragment_ViewBinding implements Unbinder {
  private LvYouAllOrderFragment target;

  @UiThread
  public LvYouAllOrderFragment_ViewBinding(LvYouAllOrderFragment target, View source) {
    this.target = target;

    target.mylistview = Utils.findRequiredViewAsType(source, R.id.mylistview, "field 'mylistview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LvYouAllOrderFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mylistview = null;
  }
}

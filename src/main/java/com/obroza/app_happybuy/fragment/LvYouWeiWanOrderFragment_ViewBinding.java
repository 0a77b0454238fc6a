/*
 * Binds LvYouWeiWanOrderFragment's single MyListView by id and nulls it on unbind. A missing id or
 * a view of another type makes construction throw.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class LvYouWeiWanOrderFragment_ViewBinding implements Unbinder {
  private LvYouWeiWanOrderFragment target;

  @UiThread
  public LvYouWeiWanOrderFragment_ViewBinding(LvYouWeiWanOrderFragment target, View source) {
    this.target = target;

    target.mylistview = Utils.findRequiredViewAsType(source, R.id.mylistview, "field 'mylistview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LvYouWeiWanOrderFragment target = this.target;
    // A repeated unbind throws, because the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mylistview = null;
  }
}

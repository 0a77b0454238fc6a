/*
 * Connects LiBaoWeiWanFragment to its layout. The constructor finds R.id.mylistview in the source
 * view and stores it in the fragment as a MyListView, and unbind releases the fragment and sets
 * that field back to null.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class LiBaoWeiWanFragment_ViewBinding implements Unbinder {
  private LiBaoWeiWanFragment target;

  @UiThread
  public LiBaoWeiWanFragment_ViewBinding(LiBaoWeiWanFragment target, View source) {
    this.target = target;

    target.mylistview = Utils.findRequiredViewAsType(source, R.id.mylistview, "field 'mylistview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiBaoWeiWanFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mylistview = null;
  }
}

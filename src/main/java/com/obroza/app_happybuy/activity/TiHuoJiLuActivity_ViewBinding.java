/*
 * Finds the activity's bound views under a root view, assigns them to its fields, and makes the
 * back button call onViewClicked. unbind clears those fields and the click listener, and may run
 * only once.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.MyListView;

public class TiHuoJiLuActivity_ViewBinding implements Unbinder {
  private TiHuoJiLuActivity target;

  private View btBackView;

  @UiThread
  public TiHuoJiLuActivity_ViewBinding(TiHuoJiLuActivity target) {
    // Uses the window's decor view as the root when searching for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiHuoJiLuActivity_ViewBinding(final TiHuoJiLuActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no bt_back. The description names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    btBackView = view;
    // Drops repeat clicks that arrive before the first click has been processed, then calls the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvCishu = Utils.findRequiredViewAsType(source, R.id.tv_cishu, "field 'tvCishu'", TextView.class);
    target.tvShuliang = Utils.findRequiredViewAsType(source, R.id.tv_shuliang, "field 'tvShuliang'", TextView.class);
    target.tvTiTime = Utils.findRequiredViewAsType(source, R.id.tv_ti_time, "field 'tvTiTime'", TextView.class);
    target.tvShouTime = Utils.findRequiredViewAsType(source, R.id.tv_shou_time, "field 'tvShouTime'", TextView.class);
    target.tvWuliuNum = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_num, "field 'tvWuliuNum'", TextView.class);
    target.myListview = Utils.findRequiredViewAsType(source, R.id.my_listview, "field 'myListview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiHuoJiLuActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvCishu = null;
    target.tvShuliang = null;
    target.tvTiTime = null;
    target.tvShouTime = null;
    target.tvWuliuNum = null;
    target.myListview = null;

    // The view is kept in a field only so that its listener can be removed here.
    btBackView.setOnClickListener(null);
    btBackView = null;
  }
}

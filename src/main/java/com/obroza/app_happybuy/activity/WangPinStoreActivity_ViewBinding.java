/*
 * Binds WangPinStoreActivity's views to its fields, sends clicks on two of them to its
 * onViewClicked method, and undoes all of this in unbind. The one-argument constructor searches
 * the activity's window decor view for the views. The two-argument constructor does the actual
 * lookups and fails if a required id is missing or has the wrong type. The two clickable views are
 * kept in fields so unbind can detach their listeners. unbind may run only once.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.Mygridview;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;

public class WangPinStoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. The null value is what marks the bindings as cleared.
   */
  private WangPinStoreActivity target;

  /**
   * Held only so unbind can remove the click listener. tvMyorderView below serves the same
   * purpose.
   */
  private View btBackView;

  private View tvMyorderView;

  @UiThread
  public WangPinStoreActivity_ViewBinding(WangPinStoreActivity target) {
    // Uses the decor view as the search root, so any view in the window can be found. The
    // activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WangPinStoreActivity_ViewBinding(final WangPinStoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    btBackView = view;
    // ButterKnife's debouncing listener drops a further click on any debounced view until the main
    // thread has handled the current one. This stops a double tap from calling onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, so one target method can branch on its id for both
        // buttons.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_myorder, "field 'tvMyorder' and method 'onViewClicked'");
    target.tvMyorder = Utils.castView(view, R.id.tv_myorder, "field 'tvMyorder'", TextView.class);
    tvMyorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining fields have no click handler. findRequiredViewAsType does the lookup and the
    // type check in one call, with the same failure on a missing or mismatched view.
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.grid2 = Utils.findRequiredViewAsType(source, R.id.grid2, "field 'grid2'", GridView.class);
    target.liear2 = Utils.findRequiredViewAsType(source, R.id.liear2, "field 'liear2'", LinearLayout.class);
    target.hgrid2 = Utils.findRequiredViewAsType(source, R.id.hgrid2, "field 'hgrid2'", HorizontalScrollView.class);
    target.llAa = Utils.findRequiredViewAsType(source, R.id.ll_aa, "field 'llAa'", LinearLayout.class);
    target.homeGridview = Utils.findRequiredViewAsType(source, R.id.home_gridview, "field 'homeGridview'", Mygridview.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WangPinStoreActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its layout's views.
    target.btBack = null;
    target.tvMyorder = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.ivTopBg = null;
    target.grid2 = null;
    target.liear2 = null;
    target.hgrid2 = null;
    target.llAa = null;
    target.homeGridview = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.myView = null;

    // Removing the listeners breaks the link from the views back to the target through the
    // anonymous listeners, after which the view fields are cleared too.
    btBackView.setOnClickListener(null);
    btBackView = null;
    tvMyorderView.setOnClickListener(null);
    tvMyorderView = null;
  }
}

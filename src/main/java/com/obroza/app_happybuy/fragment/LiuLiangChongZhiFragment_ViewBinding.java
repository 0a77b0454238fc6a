/*
 * Binds the LiuLiangChongZhiFragment's views from an inflated layout and connects five clickable
 * views to the fragment's single onViewClicked handler. The constructor looks up each view by id
 * and stores it in a fragment field. A missing id or a wrong widget type fails at once. unbind
 * reverses this: it nulls every fragment field and detaches the five click listeners. It must run
 * at most once per instance.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

/**
 * Created with the fragment and its root view. The instance keeps the fragment in target until
 * unbind, which is what lets unbind detect a second call.
 */
public class LiuLiangChongZhiFragment_ViewBinding implements Unbinder {
  private LiuLiangChongZhiFragment target;

  /**
   * The clickable views are also kept here, independent of the fragment's fields, so unbind can
   * still remove their listeners after it has nulled those fields.
   */
  private View llSixView;

  private View llSevenView;

  private View llEightView;

  private View buyNowView;

  private View buyProvinceView;

  @UiThread
  public LiuLiangChongZhiFragment_ViewBinding(final LiuLiangChongZhiFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // string only names the field in that error message.
    target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'tvSix'", TextView.class);
    target.tvSix1 = Utils.findRequiredViewAsType(source, R.id.tv_six1, "field 'tvSix1'", TextView.class);
    View view;
    // Clickable views are fetched untyped first and then cast, because the same View object is
    // also needed to attach the listener and to keep in llSixView.
    view = Utils.findRequiredView(source, R.id.ll_six, "field 'llSix' and method 'onViewClicked'");
    target.llSix = Utils.castView(view, R.id.ll_six, "field 'llSix'", LinearLayout.class);
    llSixView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled. All five clickable views share the fragment's onViewClicked, which has to tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'tvSeven'", TextView.class);
    target.tvSeven1 = Utils.findRequiredViewAsType(source, R.id.tv_seven1, "field 'tvSeven1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_seven, "field 'llSeven' and method 'onViewClicked'");
    target.llSeven = Utils.castView(view, R.id.ll_seven, "field 'llSeven'", LinearLayout.class);
    llSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEight = Utils.findRequiredViewAsType(source, R.id.tv_eight, "field 'tvEight'", TextView.class);
    target.tvEight1 = Utils.findRequiredViewAsType(source, R.id.tv_eight1, "field 'tvEight1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_eight, "field 'llEight' and method 'onViewClicked'");
    target.llEight = Utils.castView(view, R.id.ll_eight, "field 'llEight'", LinearLayout.class);
    llEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two buttons are wired exactly like the three layouts: field, kept view, and shared click
    // handler.
    view = Utils.findRequiredView(source, R.id.buy_now, "field 'buyNow' and method 'onViewClicked'");
    target.buyNow = Utils.castView(view, R.id.buy_now, "field 'buyNow'", Button.class);
    buyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_province, "field 'buyProvince' and method 'onViewClicked'");
    target.buyProvince = Utils.castView(view, R.id.buy_province, "field 'buyProvince'", Button.class);
    buyProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only assigned to fields and get no listener, so unbind has nothing
    // extra to detach for them.
    target.tvQuanguo = Utils.findRequiredViewAsType(source, R.id.tv_quanguo, "field 'tvQuanguo'", TextView.class);
    target.tvShengnei = Utils.findRequiredViewAsType(source, R.id.tv_shengnei, "field 'tvShengnei'", TextView.class);
    target.rlQuanguo = Utils.findRequiredViewAsType(source, R.id.rl_quanguo, "field 'rlQuanguo'", RelativeLayout.class);
    target.rlProvince = Utils.findRequiredViewAsType(source, R.id.rl_province, "field 'rlProvince'", RelativeLayout.class);
    target.tvGuishu = Utils.findRequiredViewAsType(source, R.id.tv_guishu, "field 'tvGuishu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiuLiangChongZhiFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so even this call marks the binding as
    // spent.
    this.target = null;

    target.tvSix = null;
    target.tvSix1 = null;
    target.llSix = null;
    target.tvSeven = null;
    target.tvSeven1 = null;
    target.llSeven = null;
    target.tvEight = null;
    target.tvEight1 = null;
    target.llEight = null;
    target.buyNow = null;
    target.buyProvince = null;
    target.tvQuanguo = null;
    target.tvShengnei = null;
    target.rlQuanguo = null;
    target.rlProvince = null;
    target.tvGuishu = null;

    // Removing the listeners drops the anonymous objects that hold the fragment, so the views no
    // longer reference it.
    llSixView.setOnClickListener(null);
    llSixView = null;
    llSevenView.setOnClickListener(null);
    llSevenView = null;
    llEightView.setOnClickListener(null);
    llEightView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
    buyProvinceView.setOnClickListener(null);
    buyProvinceView = null;
  }
}

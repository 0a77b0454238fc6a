/*
 * Binds the eight LinearLayout fields of LifeJiaoFeiFragment from its inflated view. For
 * ll_shuifei, ll_dianfei and ll_ranqifei it also keeps each view in its own field and installs a
 * DebouncingOnClickListener that forwards the click to onViewClicked. unbind clears the fragment
 * fields, then detaches those three listeners.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class LifeJiaoFeiFragment_ViewBinding implements Unbinder {
  private LifeJiaoFeiFragment target;

  /**
   * Each of these three fields keeps one clickable view, so unbind can remove its listener after
   * the fragment's own fields are already null.
   */
  private View view2131231301;

  private View view2131231216;

  private View view2131231291;

  @UiThread
  public LifeJiaoFeiFragment_ViewBinding(final LifeJiaoFeiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.ll_shuifei, "field 'llShuifei' and method 'onViewClicked'");
    target.llShuifei = Utils.castView(view, R.id.ll_shuifei, "field 'llShuifei'", LinearLayout.class);
    view2131231301 = view;
    // ButterKnife's debouncing listener, which ignores further clicks until the current one has
    // been handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dianfei, "field 'llDianfei' and method 'onViewClicked'");
    target.llDianfei = Utils.castView(view, R.id.ll_dianfei, "field 'llDianfei'", LinearLayout.class);
    view2131231216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ranqifei, "field 'llRanqifei' and method 'onViewClicked'");
    target.llRanqifei = Utils.castView(view, R.id.ll_ranqifei, "field 'llRanqifei'", LinearLayout.class);
    view2131231291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views get only a typed lookup and no listener.
    target.llTv = Utils.findRequiredViewAsType(source, R.id.ll_tv, "field 'llTv'", LinearLayout.class);
    target.llWuye = Utils.findRequiredViewAsType(source, R.id.ll_wuye, "field 'llWuye'", LinearLayout.class);
    target.llKuandai = Utils.findRequiredViewAsType(source, R.id.ll_kuandai, "field 'llKuandai'", LinearLayout.class);
    target.llChexian = Utils.findRequiredViewAsType(source, R.id.ll_chexian, "field 'llChexian'", LinearLayout.class);
    target.llQidai = Utils.findRequiredViewAsType(source, R.id.ll_qidai, "field 'llQidai'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeJiaoFeiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llShuifei = null;
    target.llDianfei = null;
    target.llRanqifei = null;
    target.llTv = null;
    target.llWuye = null;
    target.llKuandai = null;
    target.llChexian = null;
    target.llQidai = null;

    // Removing the listeners stops the views from calling onViewClicked on the released fragment.
    view2131231301.setOnClickListener(null);
    view2131231301 = null;
    view2131231216.setOnClickListener(null);
    view2131231216 = null;
    view2131231291.setOnClickListener(null);
    view2131231291 = null;
  }
}

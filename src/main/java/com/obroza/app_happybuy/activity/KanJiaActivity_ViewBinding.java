/*
 * Binds KanJiaActivity's annotated fields and its click handler in the ButterKnife pattern. The
 * constructor finds each id under the source view, checks its type and assigns it to the target.
 * For the three clickable views, it also keeps the view and routes clicks to target.onViewClicked.
 * unbind nulls the target's fields and detaches those listeners, and it may be called only once.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class KanJiaActivity_ViewBinding implements Unbinder {
  private KanJiaActivity target;

  private View viewBtBack;

  private View viewLlAllKan;

  private View viewLlMykan;

  @UiThread
  public KanJiaActivity_ViewBinding(KanJiaActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KanJiaActivity_ViewBinding(final KanJiaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, naming both the field and
    // the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    viewBtBack = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the re-enable posted
    // by the previous click, across all such listeners, so rapid double taps reach onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are found and type-checked in one call and are not kept
    // locally, since unbind has no listener to clear on them.
    target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", FrameLayout.class);
    target.ivKan1 = Utils.findRequiredViewAsType(source, R.id.iv_kan1, "field 'ivKan1'", ImageView.class);
    target.tvAllKan = Utils.findRequiredViewAsType(source, R.id.tv_all_kan, "field 'tvAllKan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_all_kan, "field 'llAllKan' and method 'onViewClicked'");
    target.llAllKan = Utils.castView(view, R.id.ll_all_kan, "field 'llAllKan'", LinearLayout.class);
    viewLlAllKan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMykan = Utils.findRequiredViewAsType(source, R.id.iv_mykan, "field 'ivMykan'", ImageView.class);
    target.tvMykan = Utils.findRequiredViewAsType(source, R.id.tv_mykan, "field 'tvMykan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mykan, "field 'llMykan' and method 'onViewClicked'");
    target.llMykan = Utils.castView(view, R.id.ll_mykan, "field 'llMykan'", LinearLayout.class);
    viewLlMykan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KanJiaActivity target = this.target;
    // target is cleared first, so a second call finds null and throws instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.content1 = null;
    target.ivKan1 = null;
    target.tvAllKan = null;
    target.llAllKan = null;
    target.ivMykan = null;
    target.tvMykan = null;
    target.llMykan = null;

    // Removing the listeners stops the views from holding the anonymous callbacks, which still
    // reference the activity.
    viewBtBack.setOnClickListener(null);
    viewBtBack = null;
    viewLlAllKan.setOnClickListener(null);
    viewLlAllKan = null;
    viewLlMykan.setOnClickListener(null);
    viewLlMykan = null;
  }
}

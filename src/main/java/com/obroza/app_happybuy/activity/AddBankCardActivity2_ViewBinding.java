/*
 * Wires AddBankCardActivity2's fields to views found under a source view and routes clicks on the
 * back button, date row and submit button to onViewClicked. The one-argument constructor uses the
 * window's decor view as that source. unbind reverses all of it and may be called only once.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class AddBankCardActivity2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private AddBankCardActivity2 target;

  /**
   * The three clickable views are kept in fields like this one so unbind can detach their
   * listeners.
   */
  private View view2131230793;

  private View view2131231567;

  private View view2131230800;

  @UiThread
  public AddBankCardActivity2_ViewBinding(AddBankCardActivity2 target) {
    // Binds against the whole window, so the layout must already be set, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity2_ViewBinding(final AddBankCardActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the message names both the
    // field and the click handler that depend on it.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    view2131230793 = view;
    // DebouncingOnClickListener suppresses clicks arriving in quick succession, so a rapid double
    // tap is dispatched to onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds the view and casts it; a missing id or a view of another class
    // raises an exception naming the field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.rlPhoneNum = Utils.findRequiredViewAsType(source, R.id.rl_phone_num, "field 'rlPhoneNum'", RelativeLayout.class);
    target.tvBankcard = Utils.findRequiredViewAsType(source, R.id.tv_bankcard, "field 'tvBankcard'", TextView.class);
    target.etBankcard = Utils.findRequiredViewAsType(source, R.id.et_bankcard, "field 'etBankcard'", TextView.class);
    target.tvYouxiao = Utils.findRequiredViewAsType(source, R.id.tv_youxiao, "field 'tvYouxiao'", TextView.class);
    target.etYouxiao = Utils.findRequiredViewAsType(source, R.id.et_youxiao, "field 'etYouxiao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_date, "field 'rlChooseDate' and method 'onViewClicked'");
    target.rlChooseDate = Utils.castView(view, R.id.rl_choose_date, "field 'rlChooseDate'", LinearLayout.class);
    view2131231567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVv2 = Utils.findRequiredViewAsType(source, R.id.tv_vv2, "field 'tvVv2'", TextView.class);
    target.etVv2 = Utils.findRequiredViewAsType(source, R.id.et_vv2, "field 'etVv2'", EditText.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCcv2 = Utils.findRequiredViewAsType(source, R.id.rl_ccv2, "field 'rlCcv2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardActivity2 target = this.target;
    // A second unbind fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity must not touch these views after unbind.
    target.btBack = null;
    target.tvName = null;
    target.tvUsername = null;
    target.rlPhoneNum = null;
    target.tvBankcard = null;
    target.etBankcard = null;
    target.tvYouxiao = null;
    target.etYouxiao = null;
    target.rlChooseDate = null;
    target.tvVv2 = null;
    target.etVv2 = null;
    target.tvPhoneNum = null;
    target.etPhoneNum = null;
    target.btSubmit = null;
    target.rlCcv2 = null;

    // Removing the listeners stops clicks from calling back into the released target.
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131231567.setOnClickListener(null);
    view2131231567 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
  }
}

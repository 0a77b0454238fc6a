/*
 * Implements ButterKnife's Unbinder for MyKanJiaAdapter.ViewHolder. The constructor fills the
 * holder's six view fields from the row view through findRequiredViewAsType, which throws when an
 * id is missing or its view has a different type; the quoted field name is used in that error.
 * unbind clears the holder reference first and then nulls each field.
 */
package com.obroza.app_happybuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class MyKanJiaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyKanJiaAdapter.ViewHolder target;

  @UiThread
  public MyKanJiaAdapter$ViewHolder_ViewBinding(MyKanJiaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.myHappybeanPhoto = Utils.findRequiredViewAsType(source, R.id.my_happybean_photo, "field 'myHappybeanPhoto'", ImageView.class);
    target.tvJieshao = Utils.findRequiredViewAsType(source, R.id.tv_jieshao, "field 'tvJieshao'", TextView.class);
    target.beanNum = Utils.findRequiredViewAsType(source, R.id.bean_num, "field 'beanNum'", TextView.class);
    target.ivDou = Utils.findRequiredViewAsType(source, R.id.iv_dou, "field 'ivDou'", ImageView.class);
    target.tvHybeanPrice = Utils.findRequiredViewAsType(source, R.id.tv_hybean_price, "field 'tvHybeanPrice'", TextView.class);
    target.actionKan = Utils.findRequiredViewAsType(source, R.id.action_kan, "field 'actionKan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyKanJiaAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myHappybeanPhoto = null;
    target.tvJieshao = null;
    target.beanNum = null;
    target.ivDou = null;
    target.tvHybeanPrice = null;
    target.actionKan = null;
  }
}

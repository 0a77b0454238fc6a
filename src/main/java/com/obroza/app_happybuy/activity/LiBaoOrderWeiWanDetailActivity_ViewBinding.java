/*
 * Binds the views of the LiBaoOrderWeiWanDetailActivity layout into that activity's fields through
 * ButterKnife's Utils lookups. It also routes clicks on six of those views to the activity's
 * single onViewClicked method. The constructor runs on the UI thread and needs the layout already
 * in place, because every lookup is required and throws if its id is not found under the source
 * view. Each clickable view is also kept in a private field here so that unbind can detach its
 * listener. unbind clears the target's fields and these references, and it can succeed only once.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class LiBaoOrderWeiWanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private LiBaoOrderWeiWanDetailActivity target;

  /**
   * Holds the view behind btBack so unbind can remove its click listener. The other five View
   * fields below serve the same purpose for the other clickable views.
   */
  private View view2131230793;

  private View view2131231867;

  private View view2131231597;

  private View view2131231568;

  private View view2131231761;

  private View view2131231737;

  @UiThread
  public LiBaoOrderWeiWanDetailActivity_ViewBinding(LiBaoOrderWeiWanDetailActivity target) {
    // Uses the window's decor view as the search root. The activity's content view must therefore
    // be set before this constructor runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiBaoOrderWeiWanDetailActivity_ViewBinding(final LiBaoOrderWeiWanDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a lookup failure reports what needed
    // the view. The untyped view is kept because it is used both for the cast into the field and
    // for registering the listener.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    view2131230793 = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same onViewClicked, which must tell them apart by the
        // id of p0.
        target.onViewClicked(p0);
      }
    });
    // Views without a handler use findRequiredViewAsType, which does the lookup and the type check
    // in one call and keeps no reference in this binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.tvMiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_miaoshu, "field 'tvMiaoshu'", TextView.class);
    target.tvGuige = Utils.findRequiredViewAsType(source, R.id.tv_guige, "field 'tvGuige'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_kan_wuliu, "field 'tvKanWuliu' and method 'onViewClicked'");
    target.tvKanWuliu = Utils.castView(view, R.id.tv_kan_wuliu, "field 'tvKanWuliu'", TextView.class);
    view2131231867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tihuo_jilu, "field 'rlTihuoJilu' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout; a different view type under this id
    // makes binding throw instead of assigning the field.
    target.rlTihuoJilu = Utils.castView(view, R.id.rl_tihuo_jilu, "field 'rlTihuoJilu'", RelativeLayout.class);
    view2131231597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTiCishu = Utils.findRequiredViewAsType(source, R.id.tv_ti_cishu, "field 'tvTiCishu'", TextView.class);
    target.tvTiTime = Utils.findRequiredViewAsType(source, R.id.tv_ti_time, "field 'tvTiTime'", TextView.class);
    target.tvShouTime = Utils.findRequiredViewAsType(source, R.id.tv_shou_time, "field 'tvShouTime'", TextView.class);
    target.tvYitiNum = Utils.findRequiredViewAsType(source, R.id.tv_yiti_num, "field 'tvYitiNum'", TextView.class);
    target.tvWeitiNum = Utils.findRequiredViewAsType(source, R.id.tv_weiti_num, "field 'tvWeitiNum'", TextView.class);
    target.etInputNum = Utils.findRequiredViewAsType(source, R.id.et_input_num, "field 'etInputNum'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_time, "field 'rlChooseTime' and method 'onViewClicked'");
    target.rlChooseTime = Utils.castView(view, R.id.rl_choose_time, "field 'rlChooseTime'", RelativeLayout.class);
    view2131231568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_again, "field 'tvBuyAgain' and method 'onViewClicked'");
    target.tvBuyAgain = Utils.castView(view, R.id.tv_buy_again, "field 'tvBuyAgain'", TextView.class);
    view2131231761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBuyAgain = Utils.findRequiredViewAsType(source, R.id.rl_buy_again, "field 'rlBuyAgain'", RelativeLayout.class);
    // The view under tv_zhuyi must be a LinearLayout (or a subclass), or the type check throws
    // during binding.
    target.tvZhuyi = Utils.findRequiredViewAsType(source, R.id.tv_zhuyi, "field 'tvZhuyi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_again_buy, "field 'tvAgainBuy' and method 'onViewClicked'");
    target.tvAgainBuy = Utils.castView(view, R.id.tv_again_buy, "field 'tvAgainBuy'", TextView.class);
    view2131231737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
    target.llTihuo = Utils.findRequiredViewAsType(source, R.id.ll_tihuo, "field 'llTihuo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiBaoOrderWeiWanDetailActivity target = this.target;
    // A second call to unbind throws here, so the steps below run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer keeps the activity reachable
    // once unbinding finishes.
    this.target = null;

    // After this point the activity's bound fields read as null, so any code that touches them
    // after unbind must expect null.
    target.btBack = null;
    target.title = null;
    target.tvOrderNum = null;
    target.tvOrderState = null;
    target.goodsImg = null;
    target.tvMiaoshu = null;
    target.tvGuige = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvKanWuliu = null;
    target.rlTihuoJilu = null;
    target.tvTiCishu = null;
    target.tvTiTime = null;
    target.tvShouTime = null;
    target.tvYitiNum = null;
    target.tvWeitiNum = null;
    target.etInputNum = null;
    target.tvTime = null;
    target.rlChooseTime = null;
    target.tvBuyAgain = null;
    target.rlBuyAgain = null;
    target.tvZhuyi = null;
    target.tvAgainBuy = null;
    target.tvShowTime = null;
    target.llTihuo = null;

    // Removing the listeners drops the anonymous listener objects, which capture the activity as
    // target, from the views before the references here are cleared.
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131231867.setOnClickListener(null);
    view2131231867 = null;
    view2131231597.setOnClickListener(null);
    view2131231597 = null;
    view2131231568.setOnClickListener(null);
    view2131231568 = null;
    view2131231761.setOnClickListener(null);
    view2131231761 = null;
    view2131231737.setOnClickListener(null);
    view2131231737 = null;
  }
}

/*
 * Connects each bound field of LvYouWeiWanOrderDetailActivity to a view in its layout and routes
 * taps on five views to the activity's onViewClicked. The constructor finds, casts and assigns
 * each id in turn. For the five tappable views it also keeps the view in its own field and
 * attaches a listener. unbind clears every activity field, then uses those saved views to detach
 * the listeners. It throws if called a second time.
 */
package com.obroza.app_happybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;

public class LvYouWeiWanOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private LvYouWeiWanOrderDetailActivity target;

  /**
   * These five fields hold the tappable views bt_back, rl_tihuo_jilu, rl_choose_address,
   * rl_choose_time and tv_buy_again, in that order. unbind can still reach them after the
   * activity's fields are nulled.
   */
  private View view2131230793;

  private View view2131231597;

  private View view2131231563;

  private View view2131231568;

  private View view2131231761;

  /**
   * Searches from the window's decor view, so the activity must already have its content view set
   * when this runs.
   */
  @UiThread
  public LvYouWeiWanOrderDetailActivity_ViewBinding(LvYouWeiWanOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any root that contains all the ids. Each lookup throws, naming the field in its
   * message, when an id is missing or the view has another type.
   */
  @UiThread
  public LvYouWeiWanOrderDetailActivity_ViewBinding(
      final LvYouWeiWanOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Tappable views are found first and cast separately, because the raw view is also saved for
    // unbind.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    view2131230793 = view;
    // Each listener hands the tapped view to onViewClicked, so all five share one handler that
    // branches on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-tappable views need only the field, so find and cast are done in one call.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.tvMiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_miaoshu, "field 'tvMiaoshu'", TextView.class);
    target.tvGuige = Utils.findRequiredViewAsType(source, R.id.tv_guige, "field 'tvGuige'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // rl_tihuo_jilu is both a field and a tap target; its taps reach the branch that starts
    // LvYouTiHuoJiLuActivity.
    view = Utils.findRequiredView(source, R.id.rl_tihuo_jilu, "field 'rlTihuoJilu' and method 'onViewClicked'");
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
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvShowAddress = Utils.findRequiredViewAsType(source, R.id.tv_show_address, "field 'tvShowAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_address, "field 'rlChooseAddress' and method 'onViewClicked'");
    target.rlChooseAddress = Utils.castView(view, R.id.rl_choose_address, "field 'rlChooseAddress'", RelativeLayout.class);
    view2131231563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_time, "field 'rlChooseTime' and method 'onViewClicked'");
    target.rlChooseTime = Utils.castView(view, R.id.rl_choose_time, "field 'rlChooseTime'", RelativeLayout.class);
    view2131231568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The listener for this id sits on the tv_buy_again text; the rl_buy_again row below gets only
    // a field and no listener.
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
    target.llTihuo = Utils.findRequiredViewAsType(source, R.id.ll_tihuo, "field 'llTihuo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LvYouWeiWanOrderDetailActivity target = this.target;
    // target is copied and then nulled, so a second call sees null and throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references. The tappable views stay
    // reachable through the saved fields below.
    target.btBack = null;
    target.title = null;
    target.tvOrderNum = null;
    target.tvOrderState = null;
    target.goodsImg = null;
    target.tvMiaoshu = null;
    target.tvGuige = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.rlTihuoJilu = null;
    target.tvTiCishu = null;
    target.tvTiTime = null;
    target.tvShouTime = null;
    target.tvYitiNum = null;
    target.tvWeitiNum = null;
    target.tvAddress = null;
    target.tvShowAddress = null;
    target.rlChooseAddress = null;
    target.tvTime = null;
    target.tvShowTime = null;
    target.rlChooseTime = null;
    target.tvBuyAgain = null;
    target.rlBuyAgain = null;
    target.llTihuo = null;

    // Removing each listener drops the anonymous callback, which holds the activity through
    // target, before the saved view itself is released.
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131231597.setOnClickListener(null);
    view2131231597 = null;
    view2131231563.setOnClickListener(null);
    view2131231563 = null;
    view2131231568.setOnClickListener(null);
    view2131231568 = null;
    view2131231761.setOnClickListener(null);
    view2131231761 = null;
  }
}

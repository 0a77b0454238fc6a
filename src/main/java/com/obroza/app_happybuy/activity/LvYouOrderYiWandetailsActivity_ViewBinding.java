/*
 * Connects each bound field of LvYouOrderYiWandetailsActivity to a view in its layout and routes
 * taps on bt_back and tv_again_buy to the activity's onViewClicked. The constructor looks up every
 * id under a root view, casts it to the field's type and writes it into the activity. It also
 * keeps the two tappable views in their own fields. unbind later clears the activity's fields and
 * detaches both listeners. It can succeed only once, because it nulls target first.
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

public class LvYouOrderYiWandetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private LvYouOrderYiWandetailsActivity target;

  /**
   * Keeps the bt_back view so unbind can remove its listener after the activity's own field has
   * been cleared.
   */
  private View view2131230793;

  private View view2131231737;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; the content view must already be set.
   */
  @UiThread
  public LvYouOrderYiWandetailsActivity_ViewBinding(LvYouOrderYiWandetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LvYouOrderYiWandetailsActivity_ViewBinding(final LvYouOrderYiWandetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, quoting the description
    // string in its message; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    view2131230793 = view;
    // The listener hands the tapped view to onViewClicked, which picks its branch by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need only a field use findRequiredViewAsType, which finds and casts in one step
    // and keeps no extra reference.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImg'", ImageView.class);
    target.tvMiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_miaoshu, "field 'tvMiaoshu'", TextView.class);
    target.tvGuige = Utils.findRequiredViewAsType(source, R.id.tv_guige, "field 'tvGuige'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlTihuoJilu = Utils.findRequiredViewAsType(source, R.id.rl_tihuo_jilu, "field 'rlTihuoJilu'", RelativeLayout.class);
    target.tvTiCishu = Utils.findRequiredViewAsType(source, R.id.tv_ti_cishu, "field 'tvTiCishu'", TextView.class);
    target.tvTiTime = Utils.findRequiredViewAsType(source, R.id.tv_ti_time, "field 'tvTiTime'", TextView.class);
    target.tvShouTime = Utils.findRequiredViewAsType(source, R.id.tv_shou_time, "field 'tvShouTime'", TextView.class);
    target.tvYitiNum = Utils.findRequiredViewAsType(source, R.id.tv_yiti_num, "field 'tvYitiNum'", TextView.class);
    target.tvWeitiNum = Utils.findRequiredViewAsType(source, R.id.tv_weiti_num, "field 'tvWeitiNum'", TextView.class);
    target.etInputNum = Utils.findRequiredViewAsType(source, R.id.et_input_num, "field 'etInputNum'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
    target.rlChooseTime = Utils.findRequiredViewAsType(source, R.id.rl_choose_time, "field 'rlChooseTime'", RelativeLayout.class);
    target.tvBuyAgain = Utils.findRequiredViewAsType(source, R.id.tv_buy_again, "field 'tvBuyAgain'", TextView.class);
    target.rlBuyAgain = Utils.findRequiredViewAsType(source, R.id.rl_buy_again, "field 'rlBuyAgain'", RelativeLayout.class);
    target.llTihuo = Utils.findRequiredViewAsType(source, R.id.ll_tihuo, "field 'llTihuo'", LinearLayout.class);
    // tv_zhuyi is cast to LinearLayout to match the field's declared type.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    LvYouOrderYiWandetailsActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.etInputNum = null;
    target.tvTime = null;
    target.tvShowTime = null;
    target.rlChooseTime = null;
    target.tvBuyAgain = null;
    target.rlBuyAgain = null;
    target.llTihuo = null;
    target.tvZhuyi = null;
    target.tvAgainBuy = null;

    // Clearing the listeners drops the anonymous callbacks, which hold the activity through
    // target. The saved views are needed here because the activity's fields were nulled above.
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131231737.setOnClickListener(null);
    view2131231737 = null;
  }
}

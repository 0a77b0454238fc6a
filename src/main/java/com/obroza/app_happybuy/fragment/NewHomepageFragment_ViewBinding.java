/*
 * Finds the home page's views inside a source view tree, stores each one in a field of a
 * NewHomepageFragment, and wires 32 of them to the fragment's single onViewClicked method. The
 * constructor does every lookup in one pass, so the fragment's view fields are filled only once it
 * returns. For each clickable view, the same View is cast into the target field, kept in a private
 * holder field here, and given a debouncing listener. unbind reverses this: it nulls every target
 * field, removes each listener through the holders, and drops the target. The calls must go
 * constructor first, then unbind once; a second unbind throws.
 */
package com.obroza.app_happybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.Mygridview;
import com.obroza.app_happybuy.utils.ObservableScrollView;
import com.obroza.app_happybuy.utils.RollingView;
import com.stx.xhb.xbanner.XBanner;

/**
 * Implementing Unbinder lets a caller keep this object only under that interface and release all
 * bindings with one call to unbind.
 */
public class NewHomepageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this object fills. It is set in the constructor and set to null by
   * unbind, and that null is how a repeated unbind is detected.
   */
  private NewHomepageFragment target;

  /**
   * Holds the bt_back view after binding so unbind can still detach its listener after the
   * target's field is cleared. Each View field below does the same for one clickable view; each is
   * assigned once in the constructor and read only in unbind.
   */
  private View view2131230793;

  private View view2131231095;

  private View view2131231074;

  private View view2131231390;

  private View view2131231203;

  private View view2131231304;

  private View view2131231326;

  private View view2131231285;

  private View view2131231265;

  private View view2131231231;

  private View view2131231232;

  private View view2131231233;

  private View view2131231102;

  private View view2131231252;

  private View view2131231243;

  private View view2131231300;

  private View view2131231295;

  private View view2131231127;

  private View view2131231270;

  private View view2131231266;

  private View view2131231330;

  private View view2131231198;

  private View view2131231236;

  private View view2131230973;

  private View view2131231432;

  private View view2131230779;

  private View view2131231092;

  private View view2131231256;

  private View view2131231328;

  private View view2131231257;

  private View view2131231237;

  private View view2131231303;

  /**
   * Must run on the UI thread. source must contain every id looked up below with the expected
   * type, or the Utils lookup throws, using the quoted description string in its message. If a
   * lookup throws part way through, the fields and listeners set before it stay in place, and no
   * binding object is returned on which unbind could be called.
   */
  @UiThread
  public NewHomepageFragment_ViewBinding(final NewHomepageFragment target, View source) {
    this.target = target;

    // This local is reused for each clickable view, because one reference is needed three times:
    // for the cast into the target field, for the holder field and for the listener.
    View view;
    // findRequiredView returns a plain View without checking its class; the description names both
    // the field and the method because this view feeds both.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    // castView checks that the view is an ImageView before assigning it. A different class in the
    // layout makes this throw rather than fail later in the fragment.
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
    view2131230793 = view;
    // ButterKnife's DebouncingOnClickListener filters clicks that come in quick succession, so a
    // fast double tap does not run the handler twice. Its doClick receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click route in this class calls this one method with the clicked view.
        // onViewClicked therefore has to tell the sources apart itself, for example by view id.
        // The anonymous class captures the constructor's target parameter, not this.target, so it
        // still reaches the fragment after unbind nulls the field.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check in one step. It is used for
    // views that get no listener, so no holder field is kept for them and unbind only has to null
    // the target field.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    view2131231095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // slideView and the grid2, liear2 and hgrid2 group that follows are bound without listeners.
    // Any interaction with them has to be set up by the fragment itself.
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slideView, "field 'slideView'", RelativeLayout.class);
    target.grid2 = Utils.findRequiredViewAsType(source, R.id.grid2, "field 'grid2'", GridView.class);
    target.liear2 = Utils.findRequiredViewAsType(source, R.id.liear2, "field 'liear2'", LinearLayout.class);
    target.hgrid2 = Utils.findRequiredViewAsType(source, R.id.hgrid2, "field 'hgrid2'", HorizontalScrollView.class);
    // The view under iv_huodong is cast to LinearLayout, not ImageView, so the layout must declare
    // a LinearLayout or a subclass there, or the cast throws.
    view = Utils.findRequiredView(source, R.id.iv_huodong, "field 'ivHuodong' and method 'onViewClicked'");
    target.ivHuodong = Utils.castView(view, R.id.iv_huodong, "field 'ivHuodong'", LinearLayout.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // kuaibao, rollingview and llAa are display-only here. Among them only the more text gets a
    // click listener.
    target.kuaibao = Utils.findRequiredViewAsType(source, R.id.kuaibao, "field 'kuaibao'", ImageView.class);
    // The layout element at rollingview must be the project's RollingView class, or the typed
    // lookup throws.
    target.rollingview = Utils.findRequiredViewAsType(source, R.id.rollingview, "field 'rollingview'", RollingView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    view2131231390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAa = Utils.findRequiredViewAsType(source, R.id.ll_aa, "field 'llAa'", LinearLayout.class);
    // tvBq, ivBq and llBq form a text, image and container trio in which only the container gets a
    // listener, so a tap on the text or image reaches onViewClicked only through the container.
    // The th, wp and pz trios below follow the same pattern.
    target.tvBq = Utils.findRequiredViewAsType(source, R.id.tv_bq, "field 'tvBq'", TextView.class);
    target.ivBq = Utils.findRequiredViewAsType(source, R.id.iv_bq, "field 'ivBq'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bq, "field 'llBq' and method 'onViewClicked'");
    target.llBq = Utils.castView(view, R.id.ll_bq, "field 'llBq'", LinearLayout.class);
    view2131231203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTh = Utils.findRequiredViewAsType(source, R.id.tv_th, "field 'tvTh'", TextView.class);
    target.ivTh = Utils.findRequiredViewAsType(source, R.id.iv_th, "field 'ivTh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_th, "field 'llTh' and method 'onViewClicked'");
    target.llTh = Utils.castView(view, R.id.ll_th, "field 'llTh'", LinearLayout.class);
    view2131231304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWp = Utils.findRequiredViewAsType(source, R.id.tv_wp, "field 'tvWp'", TextView.class);
    target.ivWp = Utils.findRequiredViewAsType(source, R.id.iv_wp, "field 'ivWp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wp, "field 'llWp' and method 'onViewClicked'");
    target.llWp = Utils.castView(view, R.id.ll_wp, "field 'llWp'", LinearLayout.class);
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPz = Utils.findRequiredViewAsType(source, R.id.tv_pz, "field 'tvPz'", TextView.class);
    target.ivPz = Utils.findRequiredViewAsType(source, R.id.iv_pz, "field 'ivPz'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pz, "field 'llPz' and method 'onViewClicked'");
    target.llPz = Utils.castView(view, R.id.ll_pz, "field 'llPz'", LinearLayout.class);
    view2131231285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llMyview is clickable, while the media controls bound right after it get no listeners from
    // this class.
    view = Utils.findRequiredView(source, R.id.ll_myview, "field 'llMyview' and method 'onViewClicked'");
    target.llMyview = Utils.castView(view, R.id.ll_myview, "field 'llMyview'", LinearLayout.class);
    view2131231265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // playBtn, currTime, seekBar, countTime, screenBtn, controlLayout, loadBar and videoLayout are
    // bound only as fields. Play, seek and fullscreen handling has to be attached by the fragment,
    // because no listener is set on them here.
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", ImageButton.class);
    target.currTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'currTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.countTime = Utils.findRequiredViewAsType(source, R.id.count_time, "field 'countTime'", TextView.class);
    target.screenBtn = Utils.findRequiredViewAsType(source, R.id.screenBtn, "field 'screenBtn'", ImageButton.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", LinearLayout.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.load_bar, "field 'loadBar'", ProgressBar.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
    // ll_hao1, ll_hao2 and ll_hao3 each get their own listener but share the same handler. Their
    // images ivHao1 to ivHao3 are bound further down, after the home grid, as plain fields.
    view = Utils.findRequiredView(source, R.id.ll_hao1, "field 'llHao1' and method 'onViewClicked'");
    target.llHao1 = Utils.castView(view, R.id.ll_hao1, "field 'llHao1'", LinearLayout.class);
    view2131231231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hao2, "field 'llHao2' and method 'onViewClicked'");
    target.llHao2 = Utils.castView(view, R.id.ll_hao2, "field 'llHao2'", LinearLayout.class);
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hao3, "field 'llHao3' and method 'onViewClicked'");
    target.llHao3 = Utils.castView(view, R.id.ll_hao3, "field 'llHao3'", LinearLayout.class);
    view2131231233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // grid3, liear3 and hgrid3 repeat the grid2 group: a grid, a linear layout and a horizontal
    // scroller, with no listeners.
    target.grid3 = Utils.findRequiredViewAsType(source, R.id.grid3, "field 'grid3'", GridView.class);
    target.liear3 = Utils.findRequiredViewAsType(source, R.id.liear3, "field 'liear3'", LinearLayout.class);
    target.hgrid3 = Utils.findRequiredViewAsType(source, R.id.hgrid3, "field 'hgrid3'", HorizontalScrollView.class);
    // ivOupaiBanner is a clickable image, unlike the ImageViews inside the category trios, which
    // are bound without listeners.
    view = Utils.findRequiredView(source, R.id.iv_oupai_banner, "field 'ivOupaiBanner' and method 'onViewClicked'");
    target.ivOupaiBanner = Utils.castView(view, R.id.iv_oupai_banner, "field 'ivOupaiBanner'", ImageView.class);
    view2131231102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, most category blocks have two texts, one image and a clickable container. Only
    // the container gets a listener, and the order within each block is texts, then image, then
    // container, in lingshi, jiafang, shucai, shengxian, nvzhuang, nanzhuang, xie, baobei and
    // huan.
    target.tvLingshi1 = Utils.findRequiredViewAsType(source, R.id.tv_lingshi1, "field 'tvLingshi1'", TextView.class);
    target.tvLingshi2 = Utils.findRequiredViewAsType(source, R.id.tv_lingshi2, "field 'tvLingshi2'", TextView.class);
    target.ivLingshi = Utils.findRequiredViewAsType(source, R.id.iv_lingshi, "field 'ivLingshi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_lingshi, "field 'llLingshi' and method 'onViewClicked'");
    target.llLingshi = Utils.castView(view, R.id.ll_lingshi, "field 'llLingshi'", LinearLayout.class);
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJiafang1 = Utils.findRequiredViewAsType(source, R.id.tv_jiafang1, "field 'tvJiafang1'", TextView.class);
    target.tvJiafang2 = Utils.findRequiredViewAsType(source, R.id.tv_jiafang2, "field 'tvJiafang2'", TextView.class);
    target.ivJiafang = Utils.findRequiredViewAsType(source, R.id.iv_jiafang, "field 'ivJiafang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_jiafang, "field 'llJiafang' and method 'onViewClicked'");
    target.llJiafang = Utils.castView(view, R.id.ll_jiafang, "field 'llJiafang'", LinearLayout.class);
    view2131231243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShucai1 = Utils.findRequiredViewAsType(source, R.id.tv_shucai1, "field 'tvShucai1'", TextView.class);
    target.tvShucai2 = Utils.findRequiredViewAsType(source, R.id.tv_shucai2, "field 'tvShucai2'", TextView.class);
    target.ivShucai = Utils.findRequiredViewAsType(source, R.id.iv_shucai, "field 'ivShucai'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shucai, "field 'llShucai' and method 'onViewClicked'");
    target.llShucai = Utils.castView(view, R.id.ll_shucai, "field 'llShucai'", LinearLayout.class);
    view2131231300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShengxian1 = Utils.findRequiredViewAsType(source, R.id.tv_shengxian1, "field 'tvShengxian1'", TextView.class);
    target.tvShengxian2 = Utils.findRequiredViewAsType(source, R.id.tv_shengxian2, "field 'tvShengxian2'", TextView.class);
    target.ivShengxian = Utils.findRequiredViewAsType(source, R.id.iv_shengxian, "field 'ivShengxian'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_shengxian, "field 'llShengxian' and method 'onViewClicked'");
    target.llShengxian = Utils.castView(view, R.id.ll_shengxian, "field 'llShengxian'", LinearLayout.class);
    view2131231295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivTjBanner sits between the category blocks and is clickable on its own, like the other
    // banner images.
    view = Utils.findRequiredView(source, R.id.iv_tj_banner, "field 'ivTjBanner' and method 'onViewClicked'");
    target.ivTjBanner = Utils.castView(view, R.id.iv_tj_banner, "field 'ivTjBanner'", ImageView.class);
    view2131231127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNvzhuang1 = Utils.findRequiredViewAsType(source, R.id.tv_nvzhuang1, "field 'tvNvzhuang1'", TextView.class);
    target.tvNvzhuang2 = Utils.findRequiredViewAsType(source, R.id.tv_nvzhuang2, "field 'tvNvzhuang2'", TextView.class);
    target.ivNvzhuang = Utils.findRequiredViewAsType(source, R.id.iv_nvzhuang, "field 'ivNvzhuang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_nvzhuang, "field 'llNvzhuang' and method 'onViewClicked'");
    target.llNvzhuang = Utils.castView(view, R.id.ll_nvzhuang, "field 'llNvzhuang'", LinearLayout.class);
    view2131231270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNanzhuang1 = Utils.findRequiredViewAsType(source, R.id.tv_nanzhuang1, "field 'tvNanzhuang1'", TextView.class);
    target.tvNanzhuang2 = Utils.findRequiredViewAsType(source, R.id.tv_nanzhuang2, "field 'tvNanzhuang2'", TextView.class);
    target.ivNanzhuang = Utils.findRequiredViewAsType(source, R.id.iv_nanzhuang, "field 'ivNanzhuang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_nanzhuang, "field 'llNanzhuang' and method 'onViewClicked'");
    target.llNanzhuang = Utils.castView(view, R.id.ll_nanzhuang, "field 'llNanzhuang'", LinearLayout.class);
    view2131231266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvXie1 = Utils.findRequiredViewAsType(source, R.id.tv_xie1, "field 'tvXie1'", TextView.class);
    target.tvXie2 = Utils.findRequiredViewAsType(source, R.id.tv_xie2, "field 'tvXie2'", TextView.class);
    target.ivXie = Utils.findRequiredViewAsType(source, R.id.iv_xie, "field 'ivXie'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_xie, "field 'llXie' and method 'onViewClicked'");
    target.llXie = Utils.castView(view, R.id.ll_xie, "field 'llXie'", LinearLayout.class);
    view2131231330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBaobei1 = Utils.findRequiredViewAsType(source, R.id.tv_baobei1, "field 'tvBaobei1'", TextView.class);
    target.tvBaobei2 = Utils.findRequiredViewAsType(source, R.id.tv_baobei2, "field 'tvBaobei2'", TextView.class);
    target.ivBaobei = Utils.findRequiredViewAsType(source, R.id.iv_baobei, "field 'ivBaobei'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_baobei, "field 'llBaobei' and method 'onViewClicked'");
    target.llBaobei = Utils.castView(view, R.id.ll_baobei, "field 'llBaobei'", LinearLayout.class);
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHuan1 = Utils.findRequiredViewAsType(source, R.id.tv_huan1, "field 'tvHuan1'", TextView.class);
    target.tvHuan2 = Utils.findRequiredViewAsType(source, R.id.tv_huan2, "field 'tvHuan2'", TextView.class);
    target.ivHuan = Utils.findRequiredViewAsType(source, R.id.iv_huan, "field 'ivHuan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_huan, "field 'llHuan' and method 'onViewClicked'");
    target.llHuan = Utils.castView(view, R.id.ll_huan, "field 'llHuan'", LinearLayout.class);
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // guess_yourlike, new_goods and baokuan_tuijian are three clickable TextViews that all reach
    // onViewClicked, so the fragment can only tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.guess_yourlike, "field 'guessYourlike' and method 'onViewClicked'");
    target.guessYourlike = Utils.castView(view, R.id.guess_yourlike, "field 'guessYourlike'", TextView.class);
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_goods, "field 'newGoods' and method 'onViewClicked'");
    target.newGoods = Utils.castView(view, R.id.new_goods, "field 'newGoods'", TextView.class);
    view2131231432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baokuan_tuijian, "field 'baokuanTuijian' and method 'onViewClicked'");
    target.baokuanTuijian = Utils.castView(view, R.id.baokuan_tuijian, "field 'baokuanTuijian'", TextView.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view at home_gridview must be the project's Mygridview class, not just any GridView, or
    // the typed lookup throws.
    target.homeGridview = Utils.findRequiredViewAsType(source, R.id.home_gridview, "field 'homeGridview'", Mygridview.class);
    target.ivHao1 = Utils.findRequiredViewAsType(source, R.id.iv_hao1, "field 'ivHao1'", ImageView.class);
    target.ivHao2 = Utils.findRequiredViewAsType(source, R.id.iv_hao2, "field 'ivHao2'", ImageView.class);
    target.ivHao3 = Utils.findRequiredViewAsType(source, R.id.iv_hao3, "field 'ivHao3'", ImageView.class);
    // myScroll must be the project's ObservableScrollView, and rlTop and ivActive are plain
    // fields. None of them gets a listener here.
    target.myScroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScroll'", ObservableScrollView.class);
    target.ivActive = Utils.findRequiredViewAsType(source, R.id.iv_active, "field 'ivActive'", ImageView.class);
    // The field is named banner1 but is looked up by the id banner, and it must be an XBanner from
    // the com.stx.xhb.xbanner library.
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner1'", XBanner.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // ivMingliuBanner is another clickable banner image. It opens the last run of category blocks.
    view = Utils.findRequiredView(source, R.id.iv_mingliu_banner, "field 'ivMingliuBanner' and method 'onViewClicked'");
    target.ivMingliuBanner = Utils.castView(view, R.id.iv_mingliu_banner, "field 'ivMingliuBanner'", ImageView.class);
    view2131231092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container for this block uses the id ll_meirong, although its texts and image use the
    // shorter tv_mei and iv_mei ids.
    target.tvMei1 = Utils.findRequiredViewAsType(source, R.id.tv_mei1, "field 'tvMei1'", TextView.class);
    target.tvMei2 = Utils.findRequiredViewAsType(source, R.id.tv_mei2, "field 'tvMei2'", TextView.class);
    target.ivMei = Utils.findRequiredViewAsType(source, R.id.iv_mei, "field 'ivMei'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_meirong, "field 'llMeirong' and method 'onViewClicked'");
    target.llMeirong = Utils.castView(view, R.id.ll_meirong, "field 'llMeirong'", LinearLayout.class);
    view2131231256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvXiang1 = Utils.findRequiredViewAsType(source, R.id.tv_xiang1, "field 'tvXiang1'", TextView.class);
    target.tvXiang2 = Utils.findRequiredViewAsType(source, R.id.tv_xiang2, "field 'tvXiang2'", TextView.class);
    target.ivXiang = Utils.findRequiredViewAsType(source, R.id.iv_xiang, "field 'ivXiang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_xiang, "field 'llXiang' and method 'onViewClicked'");
    target.llXiang = Utils.castView(view, R.id.ll_xiang, "field 'llXiang'", LinearLayout.class);
    view2131231328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The meizhuang and hufu blocks keep the same two-texts, image and container pattern, with the
    // listener only on ll_meizhuang and ll_hufu.
    target.tvMeizhuang1 = Utils.findRequiredViewAsType(source, R.id.tv_meizhuang1, "field 'tvMeizhuang1'", TextView.class);
    target.tvMeizhuang2 = Utils.findRequiredViewAsType(source, R.id.tv_meizhuang2, "field 'tvMeizhuang2'", TextView.class);
    target.ivMeizhuang = Utils.findRequiredViewAsType(source, R.id.iv_meizhuang, "field 'ivMeizhuang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_meizhuang, "field 'llMeizhuang' and method 'onViewClicked'");
    target.llMeizhuang = Utils.castView(view, R.id.ll_meizhuang, "field 'llMeizhuang'", LinearLayout.class);
    view2131231257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHufu1 = Utils.findRequiredViewAsType(source, R.id.tv_hufu1, "field 'tvHufu1'", TextView.class);
    target.tvHufu2 = Utils.findRequiredViewAsType(source, R.id.tv_hufu2, "field 'tvHufu2'", TextView.class);
    target.ivHufu = Utils.findRequiredViewAsType(source, R.id.iv_hufu, "field 'ivHufu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_hufu, "field 'llHufu' and method 'onViewClicked'");
    target.llHufu = Utils.castView(view, R.id.ll_hufu, "field 'llHufu'", LinearLayout.class);
    view2131231237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_sousuo is the last clickable view. The search ImageView bound near the top gets no
    // listener, so search taps reach onViewClicked only through this container.
    view = Utils.findRequiredView(source, R.id.ll_sousuo, "field 'llSousuo' and method 'onViewClicked'");
    target.llSousuo = Utils.castView(view, R.id.ll_sousuo, "field 'llSousuo'", LinearLayout.class);
    view2131231303 = view;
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
    // The target is copied to a local because this.target is cleared next, while the fields still
    // have to be nulled through the fragment.
    NewHomepageFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before any other step, so the binding counts as released even if a
    // later step throws.
    this.target = null;

    // Every field the constructor assigned is nulled, both those with listeners and those without,
    // in the same order in which they were bound.
    target.btBack = null;
    target.search = null;
    target.ivMsg = null;
    target.slideView = null;
    target.grid2 = null;
    target.liear2 = null;
    target.hgrid2 = null;
    target.ivHuodong = null;
    target.kuaibao = null;
    target.rollingview = null;
    target.more = null;
    target.llAa = null;
    target.tvBq = null;
    target.ivBq = null;
    target.llBq = null;
    target.tvTh = null;
    target.ivTh = null;
    target.llTh = null;
    target.tvWp = null;
    target.ivWp = null;
    target.llWp = null;
    target.tvPz = null;
    target.ivPz = null;
    target.llPz = null;
    target.llMyview = null;
    target.playBtn = null;
    target.currTime = null;
    target.seekBar = null;
    target.countTime = null;
    target.screenBtn = null;
    target.controlLayout = null;
    target.loadBar = null;
    target.videoLayout = null;
    target.llHao1 = null;
    target.llHao2 = null;
    target.llHao3 = null;
    target.grid3 = null;
    target.liear3 = null;
    target.hgrid3 = null;
    target.ivOupaiBanner = null;
    target.tvLingshi1 = null;
    target.tvLingshi2 = null;
    target.ivLingshi = null;
    target.llLingshi = null;
    target.tvJiafang1 = null;
    target.tvJiafang2 = null;
    target.ivJiafang = null;
    target.llJiafang = null;
    target.tvShucai1 = null;
    target.tvShucai2 = null;
    target.ivShucai = null;
    target.llShucai = null;
    target.tvShengxian1 = null;
    target.tvShengxian2 = null;
    target.ivShengxian = null;
    target.llShengxian = null;
    target.ivTjBanner = null;
    target.tvNvzhuang1 = null;
    target.tvNvzhuang2 = null;
    target.ivNvzhuang = null;
    target.llNvzhuang = null;
    target.tvNanzhuang1 = null;
    target.tvNanzhuang2 = null;
    target.ivNanzhuang = null;
    target.llNanzhuang = null;
    target.tvXie1 = null;
    target.tvXie2 = null;
    target.ivXie = null;
    target.llXie = null;
    target.tvBaobei1 = null;
    target.tvBaobei2 = null;
    target.ivBaobei = null;
    target.llBaobei = null;
    target.tvHuan1 = null;
    target.tvHuan2 = null;
    target.ivHuan = null;
    target.llHuan = null;
    target.guessYourlike = null;
    target.newGoods = null;
    target.baokuanTuijian = null;
    target.homeGridview = null;
    target.ivHao1 = null;
    target.ivHao2 = null;
    target.ivHao3 = null;
    target.myScroll = null;
    target.ivActive = null;
    target.banner1 = null;
    target.rlTop = null;
    target.ivMingliuBanner = null;
    target.tvMei1 = null;
    target.tvMei2 = null;
    target.ivMei = null;
    target.llMeirong = null;
    target.tvXiang1 = null;
    target.tvXiang2 = null;
    target.ivXiang = null;
    target.llXiang = null;
    target.tvMeizhuang1 = null;
    target.tvMeizhuang2 = null;
    target.ivMeizhuang = null;
    target.llMeizhuang = null;
    target.tvHufu1 = null;
    target.tvHufu2 = null;
    target.ivHufu = null;
    target.llHufu = null;
    target.llSousuo = null;

    // Listeners are removed through the holder fields, not the fragment's fields, because those
    // were nulled above. The constructor set every holder, so none of these calls meets a null.
    view2131230793.setOnClickListener(null);
    // Nulling each holder after removing its listener frees the view from this object too, so
    // after unbind the object keeps no view or fragment.
    view2131230793 = null;
    view2131231095.setOnClickListener(null);
    view2131231095 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231390.setOnClickListener(null);
    view2131231390 = null;
    view2131231203.setOnClickListener(null);
    view2131231203 = null;
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131231285.setOnClickListener(null);
    view2131231285 = null;
    view2131231265.setOnClickListener(null);
    view2131231265 = null;
    view2131231231.setOnClickListener(null);
    view2131231231 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
    view2131231233.setOnClickListener(null);
    view2131231233 = null;
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231243.setOnClickListener(null);
    view2131231243 = null;
    view2131231300.setOnClickListener(null);
    view2131231300 = null;
    view2131231295.setOnClickListener(null);
    view2131231295 = null;
    view2131231127.setOnClickListener(null);
    view2131231127 = null;
    view2131231270.setOnClickListener(null);
    view2131231270 = null;
    view2131231266.setOnClickListener(null);
    view2131231266 = null;
    view2131231330.setOnClickListener(null);
    view2131231330 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131231432.setOnClickListener(null);
    view2131231432 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131231092.setOnClickListener(null);
    view2131231092 = null;
    view2131231256.setOnClickListener(null);
    view2131231256 = null;
    view2131231328.setOnClickListener(null);
    view2131231328 = null;
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231237.setOnClickListener(null);
    view2131231237 = null;
    // ll_sousuo was the last view wired, and it is the last one released, so the release order
    // here matches the binding order in the constructor.
    view2131231303.setOnClickListener(null);
    view2131231303 = null;
  }
}

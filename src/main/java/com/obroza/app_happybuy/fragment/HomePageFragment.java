/*
 * Builds and drives the shop home screen: it finds every widget, then fills it from three server
 * posts and routes taps to other activities. initdata loads the main page (icons, goods, news
 * ticker, banner, fixed picks, version), upload_data swaps the goods grid by tab, and guang_gao
 * loads the four ad tiles, a pull image and a video id. A single-thread scheduler and a
 * main-thread Handler turn the banner ViewPager every four seconds, with MyPageAdapter serving
 * prebuilt ImageViews and MyPageChangeListener syncing the dots. A SurfaceView-backed MediaPlayer
 * plays a looping clip whose source comes from shared preferences, and a Timer thread mirrors its
 * position onto a SeekBar. When the server version differs from the installed one, an APK is
 * downloaded and installed only if its package name and signatures match this app.
 */
package com.obroza.app_happybuy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.ActiveActivity;
import com.obroza.app_happybuy.activity.ClassfySouSuoActivity;
import com.obroza.app_happybuy.activity.GoodsDetailsActivity;
import com.obroza.app_happybuy.activity.HomePageFanKuiActivity;
import com.obroza.app_happybuy.activity.HomePageNewAddActivity;
import com.obroza.app_happybuy.activity.HuiKuiFortyNinePercentActivity;
import com.obroza.app_happybuy.activity.HuiKuiFortyPercentActivity;
import com.obroza.app_happybuy.activity.HuiKuiThirtyPercentActivity;
import com.obroza.app_happybuy.activity.HuiKuiTwentyPercentActivity;
import com.obroza.app_happybuy.activity.KuaiBaoActivity;
import com.obroza.app_happybuy.activity.KuaiBaoDetailActivity;
import com.obroza.app_happybuy.activity.LoveHeartActivity;
import com.obroza.app_happybuy.activity.MakeWishActivity;
import com.obroza.app_happybuy.activity.MessageCenterActivity;
import com.obroza.app_happybuy.activity.MustListActivity;
import com.obroza.app_happybuy.activity.OrdersForGoodsActivity;
import com.obroza.app_happybuy.activity.QiJianDianActivity;
import com.obroza.app_happybuy.activity.TravelMainActivity;
import com.obroza.app_happybuy.activity.TuanBuyActivity;
import com.obroza.app_happybuy.adapter.HomeGridviewAdapter;
import com.obroza.app_happybuy.adapter.HomePageChoseAdapter;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.adapter.OuPinYiJiaAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.obroza.app_happybuy.utils.PullToRefreshLayout1;
import com.obroza.app_happybuy.utils.PullableScrollView;
import com.obroza.app_happybuy.utils.RollingView;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页初始化数据 1
 * 首页加载 2
 * 首页广告 3
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PullableScrollView.ScrollViewListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	private LinearLayout ll_sousuo, ll_biqiang, ll_tehui, ll_pinzhi, ll_tj1, ll_tj2, ll_tj3, ll_tj4, ll_tj5, ll_tj6;
	private LinearLayout ll_tese1, ll_tese2, ll_tese3, ll_tese4;
	private ImageView home_msg;
	private ImageView iv_xiala, iv_huodong, iv_must_list, iv_tehui_img, iv_pinzhi_img, iv_la_img, iv_tui1, iv_tui2;
	private ImageView iv_img1, iv_img2, iv_img3, iv_img4, iv_tese1, iv_tese2, iv_tese3, iv_tese4;
	private Mygridview home_gridview;
	private Mygridview my_gridview;
	private GridView grid;
	private GridView grid2;
	private HorizontalScrollView hgrid;
	private PullToRefreshLayout1 layout;
	private TextView tv_tuijian, more;
	private TextView guess_yourlike;
	private TextView new_goods;
	private TextView baokuan_tuijian;
	private TextView tv_must_list, tv_tehui, tv_pinzhi, tv_tui1_name, tv_geng_time, tv_tui2_name, tv_geng_time1;
	private TextView tv_text1, tv_time1, tv_text2, tv_time2, tv_text3, tv_time3, tv_text4, tv_time4;
	private TextView tv_tese1_name, tv_tese1_time, tv_tese2_name, tv_tese2_time, tv_tese3_name, tv_tese3_time, tv_tese4_name, tv_tese4_time;
	private RollingView rollingview;
	private ImageView iv_fankui1, iv_fankui2, iv_fankui3, iv_fankui4, iv_fankui5;
	private ImageView iv_gao1, iv_gao2, iv_gao3, iv_gao4;
	private View xianyin;
	HomeGridviewAdapter adapter;
	Home_NewGoodsAdapter gridadapter;
	HomePageChoseAdapter madapter;
	OuPinYiJiaAdapter yijiaAdapter;
	LinearLayout dotLayout;
	/**
	 * Each list holds one response section as maps of string fields: list2 icons, list3 and list6
	 * goods for the grid, list4 news, list5 banners, list7 the three fixed picks, list8 the picked
	 * grid, list9 six global tiles and list10 four service tiles; initdata and upload_data replace
	 * them with fresh lists on each success.
	 */
	private List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list3 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list4 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list5 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list6 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list7 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list8 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list9 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list10 = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list11 = new ArrayList<Map<String, Object>>();
	/**
	 * One dot per banner, rebuilt by initView, indexed the same as mViews and list5 so
	 * onPageSelected can highlight dot i for page i.
	 */
	private List<ImageView> dotViewList;
	/**
	 * Banner pages; each ImageView carries its image URL as its tag, and its index matches list5
	 * so the click handler can read the same banner's adminid.
	 */
	private List<ImageView> mViews;
	private ViewPager mviewPager;
	private MyPageAdapter adapter1;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the banner page to show next; written by the scheduler thread in SlideShowTask and
	 * by onPageSelected on the main thread, so swipes and auto-play continue from the same spot.
	 */
	private int currentItem = 0;
	boolean isAutoPlay = true;//默认为true自动播放
	/**
	 * Created on the thread that builds the fragment, so messages are handled on the main looper;
	 * message 100 is the only one acted on and moves the ViewPager, which must not be touched from
	 * the scheduler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				mviewPager.setCurrentItem(currentItem);//切换到当前的viewpager界面
			}
		}
	};

	/**
	 * 上拉下拉刷新
	 */
	private LinearLayout ll_head;
	private PullableScrollView scrollView;
	private int height;
	/**
	 * 播放模块
	 */
	private RelativeLayout slideView;
	private SurfaceHolder holder;
	private MediaPlayer mp;
	private SeekBar seekBar;
	private boolean seekBarAutoFlag;
	private Timer timer;
	private TimerTask timeTask;
	private ImageButton playBtn, screenBtn;
	private LinearLayout control_layout;
	private SurfaceView surface_view;
	/**
	 * Supplier ids passed as "supid" to QiJianDianActivity: id0 for the video, id1 to id4 for the
	 * four ad tiles; all stay null until guang_gao's response sets them, and a tap before then
	 * sends null.
	 */
	private String id0, id1, id2, id3, id4;
	/**
	 * 弹窗
	 */
	private Dialog mWeiboDialog;
	private LayoutInflater inflater1;
	/**
	 * Static, so the expanded or collapsed state of the category toggle is shared by every
	 * instance of this fragment and survives view recreation.
	 */
	private static int RIGHT = 0;
	/**
	 * Credentials sent with the main page request; all three are "0" when the stored login state
	 * is "0" or empty.
	 */
	private String muid, mtime, mkey;

	/**
	 * 更新及下载
	 */
	private String version;
	/**
	 * Update APK location from the last successful main page response; loadNewVersionProgress
	 * reads it when the user confirms the update.
	 */
	private String down_url;
	/**
	 * 好外
	 */
	private List<String> haowaiArray;
	private String urlStr = "https://app.shop.example/index.php/app/index/index_v1";
	private String urlStr1 = "http://app.shop.example/index.php/app/index/index_load";
	private String urlStr2 = "http://app.shop.example/index.php/app/index/index_ad";
	/**
	 * Tab code for upload_data: "1", "2" or "3", set by the three tab labels in onClick before
	 * each reload.
	 */
	private String act = "1";

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs the Fragment onCreate with the same bundle before inflating.
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_homepage, container, false);
		// Any failure while wiring views is printed and swallowed, so the view is still returned
		// and the refresh layout below is still set up.
		try {
			init(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//自动播放
		if (isAutoPlay) {
			startPlay();
		}
		layout = ((PullToRefreshLayout1) view.findViewById(R.id.my_view));
		layout.setOnRefreshListener1(new PullToRefreshLayout1.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout1 pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						// 清空界面数据然后刷新界面数据
						//更新界面
						mViews.clear();
						adapter1.notifyDataSetChanged();
						initdata();
						// The control is marked finished right after the request is sent, not when
						// its response arrives.
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout1 pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						//请求网络获取数据
						upload_data();
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
		return view;
	}

	@SuppressLint("NewApi")
	private void init(View view) throws Exception {
		// Must exist before initdata so the banner response has a list to fill; the refresh
		// handler clears this same list later.
		mViews = new ArrayList<ImageView>();
		grid = (GridView) view.findViewById(R.id.grid);
		grid2 = (GridView) view.findViewById(R.id.grid2);
		iv_fankui1 = (ImageView) view.findViewById(R.id.iv_fankui1);
		iv_fankui2 = (ImageView) view.findViewById(R.id.iv_fankui2);
		iv_fankui3 = (ImageView) view.findViewById(R.id.iv_fankui3);
		iv_fankui4 = (ImageView) view.findViewById(R.id.iv_fankui4);
		iv_fankui5 = (ImageView) view.findViewById(R.id.iv_fankui5);
		//逛一逛
		iv_gao1 = (ImageView) view.findViewById(R.id.iv_gao1);
		iv_gao2 = (ImageView) view.findViewById(R.id.iv_gao2);
		iv_gao3 = (ImageView) view.findViewById(R.id.iv_gao3);
		iv_gao4 = (ImageView) view.findViewById(R.id.iv_gao4);
		iv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
		ll_sousuo = (LinearLayout) view.findViewById(R.id.ll_sousuo);
		ll_biqiang = (LinearLayout) view.findViewById(R.id.ll_biqiang);
		ll_tehui = (LinearLayout) view.findViewById(R.id.ll_tehui);
		ll_pinzhi = (LinearLayout) view.findViewById(R.id.ll_pinzhi);
		ll_tj1 = (LinearLayout) view.findViewById(R.id.ll_tj1);
		ll_tj2 = (LinearLayout) view.findViewById(R.id.ll_tj2);
		ll_tj3 = (LinearLayout) view.findViewById(R.id.ll_tj3);
		ll_tj4 = (LinearLayout) view.findViewById(R.id.ll_tj4);
		ll_tj5 = (LinearLayout) view.findViewById(R.id.ll_tj5);
		ll_tj6 = (LinearLayout) view.findViewById(R.id.ll_tj6);
		ll_tese1 = (LinearLayout) view.findViewById(R.id.ll_tese1);
		ll_tese2 = (LinearLayout) view.findViewById(R.id.ll_tese2);
		ll_tese3 = (LinearLayout) view.findViewById(R.id.ll_tese3);
		ll_tese4 = (LinearLayout) view.findViewById(R.id.ll_tese4);
		home_gridview = (Mygridview) view.findViewById(R.id.home_gridview);
		tv_tuijian = (TextView) view.findViewById(R.id.tv_tuijian);
		more = (TextView) view.findViewById(R.id.more);
		guess_yourlike = (TextView) view.findViewById(R.id.guess_yourlike);
		new_goods = (TextView) view.findViewById(R.id.new_goods);
		baokuan_tuijian = (TextView) view.findViewById(R.id.baokuan_tuijian);
		tv_must_list = (TextView) view.findViewById(R.id.tv_must_list);
		tv_tehui = (TextView) view.findViewById(R.id.tv_tehui);
		tv_pinzhi = (TextView) view.findViewById(R.id.tv_pinzhi);
		tv_tui1_name = (TextView) view.findViewById(R.id.tv_tui1_name);
		tv_geng_time = (TextView) view.findViewById(R.id.tv_geng_time);
		tv_tui2_name = (TextView) view.findViewById(R.id.tv_tui2_name);
		tv_geng_time1 = (TextView) view.findViewById(R.id.tv_geng_time1);
		tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
		tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
		tv_text3 = (TextView) view.findViewById(R.id.tv_text3);
		tv_time3 = (TextView) view.findViewById(R.id.tv_time3);
		tv_text4 = (TextView) view.findViewById(R.id.tv_text4);
		tv_time4 = (TextView) view.findViewById(R.id.tv_time4);

		tv_tese1_name = (TextView) view.findViewById(R.id.tv_tese1_name);
		tv_tese1_time = (TextView) view.findViewById(R.id.tv_tese1_time);
		tv_tese2_name = (TextView) view.findViewById(R.id.tv_tese2_name);
		tv_tese2_time = (TextView) view.findViewById(R.id.tv_tese2_time);
		tv_tese3_name = (TextView) view.findViewById(R.id.tv_tese3_name);
		tv_tese3_time = (TextView) view.findViewById(R.id.tv_tese3_time);
		tv_tese4_name = (TextView) view.findViewById(R.id.tv_tese4_name);
		tv_tese4_time = (TextView) view.findViewById(R.id.tv_tese4_time);

		rollingview = (RollingView) view.findViewById(R.id.rollingview);

		home_msg = (ImageView) view.findViewById(R.id.home_msg);
		iv_huodong = (ImageView) view.findViewById(R.id.iv_huodong);
		//必采
		iv_must_list = (ImageView) view.findViewById(R.id.iv_must_list);
		iv_tehui_img = (ImageView) view.findViewById(R.id.iv_tehui_img);
		iv_pinzhi_img = (ImageView) view.findViewById(R.id.iv_pinzhi_img);
		iv_la_img = (ImageView) view.findViewById(R.id.iv_la_img);
		//全球
		iv_tui1 = (ImageView) view.findViewById(R.id.iv_tui1);
		iv_tui2 = (ImageView) view.findViewById(R.id.iv_tui2);
		iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
		iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
		iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);
		iv_img4 = (ImageView) view.findViewById(R.id.iv_img4);

		iv_tese1 = (ImageView) view.findViewById(R.id.iv_tese1);
		iv_tese2 = (ImageView) view.findViewById(R.id.iv_tese2);
		iv_tese3 = (ImageView) view.findViewById(R.id.iv_tese3);
		iv_tese4 = (ImageView) view.findViewById(R.id.iv_tese4);


		/***************************上拉下拉********************************/
		scrollView = (PullableScrollView) view.findViewById(R.id.my_scrollview);
		ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
		/***************************播放模块********************************/
		slideView = (RelativeLayout) view.findViewById(R.id.slideView);
		my_gridview = (Mygridview) view.findViewById(R.id.my_gridview);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		playBtn = (ImageButton) view.findViewById(R.id.playBtn);
		screenBtn = (ImageButton) view.findViewById(R.id.screenBtn);
		control_layout = (LinearLayout) view.findViewById(R.id.control_layout);
		iv_fankui1.setOnClickListener(this);
		iv_fankui2.setOnClickListener(this);
		iv_fankui3.setOnClickListener(this);
		iv_fankui4.setOnClickListener(this);
		iv_fankui5.setOnClickListener(this);

		home_msg.setOnClickListener(this);
		ll_sousuo.setOnClickListener(this);
		iv_xiala.setOnClickListener(this);
		more.setOnClickListener(this);
		guess_yourlike.setOnClickListener(this);
		new_goods.setOnClickListener(this);
		baokuan_tuijian.setOnClickListener(this);

		ll_biqiang.setOnClickListener(this);
		ll_tehui.setOnClickListener(this);
		ll_pinzhi.setOnClickListener(this);

		ll_tj1.setOnClickListener(this);
		ll_tj2.setOnClickListener(this);
		ll_tj3.setOnClickListener(this);
		ll_tj4.setOnClickListener(this);
		ll_tj5.setOnClickListener(this);
		ll_tj6.setOnClickListener(this);

		ll_tese1.setOnClickListener(this);
		ll_tese2.setOnClickListener(this);
		ll_tese3.setOnClickListener(this);
		ll_tese4.setOnClickListener(this);

		iv_huodong.setOnClickListener(this);

		playBtn.setOnClickListener(this);
		screenBtn.setOnClickListener(this);

		iv_gao1.setOnClickListener(this);
		iv_gao2.setOnClickListener(this);
		iv_gao3.setOnClickListener(this);
		iv_gao4.setOnClickListener(this);

		// The first tab starts highlighted because act also starts as "1".
		guess_yourlike.setTextColor(getActivity().getResources().getColor(R.color.onlin2));

		/***************************轮播初始化数据********************************/
		mviewPager = (ViewPager) view.findViewById(R.id.myviewPager);
		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		// Clears any dots left from a previous inflate before initView adds a fresh set.
		dotLayout.removeAllViews();
		mviewPager.setFocusable(true);
		mviewPager.setFocusableInTouchMode(true);
		mviewPager.requestFocus();

		surface_view = (SurfaceView) view.findViewById(R.id.surface_view);
		surface_view.setOnClickListener(this);
		// The surface callbacks registered below create the MediaPlayer in surfaceCreated and
		// release it in surfaceDestroyed, so the player only exists while the surface does.
		holder = surface_view.getHolder();
//设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
		/***************************加载网络数据********************************/
		initdata();

		/***********************广告****************************/
		guang_gao();
	}

	/**
	 * NO1
	 */
	private void initdata() {
		// The loading dialog is closed on network error, on status "0", on parse failures and at
		// the end of a full success; if status is neither "0" nor "1" it stays open.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
		String state = GinsengSharedPerferences.read(getActivity(), "logininfo", "state"); //判断是否登录   0未登陆   1已登陆
		// An unset state reads as an empty string here, so logged-out users are treated the same
		// as state "0".
		if (state.equals("0") || state.equals("")) {
			mtime = "0";
			mkey = "0";
			muid = "0";
		} else {
			mtime = GinsengSharedPerferences.read(getActivity(), "logininfo", "time");
			mkey = GinsengSharedPerferences.read(getActivity(), "logininfo", "key");
			muid = GinsengSharedPerferences.read(getActivity(), "logininfo", "uid");
		}

		OkHttpUtils
				.post()
				.url(urlStr)
				.addParams("time", mtime)
				.addParams("key", mkey)
				.addParams("uid", muid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}

					@Override
					public void onResponse(String response, int id) {
						// Callbacks run on the main thread, which lets this code touch views and
						// show toasts directly.
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {                          //0失败    1成功
									WeiboDialogUtils.closeDialog(mWeiboDialog);
									String msg = object.getString("msg");
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									// This local value, not the field of the same name, is what
									// the version check near the end compares.
									String version = object.getString("server_version");
									down_url = object.getString("update_url");
									/*******特权********/
									JSONArray jsonArray = object.getJSONArray("icon");
									list2 = new ArrayList<Map<String, Object>>();
									list3 = new ArrayList<Map<String, Object>>();
									list4 = new ArrayList<Map<String, Object>>();
									list5 = new ArrayList<Map<String, Object>>();
									list7 = new ArrayList<Map<String, Object>>();
									list8 = new ArrayList<Map<String, Object>>();
									list9 = new ArrayList<Map<String, Object>>();
									list10 = new ArrayList<Map<String, Object>>();

									haowaiArray = new ArrayList<String>();
									// Icons carry only image and name; which screen opens depends
									// on grid position alone, see onclick.
									for (int i = 0; i < jsonArray.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("img", jsonArray.getJSONObject(i).getString("img"));
										map.put("name", jsonArray.getJSONObject(i).getString("name"));
										list2.add(map);
									}
									//重点在这里，在指定grid布局的行数，一行的个数，一行的有多少格
									ViewGroup.LayoutParams params2 = grid2.getLayoutParams();
									// The grid is sized to fit every icon in one row: for example
									// 7 icons at density 2.0 give dip2px 160 px each, so width
									// 1120 px and 7 columns.
									params2.width = dip2px(getActivity(), 80) * list2.size();
									grid2.setLayoutParams(params2);
									grid2.setNumColumns(list2.size());

									madapter = new HomePageChoseAdapter(getActivity(), list2);
									grid2.setAdapter(madapter);

									// The click listener is attached after each response, since
									// the icon order decides which activity each position opens.
									onclick();

									/******商品********/
									JSONArray jsonArray1 = object.getJSONArray("shop");
									for (int i = 0; i < jsonArray1.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("id", jsonArray1.getJSONObject(i).getString("id"));
										map.put("title", jsonArray1.getJSONObject(i).getString("title"));
										map.put("picpath", jsonArray1.getJSONObject(i).getString("picpath"));
										map.put("price", jsonArray1.getJSONObject(i).getString("price"));
										list3.add(map);
									}

									//构造Adapter
									gridadapter = new Home_NewGoodsAdapter(getActivity(), list3);
									home_gridview.setAdapter(gridadapter);
									// Tapping a goods cell opens its details with flag "0", the
									// stored province and that row's id from list3.
									home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("flag", "0");
											bundle.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
											bundle.putString("pid", list3.get(position).get("id").toString());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});

									/******汇购快报********/
									JSONArray jsonArray2 = object.getJSONArray("news");
									for (int i = 0; i < jsonArray2.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("infotitle", jsonArray2.getJSONObject(i).getString("infotitle"));
										map.put("ident", jsonArray2.getJSONObject(i).getString("ident"));
										list4.add(map);
										// Titles are copied in list4 order so the ticker text can
										// be matched back to an entry when tapped.
										haowaiArray.add(list4.get(i).get("infotitle").toString());
									}
									rollingview.setPageSize(1);
									rollingview.setRollingText(haowaiArray);
									rollingview.setOnItemClickListener(new RollingView.onItemClickListener() {
										@Override
										public void onItemClick(TextView v) {
											for (int i = 0; i < list4.size(); i++) {
												if (v.getText().toString().equals(list4.get(i).get("infotitle").toString())) {
													Intent intent = new Intent(getActivity(), KuaiBaoDetailActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("url", "http://app.shop.example/index.php/app/index/article_detail_h5?id=" + list4.get(i).get("ident").toString());
													intent.putExtras(bundle);
													startActivity(intent);
													break;
												}
											}
										}
									});
									/******轮播********/
									JSONArray jsonArray3 = object.getJSONArray("banner");
									for (int i = 0; i < jsonArray3.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("imgpath", jsonArray3.getJSONObject(i).getString("imgpath"));
										map.put("adminid", jsonArray3.getJSONObject(i).getString("adminid"));
										list5.add(map);
									}

									// Dots are built from list5 before the pages, so both have one
									// entry per banner.
									initView();

									// Each banner path is appended to the site root, and the URL
									// is stored as the view's tag so the image is only loaded when
									// the adapter instantiates that page.
									String[] arr = new String[list5.size()];
									for (int i = 0; i < arr.length; i++) {
										arr[i] = "http://app.shop.example/" + list5.get(i).get("imgpath").toString();
									}
									for (int i = 0; i < arr.length; i++) {
										ImageView iv = new ImageView(getActivity());
										iv.setTag(arr[i]);
										iv.setScaleType(ImageView.ScaleType.FIT_XY);
										mViews.add(iv);
									}

									adapter1 = new MyPageAdapter();

									mviewPager.setAdapter(adapter1);
									mviewPager.setCurrentItem(0);
									// A new listener replaces any earlier one, and its settling
									// flag starts false.
									mviewPager.setOnPageChangeListener(new MyPageChangeListener());
									/******必采********/
									JSONArray jsonArray4 = object.getJSONArray("one");
									for (int i = 0; i < jsonArray4.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("title", jsonArray4.getJSONObject(i).getString("title"));
										map.put("picpath", jsonArray4.getJSONObject(i).getString("picpath"));
										list7.add(map);
									}
									// Indexes 0 to 2 are read directly, so a response with fewer
									// than three entries throws; the catch below then closes the
									// dialog, leaving the sections filled above this point in
									// place.
									tv_must_list.setText(list7.get(0).get("title").toString());
									tv_tehui.setText(list7.get(1).get("title").toString());
									tv_pinzhi.setText(list7.get(2).get("title").toString());
									// Missing or failed images fall back to the loading drawable,
									// and results are cached in memory and on disk with the
									// lighter RGB_565 format; the same options are rebuilt for
									// each section below.
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.loading_img)
											.showImageOnFail(R.drawable.loading_img)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.build();
									// These three use the upload folder under the site root,
									// unlike the other sections, which append their path to the
									// site root itself.
									String photo1 = "http://app.shop.example/Public/upload/" + list7.get(0).get("picpath").toString();
									String photo2 = "http://app.shop.example/Public/upload/" + list7.get(1).get("picpath").toString();
									String photo3 = "http://app.shop.example/Public/upload/" + list7.get(2).get("picpath").toString();
									ImageLoader.getInstance().displayImage(photo1, iv_must_list, options);
									ImageLoader.getInstance().displayImage(photo2, iv_tehui_img, options);
									ImageLoader.getInstance().displayImage(photo3, iv_pinzhi_img, options);
									/******精选********/
									JSONArray jsonArray5 = object.getJSONArray("kai");
									for (int i = 0; i < jsonArray5.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("t1", jsonArray5.getJSONObject(i).getString("t1"));
										map.put("t2", jsonArray5.getJSONObject(i).getString("t2"));
										map.put("img", jsonArray5.getJSONObject(i).getString("img"));
										list8.add(map);
									}
									yijiaAdapter = new OuPinYiJiaAdapter(getActivity(), list8);
									my_gridview.setAdapter(yijiaAdapter);
									// The tapped position is sent as flag starting at 1, so the
									// third cell sends "3"; the fixed tiles in onClick continue
									// the sequence from "7".
									my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											Intent intent = new Intent(getActivity(), HomePageNewAddActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("flag", (position + 1) + "");
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
									/******开启全球********/
									JSONArray jsonArray6 = object.getJSONArray("qin");
									for (int i = 0; i < jsonArray6.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("t1", jsonArray6.getJSONObject(i).getString("t1"));
										map.put("t2", jsonArray6.getJSONObject(i).getString("t2"));
										map.put("img", jsonArray6.getJSONObject(i).getString("img"));
										list9.add(map);
									}
									// Six entries are required here, indexes 0 and 1 for the two
									// large tiles and 2 to 5 for the four small ones, in that
									// fixed order.
									tv_tui1_name.setText(list9.get(0).get("t1").toString());
									tv_geng_time.setText(list9.get(0).get("t2").toString());
									tv_tui2_name.setText(list9.get(1).get("t1").toString());
									tv_geng_time1.setText(list9.get(1).get("t2").toString());
									tv_text1.setText(list9.get(2).get("t1").toString());
									tv_time1.setText(list9.get(2).get("t2").toString());
									tv_text2.setText(list9.get(3).get("t1").toString());
									tv_time2.setText(list9.get(3).get("t2").toString());
									tv_text3.setText(list9.get(4).get("t1").toString());
									tv_time3.setText(list9.get(4).get("t2").toString());
									tv_text4.setText(list9.get(5).get("t1").toString());
									tv_time4.setText(list9.get(5).get("t2").toString());
									DisplayImageOptions options1 = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.loading_img)
											.showImageOnFail(R.drawable.loading_img)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.build();
									String photo4 = "http://app.shop.example/" + list9.get(0).get("img").toString();
									String photo5 = "http://app.shop.example/" + list9.get(1).get("img").toString();
									String photo6 = "http://app.shop.example/" + list9.get(2).get("img").toString();
									String photo7 = "http://app.shop.example/" + list9.get(3).get("img").toString();
									String photo8 = "http://app.shop.example/" + list9.get(4).get("img").toString();
									String photo9 = "http://app.shop.example/" + list9.get(5).get("img").toString();
									ImageLoader.getInstance().displayImage(photo4, iv_tui1, options1);
									ImageLoader.getInstance().displayImage(photo5, iv_tui2, options1);
									ImageLoader.getInstance().displayImage(photo6, iv_img1, options1);
									ImageLoader.getInstance().displayImage(photo7, iv_img2, options1);
									ImageLoader.getInstance().displayImage(photo8, iv_img3, options1);
									ImageLoader.getInstance().displayImage(photo9, iv_img4, options1);
									/******特色服务********/
									JSONArray jsonArray7 = object.getJSONArray("te");
									for (int i = 0; i < jsonArray7.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("t1", jsonArray7.getJSONObject(i).getString("t1"));
										map.put("t2", jsonArray7.getJSONObject(i).getString("t2"));
										map.put("img", jsonArray7.getJSONObject(i).getString("img"));
										list10.add(map);
									}
									// Four entries are required, one per service tile, in the
									// order the tiles appear.
									tv_tese1_name.setText(list10.get(0).get("t1").toString());
									tv_tese1_time.setText(list10.get(0).get("t2").toString());
									tv_tese2_name.setText(list10.get(1).get("t1").toString());
									tv_tese2_time.setText(list10.get(1).get("t2").toString());
									tv_tese3_name.setText(list10.get(2).get("t1").toString());
									tv_tese3_time.setText(list10.get(2).get("t2").toString());
									tv_tese4_name.setText(list10.get(3).get("t1").toString());
									tv_tese4_time.setText(list10.get(3).get("t2").toString());
									DisplayImageOptions options2 = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.loading_img)
											.showImageOnFail(R.drawable.loading_img)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.build();
									String photo10 = "http://app.shop.example/" + list10.get(0).get("img").toString();
									String photo11 = "http://app.shop.example/" + list10.get(1).get("img").toString();
									String photo12 = "http://app.shop.example/" + list10.get(2).get("img").toString();
									String photo13 = "http://app.shop.example/" + list10.get(3).get("img").toString();
									ImageLoader.getInstance().displayImage(photo10, iv_tese1, options2);
									ImageLoader.getInstance().displayImage(photo11, iv_tese2, options2);
									ImageLoader.getInstance().displayImage(photo12, iv_tese3, options2);
									ImageLoader.getInstance().displayImage(photo13, iv_tese4, options2);
									String flag = object.getString("flag");
									// The activity banner is shown only when the flag is exactly
									// "6"; any other value hides it.
									if (flag.equals("6")) {
										iv_huodong.setVisibility(View.VISIBLE);
									} else {
										iv_huodong.setVisibility(View.GONE);
									}

									//判断版本 是否要更新
									if (!getVersionName().equals(version)) {
										showDialogUpdate();
									}
									// The dialog is closed last, so a throw from any step above
									// leaves it to the catch blocks to close it.
									WeiboDialogUtils.closeDialog(mWeiboDialog);
								}


							} catch (JSONException e) {
								WeiboDialogUtils.closeDialog(mWeiboDialog);
								e.printStackTrace();
							} catch (Exception e) {
								WeiboDialogUtils.closeDialog(mWeiboDialog);
								e.printStackTrace();
							}
						}

					}
				});
	}

	private void onclick() {
		// Positions 0 to 6 are mapped; any later icon does nothing on tap. Positions 1, 2 and 5
		// check the stored login state first and only show a toast for logged-out users.
		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:    //旅购
						Intent intent3 = new Intent(getActivity(), TuanBuyActivity.class);
						startActivity(intent3);
						break;
					case 1:   //祝福
						String state2 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
						if (state2.equals("0") || state2.equals("")) {
							Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent2 = new Intent(getActivity(), MakeWishActivity.class);
							startActivity(intent2);

						}
						break;
					case 2:   //订制
						String state3 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
						if (state3.equals("0") || state3.equals("")) {
							Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent4 = new Intent(getActivity(), OrdersForGoodsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("flag", "0");
							intent4.putExtras(bundle);
							startActivity(intent4);
						}
						break;
					case 3:  //敬请期待
						Toast.makeText(getActivity(), "敬请期待。。", Toast.LENGTH_SHORT).show();
						break;
					case 4:  //游山  TravelMainActivity
						Intent intent5 = new Intent(getActivity(), TravelMainActivity.class);
						startActivity(intent5);
						break;
					case 5:  //心愿
						String state1 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
						if (state1.equals("0") || state1.equals("")) {
							Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent4 = new Intent(getActivity(), LoveHeartActivity.class);
							startActivity(intent4);
						}
						break;
					case 6:     //必采跳转
						Intent intent6 = new Intent(getActivity(), MustListActivity.class);
						Bundle bundle = new Bundle();
						// Flag "4" continues the list codes used by the three fixed picks in
						// onClick, which send "1" to "3".
						bundle.putString("flag", "4");
						intent6.putExtras(bundle);
						startActivity(intent6);
						break;
				}
			}
		});
	}

	@SuppressLint("InflateParams")
	public void initView() {
		dotViewList = new ArrayList<ImageView>();
		// Removing old dots first keeps the count equal to list5 after a refresh instead of
		// appending a second set.
		dotLayout.removeAllViews();
		// 热点个数与图片特殊相等
		for (int i = 0; i < list5.size(); i++) {
			ImageView dotView = new ImageView(getActivity());
			// 15 px on each side gives 30 px between neighbouring dots; the first dot starts
			// highlighted to match page 0.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 15;
			params.rightMargin = 15;//小圆点间格
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.lun2);
			} else {
				dotView.setBackgroundResource(R.drawable.lun1);
			}
			dotLayout.addView(dotView, params);
			dotViewList.add(dotView);
		}
	}

	/**
	 * 利用线程池定时执行动画轮播
	 */
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes 1 second after start and then every 4 seconds; the task itself
		// only computes an index and posts to the handler.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 图片轮播任务
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// Locking on the ViewPager only orders runs of this task; the main thread does not
			// take the same lock.
			synchronized (mviewPager) {
				// 数据未加载时跳过，避免除零异常导致定时任务终止
				if (list5.size() > 0) {
					// With 3 banners and currentItem 2, the next index is 3 % 3 = 0, wrapping back
					// to the first page.
					currentItem = (currentItem + 1) % list5.size();
					handler.sendEmptyMessage(100);
				}
			}
		}
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to nearest: 80 dp at density 2.75 gives
	 * 220.0 + 0.5, truncated to 220 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}


	/**
	 * No2
	 */
	private void upload_data() {
		// Only act is sent, not the login fields, so this list does not depend on who is signed
		// in.
		OkHttpUtils
				.post()
				.url(urlStr1)
				.addParams("act", act)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						try {
							if (response != null) {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									list6 = new ArrayList<Map<String, Object>>();
									/******商品********/
									JSONArray jsonArray = object.getJSONArray("shop");
									for (int i = 0; i < jsonArray.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("id", jsonArray.getJSONObject(i).getString("id"));
										map.put("title", jsonArray.getJSONObject(i).getString("title"));
										map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
										map.put("price", jsonArray.getJSONObject(i).getString("price"));
										list6.add(map);
									}

									//构造Adapter
									gridadapter = new Home_NewGoodsAdapter(getActivity(), list6);
									home_gridview.setAdapter(gridadapter);
									home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("flag", "0");
											bundle.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
											bundle.putString("pid", list6.get(position).get("id").toString());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_xiala:
				// Expanding swaps to the up arrow and the category label; collapsing restores the
				// recommend label; the two optional views are only touched when they have been
				// set.
				if (RIGHT == 0) {
					iv_xiala.setBackgroundResource(R.drawable.shangla);
					RIGHT = 1;
					tv_tuijian.setText("选择分类");
					tv_tuijian.setTextColor(getActivity().getColor(R.color.order));
					if (xianyin != null) xianyin.setVisibility(View.GONE);
					if (hgrid != null) hgrid.setVisibility(View.GONE);
				} else {
					iv_xiala.setBackgroundResource(R.drawable.xiala);
					RIGHT = 0;
					tv_tuijian.setText("推荐");
					tv_tuijian.setTextColor(getActivity().getColor(R.color.onlin2));
					if (xianyin != null) xianyin.setVisibility(View.VISIBLE);
					if (hgrid != null) hgrid.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.ll_sousuo:
				Intent intent2 = new Intent(getActivity(), ClassfySouSuoActivity.class);
				startActivity(intent2);
				break;
			case R.id.home_msg:
				Intent intent8 = new Intent(getActivity(), MessageCenterActivity.class); //消息中心
				startActivity(intent8);
				break;

			case R.id.iv_huodong:
				Intent intent22 = new Intent(getActivity(), ActiveActivity.class);       //活动详情
				startActivity(intent22);
				break;
			case R.id.more:
				Intent intent3 = new Intent(getActivity(), KuaiBaoActivity.class);       //快报列表
				startActivity(intent3);
				break;

			// The video surface opens the supplier from the ad response's video entry, passing
			// null if that response has not arrived.
			case R.id.surface_view:
				Intent intent27 = new Intent(getActivity(), QiJianDianActivity.class);
				Bundle bundle17 = new Bundle();
				bundle17.putString("supid", id0);
				intent27.putExtras(bundle17);
				startActivity(intent27);
				break;

			case R.id.playBtn:
				// Toggles playback and swaps the button icon to match the new state; it relies on
				// mp having been created by surfaceCreated.
				if (mp.isPlaying()) {
					mp.pause();
					playBtn.setBackground(getResources().getDrawable(R.drawable.play));
				} else {
					mp.start();
					playBtn.setBackground(getResources().getDrawable(R.drawable.pause));
				}
				break;

			case R.id.screenBtn:
				// Toggles mute on the whole music stream, not just this player, and isopen
				// remembers which way it was last set.
				AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
				isopen = !isopen;
				if (isopen) {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
					screenBtn.setBackground(getResources().getDrawable(R.drawable.ic_isfull_screen1));
				} else {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);    //取消静音
					screenBtn.setBackground(getResources().getDrawable(R.drawable.ic_isfull_screen));
				}
				break;

			case R.id.iv_gao1:
				Intent intent23 = new Intent(getActivity(), QiJianDianActivity.class);
				Bundle bundle13 = new Bundle();
				bundle13.putString("supid", id1);
				intent23.putExtras(bundle13);
				startActivity(intent23);
				break;
			case R.id.iv_gao2:
				Intent intent24 = new Intent(getActivity(), QiJianDianActivity.class);
				Bundle bundle14 = new Bundle();
				bundle14.putString("supid", id2);
				intent24.putExtras(bundle14);
				startActivity(intent24);
				break;
			case R.id.iv_gao3:
				Intent intent25 = new Intent(getActivity(), QiJianDianActivity.class);
				Bundle bundle15 = new Bundle();
				bundle15.putString("supid", id3);
				intent25.putExtras(bundle15);
				startActivity(intent25);
				break;
			case R.id.iv_gao4:
				Intent intent26 = new Intent(getActivity(), QiJianDianActivity.class);
				Bundle bundle16 = new Bundle();
				bundle16.putString("supid", id4);
				intent26.putExtras(bundle16);
				startActivity(intent26);
				break;
			// The three pick panels open the same list screen with flags "1", "2" and "3".
			case R.id.ll_biqiang:
				Intent intent9 = new Intent(getActivity(), MustListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				intent9.putExtras(bundle);
				startActivity(intent9);
				break;
			case R.id.ll_tehui:
				Intent intent10 = new Intent(getActivity(), MustListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("flag", "2");
				intent10.putExtras(bundle1);
				startActivity(intent10);
				break;
			case R.id.ll_pinzhi:
				Intent intent11 = new Intent(getActivity(), MustListActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("flag", "3");
				intent11.putExtras(bundle2);
				startActivity(intent11);
				break;
			case R.id.iv_fankui1:
				Intent intent6 = new Intent(getActivity(), HuiKuiFortyPercentActivity.class);
				startActivity(intent6);
				break;
			case R.id.iv_fankui2:
				Intent intent5 = new Intent(getActivity(), HuiKuiThirtyPercentActivity.class);
				startActivity(intent5);
				break;
			case R.id.iv_fankui3:
				Intent intent4 = new Intent(getActivity(), HuiKuiTwentyPercentActivity.class);
				startActivity(intent4);
				break;
			case R.id.iv_fankui4:
				Intent intent = new Intent(getActivity(), HomePageFanKuiActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_fankui5:
				Intent intent7 = new Intent(getActivity(), HuiKuiFortyNinePercentActivity.class);
				startActivity(intent7);
				break;
			case R.id.ll_tj1:
				Intent intent12 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("flag", "7");
				intent12.putExtras(bundle3);
				startActivity(intent12);
				break;
			case R.id.ll_tj2:
				Intent intent13 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("flag", "8");
				intent13.putExtras(bundle4);
				startActivity(intent13);
				break;
			case R.id.ll_tj3:
				Intent intent14 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("flag", "9");
				intent14.putExtras(bundle5);
				startActivity(intent14);
				break;
			case R.id.ll_tj4:
				Intent intent15 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("flag", "10");
				intent15.putExtras(bundle6);
				startActivity(intent15);
				break;
			case R.id.ll_tj5:
				Intent intent16 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle7 = new Bundle();
				bundle7.putString("flag", "11");
				intent16.putExtras(bundle7);
				startActivity(intent16);
				break;
			case R.id.ll_tj6:
				Intent intent17 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle8 = new Bundle();
				bundle8.putString("flag", "12");
				intent17.putExtras(bundle8);
				startActivity(intent17);
				break;
			case R.id.ll_tese1:
				Intent intent18 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle9 = new Bundle();
				bundle9.putString("flag", "13");
				intent18.putExtras(bundle9);
				startActivity(intent18);
				break;
			case R.id.ll_tese2:
				Intent intent19 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle10 = new Bundle();
				bundle10.putString("flag", "14");
				intent19.putExtras(bundle10);
				startActivity(intent19);
				break;
			case R.id.ll_tese3:
				Intent intent20 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle11 = new Bundle();
				bundle11.putString("flag", "15");
				intent20.putExtras(bundle11);
				startActivity(intent20);
				break;
			case R.id.ll_tese4:
				Intent intent21 = new Intent(getActivity(), HomePageNewAddActivity.class);
				Bundle bundle12 = new Bundle();
				bundle12.putString("flag", "16");
				intent21.putExtras(bundle12);
				startActivity(intent21);
				break;
			// Each tab first resets all three labels to the idle color, highlights itself, records
			// its code and reloads the goods grid.
			case R.id.guess_yourlike:
				clean();
				guess_yourlike.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
				act = "1";
				upload_data();
				break;
			case R.id.new_goods:
				clean();
				new_goods.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
				act = "2";
				upload_data();
				break;
			case R.id.baokuan_tuijian:
				clean();
				baokuan_tuijian.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
				act = "3";
				upload_data();
				break;
			default:
				break;
		}
	}

	/**
	 * Resets all three tab labels so exactly one is highlighted after the caller colors its own.
	 */
	private void clean() {
		guess_yourlike.setTextColor(getActivity().getResources().getColor(R.color.liugeer));
		new_goods.setTextColor(getActivity().getResources().getColor(R.color.liugeer));
		baokuan_tuijian.setTextColor(getActivity().getResources().getColor(R.color.liugeer));
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private String getVersionName() throws Exception {
		// Looks up this app's own package; the version code and name are logged and only the name
		// is returned for comparison.
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
		Log.e("TAG", "版本号" + packInfo.versionCode);
		Log.e("TAG", "版本名" + packInfo.versionName);
		return packInfo.versionName;
	}

	private void showDialogUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("版本升级")
				.setIcon(R.drawable.logo)
				.setMessage("发现新版本！请及时更新")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download starts only if storage access is already granted; otherwise
						// this tap just asks for it and the dialog closes, so the user must be
						// prompted again later.
						if (isGrantExternalRW(getActivity())) {
							loadNewVersionProgress();
						}
					}
				})
				.setNegativeButton("取消", null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	// 6.0及以上需要动态申请写权限
	@SuppressLint("NewApi")
	public static boolean isGrantExternalRW(Activity activity) {

		// Below API 23 permissions are granted at install, so only newer versions check and
		// request at runtime.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// Requests read and write together with request code 1, and returns false so the
			// caller does not start writing yet.
			activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

			return false;
		}

		return true;
	}


	/**
	 * 加载新版本的进度显示
	 */
	private void loadNewVersionProgress() {
		// Captured at confirm time so the thread below uses the URL from the latest main page
		// response.
		final String uri = down_url;
		final ProgressDialog pd;    //进度条对话框

		pd = new ProgressDialog(getActivity());
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// Download and checks run off the main thread; failures are posted back through handler so
		// the dialog and toast are handled on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(uri, pd);
					// A null file (storage not mounted) or a package that fails the signature
					// check is deleted if present and reported as a failed download.
					if (!isSameSignedPackage(file)) {
						if (file != null) {
							file.delete();
						}
						throw new IOException("安装包校验失败");
					}
					// Waits three seconds after the check before handing the file to the
					// installer.
					sleep(3000);
					installApk(file);
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(pd.getContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Accepts the file only if it parses as an APK with this app's package name, carries at least
	 * one signature, and its signature array equals the installed app's element by element in
	 * order.
	 */
	private boolean isSameSignedPackage(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getActivity().getPackageManager();
		String packageName = getActivity().getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !packageName.equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Hands the downloaded file to the system package installer through a file Uri with the
		// APK mime type.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			//获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = conn.getInputStream();

				long time_c = System.currentTimeMillis();
				// A millisecond timestamp prefix gives each download its own file name in the
				// storage root, so earlier downloads are not overwritten.
				File file = new File(Environment.getExternalStorageDirectory(), time_c + "updata.apk");

				fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				// Copies in 1 KB chunks and adds each chunk to the running total shown by the
				// progress dialog.
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					//获取当前下载量
					pd.setProgress(total);
				}
				return file;
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					if (is != null) {
						is.close();
					}
					conn.disconnect();
				}
			}
		} else {
			return null;
		}
	}


	@Override
	public void onScrollChanged(PullableScrollView scrollView, int l,
	                            int t, int oldl, int oldt) {
		// Fades the header in with scroll: alpha is 255 * t / height, so with height 400 and t 200
		// the header gets alpha 127 over a fixed orange; past height the last color is kept.
		if (t <= height) {
			float scale = (float) t / height;
			float alpha = 255 * scale;
			ll_head.setBackgroundColor(Color.argb((int) alpha, 253, 145, 91));
		}
	}

	/**
	 * 当Activity中的onBackPressed()调用时释放正在播放的视频资源
	 */
	public void onBackPressed() {
		// Lets the activity handle back first, then stops and releases the player only if it is
		// still playing.
		getActivity().onBackPressed();
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
		}
	}

	/***************************广告*****************************/
	private void guang_gao() {
		OkHttpUtils
				.post()
				.url(urlStr2)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									// Each of the keys "1" to "4", "la" and "video" must be
									// present under data, or getJSONObject throws and no ad is
									// shown.
									JSONObject mydata = object.getJSONObject("data");
									JSONObject ad1 = mydata.getJSONObject("1");
									JSONObject ad2 = mydata.getJSONObject("2");
									JSONObject ad3 = mydata.getJSONObject("3");
									JSONObject ad4 = mydata.getJSONObject("4");
									JSONObject la = mydata.getJSONObject("la");
									JSONObject video = mydata.getJSONObject("video");
									//广告
									String img1 = ad1.getString("img");
									// The ids are stored in fields because the tile clicks in
									// onClick read them later.
									id1 = ad1.getString("id");
									String img2 = ad2.getString("img");
									id2 = ad2.getString("id");
									String img3 = ad3.getString("img");
									id3 = ad3.getString("id");
									String img4 = ad4.getString("img");
									id4 = ad4.getString("id");
									//拉
									String la_img = la.getString("img");
									//播放
									id0 = video.getString("sid");

									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.loading_img)
											.showImageOnFail(R.drawable.loading_img)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.build();
									String guang_img1 = "http://app.shop.example/" + img1;
									String guang_img2 = "http://app.shop.example/" + img2;
									String guang_img3 = "http://app.shop.example/" + img3;
									String guang_img4 = "http://app.shop.example/" + img4;
									String la_path = "http://app.shop.example/" + la_img;

									ImageLoader.getInstance().displayImage(guang_img1, iv_gao1, options);
									ImageLoader.getInstance().displayImage(guang_img2, iv_gao2, options);
									ImageLoader.getInstance().displayImage(guang_img3, iv_gao3, options);
									ImageLoader.getInstance().displayImage(guang_img4, iv_gao4, options);
									ImageLoader.getInstance().displayImage(la_path, iv_la_img, options);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/************************播放模块******************************/
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new player is made each time the surface appears and is tied to this surface for
		// display.
		mp = new MediaPlayer();
		mp.setDisplay(holder);
		mp.reset();//重置,接着设置音频流类型
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(this);//设置网络视频异步缓冲装态监听:
		try {
			// The clip address is read from shared preferences; prepareAsync returns at once and
			// onPrepared starts playback when buffering is ready.
			mp.setDataSource(getActivity(), Uri.parse(GinsengSharedPerferences.read(getActivity(), "logininfo", "shipin")));
			mp.prepareAsync();//异步的准备状态

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops and frees the player, then clears seekBarAutoFlag so the seek bar loop in
		// onPrepared exits before its timer is cancelled.
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
			/*释放掉定时器*/
			seekBarAutoFlag = false;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (timeTask != null) {
				timeTask.cancel();
				timeTask = null;
			}
		}
	}

	@Override  //当异步准备完成时调用了该方法,我们在这个方法中开启开始播放
	public void onPrepared(MediaPlayer mp) {
		// Playback starts here and the seek bar range is set to the clip duration in milliseconds,
		// so progress values map directly to seek positions.
		mp.start();
		int max = mp.getDuration();//获取视频的播放长度
		seekBar.setMax(max);
		seekBarAutoFlag = true;
		timer = new Timer();
		timeTask = new TimerTask() {
			@Override
			public void run() {

				try {
					// The loop keeps running inside one timer run until surfaceDestroyed clears
					// the flag, copying the current position to the seek bar whenever the field
					// player exists and is playing.
					while (seekBarAutoFlag) {
						/*这里是用来防止所选视频突然退出时，定时器还一直执行而做出空执行导致空指针异常*/
						if (HomePageFragment.this.mp != null) {
							if (HomePageFragment.this.mp.isPlaying()) {
								seekBar.setProgress(mp.getCurrentPosition());
							}

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(timeTask, 0, 500);
		// Looping is set after start, so the clip repeats until the surface is destroyed.
		mp.setLooping(true);//循环播放视频
		seekBar.setOnSeekBarChangeListener(change);
	}

	private boolean isopen;
	private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The thumb's final position is used as a millisecond offset; seeking happens only
			// while the player is playing, so a paused clip ignores the drag.
			int seekto = seekBar.getProgress();
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.seekTo(seekto);//播放器从当前位置开始播放;
				}

			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	private void setwh() {

		int videoWidth = mp.getVideoWidth();
		int videoHeight = mp.getVideoHeight();
		float videoProportion = (float) videoWidth / (float) videoHeight;
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		float screenProportion = (float) screenWidth / (float) screenHeight;
		ViewGroup.LayoutParams lp = surface_view.getLayoutParams();
		if (videoProportion > screenProportion) {
			lp.width = screenWidth;
			lp.height = (int) ((float) screenWidth / videoProportion);
		} else {
			lp.width = (int) (videoProportion * (float) screenHeight);
			lp.height = screenHeight;
		}
		surface_view.setLayoutParams(lp);

	}


	class MyPageAdapter extends PagerAdapter {
		public MyPageAdapter() {
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged drop and recreate all pages,
			// which the refresh path needs after clearing mViews.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// The page object is the prebuilt ImageView itself, which is why isViewFromObject
			// compares by identity.
			ImageView iv = mViews.get(position);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.loading_img)
					.showImageOnFail(R.drawable.loading_img)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage((String) iv.getTag(), iv, options);

			// Reads list5 at the same index as mViews, relying on both being built from the same
			// banner response.
			final String supid = list5.get(position).get("adminid").toString();
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), QiJianDianActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("supid", supid);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// A view can have only one parent, so a page view still attached elsewhere is detached
			// before being added to the pager.
			ViewParent vp = iv.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(iv);
			}
			((ViewPager) container).addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Skips removal when the index no longer exists, since the refresh handler may have
			// cleared mViews before the pager destroys its old pages.
			if (mViews.size() >= position + 1) {
				((ViewPager) container).removeView(mViews.get(position));
			}
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


		/**
		 * viewpager的数量~
		 */
		@Override
		public int getCount() {
			// Page count follows mViews, so it is 0 after a refresh clears the list until the new
			// banner response arrives.
			return mViews.size();
		}


		/**
		 * 删除图片集合view
		 *
		 * @param index
		 */
		public void removeView(int index) {
			if (index + 1 <= mViews.size()) {
				mViews.remove(index);
			}
		}
	}


	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * True once the pager has started settling after a drag; set false again when a new drag
		 * begins.
		 */
		boolean settling = false;

		/**
		 * This method will be invoked when the current page is scrolled
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * This method will be invoked when a new page becomes selected.
		 */
		@Override
		public void onPageSelected(int pos) {
			// Keeps auto-play in step with manual swipes, so the next tick advances from the page
			// the user chose.
			currentItem = pos;
			/**
			 * 设置ViewPager的view的位置
			 */
			for (int i = 0; i < dotViewList.size(); i++) {
				if (i == pos) {
					(dotViewList.get(pos)).setBackgroundResource(R.drawable.lun2);
				} else {
					(dotViewList.get(i)).setBackgroundResource(R.drawable.lun1);
				}
			}
		}


		/**
		 * 当ViewPager中页面的状态发生改变时调用
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE://什么都没做

					// A drag that ends idle without settling means the user pushed past an edge:
					// on the last page it jumps to the first and on the first to the last. With 4
					// pages, dragging left on page 3 goes to page 0.
					if (mviewPager.getCurrentItem() == mviewPager.getAdapter().getCount() - 1 && !settling) {
						mviewPager.setCurrentItem(0);
					} else if (mviewPager.getCurrentItem() == 0 && !settling) {
						mviewPager.setCurrentItem(mviewPager.getAdapter().getCount() - 1);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
					settling = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换
					settling = true;
					break;
				default:
					break;
			}
		}
	}

}

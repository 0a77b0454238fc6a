/*
 * Builds a shopping home screen from two POST requests and routes taps on it to other activities.
 * initdata loads the main payload (shortcut icons, a news ticker, banner slides, four tiles, three
 * product sections, an activity entry and the server's app version), fills the bound views and
 * keeps section IDs and titles in fields. upload_data loads the product grid for the tab held in
 * act. The click handlers later read those fields to build Intent extras, so a tap before initdata
 * succeeds sends null extras. ButterKnife must bind the views before init runs, because both
 * requests write to bound views. Banner autoplay follows onResume/onStop, and a scroll listener
 * fades the top bar in as the page scrolls past the banner's height.
 */
package com.obroza.app_happybuy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.ActiveActivity;
import com.obroza.app_happybuy.activity.ClassfySouSuoActivity;
import com.obroza.app_happybuy.activity.FangActivity;
import com.obroza.app_happybuy.activity.HomePageNewAddActivity;
import com.obroza.app_happybuy.activity.KanJiaActivity;
import com.obroza.app_happybuy.activity.KuaiBaoActivity;
import com.obroza.app_happybuy.activity.KuaiBaoDetailActivity;
import com.obroza.app_happybuy.activity.LifeServiceActivity;
import com.obroza.app_happybuy.activity.LoveHeartActivity;
import com.obroza.app_happybuy.activity.MakeWishActivity;
import com.obroza.app_happybuy.activity.MessageCenterActivity;
import com.obroza.app_happybuy.activity.MustListActivity;
import com.obroza.app_happybuy.activity.NewGoodsDetailsActivity;
import com.obroza.app_happybuy.activity.OnlineChongzhiActivity;
import com.obroza.app_happybuy.activity.OrdersForGoodsActivity;
import com.obroza.app_happybuy.activity.OutLineStoreActivity;
import com.obroza.app_happybuy.activity.QiJianDianActivity;
import com.obroza.app_happybuy.activity.SouSuoResultActivity;
import com.obroza.app_happybuy.activity.TravelMainActivity;
import com.obroza.app_happybuy.activity.TuanBuyActivity;
import com.obroza.app_happybuy.activity.WangPinStoreActivity;
import com.obroza.app_happybuy.adapter.HomeGridviewAdapter;
import com.obroza.app_happybuy.adapter.HomeMeiZhouTuiJianAdapter;
import com.obroza.app_happybuy.adapter.HomePageChoseAdapter;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.AppUpdataManger;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
import com.obroza.app_happybuy.utils.ObservableScrollView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.obroza.app_happybuy.utils.RollingView;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.universalvideoview.UniversalVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomepageFragment extends Fragment {
    /**
     * Shows the image named by the "img" field of the payload's "action" object; initdata loads it
     * without the host prefix used for the other images.
     */
    @BindView(R.id.iv_active)
    ImageView ivActive;
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.ll_sousuo)
    LinearLayout llSousuo;
    @BindView(R.id.search)
    ImageView search;
    /**
     * Slide carousel driven by list3: setData supplies the items and setAdapter's loadBanner draws
     * each position from list3.
     */
    @BindView(R.id.banner)
    XBanner banner1;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.liear2)
    LinearLayout liear2;
    /**
     * Icon strip; initdata sets its width to 80dp per icon and one column per icon, so all icons
     * sit in a single row.
     */
    @BindView(R.id.grid2)
    GridView grid2;
    @BindView(R.id.ll_bq)
    LinearLayout llBq;
    @BindView(R.id.ll_th)
    LinearLayout llTh;
    @BindView(R.id.ll_wp)
    LinearLayout llWp;
    @BindView(R.id.grid3)
    GridView grid3;
    @BindView(R.id.ll_nvzhuang)
    LinearLayout llNvzhuang;
    @BindView(R.id.ll_nanzhuang)
    LinearLayout llNanzhuang;
    @BindView(R.id.ll_xie)
    LinearLayout llXie;
    @BindView(R.id.ll_baobei)
    LinearLayout llBaobei;
    @BindView(R.id.ll_huan)
    LinearLayout llHuan;
    @BindView(R.id.liear3)
    LinearLayout liear3;
    @BindView(R.id.ll_hao1)
    LinearLayout llHao1;
    @BindView(R.id.ll_hao2)
    LinearLayout llHao2;
    @BindView(R.id.ll_hao3)
    LinearLayout llHao3;
    @BindView(R.id.iv_hao1)
    ImageView ivHao1;
    @BindView(R.id.iv_hao2)
    ImageView ivHao2;
    @BindView(R.id.iv_hao3)
    ImageView ivHao3;
    @BindView(R.id.iv_lingshi)
    ImageView ivLingshi;
    @BindView(R.id.iv_jiafang)
    ImageView ivJiafang;
    @BindView(R.id.iv_shucai)
    ImageView ivShucai;
    @BindView(R.id.ll_shengxian)
    LinearLayout llShengxian;
    @BindView(R.id.iv_shengxian)
    ImageView ivShengxian;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.kuaibao)
    ImageView kuaibao;
    @BindView(R.id.rollingview)
    RollingView rollingview;
    @BindView(R.id.my_scroll)
    ObservableScrollView myScroll;
    @BindView(R.id.baokuan_tuijian)
    TextView baokuanTuijian;
    @BindView(R.id.guess_yourlike)
    TextView guessYourlike;
    @BindView(R.id.new_goods)
    TextView newGoods;
    @BindView(R.id.home_gridview)
    Mygridview homeGridview;
    @BindView(R.id.iv_meizhuang)
    ImageView ivMeizhuang;
    @BindView(R.id.iv_xiang)
    ImageView ivXiang;
    @BindView(R.id.iv_mei)
    ImageView ivMei;
    @BindView(R.id.iv_hufu)
    ImageView ivHufu;
    @BindView(R.id.ll_lingshi)
    LinearLayout llLingshi;
    @BindView(R.id.ll_jiafang)
    LinearLayout llJiafang;
    @BindView(R.id.ll_shucai)
    LinearLayout llShucai;
    @BindView(R.id.tv_lingshi1)
    TextView tvLingshi1;
    @BindView(R.id.tv_jiafang1)
    TextView tvJiafang1;
    @BindView(R.id.tv_shucai1)
    TextView tvShucai1;
    @BindView(R.id.tv_shengxian1)
    TextView tvShengxian1;
    @BindView(R.id.tv_lingshi2)
    TextView tvLingshi2;
    @BindView(R.id.tv_jiafang2)
    TextView tvJiafang2;
    @BindView(R.id.tv_shucai2)
    TextView tvShucai2;
    @BindView(R.id.tv_shengxian2)
    TextView tvShengxian2;
    @BindView(R.id.iv_mingliu_banner)
    ImageView ivMingliuBanner;
    @BindView(R.id.iv_oupai_banner)
    ImageView ivOupaiBanner;
    @BindView(R.id.iv_tj_banner)
    ImageView ivTjBanner;
    @BindView(R.id.ll_aa)
    LinearLayout llAa;
    @BindView(R.id.iv_nvzhuang)
    ImageView ivNvzhuang;
    @BindView(R.id.iv_nanzhuang)
    ImageView ivNanzhuang;
    @BindView(R.id.tv_nanzhuang1)
    TextView tvNanzhuang1;
    @BindView(R.id.iv_xie)
    ImageView ivXie;
    @BindView(R.id.tv_xie1)
    TextView tvXie1;
    @BindView(R.id.iv_baobei)
    ImageView ivBaobei;
    @BindView(R.id.tv_baobei1)
    TextView tvBaobei1;
    @BindView(R.id.iv_huan)
    ImageView ivHuan;
    @BindView(R.id.tv_huan1)
    TextView tvHuan1;
    @BindView(R.id.tv_nvzhuang1)
    TextView tvNvzhuang1;
    @BindView(R.id.tv_nvzhuang2)
    TextView tvNvzhuang2;
    @BindView(R.id.tv_nanzhuang2)
    TextView tvNanzhuang2;
    @BindView(R.id.tv_xie2)
    TextView tvXie2;
    @BindView(R.id.tv_baobei2)
    TextView tvBaobei2;
    @BindView(R.id.tv_huan2)
    TextView tvHuan2;
    @BindView(R.id.ll_meirong)
    LinearLayout llMeirong;
    @BindView(R.id.ll_myview)
    LinearLayout llMyview;
    @BindView(R.id.ll_xiang)
    LinearLayout llXiang;
    @BindView(R.id.ll_meizhuang)
    LinearLayout llMeizhuang;
    @BindView(R.id.ll_hufu)
    LinearLayout llHufu;
    @BindView(R.id.load_bar)
    ProgressBar loadBar;
    @BindView(R.id.screenBtn)
    ImageButton screenBtn;
    @BindView(R.id.control_layout)
    LinearLayout controlLayout;
    @BindView(R.id.curr_time)
    TextView currTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.count_time)
    TextView countTime;
    @BindView(R.id.playBtn)
    ImageButton playBtn;
    @BindView(R.id.video_layout)
    RelativeLayout videoLayout;
    /**
     * Top bar whose background alpha the scroll listener in initListeners changes.
     */
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.slideView)
    RelativeLayout slideView;
    @BindView(R.id.tv_wp)
    TextView tvWp;
    @BindView(R.id.tv_bq)
    TextView tvBq;
    @BindView(R.id.tv_th)
    TextView tvTh;
    @BindView(R.id.tv_pz)
    TextView tvPz;
    @BindView(R.id.iv_bq)
    ImageView ivBq;
    @BindView(R.id.iv_th)
    ImageView ivTh;
    @BindView(R.id.iv_wp)
    ImageView ivWp;
    @BindView(R.id.iv_pz)
    ImageView ivPz;
    @BindView(R.id.ll_pz)
    LinearLayout llPz;
    @BindView(R.id.tv_mei1)
    TextView tvMei1;
    @BindView(R.id.tv_xiang1)
    TextView tvXiang1;
    @BindView(R.id.tv_meizhuang1)
    TextView tvMeizhuang1;
    @BindView(R.id.tv_hufu1)
    TextView tvHufu1;
    @BindView(R.id.tv_mei2)
    TextView tvMei2;
    @BindView(R.id.tv_xiang2)
    TextView tvXiang2;
    @BindView(R.id.tv_meizhuang2)
    TextView tvMeizhuang2;
    @BindView(R.id.tv_hufu2)
    TextView tvHufu2;
    @BindView(R.id.hgrid2)
    HorizontalScrollView hgrid2;
    @BindView(R.id.hgrid3)
    HorizontalScrollView hgrid3;
    /**
     * Activity entry; initdata hides it when the action URL is empty and shows it otherwise.
     */
    @BindView(R.id.iv_huodong)
    LinearLayout ivHuodong;
    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    UniversalVideoView mVideoView;
    private PullToRefreshLayout layout;
    /**
     * Shortcut icon entries with keys "img" and "name"; the grid2 click handler reads the "name"
     * of the tapped position.
     */
    private List<Map<String, Object>> list1 = new ArrayList<>();
    /**
     * News entries with keys "infotitle" and "ident", in the same order as haowaiArray; the ticker
     * click handler matches a tapped title back to its ident here.
     */
    private List<Map<String, Object>> list2 = new ArrayList<>();
    /**
     * Banner slides with keys imgpath, wherekey, app_value1 and app_value2; position N in the
     * banner is entry N here.
     */
    private List<Map<String, Object>> list3 = new ArrayList<>();
    /**
     * The four tiles with keys "0" (image path), "t1" and "t2"; index 0 feeds the wp views, 1 the
     * bq views, 2 the th views and 3 the pz views.
     */
    private List<Map<String, Object>> list4 = new ArrayList<>();
    /**
     * Current product grid entries with keys id, title, picpath, price and sales; each upload_data
     * success replaces this list.
     */
    private List<Map<String, Object>> list5 = new ArrayList<>();
    private List<Map<String, Object>> list6 = new ArrayList<>();
    /**
     * Endpoint for the main page payload, posted with no parameters by initdata.
     */
    private String urlStr = "https://shop.example/index.php/app/index/index_v3";
    /**
     * Endpoint for the product grid, posted by upload_data with the current act value.
     */
    private String urlStr1 = "http://app.shop.example/index.php/app/index/index_load";
    /**
     * Version string the server reports; initdata compares it with the installed versionName to
     * decide whether to offer an update.
     */
    private String version;
    /**
     * Download location passed to AppUpdataManger when the user confirms the update dialog.
     */
    private String down_url;
    HomePageChoseAdapter madapter;
    private int currentItem = 0;
    private List<ImageView> mViews;
    private List<ImageView> dotViewList;
    private List<String> haowaiArray;
    private ScheduledExecutorService scheduledExecutorService;
    boolean isAutoPlay = true; //自动轮播开关
    /**
     * Loading dialog that initdata creates at the start of each request and closes on error, on
     * status "0" or after a full parse.
     */
    private Dialog mWeiboDialog;
    private String sid;
    /**
     * Titles (t1) of "liu" section entries 0 to 3, plus that section's own id, which the
     * iv_mingliu_banner tap sends as supid.
     */
    private String liu1,liu3,liu5,liu7,liu_banner_id;
    /**
     * Titles (t1) of "jia" section entries 0 to 3, sent as "t1" by the lingshi, jiafang, shucai
     * and shengxian taps.
     */
    private String a1,a2,a3,a4;
    /**
     * IDs of "jia" section entries 0 to 3, sent as "flag" by the same four taps.
     */
    private String c1,c2,c3,c4;
    /**
     * Titles of "qin" section entries 0 to 4, plus the "jia" section id sent as supid by the
     * iv_oupai_banner tap.
     */
    private String e1,e2,e3,e4,e5,jia_banner_id;
    /**
     * IDs of "qin" section entries 0 to 4, plus the "qin" section id sent as supid by the
     * iv_tj_banner tap.
     */
    private String g1,g2,g3,g4,g5,qin_banner_id;
    /**
     * IDs of "liu" section entries 0 to 3; the meirong, xiang, meizhuang and hufu taps send them
     * as "flag", and the hao1 to hao3 taps send id1 to id3 as "pid".
     */
    private String id1, id2, id3, id4;
    /**
     * URL and title from the payload's "action" object, sent by the iv_huodong tap.
     */
    private String myurl;
    private String title;

    /**
     * Installs the XBanner adapter; loadBanner runs for each displayed slide and reads list3 at
     * the slide's position, so list3 must hold the same items that were passed to setData.
     */
    private void setAdapter() {
        //设置XBanner的适配器
        banner1.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap
                // memory at the cost of transparency; memory and disk caching avoid reloading
                // slides as they cycle.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.loading_img)
                        .showImageOnFail(R.drawable.loading_img)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                // Server image paths are relative, so the host is prefixed; a slide whose imgpath
                // is "a.jpg" loads the host root plus "a.jpg".
                String url = "http://app.shop.example/" + list3.get(position).get("imgpath").toString();
                ImageLoader.getInstance().displayImage(url, (ImageView) view, options);
            }
        });

    }

    /**
     * Inflates the layout, binds views, starts both requests and wires pull-to-refresh and
     * load-more to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_homepage, container,
                false);
        // Binding must come before init, because init's requests and listeners use the bound view
        // fields.
        unbinder = ButterKnife.bind(this, view);
        init(view);
        // The pull-to-refresh container from the smartrefresh library, found directly rather than
        // through ButterKnife.
        final RefreshLayout refreshLayout = view.findViewById(R.id.my_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull repeats the whole main payload request, which rebuilds the icon, news,
                // banner and tile lists from scratch.
                initdata();
                //结束下拉刷新
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the current tab again, and upload_data replaces list5 and the
                // adapter rather than appending to them.
                upload_data();
                //结束上拉加载
                refreshlayout.finishLoadmore(1000);
            }
        });
        return view;


    }

    /**
     * Starts the main payload and the product grid requests, then the scroll listener; act is
     * still "1" here, so the first grid load is the guessYourlike tab.
     */
    private void init(View view) {
        initdata();
        upload_data();
        initListeners();

        // Highlights guessYourlike so the tab colors match the initial act value of "1".
        guessYourlike.setTextColor(getActivity().getResources().getColor(R.color.onlin2));

    }

    /**
     * Restarts the banner carousel each time the fragment becomes visible; onStop stops it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开启轮播
        banner1.startAutoPlay();
    }

    /**
     * Single click handler for all the listed view IDs. Section taps open HomePageNewAddActivity
     * with a "flag" id and a "t1" title taken from the fields initdata fills, so before a
     * successful load these extras are null.
     */
    @OnClick({R.id.iv_mingliu_banner, R.id.more, R.id.ll_jiafang, R.id.ll_shengxian, R.id.ll_shucai, R.id.ll_lingshi, R.id.ll_nanzhuang, R.id.ll_xie,R.id.ll_bq,R.id.ll_huan, R.id.ll_baobei, R.id.ll_nvzhuang, R.id.guess_yourlike, R.id.ll_pz, R.id.ll_hao2, R.id.iv_msg, R.id.ll_meirong, R.id.iv_oupai_banner, R.id.iv_tj_banner
            , R.id.ll_meizhuang, R.id.ll_xiang, R.id.ll_hufu, R.id.ll_wp, R.id.ll_th, R.id.ll_myview, R.id.baokuan_tuijian, R.id.new_goods,R.id.iv_huodong, R.id.ll_hao1, R.id.ll_hao3, R.id.ll_sousuo,R.id.bt_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // "jia" entry 1.
            case R.id.ll_jiafang:
                Intent intent11 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle11 = new Bundle();
                bundle11.putString("flag", c2);
                bundle11.putString("t1",a2);
                intent11.putExtras(bundle11);
                startActivity(intent11);
                break;
            // "jia" entry 3.
            case R.id.ll_shengxian:
                Intent intent12 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle12 = new Bundle();
                bundle12.putString("flag", c4);
                bundle12.putString("t1",a4);
                intent12.putExtras(bundle12);
                startActivity(intent12);
                break;

            // "jia" entry 2.
            case R.id.ll_shucai:
                Intent intent13 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle13 = new Bundle();
                bundle13.putString("flag", c3);
                bundle13.putString("t1",a3);
                intent13.putExtras(bundle13);
                startActivity(intent13);
                break;

            // "jia" entry 0.
            case R.id.ll_lingshi:
                Intent intent15 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle15 = new Bundle();
                bundle15.putString("flag", c1);
                bundle15.putString("t1",a1);
                intent15.putExtras(bundle15);
                startActivity(intent15);
                break;
            // "qin" entry 1.
            case R.id.ll_nanzhuang:
                Intent intent16 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle16 = new Bundle();
                bundle16.putString("flag", g2);
                bundle16.putString("t1",e2);
                intent16.putExtras(bundle16);
                startActivity(intent16);
                break;
            // "liu" entry 1.
            case R.id.ll_xiang:
                Intent intent17 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle17 = new Bundle();
                bundle17.putString("flag", id2);
                bundle17.putString("t1",liu3);
                intent17.putExtras(bundle17);
                startActivity(intent17);
                break;
            // "qin" entry 2.
            case R.id.ll_xie:
                Intent intent18 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle18 = new Bundle();
                bundle18.putString("flag", g3);
                bundle18.putString("t1",e3);
                intent18.putExtras(bundle18);
                startActivity(intent18);
                break;
            // "liu" entry 0.
            case R.id.ll_meirong:
                Intent intent19 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle19 = new Bundle();
                bundle19.putString("flag", id1);
                bundle19.putString("t1",liu1);
                intent19.putExtras(bundle19);
                startActivity(intent19);
                break;
            // "liu" entry 2.
            case R.id.ll_meizhuang:
                Intent intent20 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle20 = new Bundle();
                bundle20.putString("flag", id3);
                bundle20.putString("t1",liu5);
                intent20.putExtras(bundle20);
                startActivity(intent20);
                break;
            // "qin" entry 0.
            case R.id.ll_nvzhuang:
                Intent intent21 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle21 = new Bundle();
                bundle21.putString("flag", g1);
                bundle21.putString("t1",e1);
                intent21.putExtras(bundle21);
                startActivity(intent21);
                break;
            // "liu" entry 3.
            case R.id.ll_hufu:
                Intent intent22 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle22 = new Bundle();
                bundle22.putString("flag", id4);
                bundle22.putString("t1",liu7);
                intent22.putExtras(bundle22);
                startActivity(intent22);
                break;
            // "qin" entry 3.
            case R.id.ll_baobei:
                Intent intent23 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle23 = new Bundle();
                bundle23.putString("flag", g4);
                bundle23.putString("t1",e4);
                intent23.putExtras(bundle23);
                startActivity(intent23);
                break;
            // "qin" entry 4.
            case R.id.ll_huan:
                Intent intent24 = new Intent(getActivity(), HomePageNewAddActivity.class);
                Bundle bundle24 = new Bundle();
                bundle24.putString("flag", g5);
                bundle24.putString("t1",e5);
                intent24.putExtras(bundle24);
                startActivity(intent24);
                break;
            // The tile buttons open MustListActivity with a fixed flag: bq sends "1", th "2" and
            // pz "3"; the icon "会员特供" sends "4".
            case R.id.ll_th:
                Intent intent25 = new Intent(getActivity(), MustListActivity.class);
                Bundle bundle25 = new Bundle();
                bundle25.putString("flag", "2");
                intent25.putExtras(bundle25);
                startActivity(intent25);
                break;
            // The wp tile opens a store only for a logged-in user.
            case R.id.ll_wp:
                // The login state comes from the "logininfo" preferences; "0" or an empty string
                // means not logged in, and any other value counts as logged in.
                String sss = GinsengSharedPerferences.read(getActivity(),"logininfo", "state");
                if (sss.equals("0") || sss.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent26 = new Intent(getActivity(), WangPinStoreActivity.class);
                    startActivity(intent26);
                }
                break;
            case R.id.ll_pz:
                Intent intent27 = new Intent(getActivity(), MustListActivity.class);
                Bundle bundle27 = new Bundle();
                bundle27.putString("flag", "3");
                intent27.putExtras(bundle27);
                startActivity(intent27);
                break;
            case R.id.ll_bq:
                Intent intent28 = new Intent(getActivity(), MustListActivity.class);
                Bundle bundle28 = new Bundle();
                bundle28.putString("flag", "1");
                intent28.putExtras(bundle28);
                startActivity(intent28);
                break;
            // Shows only a "coming soon" toast.
            case R.id.bt_back:
                Toast.makeText(getActivity(),"敬请期待！",Toast.LENGTH_SHORT).show();
                break;
            // Opens a product detail page with sid as pid, the stored province and flag "0".
            case R.id.ll_myview:
                Intent intent35 = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                Bundle bundle35 = new Bundle();
                bundle35.putString("pid", sid);
                bundle35.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                bundle35.putString("flag", "0");
                intent35.putExtras(bundle35);
                startActivity(intent35);
                break;
            // The three hao buttons open product details using the "liu" entry IDs id1 to id3 as
            // pid.
            case R.id.ll_hao1:
                Intent intent31 = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                Bundle bundle31 = new Bundle();
                bundle31.putString("pid", id1);
                bundle31.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                bundle31.putString("flag", "0");
                intent31.putExtras(bundle31);
                startActivity(intent31);
                break;
            case R.id.ll_hao2:
                Intent intent32 = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                Bundle bundle32 = new Bundle();
                bundle32.putString("pid", id2);
                bundle32.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                bundle32.putString("flag", "0");
                intent32.putExtras(bundle32);
                startActivity(intent32);
                break;
            case R.id.ll_hao3:
                Intent intent33 = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                Bundle bundle33 = new Bundle();
                bundle33.putString("pid", id3);
                bundle33.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                bundle33.putString("flag", "0");
                intent33.putExtras(bundle33);
                startActivity(intent33);
                break;
            // Opens the message center with no extras.
            case R.id.iv_msg:
                Intent intent34 = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(intent34);
                break;
            // The three section banners open QiJianDianActivity, passing their section's id as
            // supid.
            case R.id.iv_mingliu_banner:
                Intent intenti = new Intent(getActivity(), QiJianDianActivity.class);
                Bundle bundlei = new Bundle();
                bundlei.putString("supid", liu_banner_id);
                intenti.putExtras(bundlei);
                startActivity(intenti);
                break;
            case R.id.iv_oupai_banner:
                Intent intentii = new Intent(getActivity(), QiJianDianActivity.class);
                Bundle bundleii = new Bundle();
                bundleii.putString("supid", jia_banner_id);
                intentii.putExtras(bundleii);
                startActivity(intentii);
                break;
            case R.id.iv_tj_banner:
                Intent intentiii = new Intent(getActivity(), QiJianDianActivity.class);
                Bundle bundleiii = new Bundle();
                bundleiii.putString("supid", qin_banner_id);
                intentiii.putExtras(bundleiii);
                startActivity(intentiii);
                break;
            // Opens the category search screen.
            case R.id.ll_sousuo:
                Intent intent30 = new Intent(getActivity(), ClassfySouSuoActivity.class);
                startActivity(intent30);
                break;
            // Tab switch: clean resets all three tab colors, the chosen tab is highlighted, act is
            // set to its code ("1" guess, "2" new goods, "3" baokuan) and the grid is reloaded for
            // it.
            case R.id.guess_yourlike:
                clean();
                guessYourlike.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                act = "1";
                upload_data();
                break;
            case R.id.new_goods:
                clean();
                newGoods.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                act = "2";
                upload_data();
                break;
            case R.id.baokuan_tuijian:
                clean();
                baokuanTuijian.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                act = "3";
                upload_data();
                break;
            // Opens the full news list.
            case R.id.more:
                Intent intent = new Intent(getActivity(), KuaiBaoActivity.class);
                startActivity(intent);
                break;
            // Opens the web activity page using the title and URL saved from the "action" object.
            case R.id.iv_huodong: {
                Intent i = new Intent(getActivity(), ActiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", myurl);
                i.putExtras(bundle);
                startActivity(i);
            }
            break;
        }
    }

    /**
     * Posts to urlStr and, on status "1", fills every section of the page from one response.
     * Fields written here are read later by onViewClicked and by the banner, ticker and grid click
     * handlers.
     */
    private void initdata() {

        // A new loading dialog is created for every call, including each pull-to-refresh.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
        OkHttpUtils.post()//
                .url(urlStr)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the dialog is closed; views keep whatever the
                        // last successful load put in them.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject root = new JSONObject(response);
                                String status = root.getString("status");
                                // Status "0" means the server rejected the request; its "msg" is
                                // shown as a toast.
                                if (status.equals("0")) {
                                    String msg = root.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                } else if (status.equals("1")) {
                                    //如果status返回为1，则执行下面代码
                                    //单独的对象先获取
                                    JSONArray icon = root.getJSONArray("icon");
                                    JSONArray news = root.getJSONArray("news");
                                    JSONArray banner = root.getJSONArray("banner");
                                    JSONArray one = root.getJSONArray("one");
                                    JSONObject action = root.getJSONObject("action");
                                    String img = action.getString("img");

                                   // Saved for the iv_huodong tap.
                                   myurl = action.getString("url");
                                   title = action.getString("title");

                                    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // Unlike the other images, this path is used exactly as the
                                    // server sends it, with no host prefix.
                                    ImageLoader.getInstance().displayImage(img, ivActive, options1);

                                    // An empty action URL hides the activity entry, so it can't
                                    // open a blank page.
                                    if (myurl.equals("")) {
                                        ivHuodong.setVisibility(View.GONE);
                                    } else {
                                        ivHuodong.setVisibility(View.VISIBLE);
                                    }


                                    //初始化集合
                                    haowaiArray = new ArrayList<>();
                                    // The lists are recreated on every load so a refresh doesn't
                                    // add its entries to the previous ones; the adapters and
                                    // listeners below are given the new lists.
                                    mViews = new ArrayList<ImageView>();
                                    list1= new ArrayList<>();
                                    list2= new ArrayList<>();
                                    list3= new ArrayList<>();
                                    list4= new ArrayList<>();
                                    list6= new ArrayList<>();

                                    // Each icon becomes a map with "img" and "name".
                                    for (int i = 0; i < icon.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("img", icon.getJSONObject(i).getString("img"));
                                        map.put("name", icon.getJSONObject(i).getString("name"));
                                        list1.add(map);
                                    }
                                    // The grid is made exactly as wide as its icons: for example,
                                    // 10 icons on a density-3 screen give 10 × 240px = 2400px, and
                                    // numColumns of 10 keeps them in one row.
                                    ViewGroup.LayoutParams params=grid2.getLayoutParams();
                                    params.width=(list1.size())*dip2px(getActivity(),80);
                                    grid2.setLayoutParams(params);
                                    grid2.setNumColumns(list1.size());
                                    madapter = new HomePageChoseAdapter(getActivity(), list1);
                                    grid2.setAdapter(madapter);
                                    // Sets the icon tap handler, which looks up the tapped icon's
                                    // name in list1 at tap time.
                                    onclick();
                                    //头条列表
                                    for (int i = 0; i < news.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("infotitle", news.getJSONObject(i).getString("infotitle"));
                                        map.put("ident", news.getJSONObject(i).getString("ident"));
                                        list2.add(map);
                                        haowaiArray.add(list2.get(i).get("infotitle").toString());
                                    }

                                    // Shows one headline at a time.
                                    rollingview.setPageSize(1);
                                    rollingview.setRollingText(haowaiArray);

                                    // The ticker reports only the tapped TextView, so the news
                                    // item is found by comparing titles; when two items share a
                                    // title, the first one's ident is used.
                                    rollingview.setOnItemClickListener(new RollingView.onItemClickListener() {
                                        @Override
                                        public void onItemClick(TextView view) {
                                            for (int i = 0; i < list2.size(); i++) {
                                                if (view.getText().toString().equals(list2.get(i).get("infotitle").toString())) {
                                                    Intent intent = new Intent(getActivity(), KuaiBaoDetailActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    // The article page is addressed by the news item's
                                                    // ident, passed as the id query parameter.
                                                    bundle.putString("url", "http://app.shop.example/index.php/app/index/article_detail_h5?id=" + list2.get(i).get("ident").toString());
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    break;
                                                }
                                            }
                                        }
                                    });



                                    //轮播图数据
                                    for (int i = 0; i < banner.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("imgpath", banner.getJSONObject(i).getString("imgpath"));
                                        map.put("wherekey", banner.getJSONObject(i).getString("wherekey"));
                                        map.put("app_value1", banner.getJSONObject(i).getString("app_value1"));
                                        map.put("app_value2", banner.getJSONObject(i).getString("app_value2"));
                                        list3.add(map);
                                    }

                                   // Data goes in before the adapter is set, and loadBanner reads
                                   // list3 by position, so both must describe the same slides.
                                   banner1.setData(list3, null);
                                    setAdapter();
                                  // Routes a slide tap by wherekey: "0" opens a store with supid =
                                  // app_value1, "1" opens search results with cid = app_value1 and
                                  // sid = app_value2, "2" opens a web page with title = app_value1
                                  // and url = app_value2, and "3" opens a category with t1 =
                                  // app_value1 and flag = app_value2. Any other value does
                                  // nothing.
                                  banner1.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(XBanner banner, int position) {
                                            String who = list3.get(position).get("wherekey").toString();
                                            if (who.equals("0")) {
                                                Intent intent1 = new Intent(getActivity(), QiJianDianActivity.class);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("supid", list3.get(position).get("app_value1").toString());
                                                intent1.putExtras(bundle1);
                                                startActivity(intent1);
                                            } else if (who.equals("1")) {
                                                Intent intent2 = new Intent(getActivity(), SouSuoResultActivity.class);
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putString("flag", "0");
                                                bundle2.putString("cid", list3.get(position).get("app_value1").toString());
                                                bundle2.putString("sid", list3.get(position).get("app_value2").toString());
                                                intent2.putExtras(bundle2);
                                                startActivity(intent2);
                                            } else if (who.equals("2")) {
                                                Intent intent3 = new Intent(getActivity(), ActiveActivity.class);
                                                Bundle bundle3 = new Bundle();
                                                bundle3.putString("title", list3.get(position).get("app_value1").toString());
                                                bundle3.putString("url", list3.get(position).get("app_value2").toString());
                                                intent3.putExtras(bundle3);
                                                startActivity(intent3);
                                            } else if (who.equals("3")) {
                                                Intent intent4 = new Intent(getActivity(), HomePageNewAddActivity.class);
                                                Bundle bundle4 = new Bundle();
                                                bundle4.putString("flag", list3.get(position).get("app_value2").toString());
                                                bundle4.putString("t1", list3.get(position).get("app_value1").toString());
                                                intent4.putExtras(bundle4);
                                                startActivity(intent4);
                                            }
                                        }
                                    });





                                    // Tile entries are read in server order; the index mapping
                                    // below assumes that order.
                                    for (int i = 0; i < one.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("0", one.getJSONObject(i).getString("0"));
                                        map.put("t1", one.getJSONObject(i).getString("t1"));
                                        map.put("t2", one.getJSONObject(i).getString("t2"));
                                        list4.add(map);
                                    }
                                    // At least four tiles are required; with fewer, get(n) throws
                                    // IndexOutOfBoundsException, which the general catch handles
                                    // after the earlier sections are already filled.
                                    tvBq.setText(list4.get(1).get("t2").toString());
                                    tvTh.setText(list4.get(2).get("t2").toString());
                                    tvWp.setText(list4.get(0).get("t2").toString());
                                    tvPz.setText(list4.get(3).get("t2").toString());

                                    // One options object is shared by all the tile and section
                                    // images below.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();

                                    // Image paths are prefixed with the host exactly as in
                                    // setAdapter.
                                    String bqt = "http://app.shop.example/" + list4.get(1).get("0").toString();
                                    String tht = "http://app.shop.example/" + list4.get(2).get("0").toString();
                                    String wpt = "http://app.shop.example/" + list4.get(0).get("0").toString();
                                    String pzt = "http://app.shop.example/" + list4.get(3).get("0").toString();
                                    ImageLoader.getInstance().displayImage(bqt, ivBq, options);
                                    ImageLoader.getInstance().displayImage(tht, ivTh, options);
                                    ImageLoader.getInstance().displayImage(wpt, ivWp, options);
                                    ImageLoader.getInstance().displayImage(pzt, ivPz, options);


                                    //第一个Gridview
                                    JSONObject liu = root.getJSONObject("liu");

                                    JSONObject zero1 = liu.getJSONObject("0");
                                    JSONObject one1 = liu.getJSONObject("1");
                                    JSONObject two1 = liu.getJSONObject("2");
                                    JSONObject three1 = liu.getJSONObject("3");

                                    String banner_pic = liu.getString("banner");
                                    // Kept for the iv_mingliu_banner tap.
                                    liu_banner_id = liu.getString("id");
                                    String img1 = zero1.getString("img");
                                    id1 = zero1.getString("id");
                                     liu1 = zero1.getString("t1");
                                    String liu2 = zero1.getString("t2");
                                    String img2 = one1.getString("img");
                                    id2 = one1.getString("id");
                                     liu3 = one1.getString("t1");
                                    String liu4 = one1.getString("t2");
                                    String img3 = two1.getString("img");
                                    id3 = two1.getString("id");
                                     liu5 = two1.getString("t1");
                                    String liu6 = two1.getString("t2");
                                    String img4 = three1.getString("img");
                                    id4 = three1.getString("id");
                                     liu7 = three1.getString("t1");
                                    String liu8 = three1.getString("t2");

                                    String imgurl1 = "http://app.shop.example/" + img1;
                                    String imgurl2 = "http://app.shop.example/" + img2;
                                    String imgurl3 = "http://app.shop.example/" + img3;
                                    String imgurl4 = "http://app.shop.example/" + img4;
                                    String imgbanner = "http://app.shop.example/" + banner_pic;
                                    tvMei1.setText(liu1);
                                    tvMei2.setText(liu2);
                                    tvXiang1.setText(liu3);
                                    tvXiang2.setText(liu4);
                                    tvMeizhuang1.setText(liu5);
                                    tvMeizhuang2.setText(liu6);
                                    tvHufu1.setText(liu7);
                                    tvHufu2.setText(liu8);
                                    ImageLoader.getInstance().displayImage(imgurl1, ivMei, options);
                                    ImageLoader.getInstance().displayImage(imgurl2, ivXiang, options);
                                    ImageLoader.getInstance().displayImage(imgurl3, ivMeizhuang, options);
                                    ImageLoader.getInstance().displayImage(imgurl4, ivHufu, options);
                                    ImageLoader.getInstance().displayImage(imgbanner, ivMingliuBanner, options);

                                    //第二个Gridview
                                    JSONObject jia = root.getJSONObject("jia");
                                    JSONObject zero2 = jia.getJSONObject("0");
                                    JSONObject one2 = jia.getJSONObject("1");
                                    JSONObject two2 = jia.getJSONObject("2");
                                    JSONObject three2 = jia.getJSONObject("3");

                                    String jiabanner_pic = jia.getString("banner");
                                    jia_banner_id = jia.getString("id");
                                     a1 = zero2.getString("t1");
                                    String b1 = zero2.getString("t2");
                                     c1 = zero2.getString("id");
                                    String d1 = zero2.getString("img");
                                     a2 = one2.getString("t1");
                                    String b2 = one2.getString("t2");
                                     c2 = one2.getString("id");
                                    String d2 = one2.getString("img");
                                     a3 = two2.getString("t1");
                                    String b3 = two2.getString("t2");
                                     c3 = two2.getString("id");
                                    String d3 = two2.getString("img");
                                     a4 = three2.getString("t1");
                                    String b4 = three2.getString("t2");
                                     c4 = three2.getString("id");
                                    String d4 = three2.getString("img");

                                    tvLingshi1.setText(a1);
                                    tvJiafang1.setText(a2);
                                    tvShucai1.setText(a3);
                                    tvShengxian1.setText(a4);
                                    tvLingshi2.setText(b1);
                                    tvJiafang2.setText(b2);
                                    tvShucai2.setText(b3);
                                    tvShengxian2.setText(b4);

                                    String imgurl11 = "http://app.shop.example/" + d1;
                                    String imgurl22 = "http://app.shop.example/" + d2;
                                    String imgurl33 = "http://app.shop.example/" + d3;
                                    String imgurl44 = "http://app.shop.example/" + d4;
                                    String imgbanner1 = "http://app.shop.example/" + jiabanner_pic;

                                    ImageLoader.getInstance().displayImage(imgurl11, ivLingshi, options);
                                    ImageLoader.getInstance().displayImage(imgurl22, ivJiafang, options);
                                    ImageLoader.getInstance().displayImage(imgurl33, ivShucai, options);
                                    ImageLoader.getInstance().displayImage(imgurl44, ivShengxian, options);
                                    ImageLoader.getInstance().displayImage(imgbanner1, ivOupaiBanner, options);

                                    //第三个Gridview
                                    JSONObject qin = root.getJSONObject("qin");
                                    JSONObject zero3 = qin.getJSONObject("0");
                                    JSONObject one3 = qin.getJSONObject("1");
                                    JSONObject two3 = qin.getJSONObject("2");
                                    JSONObject three3 = qin.getJSONObject("3");
                                    JSONObject four3 = qin.getJSONObject("4");

                                    String qinbanner_pic = qin.getString("banner");
                                    qin_banner_id = qin.getString("id");
                                     e1 = zero3.getString("t1");
                                    String f1 = zero3.getString("t2");
                                     g1 = zero3.getString("id");
                                    String h1 = zero3.getString("img");
                                     e2 = one3.getString("t1");
                                    String f2 = one3.getString("t2");
                                     g2 = one3.getString("id");
                                    String h2 = one3.getString("img");
                                     e3 = two3.getString("t1");
                                    String f3 = two3.getString("t2");
                                     g3 = two3.getString("id");
                                    String h3 = two3.getString("img");
                                     e4 = three3.getString("t1");
                                    String f4 = three3.getString("t2");
                                     g4 = three3.getString("id");
                                    String h4 = three3.getString("img");
                                     e5 = four3.getString("t1");
                                    String f5 = four3.getString("t2");
                                     g5 = four3.getString("id");
                                    String h5 = four3.getString("img");

                                    tvNvzhuang1.setText(e1);
                                    tvNvzhuang2.setText(f1);
                                    tvNanzhuang1.setText(e2);
                                    tvNanzhuang2.setText(f2);
                                    tvXie1.setText(e3);
                                    tvXie2.setText(f3);
                                    tvBaobei1.setText(e4);
                                    tvBaobei2.setText(f4);
                                    tvHuan1.setText(e5);
                                    tvHuan2.setText(f5);

                                    String imgurl111 = "http://app.shop.example/" + h1;
                                    String imgurl222 = "http://app.shop.example/" + h2;
                                    String imgurl333 = "http://app.shop.example/" + h3;
                                    String imgurl444 = "http://app.shop.example/" + h4;
                                    String imgurl555 = "http://app.shop.example/" + h5;
                                    String imgbanner111 = "http://app.shop.example/" + qinbanner_pic;
                                    ImageLoader.getInstance().displayImage(imgurl111, ivNvzhuang, options);
                                    ImageLoader.getInstance().displayImage(imgurl222, ivNanzhuang, options);
                                    ImageLoader.getInstance().displayImage(imgurl333, ivXie, options);
                                    ImageLoader.getInstance().displayImage(imgurl444, ivBaobei, options);
                                    ImageLoader.getInstance().displayImage(imgurl555, ivHuan, options);
                                    ImageLoader.getInstance().displayImage(imgbanner111, ivTjBanner, options);

                                    //检测app版本
                                    JSONObject app = root.getJSONObject("app");
                                    version = app.getString("version");
                                    down_url = app.getString("url");

                                    // isdialog is static, so once the user dismisses the dialog or
                                    // starts the download, it isn't shown again while the process
                                    // lives, even from another instance of this fragment;
                                    // getVersionName's exception is caught by the general catch
                                    // below.
                                    if (!getVersionName().equals(version) && !isdialog) {
                                        showDialogUpdate();
                                    }


                                    // The dialog is closed only after the whole payload has been
                                    // parsed.
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Current product tab code: "1" guess-you-like, "2" new goods, "3" baokuan; set by the tab
     * taps and read by upload_data.
     */
    private String act = "1";

    /**
     * Posts the current act and shows the returned products in homeGridview, replacing the
     * previous list.
     */
    private void upload_data() {
        // The requested tab is captured so that its response can be checked later against the tab
        // selected by then.
        final String reqAct = act;
        OkHttpUtils.post()//
                .url(urlStr1)
                .addParams("act", act)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        // Drops a response when the fragment is detached, when ButterKnife has
                        // unbound the views (unbinding sets the fields to null), or when the tab
                        // has changed: if the user sends "1", then taps new goods (act "2") before
                        // the reply, the late "1" reply is discarded.
                        if (response != null && getActivity() != null && homeGridview != null && reqAct.equals(act)) {
                            try {
                                JSONObject root = new JSONObject(response);
                                String status = root.getString("status");
                                if (status.equals("0")) {
                                    String msg = root.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {

                                    // A new list each time; the item listener reads the list5
                                    // field when tapped, so it always sees the latest list.
                                    list5 = new ArrayList<>();
                                    JSONArray shop = root.getJSONArray("shop");
                                    for (int i = 0; i < shop.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("id", shop.getJSONObject(i).getString("id"));
                                        map.put("title", shop.getJSONObject(i).getString("title"));
                                        map.put("picpath", shop.getJSONObject(i).getString("picpath"));
                                        map.put("price", shop.getJSONObject(i).getString("price"));
                                        map.put("sales", shop.getJSONObject(i).getString("sales"));

                                        list5.add(map);
                                    }


                                    // A new adapter each load, holding the new list.
                                    gridadapter = new Home_NewGoodsAdapter(getActivity(), list5);
                                    homeGridview.setAdapter(gridadapter);

                                    homeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Opens the tapped product's detail with flag "0" and
                                            // the stored province.
                                            Intent i = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("flag", "0");
                                            bundle.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                                            bundle.putString("pid", list5.get(position).get("id").toString());
                                            i.putExtras(bundle);
                                            startActivity(i);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });

    }

    HomeMeiZhouTuiJianAdapter tjadapter;
    HomeGridviewAdapter adapter;
    /**
     * Adapter currently shown in homeGridview, replaced on each successful upload_data.
     */
    Home_NewGoodsAdapter gridadapter;

    //GridView点击事件
    private void onclick() {
        grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = list1.get(position).get("name").toString();

                // Group buying.
                if (name.equals("团购")) {
                    String sss = GinsengSharedPerferences.read(getActivity(),"logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), TuanBuyActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("许愿池")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), MakeWishActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("我的订单")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), OrdersForGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("flag", "0");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (name.equals("充值")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), OnlineChongzhiActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("VR旅游")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), TravelMainActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("爱心捐赠")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), LoveHeartActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("会员特供")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), MustListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("flag", "4");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (name.equals("生活服务")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), LifeServiceActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("砍价")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), KanJiaActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("旺品商城")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), WangPinStoreActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("海外房产")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), FangActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("线下商家")) {
                    String sss = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                    if (sss.equals("0") || sss.equals("")) {
                        Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), OutLineStoreActivity.class);
                        startActivity(intent);
                    }
                } else if (name.equals("旅游礼包")) {
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets all three tab labels to the inactive color; callers then highlight the chosen tab.
     */
    private void clean() {
        guessYourlike.setTextColor(getActivity().getResources().getColor(R.color.liugeer));
        newGoods.setTextColor(getActivity().getResources().getColor(R.color.liugeer));
        baokuanTuijian.setTextColor(getActivity().getResources().getColor(R.color.liugeer));
    }

    /**
     * 获取当前版本名
     *
     * @return
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                0);
        // Logs the installed version code and name.
        Log.e("TAG", "版本号" + packInfo.versionCode);
        Log.e("TAG", "版本名" + packInfo.versionName);
        // versionName, not versionCode, is what initdata compares with the server's version
        // string.
        return packInfo.versionName;
    }


    /**
     * Static, so it is shared by all instances of this fragment and survives the fragment being
     * recreated, until the process ends.
     */
    private static boolean isdialog = false;

    /**
     * Shows a modal update prompt that can't be dismissed by back or by an outside touch; only its
     * two controls close it.
     */
    private void showDialogUpdate() {

        //更新对话框
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The custom layout is set on the window after show(), so it replaces the AlertDialog's
        // own content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.home_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The dialog is 80% of the display width: on a 1080px-wide screen that is 864px.
        layoutParams.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these flags lets the dialog window take focus and input-method input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView dialog_cancel = (ImageView) window.findViewById(R.id.iv_cancle);
        TextView dialog_confirm = (TextView) window.findViewById(R.id.tv_geng_now);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing sets isdialog, so later refreshes don't prompt again.
                isdialog = true;
                dialog.cancel();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; when storage permission is missing, the check requests
                // it and returns false, so no download starts, isdialog stays false and the next
                // successful load prompts again.
                dialog.cancel();
                if (isGrantExternalRW(getActivity())) {
                    isdialog = true;
                    AppUpdataManger appUpdataManger = new AppUpdataManger(getActivity());
                    // Downloads the package from the server-supplied URL through AppUpdataManger.
                    appUpdataManger.downloadAPK(down_url, "DemoShop");
                }
            }
        });
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer: 80dp at density 2.75 gives 220.5,
     * and the added 0.5 makes it (int) 221.0 = 221.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 300px at density 3 gives 100 + 0.5 = 100.5,
     * truncated to 100.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 6.0动态权限
     *
     * @param activity
     * @return
     */
    @SuppressLint("NewApi")
     public static boolean isGrantExternalRW(Activity activity) {

         // Below Android 6.0, permissions are granted at install, so the check returns true at
         // once; from 6.0 on, only the write permission is checked, but both read and write are
         // requested with request code 1.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                 Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

             activity.requestPermissions(new String[]{
                     Manifest.permission.READ_EXTERNAL_STORAGE,
                     Manifest.permission.WRITE_EXTERNAL_STORAGE
             }, 1);
        
          // False means a request was just started; the caller must not proceed on this call.
          return false;
          }

          return true;
    }

    /**
     * Releases the ButterKnife binding; this nulls the view fields that upload_data's response
     * check tests.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Stops the carousel while the fragment isn't visible; onResume starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        banner1.stopAutoPlay();
    }

    /**
     * Banner height in pixels, measured once after the first layout and used as the fade distance
     * for the top bar.
     */
    private int imageHeight;
    private int cachedHeight;

    /**
     * Waits for the first layout before reading the banner's height, because getHeight returns 0
     * until the view has been laid out.
     */
    private void initListeners() {
        ViewTreeObserver vto = banner1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the height is measured and the scroll listener
                // attached only once.
                banner1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = banner1.getHeight();
                myScroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // At the top of the page the bar is fully transparent.
                        if (y <= 0) {
                            rlTop.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            Log.e("111", "y <= 0");
                        } else if (y > 0 && y <= imageHeight) {
                            // Alpha rises linearly with scroll: y = 150 on a 300px banner gives
                            // scale 0.5 and alpha 127.5, cast to 127. With imageHeight 0, every y
                            // > 0 falls through to the else branch, so the division never runs.
                            float scale = (float) y / imageHeight;
                            float alpha = (255 * scale);
                            rlTop.setBackgroundColor(Color.argb((int) alpha, 0xff, 0x4a, 0x6d));
                            Log.e("111", "y > 0 && y <= imageHeight");
                        } else {
                            // Once the banner has scrolled out of view, the bar is fully opaque.
                            rlTop.setBackgroundColor(Color.argb(0xFF, 0xff, 0x4a, 0x6d));
                            Log.e("111", "else");
                        }
                    }
                });
            }
        });
    }
}

/*
 * Builds the account page from the fragment_mine layout and shows either a logged-out panel or a
 * logged-in panel, based on the "state" value stored under "logininfo". When the user is logged
 * in, initdata posts the stored time, key and uid to the user-index endpoint. It then fills the
 * balance, bean count, nickname, coupon text, five order counters and two images from the JSON
 * reply, and a loading dialog stays up while the request runs. Pull-to-refresh and load-more both
 * rerun that same request. Clicks on menu rows pass through a login check before their screens
 * open, and login or register results return through onActivityResult, which swaps the panels and
 * reloads the data.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.HappyBeanActivity;
import com.obroza.app_happybuy.activity.LoginActivity;
import com.obroza.app_happybuy.activity.LuckyTurnTableActivity;
import com.obroza.app_happybuy.activity.MakeWishActivity;
import com.obroza.app_happybuy.activity.MessageCenterActivity;
import com.obroza.app_happybuy.activity.MyCollectionActivity;
import com.obroza.app_happybuy.activity.MyWalletActivity;
import com.obroza.app_happybuy.activity.OnlineChongzhiActivity;
import com.obroza.app_happybuy.activity.OrdersForGoodsActivity;
import com.obroza.app_happybuy.activity.OuBeiActivity;
import com.obroza.app_happybuy.activity.PersonSettingActivity;
import com.obroza.app_happybuy.activity.PersonalDataActivity;
import com.obroza.app_happybuy.activity.SafeInsuranceActivity;
import com.obroza.app_happybuy.activity.SignTiXianActivity;
import com.obroza.app_happybuy.activity.YueTiXianActivity;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view that init registers, so all taps arrive in one onClick
 * that switches on the view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
    private LinearLayout rl_online;
    /**
     * Menu rows on the page. Each one is registered in init and handled by its own case in
     * onClick.
     */
    private RelativeLayout ll_happybean, ll_account, ll_safe, ll_xuyuan, ll_dazhuanpan, my_tuangou, ll_youhui;
    private LinearLayout send_goods, pingjia, my_wallet, my_shoucang;
    private ImageButton btn_setting, btn_msg;
    private LinearLayout pay, shouhuo, return_goods;
    /**
     * rl_online_login is the logged-in panel and ll_no_login is its logged-out counterpart. Every
     * state change in this class sets both, one to VISIBLE and the other to GONE, so exactly one
     * of them shows.
     */
    private RelativeLayout rl_myallorders, rl_online_login;
    private LinearLayout ll_no_login;
    private ImageView iv_phtouxiang, iv_dengji;
    private TextView tv_yu_e, tv_happydou, tv_username, tv_login, tv_zhuce, tv_person, tv_youhui;
    /**
     * Counters filled from order1 through order5 in the reply. Each one is hidden whenever its
     * count comes back as the string "0".
     */
    private TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5;
    /**
     * Holds the code most recently passed to startActivityForResult: 1 for settings and login, 2
     * for register. onActivityResult receives its own requestCode parameter and reads that instead
     * of this field.
     */
    private int requestCode;
    /**
     * Endpoint that initdata posts the stored login values to.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/user_index";
    /**
     * Loading dialog created at the start of each initdata call. Every callback path that handles
     * a reply or an error closes it.
     */
    private Dialog mWeiboDialog;
    private ImageView tv_liulan, tv_shou, tv_you;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before anything else in this method. Until init returns, the view fields are
        // still null.
        init(view);
        // The state is read from storage each time the view is created. Both "0" and an empty
        // string count as logged out.
        String state = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
        if (state.equals("0") || state.equals("")) {
            // In the logged-out case no request is made, so the texts keep whatever the layout
            // defines.
            rl_online_login.setVisibility(View.GONE);
            ll_no_login.setVisibility(View.VISIBLE);
        } else {
            rl_online_login.setVisibility(View.VISIBLE);
            ll_no_login.setVisibility(View.GONE);
            // The counters are shown up front. When the reply arrives, initdata hides the ones
            // whose count is "0".
            tv_num1.setVisibility(View.VISIBLE);
            tv_num2.setVisibility(View.VISIBLE);
            tv_num3.setVisibility(View.VISIBLE);
            tv_num4.setVisibility(View.VISIBLE);
            tv_num5.setVisibility(View.VISIBLE);
            // Only the logged-in branch fetches data. The request is asynchronous, so the view is
            // returned before any values arrive.
            initdata();
        }
        return view;
    }


    // 初始化控件
    private void init(View view) {
        // Looks up every view the page uses by id. All later code relies on these fields being
        // non-null.
        btn_setting = (ImageButton) view.findViewById(R.id.btn_setting);
        btn_msg = (ImageButton) view.findViewById(R.id.btn_msg);
        my_shoucang = (LinearLayout) view.findViewById(R.id.my_shoucang);
        ll_account = (RelativeLayout) view.findViewById(R.id.ll_account);
        ll_happybean = (RelativeLayout) view.findViewById(R.id.ll_happybean);
        rl_online = (LinearLayout) view.findViewById(R.id.rl_online);
        my_wallet = (LinearLayout) view.findViewById(R.id.my_wallet);
        rl_myallorders = (RelativeLayout) view.findViewById(R.id.rl_myallorders);
        pay = (LinearLayout) view.findViewById(R.id.pay);
        send_goods = (LinearLayout) view.findViewById(R.id.send_goods);
        shouhuo = (LinearLayout) view.findViewById(R.id.shouhuo);
        pingjia = (LinearLayout) view.findViewById(R.id.pingjia);
        return_goods = (LinearLayout) view.findViewById(R.id.return_goods);
        iv_phtouxiang = (ImageView) view.findViewById(R.id.iv_phtouxiang);
        iv_dengji = (ImageView) view.findViewById(R.id.iv_dengji);
        ll_xuyuan = (RelativeLayout) view.findViewById(R.id.ll_xuyuan);
        ll_dazhuanpan = (RelativeLayout) view.findViewById(R.id.ll_dazhuanpan);
        ll_safe = (RelativeLayout) view.findViewById(R.id.ll_safe);
        ll_youhui = (RelativeLayout) view.findViewById(R.id.ll_youhui);
        my_tuangou = (RelativeLayout) view.findViewById(R.id.my_tuangou);
        // 没有登录
        ll_no_login = (LinearLayout) view.findViewById(R.id.ll_no_login);

        // 登陆之后
        rl_online_login = (RelativeLayout) view.findViewById(R.id.rl_online_login);
        tv_yu_e = (TextView) view.findViewById(R.id.tv_yu_e);
        tv_happydou = (TextView) view.findViewById(R.id.tv_happydou);
        tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
        tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
        tv_num3 = (TextView) view.findViewById(R.id.tv_num3);
        tv_num4 = (TextView) view.findViewById(R.id.tv_num4);
        tv_num5 = (TextView) view.findViewById(R.id.tv_num5);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_zhuce = (TextView) view.findViewById(R.id.tv_zhuce);
        tv_person = (TextView) view.findViewById(R.id.tv_person);
        tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);
        tv_liulan = (ImageView) view.findViewById(R.id.tv_liulan);
        tv_shou = (ImageView) view.findViewById(R.id.tv_shou);
        tv_you = (ImageView) view.findViewById(R.id.tv_you);

        // Every listener is this fragment, so each of these views needs a matching case in onClick
        // or its tap falls to the default branch.
        rl_myallorders.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        my_shoucang.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_happybean.setOnClickListener(this);
        rl_online.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        pay.setOnClickListener(this);
        send_goods.setOnClickListener(this);
        shouhuo.setOnClickListener(this);
        pingjia.setOnClickListener(this);
        iv_phtouxiang.setOnClickListener(this);
        ll_xuyuan.setOnClickListener(this);
        ll_dazhuanpan.setOnClickListener(this);
        ll_safe.setOnClickListener(this);
        ll_youhui.setOnClickListener(this);
        return_goods.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        my_tuangou.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_zhuce.setOnClickListener(this);
        // The same view is cast to the refresh layout's API type so that both pull gestures can be
        // wired to the data reload.
        final RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.my_view);
        // With auto load-more turned off, the load-more listener fires only on an explicit
        // pull-up, not when the list is scrolled to the end.
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载功能
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reruns the same full request as the initial load. No login check is made on this
                // path.
                MyFragment.this.initdata();
                // Closes the header after a fixed 1000 ms delay, whether or not the network reply
                // has arrived by then.
                refreshlayout.finishRefresh(1000);
            }
        });
        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more does not page anything. It repeats the full reload, the same as
                // pull-to-refresh.
                MyFragment.this.initdata();
                // Ends the footer animation after 1000 ms, independent of the request.
                refreshlayout.finishLoadmore(1000);
            }
        });
    }

    /**
     * Shows the loading dialog, posts the stored login values and fills the page from the reply in
     * the callback. A call made while a previous one is pending replaces mWeiboDialog with a new
     * dialog.
     */
    private void initdata() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The three form parameters are read from "logininfo" at call time, so a login stored just
        // before this call is used immediately.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before anything else. The toast is skipped if the
                        // fragment is no longer attached, because getActivity then returns null.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is expected to be a JSON object whose "status" is "0" for
                        // failure, with a text "msg", or "1" for success, with an object "msg".
                        // Any other status matches neither branch.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Failure branch: the server's message text is shown as a toast
                                // and the dialog is closed, leaving every view unchanged.
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                } else if (status.equals("1")) {
                                    // getString throws JSONException for any missing key, and
                                    // every key is read before any view is touched. One absent
                                    // field therefore sends control to the catch and leaves the
                                    // whole page unchanged.
                                    JSONObject msg = object.getJSONObject("msg");
                                    String level = msg.getString("level");
                                    String order1 = msg.getString("order1");
                                    String order2 = msg.getString("order2");
                                    String order3 = msg.getString("order3");
                                    String order4 = msg.getString("order4");
                                    String order5 = msg.getString("order5");
                                    String kxd = msg.getString("kxd");
                                    String yue = msg.getString("yue");
                                    String oubei = msg.getString("oubei");
                                    String headimg = msg.getString("headimg");
                                    String nickname = msg.getString("nickname");
                                    msg.getString("history");
                                    msg.getString("collection");

                                    // The values are copied as strings exactly as the server sends
                                    // them, with no number formatting. For example, a "yue" of
                                    // "12.50" displays as 12.50.
                                    tv_num1.setText(order1);
                                    tv_num2.setText(order2);
                                    tv_num3.setText(order3);
                                    tv_num4.setText(order4);
                                    tv_num5.setText(order5);
                                    tv_yu_e.setText(yue);
                                    tv_happydou.setText(kxd);
                                    tv_username.setText(nickname);
                                    tv_youhui.setText(oubei);

                                    // Avatar options: the image is cropped to a circle, and
                                    // img_touxiang is shown when the URI is empty or the load
                                    // fails. RGB_565 uses 2 bytes per pixel instead of 4, which
                                    // halves bitmap memory.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.img_touxiang)
                                            .showImageOnFail(R.drawable.img_touxiang)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .displayer(new CircleBitmapDisplayer())
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();

                                    // Level badge options: the image is cached but has no
                                    // placeholder and no circle crop, so on failure iv_dengji
                                    // keeps whatever it already showed.
                                    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();

                                    // 设置页面加载数据
                                    String photo = "http://app.shop.example/" + level;
                                    // headimg is appended to a fixed folder path on the host, so a
                                    // value such as a.jpg makes the URL end in Home/a.jpg. level
                                    // is appended directly after the host root.
                                    String photo1 = "http://app.shop.example/Public/customer/Home/" + headimg;
                                    // The level image goes to iv_dengji and the avatar goes to
                                    // iv_phtouxiang. Both loads are asynchronous and use the
                                    // shared ImageLoader instance.
                                    ImageLoader.getInstance().displayImage(photo, iv_dengji, options1);
                                    ImageLoader.getInstance().displayImage(photo1, iv_phtouxiang, options);

                                    // The comparison is on strings, not numbers. An order1 of "0"
                                    // hides the counter and "3" shows it, but "00" would also show
                                    // it.
                                    tv_num1.setVisibility(order1.equals("0") ? View.GONE : View.VISIBLE);
                                    tv_num2.setVisibility(order2.equals("0") ? View.GONE : View.VISIBLE);
                                    tv_num3.setVisibility(order3.equals("0") ? View.GONE : View.VISIBLE);
                                    tv_num4.setVisibility(order4.equals("0") ? View.GONE : View.VISIBLE);
                                    tv_num5.setVisibility(order5.equals("0") ? View.GONE : View.VISIBLE);

                                    // The dialog is closed only after every view has been updated.
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            } catch (JSONException e) {
                                // Malformed or incomplete JSON is logged and the dialog is closed.
                                // No toast appears, and the views keep their previous values.
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Every case except settings, login and register repeats one rule: the stored state is
        // reread at click time, and "0" or empty shows a please-log-in toast instead of opening
        // the screen.
        switch (v.getId()) {
            case R.id.btn_setting: // 设置
                // Settings opens without a login check. It uses code 1, so its result is handled
                // exactly like a login result in onActivityResult.
                requestCode = 1;
                Intent i = new Intent(getActivity(), PersonSettingActivity.class);
                startActivityForResult(i, requestCode);
                break;
            case R.id.btn_msg: // 消息中心
                // The state is reread from storage on each tap rather than cached, so a login
                // completed elsewhere takes effect without rebuilding the view.
                String state = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state.equals("0") || state.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), MessageCenterActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.ll_account: // 账户
                String state1 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state1.equals("0") || state1.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), YueTiXianActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.ll_happybean:  // 喜豆
                String state2 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state2.equals("0") || state2.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), HappyBeanActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.rl_online:  // 充值
                String state3 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state3.equals("0") || state3.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OnlineChongzhiActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.my_wallet: // 钱包
                String state6 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state6.equals("0") || state6.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.rl_myallorders:  // 全部订单
                String state7 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state7.equals("0") || state7.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OrdersForGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // All six order entries open OrdersForGoodsActivity and differ only in the
                    // "flag" string: 0 for all orders, then 1 for pay, 2 for send_goods, 3 for
                    // shouhuo, 4 for pingjia and 5 for return_goods.
                    bundle.putString("flag", "0");
                    ii.putExtras(bundle);
                    startActivity(ii);
                }
                break;
            case R.id.pay:  // 待付款
                String state8 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state8.equals("0") || state8.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OrdersForGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // Same screen as all orders, with flag "1".
                    bundle.putString("flag", "1");
                    ii.putExtras(bundle);
                    startActivity(ii);
                }
                break;
            case R.id.send_goods: // 待发货
                String state9 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state9.equals("0") || state9.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OrdersForGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // Same screen, with flag "2".
                    bundle.putString("flag", "2");
                    ii.putExtras(bundle);
                    startActivity(ii);
                }
                break;
            case R.id.shouhuo:  // 待收货
                String state10 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state10.equals("0") || state10.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OrdersForGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // Same screen, with flag "3".
                    bundle.putString("flag", "3");
                    ii.putExtras(bundle);
                    startActivity(ii);
                }
                break;
            case R.id.pingjia:  // 待评价
                String state11 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state11.equals("0") || state11.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OrdersForGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // Same screen, with flag "4".
                    bundle.putString("flag", "4");
                    ii.putExtras(bundle);
                    startActivity(ii);
                }
                break;
            case R.id.return_goods:  // 退货
                String state4 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state4.equals("0") || state4.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OrdersForGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // Same screen, with flag "5".
                    bundle.putString("flag", "5");
                    ii.putExtras(bundle);
                    startActivity(ii);
                }
                break;
            // Tapping the avatar image opens the personal data screen, behind the same login
            // check.
            case R.id.iv_phtouxiang:  // 头像  个人资料
                String state5 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state5.equals("0") || state5.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), PersonalDataActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.my_shoucang:  // 收藏  足迹
                String state12 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state12.equals("0") || state12.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.ll_xuyuan:
                String state13 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state13.equals("0") || state13.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), MakeWishActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.ll_dazhuanpan:
                String state14 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state14.equals("0") || state14.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), LuckyTurnTableActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.ll_safe:
                String state15 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state15.equals("0") || state15.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), SafeInsuranceActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.ll_youhui:
                String state16 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state16.equals("0") || state16.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), OuBeiActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.my_tuangou:
                String state17 = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
                if (state17.equals("0") || state17.equals("")) {
                    Toast.makeText(getActivity(), "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent ii = new Intent(getActivity(), SignTiXianActivity.class);
                    startActivity(ii);
                }
                break;
            case R.id.tv_login:
                // 获取请求码
                requestCode = 1;
                Intent j = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(j, requestCode);
                break;
            case R.id.tv_zhuce:
                // Register also opens LoginActivity, but with code 2. onActivityResult treats 1
                // and 2 identically.
                requestCode = 2;
                Intent k = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(k, requestCode);
                break;
            default:
                break;
        }
    }


    /**
     * 重写 onActivityResult()方法 的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (data == null) {
            // A screen that finishes without a result Intent delivers null here, and in that case
            // the panels stay as they were.
            return;
        }
        // The same rule as the stored flag applies: "0" or empty means logged out, anything else
        // means logged in.
        String state = data.getStringExtra("state");
        switch (requestCode) {
            // Codes 1 and 2 share one branch. Any other request code falls through the switch and
            // changes nothing.
            case 1:
            case 2:
                if (state.equals("0") || state.equals("")) {
                    // The logged-out branch hides the counters, balance, bean count and coupon
                    // text along with swapping the panels. The logged-in branch must make these
                    // visible again.
                    rl_online_login.setVisibility(View.GONE);
                    ll_no_login.setVisibility(View.VISIBLE);
                    tv_num1.setVisibility(View.GONE);
                    tv_num2.setVisibility(View.GONE);
                    tv_num3.setVisibility(View.GONE);
                    tv_num4.setVisibility(View.GONE);
                    tv_num5.setVisibility(View.GONE);
                    tv_yu_e.setVisibility(View.GONE);
                    tv_happydou.setVisibility(View.GONE);
                    tv_youhui.setVisibility(View.GONE);
                } else {
                    // The logged-in branch restores every view that the logged-out branch hid,
                    // then reloads. Without the reload, the texts would keep the values from
                    // before the login.
                    rl_online_login.setVisibility(View.VISIBLE);
                    ll_no_login.setVisibility(View.GONE);
                    tv_num1.setVisibility(View.VISIBLE);
                    tv_num2.setVisibility(View.VISIBLE);
                    tv_num3.setVisibility(View.VISIBLE);
                    tv_num4.setVisibility(View.VISIBLE);
                    tv_num5.setVisibility(View.VISIBLE);
                    tv_yu_e.setVisibility(View.VISIBLE);
                    tv_happydou.setVisibility(View.VISIBLE);
                    tv_youhui.setVisibility(View.VISIBLE);
                    // The counters stay visible until the reply arrives. At that point any counter
                    // whose count is "0" is hidden again.
                    initdata();
                }

                break;
        }
    }
}

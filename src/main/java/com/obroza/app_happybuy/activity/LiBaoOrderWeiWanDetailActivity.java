/*
 * Shows one gift-pack order in detail and drives the actions for it: requesting a pickup,
 * confirming receipt, opening the pickup records and viewing the shipment. When the screen opens,
 * initdata posts the stored login time, key and uid plus the carts_id from the launching intent,
 * then fills the bound views from the reply. That reply also fills the tid, carts_id and count
 * fields, which the later pickup-record and logistics actions read. Each action is a separate POST
 * whose reply is handled in its own callback. A successful pickup request or receipt confirmation
 * broadcasts the action string and closes the screen.
 */
package com.obroza.app_happybuy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.WuliuListviewAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be started with extras holding "carts_id": initdata, action_tihuo and confirm_shou
 * all read that extra from getIntent().getExtras().
 */
public class LiBaoOrderWeiWanDetailActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_zhuyi)
    LinearLayout tvZhuyi;
    @BindView(R.id.tv_buy_again)
    TextView tvBuyAgain;
    @BindView(R.id.rl_buy_again)
    RelativeLayout rlBuyAgain;
    @BindView(R.id.tv_again_buy)
    TextView tvAgainBuy;
    @BindView(R.id.ll_tihuo)
    LinearLayout llTihuo;
    @BindView(R.id.goods_img)
    ImageView goodsImg;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.tv_guige)
    TextView tvGuige;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_ti_cishu)
    TextView tvTiCishu;
    @BindView(R.id.tv_ti_time)
    TextView tvTiTime;
    @BindView(R.id.tv_shou_time)
    TextView tvShouTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_show_time)
    TextView tvShowTime;
    @BindView(R.id.rl_choose_time)
    RelativeLayout rlChooseTime;
    @BindView(R.id.et_input_num)
    EditText etInputNum;
    @BindView(R.id.tv_weiti_num)
    TextView tvWeitiNum;
    @BindView(R.id.tv_yiti_num)
    TextView tvYitiNum;
    @BindView(R.id.rl_tihuo_jilu)
    RelativeLayout rlTihuoJilu;
    @BindView(R.id.tv_kan_wuliu)
    TextView tvKanWuliu;
    /**
     * Holds one row per tracking trace, each with the keys AcceptTime and AcceptStation;
     * chakan_wuliu replaces it with a fresh list on each load.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); //物流列表
    /**
     * These views live in the logistics dialog, not the activity layout; showLogisticsDialog
     * assigns them each time it opens, and chakan_wuliu's callback writes into whichever dialog
     * was opened last.
     */
    private ImageView iv_img;
    private TextView goods_miaoshu, wuliu_order, mtitle;
    private MyListView mylistview;
    /**
     * Filled from the detail reply in initdata; until that reply succeeds they are null, and tid
     * is the id the logistics query sends.
     */
    private String carts_id, count, tid,pid;

    /**
     * Every request below also sends the login time, key and uid read from the "logininfo"
     * preferences.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/wpsc_order_detail";//礼包 订单详情
    private String urlStr1 = "https://app.shop.example/index.php/app/libao/tihuo";//提货
    private String urlStr2 = "https://app.shop.example/index.php/app/libao/confirm_huo";//确认收货
    private String urlStr3 = "https://app.shop.example/index.php/app/libao/wl_select";//查看物流

    /**
     * Intent action broadcast after a successful pickup request or receipt confirmation, with
     * extra "data" set to the status string "1"; any receiver registered for this action is told
     * the order changed.
     */
    public final static String action = "com.yongway.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; ButterKnife.bind
        // must follow setContentView so the bound ids exist, and initdata comes last because its
        // callback writes to those bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.activity_li_bao_order_wei_wan_detail);
        ButterKnife.bind(this);
        initdata();
    }

    /**
     * One handler for all clickable views, dispatched on the view id.
     */
    @OnClick({R.id.bt_back, R.id.rl_choose_time, R.id.tv_kan_wuliu, R.id.tv_again_buy,R.id.tv_buy_again,R.id.rl_tihuo_jilu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                this.finish();
                break;
            case R.id.rl_choose_time: //选择提货时间
                date();
                break;
            case R.id.tv_kan_wuliu: //查看物流详情
                showLogisticsDialog();
                break;
            case R.id.tv_again_buy:  //确认收货
                confirm_shou();
                break;
            // Passes carts_id and count from the detail reply; if tapped before that reply
            // arrives, both extras are null.
            case R.id.rl_tihuo_jilu:
                Intent intent = new Intent(LiBaoOrderWeiWanDetailActivity.this, TiHuoJiLuActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("carts_id", carts_id);
                bundle1.putString("count", count);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            // Only emptiness is checked, after trimming: quantity first, then pickup time, each
            // with its own toast. Whether the number is valid is left to the server.
            case R.id.tv_buy_again: //提交 提货申请
                if (etInputNum.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入提货数量",Toast.LENGTH_SHORT).show();
                }else {
                    if (tvShowTime.getText().toString().trim().equals("")){
                        Toast.makeText(this,"请选择提货时间",Toast.LENGTH_SHORT).show();
                    }else {
                        action_tihuo();
                    }
                }
                break;
        }
    }

    /**
     * 获取数据
     */
    private void initdata() {
        // The reply must carry "status"; on "1" it also needs "tid", a "data" object and a "tihuo"
        // object. A reply whose status is neither "1" nor "0" changes nothing.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "uid"))
                .addParams("carts_id", getIntent().getExtras().getString("carts_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    // tid and carts_id are saved before the remaining reads, so a
                                    // missing key later on still leaves them set while no view is
                                    // updated.
                                    tid = object.getString("tid");
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    JSONObject tihuo = object.getJSONObject("tihuo");
                                    String orderno = jsonObject.getString("orderno");
                                    String title = jsonObject.getString("title");
                                    String picpath = jsonObject.getString("picpath");
                                    String one_price = jsonObject.getString("one_price");
                                    String statusflag = jsonObject.getString("statusflag");
                                    String spec_name = jsonObject.getString("spec_name");
                                    String parts = jsonObject.getString("parts");
                                    String subtotal_amount = jsonObject.getString("subtotal_amount");
                                    carts_id = jsonObject.getString("carts_id");
                                    pid = jsonObject.getString("pid");

                                    // In the tihuo object, count is the pickup count; num1 is
                                    // shown as already picked up and num2 as not yet picked up,
                                    // each with the unit suffix.
                                    count = tihuo.getString("count");
                                    String num1 = tihuo.getString("num1");
                                    String num2 = tihuo.getString("num2");
                                    String ttime = tihuo.getString("ttime");
                                    String stime = tihuo.getString("stime");

                                    // All getString reads above finish before any view is written,
                                    // so a JSONException from a missing key leaves the screen
                                    // entirely unfilled rather than half-filled.
                                    tvOrderNum.setText(orderno);
                                    tvMiaoshu.setText(title);
                                    tvGuige.setText("规格：" + spec_name);
                                    tvNum.setText("参数：" + parts);
                                    tvPrice.setText("¥" + subtotal_amount);
                                    tvTiCishu.setText(count);
                                    tvTiTime.setText(ttime);
                                    tvShouTime.setText(stime);
                                    tvYitiNum.setText(num1 + "件");
                                    tvWeitiNum.setText(num2 + "件");

                                    // The placeholder drawable is used for an empty URI and for a
                                    // failed load; memory and disk caching avoid refetching, and
                                    // RGB_565 uses 2 bytes per pixel instead of 4.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // picpath is a path relative to the upload folder, e.g.
                                    // "goods/1.jpg" becomes ".../Public/upload/goods/1.jpg".
                                    String photo = "http://app.shop.example/Public/upload/" + picpath;
                                    ImageLoader.getInstance().displayImage(photo, goodsImg, options);

                                    // "2" shows the pickup form and hides the notice and the
                                    // confirm-receipt button; "3" does the reverse. "6" only sets
                                    // the label and leaves visibility as the layout defines it,
                                    // and any other flag leaves the label unchanged.
                                    if (statusflag.equals("2")) {
                                        tvOrderState.setText("可提货");
                                        tvZhuyi.setVisibility(View.GONE);
                                        tvAgainBuy.setVisibility(View.GONE);
                                        llTihuo.setVisibility(View.VISIBLE);
                                    } else if (statusflag.equals("3")) {
                                        tvOrderState.setText("待收货");
                                        tvZhuyi.setVisibility(View.VISIBLE);
                                        tvAgainBuy.setVisibility(View.VISIBLE);
                                        llTihuo.setVisibility(View.GONE);
                                    } else if (statusflag.equals("6")) {
                                        tvOrderState.setText("已完成");
                                    }

                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 提交提货申请
     */
    private void action_tihuo() {
        // Sends the trimmed pickup time from tvShowTime as titime and the trimmed quantity as num,
        // together with the carts_id extra rather than the field.
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "uid"))
                .addParams("carts_id", getIntent().getExtras().getString("carts_id"))
                .addParams("titime", tvShowTime.getText().toString().trim())
                .addParams("num", etInputNum.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, "网络异常，提货申请提交失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Broadcast, then finish: the screen closes only on success, so
                                // after a "0" reply the user can correct the input and submit
                                // again.
                                if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    Intent intent2 = new Intent(action);
                                    intent2.putExtra("data",status);
                                    sendBroadcast(intent2);
                                    finish();
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 确认收货
     */
    private void confirm_shou() {
        // Same request shape as initdata; on success it broadcasts and closes the screen, so the
        // order is not reloaded here.
        OkHttpUtils.post()
                .url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "uid"))
                .addParams("carts_id", getIntent().getExtras().getString("carts_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    Intent intent2 = new Intent(action);
                                    intent2.putExtra("data",status);
                                    sendBroadcast(intent2);
                                    finish();
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 查看物流
     */
    private void chakan_wuliu() {
        // Queries by tid, so it needs a successful initdata first; otherwise the id is null. It
        // writes into the dialog views, so showLogisticsDialog must assign them before calling
        // this.
        OkHttpUtils.post()
                .url(urlStr3)
                .addParams("time", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(LiBaoOrderWeiWanDetailActivity.this, "logininfo", "uid"))
                .addParams("id",tid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, "物流信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // On "1" every key read from "order" and "logistics" must be
                                // present: getString throws on a missing key, and the catch then
                                // skips the whole display.
                                if (status.equals("1")) {
                                    JSONObject jsonObject = object.getJSONObject("order");
                                    JSONObject logistics = object.getJSONObject("logistics");
                                    String title = jsonObject.getString("title");
                                    String picpath = jsonObject.getString("picpath");
                                    String name = jsonObject.getString("name");
                                    String code = jsonObject.getString("code");
                                    String wlnum = jsonObject.getString("wlnum");

                                    String LogisticCode = logistics.getString("LogisticCode");
                                    String ShipperCode = logistics.getString("ShipperCode");
                                    String State = logistics.getString("State");
                                    String EBusinessID = logistics.getString("EBusinessID");
                                    String succ = logistics.getString("Success");

                                    goods_miaoshu.setText(title);
                                    wuliu_order.setText(name + ":" + wlnum);

                                    // State "2" means in transit, "3" signed for, "4" a problem
                                    // parcel; any other State leaves the title as the layout set
                                    // it.
                                    if (State.equals("2")) {
                                        mtitle.setText("在途中");
                                    } else if (State.equals("3")) {
                                        mtitle.setText("已签收");
                                    } else if (State.equals("4")) {
                                        mtitle.setText("问题件");
                                    }

                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    String photo = "http://app.shop.example/Public/upload/" + picpath;
                                    ImageLoader.getInstance().displayImage(photo, iv_img, options);

                                    // Each trace becomes one map; the adapter is rebuilt around
                                    // the new list rather than notified of changes.
                                    JSONArray jsonArray = logistics.getJSONArray("Traces");
                                    list = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("AcceptTime", jsonArray.getJSONObject(i).getString("AcceptTime"));
                                        map.put("AcceptStation", jsonArray.getJSONObject(i).getString("AcceptStation"));
                                        list.add(map);
                                    }
                                    WuliuListviewAdapter adapter = new WuliuListviewAdapter(LiBaoOrderWeiWanDetailActivity.this, list);
                                    mylistview.setAdapter(adapter);

                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("2")) {
                                    JSONObject jsonObject = object.getJSONObject("order");
                                    String title = jsonObject.getString("title");
                                    String picpath = jsonObject.getString("picpath");
                                    String name = jsonObject.getString("name");
                                    String code = jsonObject.getString("code");
                                    String wlnum = jsonObject.getString("wlnum");
                                    goods_miaoshu.setText(title);
                                    wuliu_order.setText(name + ":" + wlnum);
                                    mtitle.setText("暂无物流信息");

                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    String photo = "http://app.shop.example/Public/upload/" + picpath;
                                    ImageLoader.getInstance().displayImage(photo, iv_img, options);
                                    String msg = object.getString("msg");
                                    Toast.makeText(LiBaoOrderWeiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 选择时间
     */
    private void date() {
        // The selectable range runs from the current time, formatted as "yyyy-MM-dd HH:mm" in the
        // CHINA locale, to the fixed end bound.
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps everything before the last space, dropping the time part: "YYYY-MM-DD
                // hh:mm" becomes "YYYY-MM-DD". The string must contain a space, since lastIndexOf
                // returns -1 otherwise and substring(0, -1) throws.
                String time2 = time.substring(0, time.lastIndexOf(" "));
                tvShowTime.setText(time2);
            }
        }, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()), "2099-12-31 23:59:59");
        timeSelector.setIsLoop(false);// 设置选择器是否可循环滚动
        // YMD mode asks only for a date, which matches the trimming in the handler above.
        timeSelector.setMode(TimeSelector.MODE.YMD); // 设置时间选择器模式
        timeSelector.show();
    }

    /**
     * Opens a custom logistics dialog, binds its views into the shared fields, shows the pickup
     * count and starts the logistics query that fills it.
     */
    private void showLogisticsDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setting the window content, so the custom layout replaces the
        // dialog's default content after it has been created.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.adapter_chakanwuliu);
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Width is 90% of the display width in pixels, e.g. 1080 becomes 972; the height is a
        // fixed 1500 pixels whatever the screen size.
        layoutParams.width = (int) (m.getDefaultDisplay().getWidth() * 0.90);
        layoutParams.height = 1500;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these flags lets views in the custom layout take focus and receive the soft
        // keyboard, which is then asked to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tv_ti_cishu = (TextView) window.findViewById(R.id.tv_ti_cishu);
        goods_miaoshu = (TextView) window.findViewById(R.id.goods_miaoshu);
        wuliu_order = (TextView) window.findViewById(R.id.wuliu_order);
        mtitle = (TextView) window.findViewById(R.id.mtitle);
        iv_img = (ImageView) window.findViewById(R.id.iv_img);
        mylistview = (MyListView) window.findViewById(R.id.mylistview);

        // count comes from the detail reply and reads "null" if the dialog is opened before that
        // reply succeeds.
        tv_ti_cishu.setText("提货次数：" + count);
        // Called last so the view fields it writes into already point at this dialog.
        chakan_wuliu();
    }
}

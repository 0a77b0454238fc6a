/*
 * Shows the details of one purchased gift-package order and lets the user check its logistics.
 * onCreate binds the views and calls initdata, which posts the stored login time, key and uid plus
 * the carts_id extra to the order-detail endpoint. initdata then fills the header views and saves
 * tid, count, carts_id and pid in fields. The click handlers use those fields: they open the
 * pickup-record screen, open the goods-detail screen to buy again, or show the logistics dialog,
 * whose callback fills the dialog's views. Until the first detail response succeeds, these saved
 * fields are null.
 */
package com.obroza.app_happybuy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiBaoOrderYiWanDetailActivity extends AppCompatActivity {
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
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
    @BindView(R.id.tv_kan_wuliu)
    TextView tvKanWuliu;
    @BindView(R.id.rl_tihuo_jilu)
    RelativeLayout rlTihuoJilu;
    @BindView(R.id.tv_again_buy)
    TextView tvAgainBuy;
    /**
     * Views inside the logistics dialog. They are assigned only in showLogisticsDialog, so
     * chakan_wuliu's callback relies on that method having looked them up first.
     */
    private TextView goods_miaoshu, wuliu_order, mtitle;
    private ImageView iv_img;
    private MyListView mylistview;
    /**
     * Logistics trace rows, one map per trace with the keys AcceptTime and AcceptStation. Each
     * successful logistics response replaces it with a new list.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Order-detail endpoint posted to by initdata; urlStr1 is the logistics endpoint used by
     * chakan_wuliu.
     */
    private String urlStr = "https://app.example/index.php/app/user/wpsc_order_detail";
    private String urlStr1 = "https://app.example/index.php/app/libao/wl_select";
    /**
     * Taken from the top level of the detail response. It is sent as id to the logistics endpoint
     * and passed on to the pickup-record screen.
     */
    private String tid;
    /**
     * Taken from the tihuo object of the detail response. It is shown in the logistics dialog and
     * passed as the count extra.
     */
    private String count;
    /**
     * Read back from the detail response's data object. It is the value later forwarded to the
     * pickup-record screen, not the original intent extra.
     */
    private String carts_id;
    /**
     * Identifies the product for the buy-again screen; set only by a successful detail response.
     */
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects a window feature request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_li_bao_order_yi_wan_detail);
        // Binding has to follow setContentView so the annotated views exist. initdata runs
        // afterwards so its callback can write into them.
        ButterKnife.bind(this);
        initdata();
    }

    /**
     * The four ids all land here, and the switch chooses the action by the clicked view's id.
     */
    @OnClick({R.id.bt_back, R.id.rl_tihuo_jilu, R.id.tv_again_buy, R.id.tv_kan_wuliu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_tihuo_jilu:
                // Forwards the values saved by initdata; if the detail request has not succeeded
                // yet, these extras are null.
                Intent intent1 = new Intent(LiBaoOrderYiWanDetailActivity.this, TiHuoJiLuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("carts_id", carts_id);
                bundle.putString("tid", tid);
                bundle.putString("count", count);//提货次数
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_again_buy:
                Intent intent2 = new Intent(LiBaoOrderYiWanDetailActivity.this, NewGoodsDetailsActivity.class);
                Bundle bundle1 = new Bundle();
                // flag is always sent as "0". provice comes from the stored login info, and the
                // product is identified by the pid from the detail response.
                bundle1.putString("flag", "0");
                bundle1.putString("provice", GinsengSharedPerferences.read(
                        LiBaoOrderYiWanDetailActivity.this, "logininfo", "provice"));//当前省份
                bundle1.putString("pid", pid);
                intent2.putExtras(bundle1);
                startActivity(intent2);
                break;
            case R.id.tv_kan_wuliu:
                // Opening the dialog also looks up its views and starts the logistics request.
                showLogisticsDialog();
                break;
        }
    }

    /**
     * Requires the launching intent to carry extras with carts_id, since getExtras() returns null
     * for an intent without extras and the chained call would then throw.
     */
    private void initdata() {
        OkHttpUtils.post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(LiBaoOrderYiWanDetailActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(LiBaoOrderYiWanDetailActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(LiBaoOrderYiWanDetailActivity.this, "logininfo", "uid"))
                .addParams("carts_id", getIntent().getExtras().getString("carts_id"))//已购大礼包商品的id
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure only a toast is shown; the views keep their layout defaults
                // and the saved fields stay unset.
                Toast.makeText(LiBaoOrderYiWanDetailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Status "1" fills the page, "0" shows the server's msg, and any other status is
                // ignored. A missing key or malformed JSON raises JSONException, which is only
                // printed, so fields read before the failing key keep their new values.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            // Read from the top level rather than from data, and before any other
                            // key, so it is saved even if a later lookup fails.
                            tid = jsonObject.getString("tid");
                            JSONObject data = jsonObject.getJSONObject("data");
                            // If tihuo is missing, the JSONException skips all later steps, so
                            // count, carts_id and pid stay unset and no view is updated.
                            JSONObject tihuo = jsonObject.getJSONObject("tihuo");
                            String orderno = data.getString("orderno");//订单编号
                            String title = data.getString("title");//品名
                            String picpath = data.getString("picpath");//商品图片
                            String one_price = data.getString("one_price");
                            String statusflag = data.getString("statusflag");//当前大礼包状态
                            String spec_name = data.getString("spec_name");//规格
                            String parts = data.getString("parts");//参数
                            String subtotal_amount = data.getString("subtotal_amount");//商品总金额
                            count = tihuo.getString("count");//提货次数
                            carts_id = data.getString("carts_id");
                            pid = data.getString("pid");

                            tvOrderNum.setText(orderno);
                            tvMiaoshu.setText(title);
                            tvGuige.setText("规格：" + spec_name);
                            tvNum.setText("参数：" + parts);
                            tvPrice.setText("¥" + subtotal_amount);
                            // RGB_565 uses two bytes per pixel, half of ARGB_8888. Images are
                            // cached in memory and on disk, and loading_img stands in when loading
                            // fails.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.loading_img)
                                    .showImageOnFail(R.drawable.loading_img)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            // picpath is a relative path appended to the upload base; for example,
                            // "a/b.jpg" becomes the base URL followed by "a/b.jpg".
                            String photo = "http://app.example/Public/upload/" + picpath;
                            ImageLoader.getInstance().displayImage(photo, goodsImg, options);

                            // Only statusflag values 2, 3 and 6 set a label; any other value
                            // leaves tvOrderState as the layout defined it.
                            if (statusflag.equals("2")) {
                                tvOrderState.setText("可提货");
                            } else if (statusflag.equals("3")) {
                                tvOrderState.setText("待收货");
                            } else if (statusflag.equals("6")) {
                                tvOrderState.setText("已完成");
                            }

                        } else if (status.equals("0")) {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(LiBaoOrderYiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the saved tid as id and handles three statuses. "1" shows the trace list, "2" shows
     * order info without a trace, and "0" shows the server message. Its callback writes into the
     * dialog's views, so it is called only from showLogisticsDialog after they are assigned.
     */
    private void chakan_wuliu() {
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(LiBaoOrderYiWanDetailActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(LiBaoOrderYiWanDetailActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(LiBaoOrderYiWanDetailActivity.this, "logininfo", "uid"))
                .addParams("id", tid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown, and the dialog keeps its layout defaults.
                Toast.makeText(LiBaoOrderYiWanDetailActivity.this, "物流信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            JSONObject order = jsonObject.getJSONObject("order");
                            JSONObject logistics = jsonObject.getJSONObject("logistics");
                            String title = order.getString("title");
                            String picpath = order.getString("picpath");

                            String name = order.getString("name");
                            String wlname = order.getString("wlname");
                            String wlnum = order.getString("wlnum");

                            String LogisticCode = logistics.getString("LogisticCode");
                            String ShipperCode = logistics.getString("ShipperCode");
                            String State = logistics.getString("State");
                            String EBusinessID = logistics.getString("EBusinessID");
                            String Success = logistics.getString("Success");
                            goods_miaoshu.setText(title);
                            // Joins the courier name and waybill number with a colon; for example,
                            // name "A" and wlnum "123" display as "A:123".
                            wuliu_order.setText(name + ":" + wlnum);
                            //运单状态 (2.在途中 3.签收 4.问题件)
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
                            String photo = "http://app.example/Public/upload/" + picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_img, options);

                            // Each Traces entry must carry AcceptTime and AcceptStation. A missing
                            // key stops the loop with JSONException before the adapter is set, so
                            // the list view shows nothing new.
                            JSONArray jsonArray = logistics.getJSONArray("Traces");
                            // A fresh list for each response keeps reopened dialogs from appending
                            // to earlier traces; the adapter is rebuilt each time as well.
                            list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("AcceptTime", jsonArray.getJSONObject(i).getString("AcceptTime"));
                                map.put("AcceptStation", jsonArray.getJSONObject(i).getString("AcceptStation"));
                                list.add(map);
                            }
                            WuliuListviewAdapter adapter = new WuliuListviewAdapter(LiBaoOrderYiWanDetailActivity.this, list);
                            mylistview.setAdapter(adapter);
                        } else if (status.equals("0")) {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(LiBaoOrderYiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (status.equals("2")) {
                            JSONObject order = jsonObject.getJSONObject("order");
                            String title = order.getString("title");
                            String picpath = order.getString("picpath");

                            String name = order.getString("name");
                            String code = order.getString("code");
                            String wlnum = order.getString("wlnum");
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
                            String photo = "http://app.example/Public/upload/" + picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_img, options);

                            String msg = jsonObject.getString("msg");
                            Toast.makeText(LiBaoOrderYiWanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showLogisticsDialog() {
        // The dialog is shown before its window's content is replaced, so the dialog's own layout
        // setup, which runs on first show, does not override the custom layout set below.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.adapter_chakanwuliu);
        // 设置背景框大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The value is the default display width in pixels; a 1080 px wide display gives a dialog
        // width of 972. The height is fixed at 1500 px whatever the screen size.
        double density = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int dd = (int) (density * 0.9);
        lp.width = dd;
        lp.height = 1500;
        dialog.getWindow().setAttributes(lp);

        // Clearing both flags lets the dialog window take focus and work with the soft keyboard.
        // The next line asks for the keyboard to be shown when the window gains focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Lookups go through the dialog window rather than the activity, because these ids belong
        // to the dialog's layout. The views are saved in fields for chakan_wuliu's callback.
        TextView tv_ti_cishu = (TextView) window.findViewById(R.id.tv_ti_cishu);
        goods_miaoshu = (TextView) window.findViewById(R.id.goods_miaoshu);
        wuliu_order = (TextView) window.findViewById(R.id.wuliu_order);
        mtitle = (TextView) window.findViewById(R.id.mtitle);
        iv_img = (ImageView) window.findViewById(R.id.iv_img);
        mylistview = (MyListView) window.findViewById(R.id.mylistview);
        // count is the value saved by the order-detail response.
        tv_ti_cishu.setText("提货次数：" + count);
        // The request starts only after every dialog view is assigned, so the callback always has
        // targets to write into.
        chakan_wuliu();
    }
}

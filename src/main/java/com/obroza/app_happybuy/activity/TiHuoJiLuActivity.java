/*
 * Shows a paged list of pickup records for the cart id passed in the launching intent, and opens a
 * logistics dialog when a row is tapped. onCreate binds the views, sets the column headings and
 * calls initdata for the first page. The pull-to-refresh listener either resets the page and list
 * and reloads, or calls initdata again to append the next page; both run after a 500 ms delay.
 * initdata appends the parsed rows to the shared list, advances page and rebuilds the adapter. A
 * tap calls showLogisticsDialog, which stores the dialog's views in fields before chakan_wuliu's
 * callback fills them.
 */
package com.obroza.app_happybuy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.TiHuoJiLuAdapter;
import com.obroza.app_happybuy.adapter.WuliuListviewAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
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

public class TiHuoJiLuActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_cishu)
    TextView tvCishu;
    @BindView(R.id.tv_shuliang)
    TextView tvShuliang;
    @BindView(R.id.tv_ti_time)
    TextView tvTiTime;
    @BindView(R.id.tv_shou_time)
    TextView tvShouTime;
    @BindView(R.id.tv_wuliu_num)
    TextView tvWuliuNum;
    @BindView(R.id.my_listview)
    MyListView myListview;
    /**
     * Every loaded record row, across all pages, in display order. initdata, the refresh handler
     * and the item click listener all share it, so a list position is also the index into this
     * list.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Endpoint that returns one page of pickup records; initdata posts to it.
     */
    private String urlStr = "https://app.shop.example/index.php/app/libao/tihuo_rec";
    /**
     * Endpoint that returns the order and logistics details for one record id; chakan_wuliu posts
     * to it.
     */
    private String urlStr1 = "https://app.shop.example/index.php/app/libao/wl_select";
    private TiHuoJiLuAdapter adapter;
    /**
     * Page index sent as "p", kept as a string. "0" is the first page. It is advanced only after a
     * response with status "1", so a failed load retries the same page.
     */
    private String page = "0";
    /**
     * Views inside the logistics dialog. They are null until showLogisticsDialog first runs, and
     * each later dialog reassigns them.
     */
    private TextView goods_miaoshu;
    private TextView wuliu_order;
    private MyListView mylistview;
    private TextView mtitle;
    private ImageView iv_img;


    /**
     * 加载对话框
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ti_huo_ji_lu);
        // Fills the @BindView fields, so it has to run before the setText calls below use them.
        ButterKnife.bind(this);
        tvCishu.setText("提货\n次数");
        tvShuliang.setText("提货\n数量");
        tvTiTime.setText("提货\n时间");
        tvShouTime.setText("收货\n时间");
        tvWuliuNum.setText("物流\n单号");
        // First load. page is still "0", so the response replaces the list.
        initdata();
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.my_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Delays the reload by 500 ms. The Handler uses the looper of the thread that
                // calls onRefresh, and handleMessage runs there.
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Resetting page to "0" and emptying the list makes the reload replace the
                        // rows instead of appending to them.
                        TiHuoJiLuActivity.this.page = "0";
                        list.clear();
                        initdata();
                        // Success is reported at once, before the request started by initdata has
                        // answered.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Uses the current page, which the last successful initdata has already
                        // advanced, so the next page's rows are appended.
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    /**
     * Posts the login time, key and uid from the "logininfo" preferences, together with page and
     * carts_id. On status "1" it appends the returned rows to list and re-attaches a fresh
     * adapter. The launching intent must carry extras that include "carts_id".
     */
    private void initdata() {
        // Loading dialog shown while the request runs; the error, status and parse-failure
        // branches below each close it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(TiHuoJiLuActivity.this, "加载中...");
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(TiHuoJiLuActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(TiHuoJiLuActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(TiHuoJiLuActivity.this, "logininfo", "uid"))
                .addParams("p", page)
                .addParams("carts_id", TiHuoJiLuActivity.this.getIntent().getExtras().getString("carts_id"))//购物车id
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(TiHuoJiLuActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");

                                if (status.equals("1")) {
                                    final JSONArray jsonArray = object.getJSONArray("data");

                                    // On the first page a new list replaces the old one, so rows
                                    // from an earlier load are dropped.
                                    if (page.equals("0")) {
                                        list = new ArrayList<Map<String, Object>>();
                                    }
                                    // Numeric increment through a string, for example "2" becomes
                                    // "3".
                                    page = Integer.valueOf(page) + 1 + "";

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();

                                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                        map.put("wlnum", jsonArray.getJSONObject(i).getString("wlnum"));

                                        map.put("num", jsonArray.getJSONObject(i).getString("num"));
                                        map.put("updatetime", jsonArray.getJSONObject(i).getString("updatetime"));

                                        map.put("addtime", jsonArray.getJSONObject(i).getString("addtime"));
                                        // Pickup count shown for the row: its 1-based position in
                                        // list when it is added. For example, with 10 rows already
                                        // loaded, the first new row gets "11".
                                        map.put("cishu", "" + (list.size() + 1));
                                        list.add(map);
                                    }
                                    // A new adapter over the whole list is set on every page, and
                                    // the click listener is attached again with it.
                                    adapter = new TiHuoJiLuAdapter(TiHuoJiLuActivity.this, list);
                                    myListview.setAdapter(adapter);
                                    myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  // Looks up the tapped record's id in list by its
                                                  // position and passes it on to fetch that record's
                                                  // logistics.
                                                  String myid=  list.get(position).get("id").toString();

                                                  showLogisticsDialog(myid);
                                              }
                                          }
                                    );
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                } else if (status.equals("0")) {
                                    // Status "0" carries a server message, which is shown as is.
                                    String msg = object.getString("msg");
                                    Toast.makeText(TiHuoJiLuActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                } else {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    Toast.makeText(TiHuoJiLuActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                Toast.makeText(TiHuoJiLuActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Wired to the back button through the generated ViewBinding's click listener.
     */
    @OnClick(R.id.bt_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Fetches the order and logistics for one record and writes them into the dialog views held in
     * the fields. Status "1" fills the title, order line, status text, image and trace list; "2"
     * fills the order parts and shows a "no logistics" text; "0" shows the server message.
     */
    private void chakan_wuliu(String myid) {

        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(TiHuoJiLuActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(TiHuoJiLuActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(TiHuoJiLuActivity.this, "logininfo", "uid"))
                .addParams("id", myid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TiHuoJiLuActivity.this, "物流信息加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");

                                if (status.equals("1")) {
                                    // Both objects are required with status "1"; if either is
                                    // missing, the JSONException skips every UI update.
                                    JSONObject jsonObject = object.getJSONObject("order");
                                    JSONObject logistics = object.getJSONObject("logistics");

                                    String title = jsonObject.getString("title");
                                    String picpath = jsonObject.getString("picpath");
                                    String name = jsonObject.getString("name");
                                    String wlname = jsonObject.getString("wlname");
                                    String wlnum = jsonObject.getString("wlnum");

                                    String LogisticCode = logistics.getString("LogisticCode");
                                    String ShipperCode = logistics.getString("ShipperCode");
                                    // 物流状态： 2-在途中,3-签收,4-问题件
                                    String State = logistics.getString("State");
                                    //电商id
                                    String EBusinessID = logistics.getString("EBusinessID");
                                    //成功与否
                                    String Success = logistics.getString("Success");
                                    goods_miaoshu.setText(title);
                                    wuliu_order.setText(name+":"+wlnum);
                                    // Any State other than "2", "3" or "4" leaves mtitle with
                                    // whatever text it already has.
                                    if (State.equals("2")) {
                                        mtitle.setText("在途中");
                                    } else if (State.equals("3")) {
                                        mtitle.setText("已签收");
                                    } else if (State.equals("4")) {
                                        mtitle.setText("问题件");
                                    }


                                    // Shows loading_img when the URI is empty or the load fails,
                                    // and caches in memory and on disk. RGB_565 uses 2 bytes per
                                    // pixel instead of 4 for ARGB_8888.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true).cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565).build();

                                    // picpath is a path relative to the upload directory.
                                    String photo = "http://app.shop.example/Public/upload/" + picpath;
                                    ImageLoader.getInstance().displayImage(photo, iv_img, options);

                                    //加载物流信息，单独存放，不覆盖提货记录列表
                                    JSONArray jsonArray = logistics.getJSONArray("Traces");
                                    List<Map<String, Object>> wuliuList = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("AcceptTime", jsonArray.getJSONObject(i).getString("AcceptTime"));
                                        map.put("AcceptStation", jsonArray.getJSONObject(i).getString("AcceptStation"));

                                        wuliuList.add(map);
                                    }
                                    // This local adapter shadows the adapter field, so the record
                                    // list's adapter is left untouched.
                                    WuliuListviewAdapter adapter = new WuliuListviewAdapter(TiHuoJiLuActivity.this, wuliuList);
                                    mylistview.setAdapter(adapter);
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TiHuoJiLuActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }else if (status.equals("2")) {
                                    JSONObject jsonObject = object.getJSONObject("order");

                                    String title = jsonObject.getString("title");
                                    String picpath = jsonObject.getString("picpath");
                                    String name = jsonObject.getString("name");
                                    String code = jsonObject.getString("code");
                                    String wlnum = jsonObject.getString("wlnum");

                                    goods_miaoshu.setText(title);
                                    wuliu_order.setText(name+":"+wlnum);

                                    // Status "2" means the order exists but has no logistics data,
                                    // so only the order fields and this text are shown.
                                    mtitle.setText("暂无物流信息");

                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true).cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565).build();

                                    String photo = "http://app.shop.example/Public/upload/" + picpath;
                                    ImageLoader.getInstance().displayImage(photo, iv_img, options);
                                    String msg = object.getString("msg");
                                    Toast.makeText(TiHuoJiLuActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Builds a custom-layout AlertDialog about 90% of the screen wide and points the view fields
     * at its children. It shows the pickup count from the intent's "count" extra, then starts the
     * logistics request for myid.
     */
    private void showLogisticsDialog(String myid) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() runs first because the AlertDialog builds its own content during show. Content
        // set before that would be replaced by it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.adapter_chakanwuliu);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        // For example, a display 1080 px wide gives 972 px. The height is a fixed 1500 px whatever
        // the screen size.
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = 1500;
        dialog.getWindow().setAttributes(lp);
        // Clearing these flags lets the dialog window take focus and bring up the soft keyboard,
        // which the next line asks to have visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tv_ti_cishu = (TextView) window.findViewById(R.id.tv_ti_cishu);//提货次数
        goods_miaoshu = (TextView) window.findViewById(R.id.goods_miaoshu);//商品描述
        wuliu_order = (TextView) window.findViewById(R.id.wuliu_order);//物流订单编号
        mtitle = (TextView) window.findViewById(R.id.mtitle);//物流状态
        iv_img = (ImageView) window.findViewById(R.id.iv_img);//商品图片
        mylistview = (MyListView) window.findViewById(R.id.mylistview);

        //提货次数
        if (TiHuoJiLuActivity.this.getIntent().getExtras().getString("count") == null) {
            tv_ti_cishu.setText("提货次数：0" );
        }else {
            tv_ti_cishu.setText("提货次数：" + TiHuoJiLuActivity.this.getIntent().getExtras().getString("count"));
        }

        // Runs after the fields point at this dialog's views, because the callback writes into
        // whatever the fields hold when the response arrives.
        chakan_wuliu(myid);
    }

}

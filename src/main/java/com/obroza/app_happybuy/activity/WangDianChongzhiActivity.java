/*
 * Loads a list of recharge options, remembers the amount of the selected row and submits it to
 * create a recharge order. onCreate wires the views in init and then calls initdata. initdata
 * posts the stored login credentials and turns each returned entry into a map holding "wd" and
 * "amount". The first row is preselected, and its amount is stored. Tapping a row moves the
 * selection and updates the amount. make_order posts that amount. A status "1" reply opens
 * ChoosePayTypeActivity with the new orderno, a status "2" reply opens WangDaiFuOrderActivity with
 * the returned oid, and a status "0" reply toasts msg.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.WangDianChongZhiAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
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

public class WangDianChongzhiActivity extends AppCompatActivity {
    private MyListView mylistview;
    private ImageView bt_back;
    private String urlStr = "https://app.shop.example/index.php/app/user/wd_rand";
    private String urlStr1 = "https://app.shop.example/index.php/app/user/recharge_wd";
    /**
     * Rows for the adapter. Each successful load replaces this list with a new one.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private WangDianChongZhiAdapter adapter;
    private TextView tv_chongzhi;
    /**
     * Null until a successful load returns at least one row. make_order refuses to post while it
     * is null.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wang_dian_chongzhi);
        // init runs first so that mylistview and the click handlers exist before any reply can
        // arrive.
        init();
        initdata();
    }

    private void init(){
        mylistview = (MyListView) findViewById(R.id.mylistview);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                make_order();
            }
        });
    }
    private void initdata() {
        // Only the login credentials are sent. The server decides which options to return.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows "网络错误，请重试" ("network error, please retry") and
                        // leaves the list empty.
                        Toast.makeText(WangDianChongzhiActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(WangDianChongzhiActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // A fresh list is created instead of clearing the old one. The
                                    // click listener reads the field at tap time, so it always
                                    // indexes the list that the current adapter shows.
                                    list = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // A missing "wd" or "amount" key throws JSONException,
                                        // which aborts the loop before the adapter is set. In that
                                        // case no rows are shown and amount stays null.
                                        map.put("wd", jsonArray.getJSONObject(i).getString("wd"));
                                        map.put("amount", jsonArray.getJSONObject(i).getString("amount"));
                                        list.add(map);
                                    }
                                    adapter = new WangDianChongZhiAdapter(WangDianChongzhiActivity.this, list);
                                    mylistview.setAdapter(adapter);

                                    // The highlight on row 0 and the stored amount start in step.
                                    // For example, rows with amounts "50" and "100" start with
                                    // amount "50".
                                    adapter.setSelectItem(0);
                                    if (!list.isEmpty()) {
                                        amount = list.get(0).get("amount").toString();
                                    }
                                    mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            adapter.setSelectItem(position);
                                            // Redraws the rows so the highlight moves to the
                                            // tapped position.
                                            adapter.notifyDataSetChanged();
                                            // Keeps amount matched to the highlight. Continuing
                                            // the example, tapping position 1 sets amount to
                                            // "100".
                                            amount = list.get(position).get("amount").toString();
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

    private void make_order() {
        if (amount == null) {
            // Reached only when no options have loaded. The toast reads "请选择充值金额" ("please choose
            // a recharge amount").
            Toast.makeText(WangDianChongzhiActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("total_amount", amount)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WangDianChongzhiActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(WangDianChongzhiActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    // Status "1" carries the new order's number. It is handed to
                                    // the payment screen with the same extras that
                                    // WangDaiFuOrderActivity's pay button uses.
                                    String orderno = object.getString("orderno");
                                    Intent intent = new Intent(WangDianChongzhiActivity.this, ChoosePayTypeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mytype", "3");
                                    bundle.putString("orderno", orderno);
                                    bundle.putString("oid", "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (status.equals("2")) {
                                    // Status "2" carries an oid instead of an order number. That
                                    // oid is the extra WangDaiFuOrderActivity reads to load, pay
                                    // or cancel the order.
                                    String oid = object.getString("oid");
                                    Intent intent = new Intent(WangDianChongzhiActivity.this, WangDaiFuOrderActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("oid", oid);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

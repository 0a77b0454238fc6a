/*
 * Shows the logged-in user's wallet: a balance label, five entry rows that open other screens, and
 * a grid of recommended goods. The recommendations load once from onCreate, while the balance
 * reloads in every onResume. Both requests post asynchronously and write to views in their
 * callbacks. The grid's click handler reads the list field that recommend() replaces, so a tap
 * maps its position to the goods id of the most recent load.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MyWalletRecommendAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的钱包：账户余额，余额、充值、收支明细、银行卡、福豆各页的入口，下面是推荐的商品
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {
    /**
     * Balance endpoint; initdata posts the time, key and uid saved at login under logininfo to it.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/user_recharge";
    /**
     * Recommended-goods endpoint; recommend posts only the act parameter to it, with no login
     * values.
     */
    private String urlStr1 = "http://app.shop.example/index.php/app/index/index_load";
    private TextView tv_yue;
    private Mygridview gridview;
    /**
     * Rows of the recommendation grid, one map per goods with string values under id, picpath,
     * title, price and sales; recommend assigns a new list here, and the click handler indexes
     * whichever list is current.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mywallet);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        gridview = (Mygridview) findViewById(R.id.gridview);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.ll_yue).setOnClickListener(this);
        findViewById(R.id.ll_chongzhi).setOnClickListener(this);
        findViewById(R.id.ll_mingxi).setOnClickListener(this);
        findViewById(R.id.ll_bankcard).setOnClickListener(this);
        findViewById(R.id.ll_oubei).setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the goods detail for the tapped cell; position indexes list, which matches
                // grid order because the adapter is built from that same list in recommend.
                Intent intent = new Intent(MyWalletActivity.this, NewGoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "0");
                // The province saved at login is passed through unchanged, along with the tapped
                // goods id.
                bundle.putString("provice", GinsengSharedPerferences.read(MyWalletActivity.this, "logininfo", "provice"));
                bundle.putString("pid", list.get(position).get("id").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Fetched only once per creation of the activity, unlike the balance, which refreshes on
        // every resume.
        recommend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first show, and again whenever the user returns from
        // one of the screens opened here, so the balance is refetched each time.
        initdata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_yue:
                startActivity(new Intent(this, YueTiXianActivity.class));
                break;
            case R.id.ll_chongzhi:
                startActivity(new Intent(this, OnlineChongzhiActivity.class));
                break;
            case R.id.ll_mingxi:
                startActivity(new Intent(this, AccountBalanceActiivity.class));
                break;
            case R.id.ll_bankcard:
                Intent intent = new Intent(this, MyBankCardActivity.class);
                // The bank card screen gets the string extra type "1"; what it does with that
                // value is up to that screen.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_oubei:
                startActivity(new Intent(this, OuBeiActivity.class));
                break;
        }
    }

    /**
     * On status "1" the label shows the user object's useryue behind a yuan sign, e.g. "12.50"
     * displays as ¥12.50. Any other status toasts the server's msg and leaves the label as it was.
     * onError does nothing, so after a network failure the previous text also stays.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(MyWalletActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            tv_yue.setText("¥" + object.getJSONObject("user").getString("useryue"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On status "1" copies five string fields from each element of the shop array into a fresh
     * list and sets a new adapter over it; any other status returns without a message.
     */
    private void recommend() {
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("act", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                return;
                            }
                            JSONArray shop = object.getJSONArray("shop");
                            // A new list is built instead of clearing the old one, and the adapter
                            // created below is given this new instance.
                            list = new ArrayList<>();
                            for (int i = 0; i < shop.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                for (String key : new String[] {"id", "picpath", "title", "price", "sales"}) {
                                    // getString converts numeric JSON values to text, so price and
                                    // sales are stored as strings; a missing key throws and skips
                                    // setAdapter.
                                    map.put(key, shop.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            gridview.setAdapter(new MyWalletRecommendAdapter(MyWalletActivity.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

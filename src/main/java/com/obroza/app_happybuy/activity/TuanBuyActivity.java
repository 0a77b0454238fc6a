/*
 * Loads the group-buy goods list once when the screen is created and shows it through
 * TuanGouGoodsListAdapter. Only one request is made, with p fixed at "0", and there is no refresh
 * or paging.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.TuanGouGoodsListAdapter;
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
 * 团购：在团的商品，团购价与几人成团
 */
public class TuanBuyActivity extends Activity {
    private String urlStr = "http://app.shop.example/index.php/app/shop/tuan_goods";
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuanbuy);
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sent directly from onCreate, so the list is fetched again only when the activity is
        // recreated.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("p", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures get a toast; the list stays empty.
                        Toast.makeText(TuanBuyActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than "1" shows the server's msg and nothing is
                            // listed.
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(TuanBuyActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // Seven string fields are copied per item, including tuan_price,
                                // tuan_num and count alongside the normal price; a missing key
                                // throws, and no adapter is set.
                                for (String key : new String[] {"id", "title", "tuan_price", "tuan_num", "count", "price", "picpath"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            // A new adapter over a new list is set for each successful response.
                            listview.setAdapter(new TuanGouGoodsListAdapter(TuanBuyActivity.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Lists news items and opens one in the detail screen. onCreate wires the back button and row
 * clicks, then initdata posts once with no parameters. The callback turns each entry of data into
 * a map and binds a new KuaiBaoAdapter. Row clicks read the list field, so they follow the rows
 * last bound.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.KuaiBaoAdapter;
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
 * 快报列表：点一条打开快报详情
 */
public class KuaiBaoActivity extends Activity {
    private String urlStr = "http://app.shop.example/index.php/app/index/news_list";
    private ListView listview;
    /**
     * Replaced, not cleared, on each successful load. It stays empty until then, so there are no
     * rows to click.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kuaibao);
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KuaiBaoActivity.this, KuaiBaoDetailActivity.class);
                // The detail screen gets a full page address built from the row's ident; for
                // example, ident 12 ends in ?id=12.
                intent.putExtra("url", "http://app.shop.example/index.php/app/index/article_detail_h5?id=" + list.get(position).get("ident"));
                startActivity(intent);
            }
        });
        initdata();
    }

    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, and the list simply stays empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than 1 shows the server's msg and leaves the screen
                            // as it was.
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(KuaiBaoActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            // A fresh list object is assigned to the field the click listener
                            // reads, so clicks and the adapter stay in step.
                            list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // Every listed key must be present in each entry. A missing one
                                // throws JSONException and nothing is bound.
                                for (String key : new String[] {"ident", "infotitle", "content", "addtime", "new", "infoimg"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            listview.setAdapter(new KuaiBaoAdapter(KuaiBaoActivity.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

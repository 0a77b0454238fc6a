/*
 * Shows one category's goods in a grid with pull-to-refresh and load-more. onCreate wires the
 * views and fires the first request. initdata posts the category id and page number; its callback
 * adds rows to list, which the adapter reads, then moves page forward. Every request shares page,
 * so each response checks it against the page it asked for before touching the list. Tapping a
 * cell opens the product details with that row's id.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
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
 * 首页分类专区（extra flag 为分类 cid，t1 为标题）：该分类的商品，下拉刷新、上拉加载
 */
public class HomePageNewAddActivity extends Activity {
    private String urlStr = "http://app.shop.example/index.php/app/products/products_list";
    private GridView gridview;
    private List<Map<String, Object>> list = new ArrayList<>();
    private Home_NewGoodsAdapter adapter;
    /**
     * Next page to request, held as a string. 0 means the first page, and each successful response
     * moves it one forward.
     */
    private String page = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homepagenewadd);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getExtras().getString("t1"));
        gridview = (GridView) findViewById(R.id.gridview);
        adapter = new Home_NewGoodsAdapter(this, list);
        gridview.setAdapter(adapter);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomePageNewAddActivity.this, NewGoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "0");
                bundle.putString("provice", GinsengSharedPerferences.read(HomePageNewAddActivity.this, "logininfo", "provice"));
                bundle.putString("pid", list.get(position).get("id").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ((PullToRefreshLayout) findViewById(R.id.my_view)).setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts at page 0, which also makes any still-pending load-more
                // response stale.
                page = "0";
                initdata(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more asks for whatever page the last success left in page.
                initdata(pullToRefreshLayout);
            }
        });
        // The first load has no pull layout to stop, hence null.
        initdata(null);
    }

    private void initdata(final PullToRefreshLayout pullToRefreshLayout) {
        // Snapshot of page at send time, compared in the callback.
        final String requestPage = page;
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("cid", getIntent().getExtras().getString("flag"))
                .addParams("sid", "")
                .addParams("p", requestPage)
                .addParams("px", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The pull indicator is marked as succeeded for any response, even one
                        // whose status then fails.
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(HomePageNewAddActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Drops stale replies. If two load-mores both send page 1, the first
                            // reply advances page to 2 and the second is ignored. Likewise, a
                            // refresh that set page back to 0 drops a pending page 2 reply.
                            if (!requestPage.equals(page)) {
                                return;
                            }
                            // Only a first-page reply replaces the rows; later pages append.
                            if (requestPage.equals("0")) {
                                list.clear();
                            }
                            // Example: requestPage 2 gives page 3.
                            page = Integer.parseInt(requestPage) + 1 + "";
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // getString throws JSONException when a key is absent, which ends
                                // the loop and skips notifyDataSetChanged.
                                for (String key : new String[] {"id", "title", "picpath", "price", "sales"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

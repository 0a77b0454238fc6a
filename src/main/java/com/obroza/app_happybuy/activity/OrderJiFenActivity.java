/*
 * Shows the user's points orders in a list that supports pull-to-refresh and load-more. listdata
 * posts the stored login values with a page number and turns each item of the reply's msg array
 * into a row map. Those maps build a new adapter each time. The list and page fields are shared
 * between the refresh handlers and the reply. A refresh resets both, and each successful reply
 * moves the page forward by one, so load-more fetches the next page.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.OrderJiFenAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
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

//积分管理界面
public class OrderJiFenActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;
    private OrderJiFenAdapter adapter;
    private MyListView mylistview;
    private String urlStr = "https://app.shop.example/index.php/app/user/integral_order";
    /**
     * Holds the row maps. The first page replaces this list, and later pages append to it.
     */
    private List<Map<String,Object>> list = new ArrayList<>();
    /**
     * Holds the next page number as a string, sent as p. It starts at "0" and only grows after a
     * reply with status "1".
     */
    private String page = 0 + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_orderjifen);
        init();
        listdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        mylistview = (MyListView) findViewById(R.id.mylistview);

        bt_back.setOnClickListener(this);

        // Both pull actions wait 3000 ms through a Handler before touching the list, and they run
        // on the main thread.
        PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.my_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // 下拉刷新操作
                new Handler() {
                    // A refresh empties the rows and resets to page "0", so the next reply builds
                    // the list again from the start.
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        list.clear();
                        page = 0 + "";
                        listdata();
                        // Reports success as soon as the request is sent, without waiting for its
                        // reply.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    // Load-more sends the current page unchanged, which is the one after the last
                    // page received.
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        listdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }
        });

    }

    /**
     * Posts time, key, uid, k "0" and the current page. Status "0" shows the server msg, status
     * "1" adds rows, any other status does nothing, and a JSONException is only printed.
     */
    public void listdata() {
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key",GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid",GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("k","0")
                .addParams("p",page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(OrderJiFenActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            if(s != null){
                                JSONObject object = new JSONObject(s);
                                String status = object.getString("status");
                                if(status.equals("0")){
                                    String msg = object.getString("msg");
                                    Toast.makeText(OrderJiFenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }else if(status.equals("1")){
                                    JSONArray jsonArray = object.getJSONArray("msg");

                                    // For example, the first call sends p "0", starts a new list
                                    // and moves page to "1". A later load-more sends p "1",
                                    // appends the new rows and moves page to "2".
                                    if(page.equals(0 + "")){
                                        list = new ArrayList<Map<String,Object>>();
                                    }
                                    page = (Integer.valueOf(page) + 1) + "";

                                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("id",jsonArray.getJSONObject(i1).getString("id"));
                                        map.put("title",jsonArray.getJSONObject(i1).getString("title"));
                                        map.put("picpath",jsonArray.getJSONObject(i1).getString("picpath"));
                                        map.put("createtime",jsonArray.getJSONObject(i1).getString("createtime"));
                                        map.put("statusflag",jsonArray.getJSONObject(i1).getString("statusflag"));
                                        map.put("price",jsonArray.getJSONObject(i1).getString("price"));
                                        list.add(map);
                                    }

                                    // Rebuilds the adapter from the whole list, so the rows from
                                    // earlier pages stay visible.
                                    adapter = new OrderJiFenAdapter(OrderJiFenActivity.this,list);
                                    mylistview.setAdapter(adapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen without setting a result.
            case R.id.bt_back:
                finish();
                break;

            default:
                break;
        }
    }

}

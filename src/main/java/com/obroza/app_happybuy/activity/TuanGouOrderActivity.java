/*
 * Shows the signed-in user's group-buy orders as a list, or an empty-state panel when there are
 * none or the request fails. onCreate finds the views, wires the back and browse buttons, then
 * calls initdata. initdata posts the stored login time, key and uid to the order-list endpoint.
 * The response callback turns each entry of the data array into a map of string fields and hands
 * the new list to a fresh TuanGouOrderAdapter. The status value decides which of the two views is
 * visible; back closes the screen and browse opens TuanBuyActivity.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.TuanGouOrderAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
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

/*
* 拼团,团优-->查看订单
* */

public class TuanGouOrderActivity extends Activity implements View.OnClickListener {

    private ImageView bt_back;
    private TextView go_guang;//去逛逛
    private LinearLayout ll_no_content;//无订单
    private ListView listview_allorder;//有订单
    /**
     * Rows for the adapter, one map per order keyed by the JSON field names. A successful response
     * replaces this with a new list rather than appending, so only the orders from that response
     * are shown.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private String urlStr = "https://app.shop.example/index.php/app/user/tuan_list";
    /**
     * A new adapter is created for each successful response, not updated in place.
     */
    TuanGouOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuangouorder);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        listview_allorder = (ListView) findViewById(R.id.listview_allorder);
        go_guang = (TextView) findViewById(R.id.go_guang);
        ll_no_content = (LinearLayout) findViewById(R.id.ll_no_content);
        go_guang.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        // initdata runs after the views are looked up because both of its callbacks change their
        // visibility.
        initdata();
    }

    /**
     * Requests the order list once; within this class only onCreate calls it, so the list shows
     * the orders as they stood when the screen was created.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("k", "0")
                .addParams("p", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is shown the same way as an empty order list.
                        ll_no_content.setVisibility(View.VISIBLE);
                        listview_allorder.setVisibility(View.GONE);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On a null response nothing changes, and both views keep the visibility
                        // set in the layout.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Only "1" and "0" are handled; any other status leaves both views
                                // as they were.
                                if (status.equals("1")) {
                                    ll_no_content.setVisibility(View.GONE);
                                    listview_allorder.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    list = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // Every field is read with getString, so one missing key
                                        // throws JSONException and drops the whole response: no
                                        // adapter is set, although the list view has already been
                                        // made visible.
                                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                        map.put("statusflag", jsonArray.getJSONObject(i).getString("statusflag"));
                                        map.put("orderno", jsonArray.getJSONObject(i).getString("orderno"));
                                        map.put("buys", jsonArray.getJSONObject(i).getString("buys"));
                                        map.put("price", jsonArray.getJSONObject(i).getString("price"));
                                        map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                        map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
                                        map.put("model_title", jsonArray.getJSONObject(i).getString("model_title"));
                                        map.put("parameter_title", jsonArray.getJSONObject(i).getString("parameter_title"));
                                        map.put("exp_price", jsonArray.getJSONObject(i).getString("exp_price"));
                                        list.add(map);
                                    }
                                    adapter = new TuanGouOrderAdapter(TuanGouOrderActivity.this, list);
                                    listview_allorder.setAdapter(adapter);
                                } else if (status.equals("0")) {
                                    ll_no_content.setVisibility(View.VISIBLE);
                                    listview_allorder.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // Parse errors are only logged; the screen keeps whatever
                                // visibility it had reached.
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:    //返回
                finish();
                break;
            case R.id.go_guang:    //去逛逛
                // Opens TuanBuyActivity without finishing this screen, so pressing back returns
                // here.
                Intent intent = new Intent(TuanGouOrderActivity.this, TuanBuyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}

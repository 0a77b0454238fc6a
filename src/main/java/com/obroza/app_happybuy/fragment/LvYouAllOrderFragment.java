/*
 * Lists the user's travel orders in a MyListView, fetched once when the view is created. The
 * request carries the logininfo credentials and the filter returned by act(). Subclasses override
 * only act(), so all three order tabs share this request, the parsing and the row binding. Each
 * successful response replaces list with a fresh one and installs a new adapter over it. Tapping a
 * row opens the finished-order screen when its status is "1", and the pending-order screen
 * otherwise.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.LvYouOrderYiWandetailsActivity;
import com.obroza.app_happybuy.activity.LvYouWeiWanOrderDetailActivity;
import com.obroza.app_happybuy.adapter.MapListAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Call;

/**
 * 旅游订单：全部（已完成进详情，待出行进未完成详情）
 */
public class LvYouAllOrderFragment extends Fragment {
    private String urlStr = "https://app.shop.example/index.php/app/user/lvyou_order";
    MyListView mylistview;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Reassigned on each successful response. The click listener reads this field at tap time, so
     * it sees the rows of the adapter installed most recently.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lvyouorder, container, false);
        unbinder = ButterKnife.bind(this, view);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "1" opens the finished-order details; any other status, or a missing one, opens
                // the pending-order details.
                Map<String, Object> row = list.get(position);
                Intent intent = new Intent(getActivity(), "1".equals(row.get("status"))
                        ? LvYouOrderYiWandetailsActivity.class : LvYouWeiWanOrderDetailActivity.class);
                intent.putExtra("id", row.get("id").toString());
                startActivity(intent);
            }
        });
        initdata();
        return view;
    }

    /** 这一页列出的订单："0" 全部，"1" 已完成，"2" 待出行 */
    String act() {
        // Read once per request in initdata(), so a subclass's override decides which orders that
        // request returns.
        return "0";
    }

    /**
     * Posts time, key and uid from logininfo (empty strings if never written) plus act(). Errors
     * are ignored and leave the current rows in place.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("act", act())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 回复到达前已切走的标签页不再处理
                        if (mylistview == null || getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // A non-"1" status shows msg and keeps the previous rows and adapter.
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            // A new list for each response, handed to a new adapter below; the
                            // click listener picks it up through the field.
                            list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // All five keys are required. A missing one throws JSONException,
                                // which is printed, and setAdapter below is not reached.
                                for (String key : new String[] {"id", "title", "price", "addtime", "status"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            mylistview.setAdapter(new MapListAdapter(getActivity(), R.layout.adapter_lvyouorder, list) {
                                @Override
                                protected void bind(View view, int position, Map<String, Object> row) {
                                    setText(view, R.id.tv_title, row.get("title").toString());
                                    // Price gets a ¥ prefix, e.g. "99" shows as "¥99".
                                    setText(view, R.id.tv_price, "¥" + row.get("price"));
                                    setText(view, R.id.tv_time, row.get("addtime").toString());
                                    // Same rule as the click listener: "1" reads as finished,
                                    // anything else as pending.
                                    setText(view, R.id.tv_state, "1".equals(row.get("status")) ? "已完成" : "待出行");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}

/*
 * Fetches the user's coupons once, when the view is created, posting the logininfo credentials
 * together with state(). It shows them in a ListView through an anonymous MapListAdapter.
 * Subclasses override only state() to switch tabs. Failures reveal tv_empty: a network error
 * leaves its layout text, and a non-"1" status replaces that text with the server's msg. Unlike
 * the other fragments here, it extends the support-library Fragment.
 */
package com.obroza.app_happybuy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MapListAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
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
 * 我的优惠券：未使用的；已使用、已过期两页签是它的子类
 */
public class You_UnusedFragment extends Fragment {
    private String urlStr = "https://app.shop.example/index.php/app/user/coupon_list";

    /** 优惠券状态："1" 未使用，"2" 已使用，"3" 已过期 */
    String state() {
        // Read once, when onCreateView builds the request.
        return "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youhuijuan, container, false);
        final ListView listview = (ListView) view.findViewById(R.id.listview);
        final TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // The view is returned before the response arrives; the callback fills listview later.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("state", state())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Shows tv_empty with the text the layout gives it, unlike the
                        // server-failure path, which sets msg.
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                tv_empty.setText(object.getString("msg"));
                                tv_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // jine, man and date are all required. A missing key throws, is
                                // printed, and no adapter is set.
                                for (String key : new String[] {"jine", "man", "date"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            listview.setAdapter(new MapListAdapter(getActivity(), R.layout.adapter_youhuijuan, list) {
                                @Override
                                protected void bind(View row, int position, Map<String, Object> item) {
                                    // Amount with a ¥ prefix, e.g. jine "10" shows as "¥10".
                                    setText(row, R.id.tv_jine, "¥" + item.get("jine"));
                                    // Threshold sentence, e.g. man "100" shows as "满100元可用".
                                    setText(row, R.id.tv_man, "满" + item.get("man") + "元可用");
                                    // date is shown after the prefix "有效期至".
                                    setText(row, R.id.tv_date, "有效期至" + item.get("date"));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        return view;
    }
}

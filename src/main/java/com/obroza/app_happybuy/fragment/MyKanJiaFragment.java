/*
 * Fetches the user's bargain records once, when the view is created, by posting the logininfo
 * credentials, and shows them in a ListView through MyKanJiaAdapter. The list view and the
 * empty-state label are local finals captured by the callback, so no state is kept in fields and
 * each new view makes a fresh request. A network error or a non-"1" status reveals tv_empty with a
 * message instead of rows.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MyKanJiaAdapter;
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
 * 砍价：我发起的砍价，显示还差多少，砍到底价后可以购买
 */
public class MyKanJiaFragment extends Fragment {
    private String urlStr = "https://app.shop.example/index.php/app/kanjia/record_list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kanjia, container, false);
        final ListView listview = (ListView) view.findViewById(R.id.listview);
        final TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // Sent only during onCreateView; nothing else here reloads, so new data needs a new view.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Sets fixed text, unlike the server-failure path below, which shows the
                        // server's msg.
                        tv_empty.setText("加载失败，请检查网络后重试");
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
                            // An empty data array gives an empty adapter; tv_empty is revealed
                            // only on failures.
                            JSONArray data = object.getJSONArray("data");
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // All six keys are required and are passed as strings to
                                // MyKanJiaAdapter. A missing one throws, and the adapter is never
                                // set.
                                for (String key : new String[] {"id", "title", "picpath", "prices", "kj_all_price", "low_prices"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            // A new adapter for each response; the row list exists only inside
                            // this callback.
                            listview.setAdapter(new MyKanJiaAdapter(getActivity(), list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        return view;
    }
}

/*
 * Two-pane category browser. list holds the top-level categories, each carrying its children under
 * son, and sublist holds the children of the category at index selected. Both adapters wrap these
 * same list objects, so select clears and refills sublist in place and notifies both views instead
 * of replacing anything. initdata fetches the tree once per onCreateView. Tapping a child opens
 * search results with the parent's cid and the child's sid.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.ClassfySouSuoActivity;
import com.obroza.app_happybuy.activity.SouSuoResultActivity;
import com.obroza.app_happybuy.adapter.HomePageChoseAdapter;
import com.obroza.app_happybuy.adapter.MapListAdapter;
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
 * 分类页：左边一级分类，右边所选分类的二级分类，点二级分类看其商品；顶部搜索栏
 */
public class ClassifyFragment extends Fragment {
    private String urlStr = "http://app.shop.example/index.php/app/index/class_list";
    private ListView lv_class;
    private GridView gv_sub;
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> sublist = new ArrayList<>();
    /**
     * Index into list of the highlighted category; both the row binding and the child click
     * handler read it.
     */
    private int selected = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        lv_class = (ListView) view.findViewById(R.id.lv_class);
        gv_sub = (GridView) view.findViewById(R.id.gv_sub);
        view.findViewById(R.id.ll_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ClassfySouSuoActivity.class));
            }
        });
        // Binding compares each position with selected, so only the chosen category gets the
        // highlight colour after a refresh.
        lv_class.setAdapter(new MapListAdapter(getActivity(), R.layout.adapter_classify, list) {
            @Override
            protected void bind(View row, int position, Map<String, Object> item) {
                setText(row, R.id.tv_name, item.get("name").toString());
                ((TextView) row.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(
                        position == selected ? R.color.onlin2 : R.color.titlecolor));
            }
        });
        gv_sub.setAdapter(new HomePageChoseAdapter(getActivity(), sublist));
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping category 2 sets selected to 2, copies that entry's son list into sublist
                // and redraws both panes.
                select(position);
            }
        });
        gv_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SouSuoResultActivity.class);
                Bundle bundle = new Bundle();
                // cid comes from the highlighted category, not from the tapped grid cell.
                bundle.putString("flag", "0");
                bundle.putString("cid", list.get(selected).get("cid").toString());
                bundle.putString("sid", sublist.get(position).get("sid").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Called after both adapters are attached, because select casts them from the views when
        // the response arrives.
        initdata();
        return view;
    }

    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, leaving both panes empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response can arrive after the fragment has left its activity;
                        // without one Toast has no context, so the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            // Cleared first so that a repeated response replaces the categories
                            // instead of appending duplicates.
                            list.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                map.put("cid", item.getString("cid"));
                                map.put("name", item.getString("name"));
                                List<Map<String, Object>> son = new ArrayList<>();
                                JSONArray sons = item.getJSONArray("son");
                                for (int j = 0; j < sons.length(); j++) {
                                    Map<String, Object> sub = new HashMap<>();
                                    // Only sid, name and img are kept per child. A missing key
                                    // throws, which skips select(0), so the views are not
                                    // refreshed.
                                    for (String key : new String[] {"sid", "name", "img"}) {
                                        sub.put(key, sons.getJSONObject(j).getString(key));
                                    }
                                    son.add(sub);
                                }
                                map.put("son", son);
                                list.add(map);
                            }
                            // Resets the highlight to the first category and shows its children.
                            select(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The cast is unchecked; it holds because initdata always stores son as a list of maps.
     */
    @SuppressWarnings("unchecked")
    private void select(int position) {
        selected = position;
        sublist.clear();
        // With no categories, position 0 is out of range, so this guard leaves the grid empty
        // instead of throwing.
        if (position < list.size()) {
            sublist.addAll((List<Map<String, Object>>) list.get(position).get("son"));
        }
        ((BaseAdapter) lv_class.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) gv_sub.getAdapter()).notifyDataSetChanged();
    }
}

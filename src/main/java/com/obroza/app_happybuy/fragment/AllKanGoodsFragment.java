/*
 * Shows goods open for bargaining. onCreateView inflates the list and posts one request with no
 * parameters. On success, each data entry becomes a map of eight string fields, which an anonymous
 * MapListAdapter renders. A click passes that row's pid, pack_id and model_id, with type 1, to
 * KanJiaDetailsActivity. The click listener reads the same final list the adapter was built from,
 * so positions line up.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.KanJiaDetailsActivity;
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
 * 砍价：可以砍价的商品，点一行发起砍价
 */
public class AllKanGoodsFragment extends Fragment {
    /**
     * Fetched fresh on each onCreateView; nothing is kept between views.
     */
    private String urlStr = "http://app.shop.example/index.php/app/kanjia/goods_list";
    /**
     * Shows the loading image for empty addresses and failures; no memory caching is requested
     * here.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading_img).showImageOnFail(R.drawable.loading_img).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kanjia, container, false);
        final ListView listview = (ListView) view.findViewById(R.id.listview);
        final TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // The callback runs after onCreateView has already returned the view, so the list stays
        // empty until the response is parsed.
        OkHttpUtils.post()
                .url(urlStr)
                .build()
                .execute(new StringCallback() {
                    // A network failure is ignored: no rows appear and no message is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than the string 1 puts the server's msg in the
                            // empty view and stops.
                            if (!object.getString("status").equals("1")) {
                                tv_empty.setText(object.getString("msg"));
                                tv_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            final List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // getString turns numbers into text, so each map holds only
                                // strings; a missing key throws and abandons the whole list.
                                for (String key : new String[] {"pid", "model_id", "pack_id", "title", "picpath", "prices", "low_prices", "count"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            // The adapter is built only from the finished list, so nothing is
                            // shown until every entry has parsed.
                            listview.setAdapter(new MapListAdapter(getActivity(), R.layout.adapter_allkangoods, list) {
                                @Override
                                protected void bind(View row, int position, Map<String, Object> item) {
                                    setText(row, R.id.tv_title, item.get("title").toString());
                                    // For prices 99 and low_prices 19.9, the labels read 原价：¥99
                                    // and 最低可砍至¥19.9.
                                    setText(row, R.id.tv_price, "原价：¥" + item.get("prices"));
                                    setText(row, R.id.tv_low_price, "最低可砍至¥" + item.get("low_prices"));
                                    setText(row, R.id.tv_count, item.get("count") + "人已发起砍价");
                                    // picpath is appended to a fixed upload directory.
                                    ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/"
                                            + item.get("picpath"), (ImageView) row.findViewById(R.id.iv_pic), options);
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), KanJiaDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The detail screen receives type as the string 1 plus the
                                    // row's three ids, all as strings.
                                    bundle.putString("type", "1");
                                    bundle.putString("pid", list.get(position).get("pid").toString());
                                    bundle.putString("pack_id", list.get(position).get("pack_id").toString());
                                    bundle.putString("model_id", list.get(position).get("model_id").toString());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            // A malformed response only logs the stack trace, and the screen stays
                            // blank.
                            e.printStackTrace();
                        }
                    }
                });
        return view;
    }
}

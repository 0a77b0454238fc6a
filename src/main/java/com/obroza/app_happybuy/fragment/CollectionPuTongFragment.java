/*
 * Loads one kind of favourite and lists it. onCreateView posts the stored login values together
 * with act(), then turns each data entry into a map and shows it through an anonymous
 * MapListAdapter. Subclasses change only act(), so every favourites tab shares this request,
 * parsing and layout. A network error, a status other than 1 and malformed JSON all end with a
 * message in the empty view.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
 * 我的收藏：收藏的普通商品；团购商品、店铺两页签是它的子类
 */
public class CollectionPuTongFragment extends Fragment {
    /**
     * Requested on every onCreateView, so reopening a tab fetches the list again.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/collect_list";
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading_img).showImageOnFail(R.drawable.loading_img).build();

    /** 收藏的种类："1" 商品，"2" 团购商品，"3" 店铺 */
    String act() {
        // Called while the request is being built, so an override should return a constant instead
        // of depending on state set later.
        return "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        final ListView listview = (ListView) view.findViewById(R.id.listview);
        final TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // time, key and uid are read from the logininfo store at request time and sent with act().
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("act", act())
                .build()
                .execute(new StringCallback() {
                    // A failed request shows a generic retry message instead of leaving the list
                    // blank.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tv_empty.setText("加载失败，请稍后重试");
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than the string 1 puts the server's msg in the
                            // empty view, and no list is built.
                            if (!object.getString("status").equals("1")) {
                                tv_empty.setText(object.getString("msg"));
                                tv_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // Each map keeps four string fields; a missing key throws and
                                // falls through to the catch below.
                                for (String key : new String[] {"id", "title", "picpath", "price"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            listview.setAdapter(new MapListAdapter(getActivity(), R.layout.adapter_collection, list) {
                                @Override
                                protected void bind(View row, int position, Map<String, Object> item) {
                                    setText(row, R.id.tv_title, item.get("title").toString());
                                    // An empty price shows nothing instead of a bare ¥ sign; price
                                    // 35 shows ¥35.
                                    setText(row, R.id.tv_price, item.get("price").toString().isEmpty() ? "" : "¥" + item.get("price"));
                                    // picpath is appended to a fixed upload directory.
                                    ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/"
                                            + item.get("picpath"), (ImageView) row.findViewById(R.id.iv_pic), options);
                                }
                            });
                        } catch (JSONException e) {
                            // Malformed JSON gets the same message as a network failure, so the
                            // user sees one kind of error.
                            e.printStackTrace();
                            tv_empty.setText("加载失败，请稍后重试");
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
        return view;
    }
}

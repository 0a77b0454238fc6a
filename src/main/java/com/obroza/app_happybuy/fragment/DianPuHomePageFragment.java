/*
 * Shows a shop's products in a grid, fetching them page by page through a POST whose endpoint and
 * shop parameters come from request(), which NewPinShangJiaFragment overrides. initdata() sends
 * type, order and the current page. Its callback clears the list when page is "0", then appends
 * the rows and advances page. Pull-down refresh therefore resets page before calling initdata(),
 * while load-more just calls it again. Tapping a cell opens the product detail screen with that
 * row's id.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.NewGoodsDetailsActivity;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
 * 店铺首页：店里的全部商品，下拉刷新、上拉加载下一页，点开看商品详情。NewPinShangJiaFragment 是它的子类，只换了请求
 */
public class DianPuHomePageFragment extends Fragment {
    /**
     * Pull-to-refresh container; both the error and the response path call refreshFinish on it so
     * the spinner ends.
     */
    private PullToRefreshLayout my_view;
    /**
     * Passed to the adapter once, then only cleared and appended, never reassigned, before
     * notifyDataSetChanged redraws.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private Home_NewGoodsAdapter adapter;
    /**
     * Next page to request, kept as a string. "0" makes the next successful response replace the
     * list, and each successful response adds one, e.g. "0" then "1" then "2".
     */
    private String page = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dianpuhomepage, container, false);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        adapter = new Home_NewGoodsAdapter(getActivity(), list);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "0");
                // provice comes from the logininfo preferences and is an empty string when that
                // key was never written.
                bundle.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                // The grid position indexes list, whose row id is sent on as the product id.
                bundle.putString("pid", list.get(position).get("id").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        my_view = (PullToRefreshLayout) view.findViewById(R.id.my_view);
        my_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset so the response clears the list before adding the first page again.
                page = "0";
                initdata();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // page keeps the value advanced by the last successful response, so the next page
                // is fetched and appended.
                initdata();
            }
        });
        initdata();
        return view;
    }

    private void initdata() {
        request(OkHttpUtils.post())
                .addParams("type", "1")
                .addParams("order", "0")
                .addParams("p", page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // page is unchanged on failure, so the next pull asks for the same page.
                        my_view.refreshFinish(PullToRefreshLayout.FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Runs before the isAdded check, so the spinner ends even when the
                        // fragment is no longer attached.
                        my_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        // A detached fragment has no activity for the Toast, so the response is
                        // dropped.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than "1" shows the server's msg and leaves list and
                            // page as they were.
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Checked before page is advanced: a refresh replaces the rows, a
                            // load-more appends to them.
                            if (page.equals("0")) {
                                list.clear();
                            }
                            // e.g. "2" becomes "3"; an empty product array still advances it.
                            page = (Integer.valueOf(page) + 1) + "";
                            JSONArray product = object.getJSONArray("product");
                            for (int i = 0; i < product.length(); i++) {
                                JSONObject item = product.getJSONObject(i);
                                Map<String, Object> map = new HashMap<>();
                                // getString throws JSONException if any of these four keys is
                                // missing, which ends the loop and skips notifyDataSetChanged.
                                for (String key : new String[] {"id", "title", "price", "picpath"}) {
                                    map.put(key, item.getString(key));
                                }
                                // sales is optional and is left out of the map when absent.
                                if (item.has("sales")) {
                                    map.put("sales", item.getString("sales"));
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

    /**
     * Supplies the endpoint and shop id for initdata(). Here supid is read from the hosting
     * activity's intent extras; it is package-private so the subclass can override it.
     */
    PostFormBuilder request(PostFormBuilder post) {
        return post.url("http://app.shop.example/index.php/app/shop/ajaxAllProducts")
                .addParams("supid", getActivity().getIntent().getExtras().getString("supid"));
    }
}

/*
 * Shows one supplier's products in a grid, fetched page by page from a server, and lets the user
 * switch the sort mode with four header tabs. onCreateView wires views and refresh callbacks in
 * init, then calls allgoods for the first page. The shared fields type, order and page make up
 * each request. A page of "0" starts a new list, and each status "1" response advances page and
 * appends rows. Pull-to-refresh and the tabs reset page to "0" before calling allgoods. Load-more
 * calls it with the page left by the last successful response.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.NewGoodsDetailsActivity;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class DianPuAllClassFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_moren;
    private LinearLayout ll_xiaoliang;
    private LinearLayout ll_zuixin;
    private LinearLayout ll_jiage;
    private TextView tv_moren;
    private TextView tv_sales;
    private TextView tv_zuixin;
    private TextView tv_jiage;
    private ImageView iv_sales;
    private LinearLayout ll_price;
    private Mygridview home_gridview;
    /**
     * Rows behind the grid, each a map of the id, title, price, picpath and sales strings of one
     * product entry; replaced when page is "0", appended to otherwise, and read by position on
     * item click.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private Home_NewGoodsAdapter gridadapter;
    private RefreshLayout refreshLayout;
    private String urlStr1 = "http://app.store.example/index.php/app/shop/ajaxAllProducts";
    /**
     * Sort mode sent as the "type" parameter; onClick sets it to "1", "2", "3" or "4" depending on
     * the tab.
     */
    private String type = "1";
    /**
     * Sent as the "order" parameter; only the ll_jiage branch of onClick changes it, so it keeps
     * its last value when another tab is chosen.
     */
    private String order = "0";
    /**
     * Toggle state for the ll_jiage tab: 0 means the next tap sends order "1" and sets RIGHT to 1,
     * and 1 means the next tap sends order "0" and sets RIGHT back to 0.
     */
    private int RIGHT = 0;
    /**
     * Page number kept as a string and sent as "p"; "0" marks a fresh list, and each status "1"
     * response increments it, e.g. "0" to "1" to "2".
     */
    private String page = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_dianpuallclass, container, false);

        // init has to run first because allgoods uses refreshLayout and home_gridview, which init
        // looks up.
        init(view);
        allgoods();
        return view;
    }

    private void init(final View view) {

        ll_moren = (LinearLayout) view.findViewById(R.id.ll_moren);
        ll_xiaoliang = (LinearLayout) view.findViewById(R.id.ll_xiaoliang);
        ll_zuixin = (LinearLayout) view.findViewById(R.id.ll_zuixin);
        ll_jiage = (LinearLayout) view.findViewById(R.id.ll_jiage);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);

        tv_moren = (TextView) view.findViewById(R.id.tv_moren);
        tv_sales = (TextView) view.findViewById(R.id.tv_sales);
        tv_zuixin = (TextView) view.findViewById(R.id.tv_zuixin);
        tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
        iv_sales = (ImageView) view.findViewById(R.id.iv_sales);

        home_gridview = (Mygridview) view.findViewById(R.id.home_gridview);

        ll_moren.setOnClickListener(this);
        ll_xiaoliang.setOnClickListener(this);
        ll_zuixin.setOnClickListener(this);
        ll_jiage.setOnClickListener(this);

        tv_moren.setTextColor(getResources().getColor(R.color.onlin2));

        tv_moren.setTextColor(getResources().getColor(R.color.onlin2));


        refreshLayout = (RefreshLayout) view.findViewById(R.id.my_view);
        refreshLayout.setEnableAutoLoadmore(true);
        // Refresh resets page to "0" so the response replaces the list instead of appending;
        // finishRefresh(1000) ends the animation after a delay, whether or not the request has
        // returned.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                page = "0";
                allgoods();
                refreshlayout.finishRefresh(1000);

            }
        });
        // Load-more sends the current page, which the last status "1" response already advanced,
        // so the next page is appended.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                allgoods();
                refreshlayout.finishLoadmore(1000);

            }
        });


    }


    private void allgoods() {
        // On a fresh list, clears any no-more-data state left by an earlier status "0" response,
        // so load-more can fire again.
        if (page.equals("0")) {
            refreshLayout.resetNoMoreData();
        }
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("supid", getActivity().getIntent().getExtras().getString("supid"))
                .addParams("type", type)
                .addParams("order", order)
                .addParams("p", page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Status "0" means no products for this request: on the first page
                                // the grid is given an empty list and adapter, and in every case
                                // load-more is switched off.
                                if (status.equals("0")) {
                                    jsonObject.getString("msg");
                                    if (page.equals("0")) {
                                        list = new ArrayList<Map<String, Object>>();
                                        gridadapter = new Home_NewGoodsAdapter(getActivity(), list);
                                        home_gridview.setAdapter(gridadapter);
                                    }
                                    refreshLayout.finishLoadmoreWithNoMoreData();

                                } else if (status.equals("1")) {

                                    // page is checked before it is incremented: with page "0" the
                                    // list is replaced, page becomes "1", and the parsed rows fill
                                    // the new list.
                                    if (page.equals("0")) {
                                        list = new ArrayList<Map<String, Object>>();
                                    }
                                    page = (Integer.valueOf(page) + 1) + "";

                                    JSONArray jsonArray = jsonObject.getJSONArray("product");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                        map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                        map.put("price", jsonArray.getJSONObject(i).getString("price"));
                                        map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
                                        map.put("sales", jsonArray.getJSONObject(i).getString("sales"));
                                        list.add(map);
                                    }
                                    // A new adapter is built over the whole accumulated list on
                                    // every page, so the grid redraws all rows loaded so far.
                                    gridadapter = new Home_NewGoodsAdapter(getActivity(), list);
                                    home_gridview.setAdapter(gridadapter);
                                    // A click opens NewGoodsDetailsActivity with flag "0", provice
                                    // read from the stored logininfo, and the id of the row at the
                                    // clicked position.
                                    home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                                            Intent intent = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("flag", "0");
                                            bundle.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                                            bundle.putString("pid", list.get(position).get("id").toString());
                                            intent.putExtras(bundle);
                                            startActivity(intent);

                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each tab resets the styling through clean, highlights itself, sets type and resets page
        // to "0", so its response replaces the list.
        switch (view.getId()) {
            case R.id.ll_moren:
                clean();
                tv_moren.setTextColor(getResources().getColor(R.color.onlin2));

                type = "1";
                page = "0";
                allgoods();
                break;
            case R.id.ll_xiaoliang:
                clean();

                tv_sales.setTextColor(getResources().getColor(R.color.white));
                tv_sales.setBackground(getResources().getDrawable(R.drawable.mall_press02));
                // The ll_xiaoliang and ll_zuixin tabs both set iv_sales to the sou_xiaoliang22
                // image.
                iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang22);

                type = "2";
                page = "0";
                allgoods();
                break;
            case R.id.ll_zuixin:
                clean();
                tv_zuixin.setTextColor(getResources().getColor(R.color.white));
                tv_zuixin.setBackground(getResources().getDrawable(R.drawable.mall_press02));
                iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang22);
                type = "3";
                page = "0";
                allgoods();
                break;
            case R.id.ll_jiage:
                clean();
                tv_jiage.setTextColor(getResources().getColor(R.color.white));
                ll_price.setBackground(getResources().getDrawable(R.drawable.mall_press02));
                type = "4";
                page = "0";
                // Each tap on ll_jiage flips the price order: the first tap sends order "1" with
                // the sou_xiaoliang11 image, the second sends order "0" with sou_xiaoliang22.
                if (RIGHT == 0) {


                    iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang11);
                    order = "1";
                    allgoods();
                    RIGHT = 1;
                } else {
                    iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang22);
                    order = "0";
                    allgoods();
                    RIGHT = 0;
                }
                break;

        }
    }

    /**
     * Puts all four tab labels back to the liugesan color and the percent4 background (ll_price
     * for the price tab); tv_moren only gets its color reset, and iv_sales is left unchanged.
     */
    private void clean() {
        tv_moren.setTextColor(getResources().getColor(R.color.liugesan));
        tv_sales.setTextColor(getResources().getColor(R.color.liugesan));
        tv_sales.setBackground(getResources().getDrawable(R.drawable.percent4));

        tv_zuixin.setTextColor(getResources().getColor(R.color.liugesan));
        tv_zuixin.setBackground(getResources().getDrawable(R.drawable.percent4));

        tv_jiage.setTextColor(getResources().getColor(R.color.liugesan));
        ll_price.setBackground(getResources().getDrawable(R.drawable.percent4));
    }

}

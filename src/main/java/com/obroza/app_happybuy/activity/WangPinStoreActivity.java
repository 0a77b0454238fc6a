/*
 * Shows a paged grid of goods inside a pull-to-refresh layout, with a link to the order list.
 * ButterKnife binds the views, and the grid's adapter is created once over the list field, which
 * initdata then changes in place before it calls notifyDataSetChanged. The page field is the
 * shared paging cursor: pull-down resets it to "0" so the next response clears the list, while
 * pull-up keeps it so the response is appended. Each request ends the layout's refresh state, with
 * FAIL on a network error and SUCCEED otherwise.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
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
 * 旺品商城：旺品（礼包）商品网格，下拉刷新、上拉加载；我的订单即礼包订单
 */
public class WangPinStoreActivity extends Activity {
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_myorder)
    TextView tvMyorder;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.grid2)
    GridView grid2;
    @BindView(R.id.liear2)
    LinearLayout liear2;
    @BindView(R.id.hgrid2)
    HorizontalScrollView hgrid2;
    @BindView(R.id.ll_aa)
    LinearLayout llAa;
    @BindView(R.id.home_gridview)
    Mygridview homeGridview;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.my_view)
    PullToRefreshLayout myView;

    private String urlStr = "http://app.shop.example/index.php/app/index/wp_list";
    /**
     * initdata clears and appends to this same instance and then notifies the adapter built over
     * it in onCreate, so the grid and the click handler see the same rows.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private Home_NewGoodsAdapter adapter;
    /**
     * Next page to request, kept as a string because it is sent as the p parameter unchanged; "0"
     * makes the next successful response replace the list instead of extending it.
     */
    private String page = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wangpinstore);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        adapter = new Home_NewGoodsAdapter(this, list);
        homeGridview.setAdapter(adapter);
        homeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WangPinStoreActivity.this, NewGoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "0");
                bundle.putString("provice", GinsengSharedPerferences.read(WangPinStoreActivity.this, "logininfo", "provice"));
                // Position indexes list, the same instance the adapter shows, so the tapped cell
                // and its goods id match.
                bundle.putString("pid", list.get(position).get("id").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        myView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reset before the request, so the response clears the old rows and starts again
                // from the first page.
                page = "0";
                initdata();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Leaves page as the last successful load advanced it, so the next page is
                // requested and appended.
                initdata();
            }
        });
        initdata();
    }

    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("p", page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The page is unchanged on failure, so a retry asks for the same page
                        // again.
                        myView.refreshFinish(PullToRefreshLayout.FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Called before parsing, so the indicator ends as succeeded even when
                        // status is not "1" or the JSON does not parse.
                        myView.refreshFinish(PullToRefreshLayout.SUCCEED);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(WangPinStoreActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (page.equals("0")) {
                                list.clear();
                            }
                            // Advanced after a status "1" response, e.g. "0" becomes "1" after the
                            // first load, so the next pull-up sends p=1.
                            page = Integer.parseInt(page) + 1 + "";
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                for (String key : new String[] {"id", "title", "picpath", "price", "sales"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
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
     * ButterKnife routes clicks on both ids here; the order link opens LiBaoOrderActivity.
     */
    @OnClick({R.id.bt_back, R.id.tv_myorder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_myorder:
                startActivity(new Intent(this, LiBaoOrderActivity.class));
                break;
        }
    }
}

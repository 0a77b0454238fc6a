/*
 * Lists the user's recharge records page by page. Three tabs each send a different "act" value,
 * and a pull-to-refresh layout handles reloading and loading more. The act, page and list fields
 * carry state between calls. A tab click or a refresh resets page to "0" and clears the list
 * before initdata posts act and page. A successful response appends rows and advances page, so the
 * next load-more asks for the following page. Tapping a row opens ChongZhiJiLuDetailsActivity with
 * that record's status, id, type and amount.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.ChongzhiJiLuAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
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

/**
 * @function充值记录
 */

public class ChongZhiJiLuActivity extends AppCompatActivity
{
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_dianpu)
    TextView tvDianpu;
    @BindView(R.id.ll_goods_dianpu)
    LinearLayout llGoodsDianpu;
    @BindView(R.id.tv_tuan)
    TextView tvTuan;
    @BindView(R.id.ll_goods_tuan)
    LinearLayout llGoodsTuan;
    @BindView(R.id.tv_putong)
    TextView tvPutong;
    @BindView(R.id.ll_goods_putong)
    LinearLayout llGoodsPutong;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.my_listview)
    MyListView myListview;
    private ChongzhiJiLuAdapter adapter;
    private String urlStr = "https://app.shop.example/index.php/app/tool/order_list";
    /**
     * Number of the next page to request, kept as a decimal string because it is posted as is; "0"
     * means the list starts over on the next success.
     */
    private String page = "0";
    /**
     * Category sent as "act": "1" for the ll_goods_putong tab, which is the default, "2" for
     * ll_goods_tuan and "3" for ll_goods_dianpu.
     */
    private String act = "1";
    /**
     * Rows shown by the adapter, each a map of the record's id, type, amount, addtime and status
     * strings.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chong_zhi_ji_lu);
        ButterKnife.bind(this);
        // Highlights the ll_goods_putong tab at start so it matches the default act "1".
        tvPutong.setTextColor(this.getResources().getColor(R.color.onlin2));
        view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
        initdata();
        final PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.my_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
            {
                // The Handler is created on the main thread here and runs the reload after 500 ms.
                // refreshFinish is called right after the request is sent, not when its response
                // arrives.
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        // A refresh keeps the current tab and restarts from page "0". The adapter
                        // is detached before the list is cleared.
                        page = "0";
                        myListview.setAdapter(null);
                        list.clear();
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
            {
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        // Load more sends the current page unchanged, because the previous
                        // successful response has already advanced it.
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    @OnClick({R.id.bt_back, R.id.ll_goods_dianpu, R.id.ll_goods_tuan, R.id.ll_goods_putong})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_goods_dianpu:
                // clean() resets all three tabs to the unselected look before the chosen tab is
                // highlighted, so exactly one tab stays marked.
                clean();
                tvDianpu.setTextColor(getResources().getColor(R.color.onlin2));
                view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
                myListview.setAdapter(null);
                list.clear();
                page = "0";
                act = "3";
                initdata();
                break;
            case R.id.ll_goods_tuan:
                clean();
                tvTuan.setTextColor(this.getResources().getColor(R.color.onlin2));
                view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
                myListview.setAdapter(null);
                list.clear();
                page = "0";
                act = "2";
                initdata();
                break;
            case R.id.ll_goods_putong:
                clean();
                tvPutong.setTextColor(this.getResources().getColor(R.color.onlin2));
                view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
                myListview.setAdapter(null);
                list.clear();
                page = "0";
                act = "1";
                initdata();
                break;
        }
    }

    private void initdata()
    {
        // act and page are captured when the request is sent, so onResponse can tell whether the
        // screen has moved on since then.
        final String reqAct = act;
        final String reqPage = page;
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time",
                        GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", act)
                .addParams("p", page)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(ChongZhiJiLuActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // Stale replies are dropped. If the user sends page "2" of act "1" and
                        // then taps the act "2" tab, act becomes "2" and page "0", so the old
                        // reply fails this check. It also drops a duplicate load-more: two
                        // requests sent with page "1" both carry reqPage "1", but once the first
                        // success advances page to "2", the second no longer matches.
                        if (response != null && reqAct.equals(act) && reqPage.equals(page))
                        {
                            try
                            {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1"))
                                {
                                    JSONArray array = object.getJSONArray("data");
                                    // A first page starts a new list, which discards rows kept
                                    // from an earlier tab or refresh.
                                    if ("0".equals(page)){
                                        list = new ArrayList<Map<String, Object>>();
                                    }
                                    // Page advances on every success, even when data is empty; for
                                    // example "3" becomes "4". Page only ever holds digits set by
                                    // this class, so Integer.valueOf gets a numeric string here.
                                    page = "" + (Integer.valueOf(page) + 1);
                                    for (int i = 0; i < array.length(); i++)
                                    {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("id", array.getJSONObject(i).getString("id"));
                                        map.put("type", array.getJSONObject(i).getString("type"));
                                        map.put("amount", array.getJSONObject(i).getString("amount"));
                                        map.put("addtime", array.getJSONObject(i).getString("addtime"));
                                        map.put("status", array.getJSONObject(i).getString("status"));
                                        list.add(map);
                                    }
                                    // A new adapter is built over the whole list after each page,
                                    // so the ListView shows every page loaded so far.
                                    adapter = new ChongzhiJiLuAdapter(ChongZhiJiLuActivity.this, list);
                                    myListview.setAdapter(adapter);
                                    // The listener reads the list field at click time, so position
                                    // indexes the rows that are currently shown; addtime is not
                                    // passed on.
                                    myListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            Intent intent = new Intent(ChongZhiJiLuActivity.this, ChongZhiJiLuDetailsActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("status", list.get(position).get("status").toString());
                                            bundle.putString("id", list.get(position).get("id").toString());
                                            bundle.putString("type", list.get(position).get("type").toString());
                                            bundle.putString("amount", list.get(position).get("amount").toString());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (status.equals("0"))
                                {
                                    String msg = object.getString("msg");
                                    Toast.makeText(ChongZhiJiLuActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e)
                            {
                                // Parse errors are only logged, with no toast. If one happens
                                // while rows are read, page has already advanced and the rows read
                                // before it stay in the list.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Puts all three tabs into the unselected look: liugesan text and a white underline view.
     */
    private void clean()
    {
        tvPutong.setTextColor(this.getResources().getColor(R.color.liugesan));
        tvTuan.setTextColor(this.getResources().getColor(R.color.liugesan));
        tvDianpu.setTextColor(this.getResources().getColor(R.color.liugesan));

        view1.setBackgroundColor(this.getResources().getColor(R.color.white));
        view2.setBackgroundColor(this.getResources().getColor(R.color.white));
        view3.setBackgroundColor(this.getResources().getColor(R.color.white));
    }
}

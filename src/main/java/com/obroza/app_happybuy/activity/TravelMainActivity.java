/*
 * Shows a paged, two-column grid of scenic spots for a chosen province, loaded by POST with a page
 * counter and a province code. A popup grid lists the names in mylist; picking one sets mprovince
 * to its 1-based position, resets page to "1", clears list1 and reloads. Pull-to-refresh resets
 * and reloads after a one-second delay, while load-more fetches the next page. Each reply is
 * dropped if page or province changed meanwhile; otherwise it appends parsed items to list1,
 * advances page and rebuilds the adapter over the whole list.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.PopwindowTravelAdapter;
import com.obroza.app_happybuy.adapter.TravelhomeAdapter;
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
 * 旅游主界面
 */
public class TravelMainActivity extends Activity implements View.OnClickListener {

    //定义控件和变量
    private ImageView bt_back, iv_sousuo;
    private LinearLayout ll_shoucang, ll_liulan, ll_choose;
    private TextView shoucang_num, liulan_num, title;
    /**
     * A RecyclerView despite its name; it gets a two-column GridLayoutManager on the first
     * successful reply.
     */
    private RecyclerView my_gridview;
    private PopupWindow mPopupWindow;
    private String urlStr = "http://www.quanjingke.com/index.php";
    /**
     * Both are sent as POST parameters. page is the next page to request and is advanced only by a
     * matching, parsable reply.
     */
    private String mprovince = "1", page = "1";
    private TravelhomeAdapter adapter;
    /**
     * Rebuilt in init with one "place_name" entry per mylist name, in the same order.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();//省份名称集合
    /**
     * Accumulates spots across pages; a page "1" reply starts it afresh.
     */
    private List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();//景点集合
    /**
     * The order matters: an entry's position plus one is sent as the province code, so 北京 at
     * position 2 sends "3".
     */
    private String mylist[] = new String[]{"安徽", "澳门", "北京", "福建", "甘肃", "广东", "广西", "贵州", "海南", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林",
            "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "上海", "四川", "台湾", "天津", "西藏", "香港", "新疆", "云南", "浙江", "重庆","境外"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_travelmain);
        init();
        initdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        iv_sousuo = (ImageView) findViewById(R.id.iv_sousuo);
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);
        ll_liulan = (LinearLayout) findViewById(R.id.ll_liulan);
        shoucang_num = (TextView) findViewById(R.id.shoucang_num);
        liulan_num = (TextView) findViewById(R.id.liulan_num);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        title = (TextView) findViewById(R.id.title);
        my_gridview = (RecyclerView) findViewById(R.id.gridview);
        bt_back.setOnClickListener(this);
        ll_shoucang.setOnClickListener(this);
        ll_liulan.setOnClickListener(this);
        iv_sousuo.setOnClickListener(this);
        ll_choose.setOnClickListener(this);
        View popupView = getLayoutInflater().inflate(R.layout.popwindow_travelmain, null);
        final GridView mygridview = (GridView) popupView.findViewById(R.id.mygridview);
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mylist.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("place_name", mylist[i]);
            list.add(map);
        }
        PopwindowTravelAdapter madapter = new PopwindowTravelAdapter(this, list);
        mygridview.setAdapter(madapter);
        // The popup is focusable and dismisses on outside touches.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title.setText(list.get(position).get("place_name").toString());
                // For example, tapping the first cell, 安徽, sets mprovince to "1".
                mprovince = (position + 1) + "";
                page = "1";
                // Clearing now empties the grid's data before the reload; the page "1" reply also
                // starts a fresh list.
                list1.clear();
                initdata();
                mPopupWindow.dismiss();

            }
        });

        ((PullToRefreshLayout) findViewById(R.id.my_view)).setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The Handler runs on the main thread after 1000 ms. refreshFinish is called right
                // after the request starts, not when the reply arrives.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        page = "1";
                        list1.clear();
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Requests whatever page the last accepted reply advanced to, without
                        // resetting list1.
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    private void initdata() {
        // Snapshot of the parameters this request sends, used to spot replies that no longer
        // match.
        final String reqPage = page, reqProvince = mprovince;
        OkHttpUtils.post().url(urlStr)
                .addParams("m", "vryun")
                .addParams("a", "getJingQuData")
                .addParams("page", page)
                .addParams("yunKeyWord", "")
                .addParams("country", "1")
                .addParams("province", mprovince)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TravelMainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // For example, if province switches from "1" to "3" while a page "2"
                        // request is pending, its reply sees reqProvince "1" ≠ "3" and is dropped.
                        if (!reqPage.equals(page) || !reqProvince.equals(mprovince)) {
                            return;
                        }
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A fresh list for the first page keeps spots from an earlier
                                // province or refresh out of the grid.
                                if ("1".equals(page)) {
                                    list1 = new ArrayList<Map<String, Object>>();
                                }
                                // Advanced before parsing the items, e.g. "2" becomes "3", even
                                // when the data array is empty.
                                page = String.valueOf(Integer.parseInt(page) + 1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                    map.put("cid", jsonArray.getJSONObject(i).getString("cid"));
                                    map.put("jingName", jsonArray.getJSONObject(i).getString("jingName"));
                                    map.put("jingthumb", jsonArray.getJSONObject(i).getString("jingthumb"));
                                    map.put("vcount", jsonArray.getJSONObject(i).getString("vcount"));
                                    map.put("city", jsonArray.getJSONObject(i).getString("city"));
                                    map.put("province", jsonArray.getJSONObject(i).getString("province"));
                                    list1.add(map);
                                }
                                // The adapter is rebuilt on every response and always shows the
                                // whole of list1 in two columns. Later pages keep the scroll position.
                                adapter = new TravelhomeAdapter(TravelMainActivity.this, list1);
                                if (my_gridview.getLayoutManager() == null) {
                                    my_gridview.setLayoutManager(new GridLayoutManager(TravelMainActivity.this, 2));
                                }
                                // Saved before setAdapter, which resets the scroll position; it is
                                // restored below only for later pages.
                                Parcelable state = my_gridview.getLayoutManager().onSaveInstanceState();
                                my_gridview.setAdapter(adapter);
                                if (!"1".equals(reqPage)) {
                                    my_gridview.getLayoutManager().onRestoreInstanceState(state);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.iv_sousuo:              //搜索
                Intent intent2 = new Intent(this, TravelSousuoActivity.class);
                startActivity(intent2);
                break;
            // A default placed before other cases does not change which case matches.
            default:
                break;
            case R.id.ll_shoucang:          //收藏
                Intent intent3 = new Intent(this, TravelShoucangActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_liulan:          //浏览
                Intent intent1 = new Intent(this, ReadActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_choose:          //选择省份
                // The x offset is half the absolute difference between the anchor's width and the
                // popup's width; the y offset is 45 pixels below the anchor.
                mPopupWindow.showAsDropDown(v, Math.abs(v.getWidth() - mPopupWindow.getWidth()) / 2, 45);
                break;

        }
    }
}

/*
 * Shows the user's point balance, sign-in streak and a paged list of point-store items, and
 * handles daily sign-in. initdata posts the saved login time, key and uid plus the page number "p"
 * to the product endpoint. When status is "1", it appends the returned rows to list, advances page
 * and rebuilds the adapter. Pull-to-refresh resets page and list before loading; load-more just
 * requests the next page. makesign posts the same credentials to the sign endpoint, and the dialog
 * it opens reloads the first page when confirmed.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.HappyBeanStoreAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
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

public class HappyBeanStoreActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;
    private TextView ib_qiandao;
    private ListView mylistview;
    HappyBeanStoreAdapter adapter;
    /**
     * Rows handed to the adapter: each map holds id, title, picpath, price and quantity as
     * strings. A first-page reply swaps in a fresh list, and later pages append to it.
     */
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private String urlStr = "https://app.shop.example/index.php/app/user/product_point";
    private String urlStr1 = "https://app.shop.example/index.php/app/user/user_sign";
    private TextView tv_mybean_num;
    private TextView tv_sign_day;
    private TextView goindex;
    /**
     * The next page to request, kept as a decimal string and sent as "p". "0" is the first page,
     * and it is advanced only after a successful list reply.
     */
    private String page = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_happybeanstore);
        init();
        // The initial load runs with page "0", so its reply takes the first-page path.
        initdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        ib_qiandao = (TextView) findViewById(R.id.ib_qiandao);
        mylistview = (ListView) findViewById(R.id.mylistview);
        tv_mybean_num = (TextView) findViewById(R.id.tv_mybean_num);
        tv_sign_day = (TextView) findViewById(R.id.tv_sign_day);
        goindex = (TextView) findViewById(R.id.goindex);
        ib_qiandao.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        goindex.setOnClickListener(this);
        PullToRefreshLayout my_view = (PullToRefreshLayout) findViewById(R.id.my_view);
        my_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The reload runs after a 500 ms delay. refreshFinish is called right after the
                // request is sent, not when its reply arrives.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Resetting page to "0" makes the next reply replace the list instead of
                        // appending to it.
                        page = "0";
                        list.clear();
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Requests whatever page the last successful reply advanced to; after a
                        // failed request the same page is asked for again.
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    private void initdata() {
        // Captures the page this request was sent for, so a reply can be dropped if page changed
        // meanwhile. For example, load-more sends "2", then a refresh sets page to "0"; the late
        // "2" reply sees "0" ≠ "2" and returns without touching the list.
        final String requestPage = page;
        OkHttpUtils.post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(HappyBeanStoreActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(HappyBeanStoreActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(HappyBeanStoreActivity.this, "logininfo", "uid"))
                .addParams("p", page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(HappyBeanStoreActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        // The user block is read before status is checked, so every parsable reply
                        // updates the balance and streak, even a stale one. A reply without "user"
                        // throws JSONException and shows the load-failure toast.
                        JSONObject jsonObject = object.getJSONObject("user");
                        String userjifen = jsonObject.getString("userjifen");
                        String lianxu = jsonObject.getString("lianxu");
                        tv_mybean_num.setText("我的旺点：" + userjifen);
                        tv_sign_day.setText(lianxu);
                        if (status.equals("1")) {
                            if (!requestPage.equals(page)) {
                                return;
                            }
                            JSONArray jsonArray = object.getJSONArray("list");
                            // Decided before page is advanced, so it still reflects the page this
                            // reply belongs to.
                            boolean firstPage = page.equals("0");
                            if (firstPage) {
                                list = new ArrayList<Map<String, Object>>();
                            }
                            // Parses and increments page, e.g. "0" becomes "1", so the next
                            // load-more asks for the following page.
                            page = Integer.valueOf(page).intValue() + 1 + "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
                                map.put("price", jsonArray.getJSONObject(i).getString("price"));
                                map.put("quantity", jsonArray.getJSONObject(i).getString("quantity"));
                                list.add(map);
                            }
                            // A new adapter scrolls the list back to the top, so the first visible
                            // row is saved and restored for appended pages. A first page starts at
                            // the top.
                            int position = mylistview.getFirstVisiblePosition();
                            adapter = new HappyBeanStoreAdapter(HappyBeanStoreActivity.this, list);
                            mylistview.setAdapter(adapter);
                            if (!firstPage) {
                                mylistview.setSelection(position);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HappyBeanStoreActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in init: back closes the screen, sign-in calls
        // makesign, and goindex opens OrderJiFenActivity.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ib_qiandao:
                makesign();
                break;
            case R.id.goindex:
                Intent intent = new Intent(HappyBeanStoreActivity.this, OrderJiFenActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the stored credentials to the sign endpoint. Status "1" opens the dialog with the
     * points gained and the streak, and status "0" toasts the server's msg. Any other status does
     * nothing, and a JSON error is only logged.
     */
    private void makesign() {
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(HappyBeanStoreActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(HappyBeanStoreActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(HappyBeanStoreActivity.this, "logininfo", "uid"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(HappyBeanStoreActivity.this, "签到失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        if (status.equals("1")) {
                            String counts = object.getString("counts");
                            String lianxu = object.getString("lianxu");
                            qiandaoDialog(counts, lianxu);
                        } else if (status.equals("0")) {
                            String msg = object.getString("msg");
                            Toast.makeText(HappyBeanStoreActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void qiandaoDialog(String beannum, String signdays) {
        final AlertDialog dialog = new AlertDialog.Builder(HappyBeanStoreActivity.this).create();
        // show() comes before window.setContentView because AlertDialog installs its own content
        // when first shown, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_qiandao);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();//获取dialog布局对象，设置大小
        // The dialog is 80% of the display width, e.g. 1080 px gives 864 px; the height wraps its
        // content.
        layoutParams.width = (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these flags lets the dialog window take focus and the input method, which the
        // visible soft-input mode on the next line relies on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Button bt_queren = (Button) window.findViewById(R.id.bt_queren);
        TextView add_bean = (TextView) window.findViewById(R.id.add_bean);
        TextView tv_lianxu_num = (TextView) window.findViewById(R.id.tv_lianxu_num);
        add_bean.setText("积 分 +" + beannum);
        tv_lianxu_num.setText("已连续签到" + signdays + "天，请继续保持哦~");
        bt_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from page "0" so the list and the header show the balance after sign-in;
                // the first-page path replaces the list, so it need not be cleared here.
                page = "0";
                initdata();
                dialog.dismiss();
            }
        });
    }
}

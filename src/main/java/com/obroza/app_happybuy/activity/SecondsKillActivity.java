/*
 * Shows flash-sale products for one of five time slots, chosen by the shared field type ("1" to
 * "5"). initdata opens a loading dialog and posts the stored credentials plus type. It fills the
 * five slot tabs from data.ms_date and builds list from data.list into a new SecondsKillAdapter.
 * Tapping a slot tab resets every tab's text size with clean, enlarges the tapped tab, sets type
 * and calls initdata again, so each tap is a fresh request. The back button just finishes the
 * activity.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.SecondsKillAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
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

//秒杀
public class SecondsKillActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_hours)
    TextView tvHours;
    @BindView(R.id.tv_minutes)
    TextView tvMinutes;
    @BindView(R.id.tv_seconds)
    TextView tvSeconds;
    @BindView(R.id.ll_time1)
    LinearLayout llTime1;
    @BindView(R.id.ll_time2)
    LinearLayout llTime2;
    @BindView(R.id.ll_time3)
    LinearLayout llTime3;
    @BindView(R.id.ll_time4)
    LinearLayout llTime4;
    @BindView(R.id.ll_time5)
    LinearLayout llTime5;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_state1)
    TextView tvState1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_state2)
    TextView tvState2;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.tv_state3)
    TextView tvState3;
    @BindView(R.id.tv_time4)
    TextView tvTime4;
    @BindView(R.id.tv_state4)
    TextView tvState4;
    @BindView(R.id.tv_time5)
    TextView tvTime5;
    @BindView(R.id.tv_state5)
    TextView tvState5;
    @BindView(R.id.my_listview)
    MyListView myListview;

    /**
     * Each row is a map with the keys id, picpath, title, price and mkprice. A successful load
     * assigns a brand-new ArrayList here rather than refilling the old one.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private SecondsKillAdapter adapter;
    private String urlStr = "https://shop-server.example/index.php/app/index/ms_list";
    /**
     * This is the slot number sent as the "type" parameter. It starts at "1", so the first load
     * asks for the first slot.
     */
    private String type = "1";
    /**
     * A new loading dialog is created on each initdata call. It is closed on a status "0" reply,
     * after a status "1" reply has been handled, and in onError.
     */
    private Dialog mWeiboDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seconds_kill);
        ButterKnife.bind(this);
        initdata();
    }

    /**
     * Each slot case follows the same steps: clear the sizes, enlarge the tapped tab's time (20)
     * and state (15), set type, empty list and reload. type must be set before initdata, because
     * the request reads it while the request is being built.
     */
    @OnClick({R.id.bt_back, R.id.ll_time1, R.id.ll_time2, R.id.ll_time3, R.id.ll_time4, R.id.ll_time5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_time1:
                clean();
                tvTime1.setTextSize(20);
                tvState1.setTextSize(15);
                type = "1";
                list.clear();
                initdata();
                break;
            case R.id.ll_time2:
                clean();
                tvTime2.setTextSize(20);
                tvState2.setTextSize(15);
                list.clear();
                type = "2";
                initdata();
                break;
            case R.id.ll_time3:
                clean();
                tvTime3.setTextSize(20);
                tvState3.setTextSize(15);
                list.clear();
                type = "3";
                initdata();
                break;
            case R.id.ll_time4:
                clean();
                tvTime4.setTextSize(20);
                tvState4.setTextSize(15);
                list.clear();
                type = "4";
                initdata();
                break;
            case R.id.ll_time5:
                clean();
                tvTime5.setTextSize(20);
                tvState5.setTextSize(15);
                list.clear();
                type = "5";
                initdata();
                break;
        }
    }

    /**
     * Puts all five tabs back to the unselected sizes of 15 for the time and 12 for the state.
     * setTextSize(float) measures in scaled pixels.
     */
    private void clean() {
        tvTime1.setTextSize(15);
        tvState1.setTextSize(12);
        tvTime2.setTextSize(15);
        tvState2.setTextSize(12);
        tvTime3.setTextSize(15);
        tvState3.setTextSize(12);
        tvTime4.setTextSize(15);
        tvState4.setTextSize(12);
        tvTime5.setTextSize(15);
        tvState5.setTextSize(12);
    }

    public void initdata() {
        // The dialog appears before the request goes out, so the user sees it for the whole round
        // trip.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SecondsKillActivity.this, "加载中...");
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(SecondsKillActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(SecondsKillActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(SecondsKillActivity.this, "logininfo", "uid"))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (response != null) {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Status "0" shows the server's msg and closes the dialog without
                                // touching the tabs or the list.
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(SecondsKillActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                } else if (status.equals("1")) {
                                    JSONObject data = object.getJSONObject("data");
                                    // Entries 0 to 4 of ms_date fill tabs 1 to 5. If the array has
                                    // fewer than five entries, getJSONObject throws JSONException,
                                    // which the catch at the end only prints.
                                    JSONArray jsonArray = data.getJSONArray("ms_date");
                                    String mytime1 = jsonArray.getJSONObject(0).getString("time");
                                    String mystatus1 = jsonArray.getJSONObject(0).getString("status");
                                    String mytime2 = jsonArray.getJSONObject(1).getString("time");
                                    String mystatus2 = jsonArray.getJSONObject(1).getString("status");
                                    String mytime3 = jsonArray.getJSONObject(2).getString("time");
                                    String mystatus3 = jsonArray.getJSONObject(2).getString("status");
                                    String mytime4 = jsonArray.getJSONObject(3).getString("time");
                                    String mystatus4 = jsonArray.getJSONObject(3).getString("status");
                                    String mytime5 = jsonArray.getJSONObject(4).getString("time");
                                    String mystatus5 = jsonArray.getJSONObject(4).getString("status");
                                    data.getString("time");
                                    tvTime1.setText(mytime1);
                                    tvTime2.setText(mytime2);
                                    tvTime3.setText(mytime3);
                                    tvTime4.setText(mytime4);
                                    tvTime5.setText(mytime5);
                                    // Each slot's status maps the same way: "0" shows "已结束", "1"
                                    // shows "正在疯抢" and enlarges that tab, and "2" clears the text.
                                    // Because a click has already enlarged the tapped tab, tapping
                                    // slot 3 while slot 2 is "1" leaves both slot 2 and slot 3
                                    // enlarged. On the first load, clean has not run, so only the
                                    // live slot is enlarged beyond the layout sizes.
                                    if (mystatus1.equals("0")) {
                                        tvState1.setText("已结束");
                                    } else if (mystatus1.equals("1")) {
                                        tvState1.setText("正在疯抢");
                                        tvTime1.setTextSize(20);
                                        tvState1.setTextSize(15);
                                    } else if (mystatus1.equals("2")) {
                                        tvState1.setText("");
                                    }
                                    if (mystatus2.equals("0")) {
                                        tvState2.setText("已结束");
                                    } else if (mystatus2.equals("1")) {
                                        tvState2.setText("正在疯抢");
                                        tvTime2.setTextSize(20);
                                        tvState2.setTextSize(15);
                                    } else if (mystatus2.equals("2")) {
                                        tvState2.setText("");
                                    }
                                    if (mystatus3.equals("0")) {
                                        tvState3.setText("已结束");
                                    } else if (mystatus3.equals("1")) {
                                        tvState3.setText("正在疯抢");
                                        tvTime3.setTextSize(20);
                                        tvState3.setTextSize(15);
                                    } else if (mystatus3.equals("2")) {
                                        tvState3.setText("");
                                    }
                                    if (mystatus4.equals("0")) {
                                        tvState4.setText("已结束");
                                    } else if (mystatus4.equals("1")) {
                                        tvState4.setText("正在疯抢");
                                        tvTime4.setTextSize(20);
                                        tvState4.setTextSize(15);
                                    } else if (mystatus4.equals("2")) {
                                        tvState4.setText("");
                                    }
                                    if (mystatus5.equals("0")) {
                                        tvState5.setText("已结束");
                                    } else if (mystatus5.equals("1")) {
                                        tvState5.setText("正在疯抢");
                                        tvTime5.setTextSize(20);
                                        tvState5.setTextSize(15);
                                    } else if (mystatus5.equals("2")) {
                                        tvState5.setText("");
                                    }


                                    list = new ArrayList<Map<String, Object>>();
                                    JSONArray jsonArray1 = data.getJSONArray("list");
                                    // An empty product array removes the adapter so no old rows
                                    // stay visible, and shows "暂无商品".
                                    if (jsonArray1.length() == 0) {
                                        myListview.setAdapter(null);
                                        Toast.makeText(SecondsKillActivity.this, "暂无商品", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Each product's five fields are copied as strings; a
                                        // missing field throws JSONException and stops the rest of
                                        // the list from being built.
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("id", jsonArray1.getJSONObject(i).getString("id"));
                                            map.put("picpath", jsonArray1.getJSONObject(i).getString("picpath"));
                                            map.put("title", jsonArray1.getJSONObject(i).getString("title"));
                                            map.put("price", jsonArray1.getJSONObject(i).getString("price"));
                                            map.put("mkprice", jsonArray1.getJSONObject(i).getString("mkprice"));
                                            list.add(map);
                                        }
                                        // A new adapter is made on every load instead of updating
                                        // the old one, so the ListView always shows the list built
                                        // by this reply.
                                        adapter = new SecondsKillAdapter(SecondsKillActivity.this, list);
                                        myListview.setAdapter(adapter);

                                    }
                                    // The dialog is closed only once both the tabs and the list
                                    // are filled, so it stays up during parsing.
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(SecondsKillActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}

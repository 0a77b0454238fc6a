/*
 * Shows one order, picked by the "oid" extra of the launching intent, and lets the user cancel it
 * or go on to pay for it. onCreate binds the views through ButterKnife and then calls initdata.
 * initdata posts the stored login time, key and uid, together with oid, to the detail endpoint. A
 * status "1" reply fills four text views and stores orderno, which the pay button needs before it
 * opens ChoosePayTypeActivity. cancle_order posts the same parameters to the cancel endpoint and
 * closes the screen on status "1". A status "0" reply from either request shows the server's msg
 * as a toast.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WangDaiFuOrderActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.ordernum)
    TextView ordernum;
    @BindView(R.id.tv_jine)
    TextView tvJine;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.go_pay)
    TextView goPay;
    @BindView(R.id.cancle_order)
    TextView cancleOrder;

    /**
     * The detail endpoint, posted to by initdata. urlStr1 just below is the cancel endpoint, used
     * by cancle_order.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/wd_detail";
    private String urlStr1 = "https://app.shop.example/index.php/app/user/wd_cancel";
    /**
     * Stays null until a status "1" detail reply arrives, and the go_pay branch does nothing while
     * it is null.
     */
    private String orderno;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wang_dai_fu_order);
        // Binding happens after setContentView so the ids can be found. It fills the @BindView
        // fields and attaches onViewClicked to the three listed ids.
        ButterKnife.bind(this);
        // Called after binding because its reply writes into the bound text views.
        initdata();
    }

    /**
     * One handler serves all three ids and branches on the id of the clicked view.
     */
    @OnClick({R.id.bt_back,
            R.id.cancle_order, R.id.go_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();

                break;
            case R.id.cancle_order:
                cancle_order();
                break;

            case R.id.go_pay:
                // Guards against a tap made before the detail reply, or after a reply without
                // status "1", when no order number is known yet.
                if (orderno == null) {
                    break;
                }
                Intent intent = new Intent(this, ChoosePayTypeActivity.class);
                Bundle bundle = new Bundle();
                // Passes the same extras ("mytype" "3", the order number and an empty oid) that
                // WangDianChongzhiActivity sends after creating an order. The payment screen
                // therefore gets the same bundle shape from both places.
                bundle.putString("mytype", "3");
                bundle.putString("orderno", orderno);
                bundle.putString("oid", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void initdata() {
        // The request is asynchronous, so the text views keep their layout values until the reply
        // is handled.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("oid", getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                // A reply that is not valid JSON, or that lacks a key read below,
                                // throws JSONException. That exception is only printed, so the
                                // screen stays unchanged.
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // status is compared as a string. Any value other than "0" or "1"
                                // is ignored.
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(WangDaiFuOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    String transamt = jsonObject.getString("transamt");
                                    String wd = jsonObject.getString("wd");
                                    String addtime = jsonObject.getString("addtime");
                                    // Kept in the field as well as shown on screen, because the
                                    // go_pay click reads it later.
                                    orderno = jsonObject.getString("orderno");

                                    // Prefixes the amount with the label "金额：" ("Amount:"). For
                                    // example, a transamt of "100" is shown as "金额：100".
                                    tvJine.setText("金额：" + transamt);
                                    ordernum.setText(orderno);
                                    time.setText(addtime);
                                    num.setText(wd);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void cancle_order() {
        // Uses the same credentials and oid as initdata, but posts them to the cancel endpoint.
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("oid", getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(WangDaiFuOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(WangDaiFuOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // The screen closes only on a status "1" reply, after the
                                    // success message has been queued. A rejected cancel leaves
                                    // the user on the order.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

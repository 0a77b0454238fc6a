/*
 * Shows the bill details received in extras and, on confirm, posts them with the login fields to
 * create an order. A status "1" response opens ChoosePayTypeActivity with mytype "6" plus the
 * server's orderno and oid; any other status only shows the server message. The extras Bundle is
 * read once in onCreate and captured by the click listener, so the posted values come from the
 * same extras the screen displays.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 确认缴费：显示缴费种类、城市、单位与户号，下缴费单后去选择支付方式（mytype "6"）
 */
public class ConfirmActivity extends Activity {
    /**
     * Order-creation endpoint for the bill payment.
     */
    private String urlStr = "https://app.shop.example/index.php/app/tool/sdm_addorder";
    /**
     * Indexed by the type extra: "1" water, "2" electricity, "3" gas. Index 0 is empty, so type is
     * expected to parse as an integer from 1 to 3.
     */
    private static final String[] TYPES = {"", "水费缴纳", "电费缴纳", "燃气费缴纳"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_confirm);
        final Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_type)).setText(TYPES[Integer.parseInt(extras.getString("type"))]);
        ((TextView) findViewById(R.id.tv_city)).setText(extras.getString("city"));
        ((TextView) findViewById(R.id.tv_company)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.tv_account)).setText(extras.getString("account"));
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each tap, so each confirm sends a fresh request with the login values
                // stored at that moment.
                PostFormBuilder post = OkHttpUtils.post().url(urlStr)
                        .addParams("time", GinsengSharedPerferences.read(ConfirmActivity.this, "logininfo", "time"))
                        .addParams("key", GinsengSharedPerferences.read(ConfirmActivity.this, "logininfo", "key"))
                        .addParams("uid", GinsengSharedPerferences.read(ConfirmActivity.this, "logininfo", "uid"));
                // All eight extras are forwarded under their own names, including the raw type
                // number rather than its label.
                for (String key : new String[] {"pid", "cid", "picoid", "protype", "account", "type", "city", "name"}) {
                    post.addParams(key, extras.getString(key));
                }
                post.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ConfirmActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(ConfirmActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // ConfirmActivity stays open underneath, so backing out of payment
                            // returns here.
                            startActivity(new Intent(ConfirmActivity.this, ChoosePayTypeActivity.class)
                                    .putExtra("mytype", "6").putExtra("orderno", object.getString("orderno"))
                                    .putExtra("oid", object.getString("oid")));
                        } catch (JSONException e) {
                            // A malformed response is only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}

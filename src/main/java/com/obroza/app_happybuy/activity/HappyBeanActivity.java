/*
 * Shows the user's point balance and consecutive sign-in days, fetched from the server each time
 * the screen resumes, and links to HappyBeanStoreActivity. Fetching in onResume rather than
 * onCreate means that returning from the store shows fresh numbers. The response is judged by
 * whether it contains a user object, not by a status field.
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
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 快乐豆：我的旺点与连续签到天数，由此进入旺点商城
 */
public class HappyBeanActivity extends Activity implements View.OnClickListener {
    /**
     * Points endpoint; initdata posts here with the login fields and p "0".
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/product_point";
    private TextView tv_mybean_num, tv_sign_day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_happybean);
        tv_mybean_num = (TextView) findViewById(R.id.tv_mybean_num);
        tv_sign_day = (TextView) findViewById(R.id.tv_sign_day);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.ll_store).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, so a spent balance is refreshed.
        initdata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_store:
                startActivity(new Intent(this, HappyBeanStoreActivity.class));
                break;
        }
    }

    private void initdata() {
        // Each call sends a new request, and each response that arrives overwrites the two labels
        // with what it carries.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("p", "0")
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored silently, leaving the previous or layout-default
                    // values on screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A response without a user object is treated as a failure, and its
                            // msg is shown instead.
                            if (!object.has("user")) {
                                Toast.makeText(HappyBeanActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject user = object.getJSONObject("user");
                            tv_mybean_num.setText(user.getString("userjifen"));
                            // lianxu "5" shows as "已连续签到5天".
                            tv_sign_day.setText("已连续签到" + user.getString("lianxu") + "天");
                        } catch (JSONException e) {
                            // Malformed data is only logged; the labels keep their last values.
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Registers a new account by phone: the send link requests an SMS code, and submit posts the
 * phone, the typed code, the password and a value kept from the send response. The yzm field links
 * the two steps, and submit refuses to register until a send has succeeded, because only a status
 * "1" response sets it. The register response is not checked here; it is passed whole to
 * MyLoginActivity.signedIn.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 手机号注册：短信验证码加密码注册新用户，注册后即登录
 */
public class ZhuCeActivity extends Activity implements View.OnClickListener {
    private String urlStr = "https://app.shop.example/index.php/app/login/sendSms";
    private String urlStr1 = "https://app.shop.example/index.php/app/login/register";
    private EditText et_phone, et_yzm, et_pwd;
    private TextView tv_send;
    /**
     * Empty until getyzm succeeds, then holds the msg string of that response, which register
     * sends as key; a later successful send overwrites it.
     */
    private String yzm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhuce);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_send:
                getyzm();
                break;
            case R.id.btn_submit:
                // Checks only that a code was requested, not that the fields are filled in; empty
                // fields are sent as they are.
                if (yzm.equals("")) {
                    Toast.makeText(this, "请输入手机号并获取验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    register();
                }
                break;
        }
    }

    private void getyzm() {
        // The phone is trimmed but not validated here; the server's status decides, and a non-"1"
        // status shows its msg.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("phone", et_phone.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ZhuCeActivity.this, "验证码发送失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(ZhuCeActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            yzm = object.getString("msg");
                            // The link text changes but stays clickable, so another tap requests a
                            // new code and replaces yzm.
                            tv_send.setText("已发送");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON also gets a toast here, unlike other callbacks in
                            // these screens, which only log it.
                            Toast.makeText(ZhuCeActivity.this, "验证码获取失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void register() {
        // All inputs are trimmed, the password included, so leading or trailing spaces are dropped
        // before sending.
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("phone", et_phone.getText().toString().trim())
                .addParams("key", yzm)
                .addParams("code", et_yzm.getText().toString().trim())
                .addParams("pwd", et_pwd.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ZhuCeActivity.this, "注册失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Every response, whether success or error status, goes to signedIn
                        // without being inspected here.
                        MyLoginActivity.signedIn(ZhuCeActivity.this, response);
                    }
                });
    }
}

/*
 * Phone-and-password login. The login button posts the trimmed fields, and the reply goes to
 * signedIn. On status 1, signedIn stores the returned user fields under logininfo, hands
 * LoginActivity, RESULT_FIRST_USER and a state intent to AppManager, and finishes the calling
 * activity with the same result. Because signedIn is static and takes the activity, other screens
 * in the package can pass it a login reply too.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.AppManager;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 账号登录：手机号加密码登录；成功（也是注册后的登录）写入 logininfo，与登录页一起带 state 返回
 */
public class MyLoginActivity extends Activity implements View.OnClickListener {
    private String urlStr = "https://app.shop.example/index.php/app/login/pwd_login";
    private EditText et_phone, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mylogin);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("phone", et_phone.getText().toString().trim())
                .addParams("pwd", et_pwd.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure only shows a toast, and the screen stays open for
                        // another try.
                        Toast.makeText(MyLoginActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        signedIn(MyLoginActivity.this, response);
                    }
                });
    }

    /**
     * Expects msg to be an object on success but a plain string on failure, so the status is read
     * first to decide which.
     */
    static void signedIn(Activity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String state = object.getString("status");
            if (!state.equals("1")) {
                Toast.makeText(activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject msg = object.getJSONObject("msg");
            Map<String, Object> map = new HashMap<>();
            // All six fields must be present. A missing one throws JSONException before anything
            // is written, so no partial login is saved.
            for (String key : new String[] {"headimg", "nickname", "time", "uid", "userphone", "key"}) {
                map.put(key, msg.getString(key));
            }
            // state is always 1 here and is stored alongside the user fields.
            map.put("state", state);
            GinsengSharedPerferences.write(activity, "logininfo", map);
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("state", state);
            // The same result code and intent go to AppManager for LoginActivity and to this
            // activity's own result.
            AppManager.getAppManager().finishActivity(LoginActivity.class, RESULT_FIRST_USER, intent);
            activity.setResult(RESULT_FIRST_USER, intent);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

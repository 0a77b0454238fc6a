/*
 * Lets the user sign in for the day and see their withdrawable amount. The amount and a text line
 * are fetched again on every onResume. The sign button posts a sign-in and shows its success in a
 * dialog. Both requests send the time, key and uid saved at login under logininfo. Withdrawal
 * itself opens TixianActivity, and coming back from it triggers onResume, so the amount is
 * reloaded.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
 * 签到提现：每日签到得旺点；显示可提现金额，由此去提现
 */
public class SignTiXianActivity extends Activity implements View.OnClickListener {
    /**
     * Returns the withdrawable amount as qiaobao and a text line as txt, both shown on this
     * screen.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/user_tixian";
    /**
     * Sign-in endpoint; a successful response carries counts and lianxu, which are used in the
     * dialog text.
     */
    private String urlStr1 = "https://app.shop.example/index.php/app/user/user_sign";
    private TextView tv_qiaobao, tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signtixian);
        tv_qiaobao = (TextView) findViewById(R.id.tv_qiaobao);
        tv_text = (TextView) findViewById(R.id.tv_text);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.btn_sign).setOnClickListener(this);
        findViewById(R.id.btn_tixian).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this call covers the first load as well as later
        // returns to the screen.
        initdata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.btn_sign:
                sign();
                break;
            case R.id.btn_tixian:
                startActivity(new Intent(this, TixianActivity.class));
                break;
        }
    }

    /**
     * On status "1" shows qiaobao behind a yuan sign and txt as it arrives; any other status
     * toasts the server's msg. The fields are read in order, so a response without txt still
     * updates the amount before the exception.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(SignTiXianActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            tv_qiaobao.setText("¥" + object.getString("qiaobao"));
                            tv_text.setText(object.getString("txt"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On status "1" builds a two-line message, e.g. counts "5" and lianxu "3" give 签到成功，旺点 +5 and
     * then 已连续签到3天 on the next line. The amount on screen is not reloaded here; it updates only on
     * the next onResume.
     */
    private void sign() {
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(SignTiXianActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dialog("签到成功，旺点 +" + object.getString("counts") + "\n已连续签到" + object.getString("lianxu") + "天");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The custom layout is set after show() so that the dialog's own layout, which is installed
     * when it is first shown, does not replace it. The message view and the confirm button are
     * found through the window, and the button only dismisses the dialog.
     */
    private void dialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_sign_tixian);
        ((TextView) window.findViewById(R.id.tv_msg)).setText(msg);
        window.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

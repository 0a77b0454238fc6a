/*
 * Lets a logged-in user set a payment password. One tap asks the server to send an SMS code, and
 * the confirm button checks the three inputs locally before posting them with the code. Both
 * requests read time, key and uid from the "logininfo" shared preferences and send act=paypwd. The
 * msg field returned by a successful code request is kept in yzm and sent as msgkey with the
 * password request, so the password step depends on that earlier call in the same activity
 * instance. The screen always finishes with result code 0 and a "status" extra: "0" when the user
 * leaves, or the server's status when the password is set.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPasswordActivity extends Activity implements View.OnClickListener {
    private  String urlStr = "https://app.shopping.example/index.php/app/login/sendSms";
    private  String urlStr1 = "https://app.shopping.example/index.php/app/login/verify_sms";
    /**
     * Never reassigned, so every result uses 0, the value of Activity.RESULT_CANCELED; callers
     * have to tell outcomes apart by the "status" extra instead.
     */
    private  int  resultCode = 0;
        private ImageView bt_back;
    private Button btn_queren;
    private EditText et_inputnewpsw,et_yanzhengma,et_input_queren;
    private TextView onclick_getyzm;
    /**
     * Set only when a code request succeeds; until then it is null.
     */
    private String yzm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setpaypassword);
        init();
    }
    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        btn_queren = (Button) findViewById(R.id.btn_queren);
        et_inputnewpsw = (EditText) findViewById(R.id.et_inputnewpsw);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        et_input_queren = (EditText) findViewById(R.id.et_input_queren);
        onclick_getyzm = (TextView) findViewById(R.id.onclick_getyzm);
        bt_back.setOnClickListener(this);
        btn_queren.setOnClickListener(this);
        onclick_getyzm.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                //返回监听
                Intent intent = new Intent();
                // Status "0" tells the caller that no password was set.
                intent.putExtra("status", "0");
                setResult(resultCode, intent);
                finish();
                break;
            case R.id.btn_queren:
                //确定支付密码
                if (et_inputnewpsw.getText().toString().trim().equals("")) {
                    Toast.makeText(SetPayPasswordActivity.this,"请输入支付密码",Toast.LENGTH_SHORT).show();
                } else if (et_yanzhengma.getText().toString().trim().equals("")) {
                    Toast.makeText(SetPayPasswordActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }  else if (!(et_input_queren.getText().toString().trim().equals(et_inputnewpsw.getText().toString().trim()))) {
                    Toast.makeText(SetPayPasswordActivity.this,"支付密码和确认支付密码不一致",Toast.LENGTH_SHORT).show();
                } else
                {
                    set_paypsw();
                }
                break;

            case R.id.onclick_getyzm:
                //点击获取验证码
              getyzm();
                break;
        }

    }
    @Override
    public void onBackPressed() {
        // Returns the same "0" result as the back button before the default back handling runs.
        Intent intent = new Intent();
        //回传的参数
        intent.putExtra("status", "0");
        setResult(resultCode, intent);
        finish();
        super.onBackPressed();
    }
    /**
     * Asks the server to send an SMS code for the payment-password action. The parsed response
     * decides whether yzm is filled in for the later password request.
     */
    private void getyzm() {
        //获取验证码
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time",GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key",GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("act","paypwd")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SetPayPasswordActivity.this,"网络错误，验证码获取失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On status "1", msg holds the key later sent as msgkey rather than text
                        // to show, and the link text changes to mark the code as sent. On status
                        // "0", msg is shown to the user. Any other status does nothing, and
                        // malformed JSON or a missing field is only logged.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(
                                        response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    yzm =object.getString("msg");
                                    onclick_getyzm.setText("已发送");
                                } else if (status.equals("0")) {
                                    String msg =object.getString("msg");
                                    Toast.makeText(SetPayPasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Posts the code key, the typed code, the password and its confirmation together; the server
     * receives both password fields even though they were already compared locally.
     */
    private void set_paypsw() {
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time",GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key",GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("act","paypwd")
                .addParams("msgkey",yzm)
                .addParams("code",et_yanzhengma.getText().toString().trim())
                .addParams("pwd",et_inputnewpsw.getText().toString().trim())
                .addParams("pwd1",et_input_queren.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SetPayPasswordActivity.this,"网络错误，支付密码设置失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(
                                        response);
                                String status = object.getString("status");
                                // On success the server's status ("1") goes back to the caller and
                                // the screen closes. On "0" the message is shown and the user
                                // stays on the screen to retry.
                                if (status.equals("1")) {
                                    String msg =object.getString("msg");
                                    Toast.makeText(SetPayPasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    //1成功，0失败
                                    Intent intent = new Intent();
                                    //回传的参数
                                    intent.putExtra("status", status);
                                    setResult(resultCode, intent);
                                    finish();
                                } else if (status.equals("0")) {
                                    String msg =object.getString("msg");
                                    Toast.makeText(SetPayPasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

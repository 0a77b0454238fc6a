/*
 * Completes a third-party login by binding a phone number, with the login source taken from the
 * "flag" intent extra. Tapping send posts the phone to the SMS endpoint. A successful reply stores
 * the returned key in `yzm`, records in `reg` whether extra registration fields are needed, and
 * starts a 60-second resend countdown. Submit checks the inputs and posts phone, key, code, uid
 * and either the new password and invite code or fixed defaults. On success it saves the returned
 * user into the "logininfo" preferences and returns to MainActivity.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneNumberActivity extends Activity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Counts down 60 seconds in 1-second ticks; it is started by each successful code request.
     */
    private TimeCount timeFirst = new TimeCount(60000, 1000);
    private  String urlStr="https://api.shop.example/index.php/app/login/sendSms";
    private  String urlStr1="https://api.shop.example/index.php/app/login/verify_sms";
    /**
     * Holds the key returned with the SMS code. It stays empty until a code request succeeds, and
     * submit refuses to proceed while it is empty.
     */
    private String yzm="";


    @BindView(R.id.ll_phone_login)
    LinearLayout llPhoneLogin;

    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_queren_pwd)
    EditText etQuerenPwd;
    @BindView(R.id.et_yaoqing)
    EditText etYaoqing;
    @BindView(R.id.ll_iszhuce)
    LinearLayout llIszhuce;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * reg comes from the SMS reply, act names the login source, and my_tjm and type carry the
     * invite code and password sent as "yqm" and "pwd".
     */
    private String reg;
    private String act;
    private String my_tjm;
    private String type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bindphonenumber);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from updating tvSend after the activity is
        // gone.
        timeFirst.cancel();
        super.onDestroy();
    }
   private void init() {
       // Flag "1", "2" and "3" map to act values "qq", "wx" and "weibo". Any other flag leaves act
       // null.
       if(this.getIntent().getExtras().getString("flag").equals("1")){
           act="qq";
       }else if(this.getIntent().getExtras().getString("flag").equals("2")){
           act="wx";
       }else if(this.getIntent().getExtras().getString("flag").equals("3")){
           act="weibo";
       }
    }
    /**
     * Sends the trimmed phone with act "bd" and the JPush registration ID. Only status "1" starts
     * the countdown. A status "0" reply shows its msg, and malformed JSON is only logged.
     */
    private void getyzm() {
        OkHttpUtils.post().url(urlStr)
                .addParams("phone",etPhone.getText().toString().trim())
                .addParams("act", "bd")
                .addParams("RegistrationID", JPushInterface.getRegistrationID(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BindPhoneNumberActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if(response!=null){

                                JSONObject object= new JSONObject(response);
                                String status=object.getString("status");
                                if(status.equals("1")){
                                    // On success "msg" carries the key later sent as "key" to
                                    // verify_sms, not a display message.
                                    yzm= object.getString("msg");
                                    reg=object.getString("reg");
                                    // reg "1" means no registration form is needed, so fixed
                                    // values "NO" and "0" go out as pwd and yqm.
                                    if(reg.equals("1")){
                                        type="NO";
                                        my_tjm="0";

                                    }else if(reg.equals("0")){
                                        // reg "0" reveals the password, confirm and invite fields,
                                        // which submit then requires.
                                        llIszhuce.setVisibility(View.VISIBLE);
                                    }
                                    timeFirst.start();
                                }else if (status.equals("0")){
                                    String msg1= object.getString("msg");
                                    Toast.makeText(BindPhoneNumberActivity.this, msg1, Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Expects getyzm() to have succeeded, which the submit checks enforce through yzm. It reads
     * uid from the intent extras and sends whatever type and my_tjm hold at that moment.
     */
    private void bind_num() {
        OkHttpUtils.post().url(urlStr1)
                .addParams("phone",etPhone.getText().toString().trim())
                .addParams("key", yzm)
                .addParams("code", etYzm.getText().toString().trim())
                .addParams("act", act)
                .addParams("uid", this.getIntent().getExtras().getString("uid"))
                .addParams("pwd", type)
                .addParams("RegistrationID", JPushInterface.getRegistrationID(this))
                .addParams("yqm",my_tjm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BindPhoneNumberActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(response!=null){

                            try {
                                JSONObject object= new JSONObject(response);
                                String status=object.getString("status");
                                if(status.equals("1")){
                                    JSONObject object1= object.getJSONObject("msg");
                                    String headimg = object1.getString("headimg");//头像
                                    String nickname = object1.getString("nickname");//昵称
                                    String time = object1.getString("time");
                                    String uid = object1.getString("uid");//用户id
                                    String userphone = object1.getString("userphone");//手机号
                                    String key=object1.getString("key");
                                    // Read from the top-level status, so it is "1" inside this
                                    // branch and is saved as the "state" entry.
                                    String state=object.getString("status");
                                    Toast.makeText(BindPhoneNumberActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("headimg", headimg);
                                    map.put("nickname", nickname);
                                    map.put("time", time);
                                    map.put("uid", uid);
                                    map.put("userphone", userphone);
                                    map.put("key",key);
                                    map.put("state",state);
                                    // Saves all seven values under "logininfo", the same store
                                    // other screens read time, key and uid from for authenticated
                                    // requests.
                                    GinsengSharedPerferences.write(BindPhoneNumberActivity.this, "logininfo", map);
                                    Intent intent = new Intent(BindPhoneNumberActivity.this, MainActivity.class);
                                    intent.putExtra("posid",3);
                                    // CLEAR_TOP brings back an existing MainActivity and closes
                                    // the activities above it, and posid 3 is passed along for
                                    // MainActivity to use.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();

                                }else if (status.equals("0")){
                                    String msg= object.getString("msg");
                                    Toast.makeText(BindPhoneNumberActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });


    }

    /**
     * Send and submit both require a non-empty phone first. Submit then needs a code, a successful
     * code request, and, when reg is "0", matching password fields plus an invite code.
     */
    @OnClick({R.id.bt_back, R.id.tv_send,  R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;

            case R.id.tv_send:
                if(etPhone.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else {
                    getyzm();
                }
                break;
            case R.id.btn_submit:
                if(etPhone.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else if(etYzm.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

                }else if(yzm.equals("")){
                    Toast.makeText(this, "请输入手机号并获取验证码！", Toast.LENGTH_SHORT).show();


                }else {
                    // Safe to read reg here, because yzm is non-empty only after a success reply
                    // that also set reg.
                    if(reg.equals("0")){
                        if(etPwd.getText().toString().trim().equals("")){
                            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                        }else if(etQuerenPwd.getText().toString().trim().equals("")){
                            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                        }else if(etYaoqing.getText().toString().trim().equals("")){
                            Toast.makeText(this, "请输入推荐码", Toast.LENGTH_SHORT).show();
                        }else if(etPwd.getText().toString().trim().equals(etQuerenPwd.getText().toString().trim())){
                            type=etPwd.getText().toString().trim();
                            my_tjm=etYaoqing.getText().toString().trim();
                            bind_num();
                        }else {
                            Toast.makeText(this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        bind_num();
                    }


                }
                break;
        }
    }
    /**
     * Drives the resend label: while it runs tvSend is not clickable and shows the seconds left;
     * when it finishes it shows the resend text and becomes clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tvSend.setText("重发");
            tvSend.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvSend.setClickable(false);
            // Integer division truncates, so 59999 ms left shows "59s" and 999 ms would show "0s".
            tvSend.setText(millisUntilFinished / 1000 + "s");
        }
    }

}

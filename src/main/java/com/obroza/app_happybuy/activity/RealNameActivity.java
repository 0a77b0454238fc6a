/*
 * Verifies a user's real name: it checks that the name and ID number fields are not blank, then
 * posts them to the real_name endpoint with the login time, key and uid stored under "logininfo".
 * A loading dialog opens before the request and closes in the error callback or in the status "1"
 * or "0" branch. On status "1" it opens AddBankCardActivity1 with the name and passes on the
 * "type" extra this activity received.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends Activity implements View.OnClickListener {
    private Button btn_next;
    private EditText username;
    private EditText idcardnum;
    private ImageView bt_back;
    /**
     * Endpoint used by yanzheng for the verification POST.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/real_name";
    /**
     * Kept in a field so the async callbacks can close the dialog that yanzheng opened.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_realname);
        init();
    }

    private void init() {
        btn_next = (Button) findViewById(R.id.btn_next);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        username = (EditText) findViewById(R.id.username);
        idcardnum = (EditText) findViewById(R.id.idcardnum);
        // Both views share this activity as their listener; onClick tells them apart by view id.
        btn_next.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.bt_back:
                finish();
                break;
            case R.id.btn_next:
                // Inputs are trimmed, so whitespace-only text counts as empty and the request is
                // not sent.
                if(username.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入真实姓名", Toast.LENGTH_SHORT).show();
                }else if(idcardnum.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入身份证号", Toast.LENGTH_SHORT).show();
                }else{
                    yanzheng();
                }
                break;
        }
    }

    /**
     * 实名验证
     */
    private void yanzheng() {
        //加载弹出框
        mWeiboDialog =  WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        // The form has the three auth values read from the "logininfo" preferences plus the
        // trimmed name and ID number.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid", GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("name",username.getText().toString().trim())
                .addParams("idcard",idcardnum.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //关闭弹出框
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(RealNameActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject jsonObject =new JSONObject(response);
                                // status "1" means success and moves on; status "0" shows the
                                // server's msg text; any other value takes neither branch.
                                String status=jsonObject.getString("status");
                                if(status.equals("1")){
                                    Intent intent =new Intent(RealNameActivity.this, AddBankCardActivity1.class);
                                    Bundle bundle =new Bundle();
                                    bundle.putString("realname",username.getText().toString().trim());
                                    // Passes on the "type" extra this activity was started with,
                                    // unchanged; it is null if the caller did not set it.
                                    bundle.putString("type", getIntent().getStringExtra("type"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    //关闭弹出框
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }else if(status.equals("0")){
                                    String msg=jsonObject.getString("msg");
                                    Toast.makeText(RealNameActivity.this,msg, Toast.LENGTH_SHORT).show();
                                    //关闭弹出框
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            } catch (JSONException e) {
                                // A response that is not valid JSON, or that lacks "status" or
                                // "msg", ends up here and is only logged.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

/*
 * Lets a signed-in user change their password. It collects the old password, a new one and a
 * confirmation, checks them locally, then posts them with the stored login values to the edit_pwd
 * endpoint. onCreate inflates the layout and init wires the back and submit buttons to onClick.
 * onClick either closes the screen or runs the checks and, only when all of them pass, calls
 * initdata. The server's JSON reply becomes a toast, and the screen stays open in every outcome.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassword extends Activity implements View.OnClickListener{  
	
	private ImageView bt_back;
	private Button update_psw;
	private EditText et_newPsw,et_confirmPsw,et_oldpsw;
	private String urlStr="https://api.shop.example/index.php/app/user/edit_pwd";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifypassword);
        init();
	}
	@SuppressLint("CutPasteId")
	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		update_psw=(Button) findViewById(R.id.update_psw);
		et_oldpsw=(EditText) findViewById(R.id.et_oldpsw);
		et_newPsw=(EditText) findViewById(R.id.et_newPsw);
		et_confirmPsw=(EditText) findViewById(R.id.et_confirmPsw);
		bt_back.setOnClickListener(this);
		update_psw.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break; 
		case R.id.update_psw:
			// The checks run in this order, and the first failure shows its toast and stops;
			// because the trimmed texts are compared first, two empty fields pass this test and
			// are caught by the empty-new-password check below.
			if(!et_newPsw.getText().toString().trim().equals(et_confirmPsw.getText().toString().trim())){
				Toast.makeText(this, "新密码和确认密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}else if(et_newPsw.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}else if(et_confirmPsw.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
				break;
			}else if(et_oldpsw.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
				break;
			}else{
				initdata();
			}
		}
		
	}
	/**
	 * Sends time, key and uid read through GinsengSharedPerferences from logininfo, plus the
	 * trimmed old password as ypwd and the trimmed new one as pwd.
	 */
	private void initdata() {
		OkHttpUtils.post()
        .url(urlStr)
        .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
        .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
        .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
        .addParams("ypwd", et_oldpsw.getText().toString().trim())
        .addParams("pwd", et_newPsw.getText().toString().trim())
        .build()
        .execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int arg1) {
				// Status "1" means success, and "0" carries the server's reason in msg; any other
				// status shows nothing, and a reply that is not JSON or lacks status is only
				// logged.
				if (response != null) {
					try {
						JSONObject jobj = new JSONObject(response);
						String status = jobj.getString("status");
						if (status.equals("1")) {
							Toast.makeText(ModifyPassword.this, "修改成功！", Toast.LENGTH_SHORT).show();
						} else if (status.equals("0")) {
							String msg = jobj.getString("msg");
							Toast.makeText(ModifyPassword.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				// Only transport failures land here; refusals from the server come through
				// onResponse.
				Toast.makeText(ModifyPassword.this, "网络错误，修改失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
}

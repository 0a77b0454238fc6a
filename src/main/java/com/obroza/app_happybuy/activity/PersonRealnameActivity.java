/*
 * Collects a real name and an ID card number and submits them for real-name verification. Each
 * exit sets a result intent carrying "status" and "shen_num" for the calling screen. Both back
 * paths return "0" for each extra. A successful verification returns status "1" and the trimmed
 * card number.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PersonRealnameActivity extends Activity implements OnClickListener {
	private Button btn_next;
	private ImageView bt_back;
	private EditText username,idcardnum;
	private String urlStr="https://app.store.example/index.php/app/user/real_name";
	/**
	 * Every result uses this same code 0, so callers can tell outcomes apart only by the extras.
	 */
	private int resultCode=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personrealname);
		init();
	}
	private void init(){
		btn_next=(Button) findViewById(R.id.btn_next);
		bt_back=(ImageView) findViewById(R.id.bt_back);
		this.username=(EditText) findViewById(R.id.username);
		this.idcardnum=(EditText) findViewById(R.id.idcardnum);
		btn_next.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			Intent in=new Intent();
			in.putExtra("status", "0");
			in.putExtra("shen_num", "0");
			setResult(resultCode,in);
			finish();
			break;
		case R.id.btn_next:
			// Inputs are trimmed, so whitespace-only counts as empty; the name is checked first,
			// so at most one toast appears.
			if (username.getText().toString().trim().equals("")) {
				Toast.makeText(PersonRealnameActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
				return ;
			}else if (idcardnum.getText().toString().trim().equals("")) {
				Toast.makeText(PersonRealnameActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
				return ;
			}
			// Reached only with both fields filled; it then falls into default, which just breaks.
			yanzheng();
		default:
			break;
		}
	}
	private void yanzheng(){
		OkHttpUtils
		.post()
		.url(urlStr)
		.addParams("time", GinsengSharedPerferences.read(PersonRealnameActivity.this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(PersonRealnameActivity.this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(PersonRealnameActivity.this, "logininfo", "uid")) 
		.addParams("name", username.getText().toString().trim()) 
		.addParams("idcard", idcardnum.getText().toString().trim()) 
		.build()
		.execute(new StringCallback()
		{
			@Override
			public void onResponse(String response, int id) {
				try {
					if (response!=null) {
						JSONObject object=new JSONObject(response);
						String status=object.getString("status");
						if (status.equals("1")) {
							Intent in=new Intent();
							in.putExtra("status", status);
							// The card number is read from the field again when the reply arrives,
							// not captured when the request was sent.
							in.putExtra("shen_num", idcardnum.getText().toString().trim());
							setResult(resultCode,in);
							finish();
						}else if (status.equals("0")) {
							String msg=object.getString("msg");
							Toast.makeText(PersonRealnameActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(PersonRealnameActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed() finishes the activity, or the caller
		// would not receive these extras.
		Intent in=new Intent();
		in.putExtra("status", "0");
		in.putExtra("shen_num", "0");
		setResult(resultCode,in);
		super.onBackPressed();
	}
}

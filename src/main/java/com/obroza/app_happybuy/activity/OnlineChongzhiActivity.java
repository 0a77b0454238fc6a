/*
 * Shows the logged-in user's balance and account name, and turns a chosen or typed amount into a
 * recharge order. onCreate stores the activity in the static instance field and binds the views.
 * It calls initdata only when the stored login state is neither "0" nor empty. initdata and
 * getordernum both post the time, key and uid saved under logininfo. The first fills the balance
 * and name views; the second, run from the recharge button, sends the amount and opens
 * ChoosePayTypeActivity with the returned order number.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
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

public class OnlineChongzhiActivity extends Activity implements OnClickListener {
	/**
	 * Static handle to the most recently created instance; it becomes null once that instance is
	 * destroyed.
	 */
	public static OnlineChongzhiActivity instance = null;
	private ImageView bt_back;
	private TextView onling_yue, tv_zhanghu_name;
	private TextView recharge_num1, recharge_num2, recharge_num4, recharge_num5;
	private EditText et_input_jine;
	private Button bt_chongzhi;
	private String urlStr = "https://app.shop.example/index.php/app/user/user_recharge";
	private String urlStr1 = "https://app.shop.example/index.php/app/user/recharge_order";
	private static final int SDK_PAY_FLAG = 1;
	private CheckBox check1, check3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_onlinechongzhi);
		instance = this;
		init();
		// The login check gates only the balance request. The buttons stay usable either way, so
		// getordernum can still run when no login state is stored.
		String state = GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "state");
		if (state.equals("0") || state.equals("")) {
			Toast.makeText(OnlineChongzhiActivity.this, "您尚未登录，请先登录", Toast.LENGTH_SHORT).show();
		} else {
			initdata();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points to this object. Destroying an older instance
		// after a newer one was created therefore leaves the newer reference intact.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		onling_yue = (TextView) findViewById(R.id.onling_yue);
		tv_zhanghu_name = (TextView) findViewById(R.id.tv_zhanghu_name);
		recharge_num1 = (TextView) findViewById(R.id.recharge_num1);
		recharge_num2 = (TextView) findViewById(R.id.recharge_num2);
		recharge_num4 = (TextView) findViewById(R.id.recharge_num4);
		recharge_num5 = (TextView) findViewById(R.id.recharge_num5);
		
		et_input_jine = (EditText) findViewById(R.id.et_input_jine);
		bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);

		recharge_num1.setOnClickListener(this);
		recharge_num2.setOnClickListener(this);
		recharge_num4.setOnClickListener(this);
		recharge_num5.setOnClickListener(this);
		bt_chongzhi.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}

	public void initdata() {
		// The credentials are read again from logininfo on each request, not cached in fields.
		OkHttpUtils.post().url(urlStr)
				.addParams("time", GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "key"))
				.addParams("uid", GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "uid"))
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								// Status "0" shows the server's msg, and "1" reads the nested user
								// object. Any other status, or a null response, changes nothing. A
								// missing key throws JSONException, which is only printed, and the
								// views keep their old text.
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(OnlineChongzhiActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									JSONObject jsonObject = object.getJSONObject("user");
									String useryue = jsonObject.getString("useryue");
									String username = jsonObject.getString("username");
									// The balance is shown with a "¥" prefix, so a useryue of
									// "12.50" displays "¥12.50".
									onling_yue.setText("¥" + useryue);
									tv_zhanghu_name.setText("账户名称：" + username);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onError(Call call, Exception e, int id) {

					}
				});
	}

	private void getordernum() {
		// total_amount is the trimmed field text. onClick checks it only for emptiness, so any
		// other text, numeric or not, reaches the server.
		OkHttpUtils.post().url(urlStr1)
				.addParams("time", GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "key"))
				.addParams("uid", GinsengSharedPerferences.read(OnlineChongzhiActivity.this, "logininfo", "uid"))
				.addParams("total_amount", et_input_jine.getText().toString().trim()).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("1")) {
									String orderno = object.getString("orderno");
									// On status "1" the payment screen receives oid "0", the
									// returned orderno, mytype "3" and the amount.
									Intent intent = new Intent(OnlineChongzhiActivity.this,ChoosePayTypeActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("oid", "0");
									bundle.putString("orderno", orderno);
									bundle.putString("mytype", "3");
									// jine is read from the field again when the response arrives
									// and is not trimmed. It can therefore differ from the
									// total_amount that was sent, for example if the field holds
									// surrounding spaces.
									bundle.putString("jine", et_input_jine.getText().toString());
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(OnlineChongzhiActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that fails to parse, such as one without status or
								// orderno, gets the same failure toast that onError shows for a
								// failed request.
								Toast.makeText(OnlineChongzhiActivity.this, "下单失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(OnlineChongzhiActivity.this, "下单失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.recharge_num1:
			// clean resets all four tiles first, so only the clicked tile ends up with white text
			// on myborder8.
			clean();
			recharge_num1.setTextColor(getResources().getColor(R.color.white));
			recharge_num1.setBackground(getResources().getDrawable(R.drawable.myborder8));
			// trim and substring(1) drop the first character of the tile text, so "X100" puts
			// "100" into the field. An empty label would throw StringIndexOutOfBoundsException.
			et_input_jine.setText(recharge_num1.getText().toString().trim().substring(1));
			break;
		case R.id.recharge_num2:
			clean();
			recharge_num2.setTextColor(getResources().getColor(R.color.white));
			recharge_num2.setBackground(getResources().getDrawable(R.drawable.myborder8));
			et_input_jine.setText(recharge_num2.getText().toString().trim().substring(1));
			break;
		case R.id.recharge_num4:
			clean();
			recharge_num4.setTextColor(getResources().getColor(R.color.white));
			recharge_num4.setBackground(getResources().getDrawable(R.drawable.myborder8));
			et_input_jine.setText(recharge_num4.getText().toString().trim().substring(1));
			break;
		case R.id.recharge_num5:
			clean();
			recharge_num5.setTextColor(getResources().getColor(R.color.white));
			recharge_num5.setBackground(getResources().getDrawable(R.drawable.myborder8));
			et_input_jine.setText(recharge_num5.getText().toString().trim().substring(1));
			break;
		case R.id.bt_chongzhi:
			// Input made only of whitespace counts as empty, so no request is sent.
			if (et_input_jine.getText().toString().trim().equals("")) {
				Toast.makeText(OnlineChongzhiActivity.this, "请选择或输入充值金额", Toast.LENGTH_SHORT).show();
			} else {
				getordernum();
			}
			break;
		default:
			break;
		}
	}

	private void clean() {
		// Unselected look for the four tiles: liugesi text on a myborder6 background.
		recharge_num1.setTextColor(getResources().getColor(R.color.liugesi));
		recharge_num1.setBackground(getResources().getDrawable(R.drawable.myborder6));
		recharge_num2.setTextColor(getResources().getColor(R.color.liugesi));
		recharge_num2.setBackground(getResources().getDrawable(R.drawable.myborder6));
		recharge_num4.setTextColor(getResources().getColor(R.color.liugesi));
		recharge_num4.setBackground(getResources().getDrawable(R.drawable.myborder6));
		recharge_num5.setTextColor(getResources().getColor(R.color.liugesi));
		recharge_num5.setBackground(getResources().getDrawable(R.drawable.myborder6));
	}

}

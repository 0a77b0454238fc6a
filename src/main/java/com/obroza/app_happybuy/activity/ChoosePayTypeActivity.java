/*
 * Lets the user choose how to pay for an order whose identifiers (oid, orderno, pid, kid, mytype)
 * arrive as intent extras, shows the amount due and then runs the chosen payment. onCreate binds
 * the views, hides payment rows according to mytype, and calls initdata, whose server reply fills
 * in the price and, for some mytype values, the balance. The four checkboxes are kept mutually
 * exclusive by hand, and the current choice is recorded in paytype. The pay button branches on
 * paytype and then on mytype to one of three paths: the Alipay path (getPayorder, then payV2 on a
 * worker thread, then mHandler on the main thread), one of the balance endpoints, or
 * YinLianActivity. The mytype field, the intent extras and the text of tv_pay_edu are shared state
 * that these steps read at different times.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.PayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class ChoosePayTypeActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Only one box should look selected at a time. The onClick cases enforce this by clearing the
	 * other three boxes and swapping the pay_check and pay_nocheck backgrounds.
	 */
	private CheckBox check1, check2, check3, check4;
	private AlertDialog deldialog;
	private TextView tv_go_pay, tv_pay_edu, keyong_yue;
	private ImageView bt_back;
	private LinearLayout ll_pay_yinlian, ll_yu_e;
	private RelativeLayout rl_show_jine;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate. Other classes can
	 * reach it without being passed a reference.
	 */
	public static ChoosePayTypeActivity instance = null;
	/**
	 * Each urlStr endpoint is used by exactly one method: urlStr3 by getPayorder, urlStr4 by
	 * initdata, urlStr2 by makepay_yue, urlStr5 by makepay_yue_kaituan, and urlStr6 to urlStr9 by
	 * makepay_yue_huafei, makepay_yue_liuliang, makepay_yue_youka and makepay_yue_sdm.
	 */
	private String urlStr3 = "https://app.shop.example/index.php/app/pay/alipay_order";
	private String urlStr4 = "https://app.shop.example/index.php/app/orders/select_orders_yue";
	private String urlStr2 = "https://app.shop.example/index.php/app/orders/yue_pay";
	private String urlStr5 = "https://app.shop.example/index.php/app/orders/pay_tuan_order";
	private String urlStr6 = "https://app.shop.example/index.php/app/orders/yue_huafei";
	private String urlStr7 = "https://app.shop.example/index.php/app/orders/yue_liuliang";
	private String urlStr8 = "https://app.shop.example/index.php/app/orders/yue_youka";
	private String urlStr9 = "https://app.shop.example/index.php/app/orders/yue_sdm";
	/**
	 * paytype starts at "1" to match check1, which init pre-checks. mytype is filled in init from
	 * the intent and is read again by the price callback, the pay dispatch and mHandler.
	 */
	private String paytype = "1", mytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choosepaytype);
		// init must run before initdata, because the price callback reads mytype and writes to
		// tv_pay_edu and keyong_yue, and all of these are set up in init.
		instance = this;
		init();
		initdata();
	}

	private void init() {
		check1 = (CheckBox) findViewById(R.id.check1);
		check2 = (CheckBox) findViewById(R.id.check2);
		check3 = (CheckBox) findViewById(R.id.check3);
		check4 = (CheckBox) findViewById(R.id.check4);
		tv_go_pay = (TextView) findViewById(R.id.tv_go_pay);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		tv_pay_edu = (TextView) findViewById(R.id.tv_pay_edu);
		keyong_yue = (TextView) findViewById(R.id.keyong_yue);
		ll_pay_yinlian = (LinearLayout) findViewById(R.id.ll_pay_yinlian);
		ll_yu_e = (LinearLayout) findViewById(R.id.ll_yu_e);
		rl_show_jine = (RelativeLayout) findViewById(R.id.rl_show_jine);
		check1.setOnClickListener(this);
		check2.setOnClickListener(this);
		check3.setOnClickListener(this);
		check4.setOnClickListener(this);
		tv_go_pay.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		ll_pay_yinlian.setOnClickListener(this);
		check1.setChecked(true);
		check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
		check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
		check3.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
		check4.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));

		// The launching intent must carry extras with a non-null mytype, because equals is called
		// on it directly here and in later methods.
		mytype = getIntent().getExtras().getString("mytype");

		// mytype values 3, 4 and 9 hide the balance row (ll_yu_e). Values 5, 6, 7 and 8 hide the
		// ll_pay_yinlian row. Any other value, such as 1 or 2, leaves both rows visible.
		if (mytype.equals("3")) {
			ll_yu_e.setVisibility(View.GONE);
		} else if (mytype.equals("4")) {
			ll_yu_e.setVisibility(View.GONE);
		} else if (mytype.equals("5")) {
			ll_pay_yinlian.setVisibility(View.GONE);
		}else if (mytype.equals("7")) {
			ll_pay_yinlian.setVisibility(View.GONE);
		}else if (mytype.equals("8")) {
			ll_pay_yinlian.setVisibility(View.GONE);
		}else if (mytype.equals("6")){
			ll_pay_yinlian.setVisibility(View.GONE);
		}else if (mytype.equals("9")) {
			ll_yu_e.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_back: // 点击 X 关闭
			finish();
			break;
		// Tapping an already checked box unchecks it and changes only its background, so paytype
		// keeps its last value. For example, tapping check2 twice leaves every box unchecked but
		// paytype still "2".
		case R.id.check1:
			if (check1.isChecked()) {
				paytype = "1";
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check4.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check2.setChecked(false);
				check3.setChecked(false);
				check4.setChecked(false);
			} else {
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}
			break;
		case R.id.check2:
			if (check2.isChecked()) {
				paytype = "2";
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check4.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check1.setChecked(false);
				check3.setChecked(false);
				check4.setChecked(false);
			} else {
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}
			break;
		// check3 sets paytype to "3", but no branch in the tv_go_pay case tests for "3", so the
		// pay button then does nothing.
		case R.id.check3:
			if (check3.isChecked()) {
				paytype = "3";
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check4.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check1.setChecked(false);
				check2.setChecked(false);
				check4.setChecked(false);
			} else {
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}
			break;
		case R.id.check4:
			if (check4.isChecked()) {
				paytype = "4";
				check4.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check1.setChecked(false);
				check2.setChecked(false);
				check3.setChecked(false);
			} else {
				check4.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}
			break;

		case R.id.tv_go_pay:
			if (paytype.equals("1")) { // 支付宝
				getPayorder();
			} else if (paytype.equals("2")) { // 余额支付
				// No branch here handles mytype 3, 4 or 9. Those are the values for which init
				// hides the balance row, so check2 cannot normally be picked for them.
				if(mytype.equals("1")){
					makepay_yue();
				}else if(mytype.equals("2")){
					makepay_yue_kaituan(); //开团
				}else if (mytype.equals("5")){
					makepay_yue_huafei(); //话费
				}else if (mytype.equals("7")){
					makepay_yue_liuliang();//流量
				}else if (mytype.equals("8")){
					makepay_yue_youka();//油卡
				}else if (mytype.equals("6")){
					makepay_yue_sdm();//水电煤
				}
			} else if (paytype.equals("4")) { // 银联支付
				// The extras needed downstream are copied from this activity's own intent, with
				// flag fixed to "1". This activity is not finished, so it stays on the back stack.
				Intent intent = new Intent(ChoosePayTypeActivity.this,
						YinLianActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderno", getIntent().getExtras()
						.getString("orderno"));
				bundle.putString("mytype", getIntent().getExtras()
						.getString("mytype"));
				bundle.putString("pid", getIntent().getExtras()
						.getString("pid"));
				bundle.putString("flag", "1");
				bundle.putString("kid", getIntent().getExtras().getString("kid"));
				intent.putExtras(bundle);
				startActivity(intent);

			}
			break;
		}
	}

	// 查询价格
	private void initdata() {
		// Sends the login time, key and uid stored under "logininfo" together with oid, type (the
		// mytype extra) and orderno. The reply decides what the price and balance labels show.
		OkHttpUtils
				.post()
				.url(urlStr4)
				.addParams(
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("oid", getIntent().getExtras().getString("oid"))
				.addParams("type", getIntent().getExtras().getString("mytype"))
				.addParams("orderno", getIntent().getExtras().getString("orderno")).build()
				.execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								// A status of "0" shows the server's msg. A status of "1" fills in
								// the labels. Any other status, or a missing status key (caught as
								// JSONException), leaves the labels unchanged.
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									// Each listed mytype shows only the price. For example, a
									// reply of {"status":"1","price":"12.50"} sets tv_pay_edu to
									// "¥12.50".
									if (mytype.equals("4")) {
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									}else if (mytype.equals("3")){
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									}else if (mytype.equals("5")){
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									}else if (mytype.equals("7")){
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									}else if (mytype.equals("8")){
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									}else if (mytype.equals("6")){
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									}else if (mytype.equals("9")){
										String price = object.getString("price");
										tv_pay_edu.setText("¥" + price);
									} else{
										// This else branch covers mytype 1, 2 and any value not
										// listed above, and it also needs a "yue" key. If that key
										// is missing, getString throws before either setText runs,
										// so neither label changes.
										String price = object.getString("price");
										String yue = object.getString("yue");
										tv_pay_edu.setText("¥" + price);
										keyong_yue.setText("¥" + yue);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// A network failure is ignored here, so the labels keep their layout defaults.
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
					}
				});
	}

	/**
	 * The what-code that links the message posted by payV2's worker thread to the matching case in
	 * mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	// 支付宝
	private void getPayorder() {

		// Only orderno is sent. On status "1" the reply's msg field holds the order string that
		// payV2 passes to the Alipay SDK.
		OkHttpUtils
				.post()
				.url(urlStr3)
				.addParams("orderno", getIntent().getExtras().getString("orderno"))
				.build()
				.execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(ChoosePayTypeActivity.this,
											msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									String msg = object.getString("msg");
									payV2(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map
	 * is then handed to mHandler, because the follow-up UI work has to run on the main thread.
	 */
	public void payV2(final String ordernum) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ChoosePayTypeActivity.this);
				Map<String, String> result = alipay.payV2(ordernum, true);
				// result返回的就是支付的结果。通过这个结果来判断是否支付成功
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The follow-up after a successful payment depends on mytype. For 3, the
					// OnlineChongzhiActivity instance is refreshed if one exists, and this screen
					// closes. For 1, 2 and 4, a new screen opens and this one stays on the back
					// stack. For 5 to 9, this screen simply closes. Any other mytype does nothing.
					if (mytype.equals("3")) { //充值
						if (OnlineChongzhiActivity.instance != null) OnlineChongzhiActivity.instance.initdata();
						finish();
					} else if (mytype.equals("1")){
						Intent intent = new Intent(ChoosePayTypeActivity.this,
								PayCompleteActivity.class);
						Bundle bundle = new Bundle();
						// flag "2" marks this Alipay completion. The balance path in makepay_yue
						// sends flag "1" to the same PayCompleteActivity.
						bundle.putString("flag", "2");
						// The amount passed on is the label text including its "¥" prefix, for
						// example "¥12.50". If initdata has not answered yet, it is the layout's
						// default text.
						bundle.putString("order_jine", tv_pay_edu.getText()
								.toString().trim());
						bundle.putString("oid", getIntent().getExtras()
								.getString("oid"));
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (mytype.equals("2")) { // 开团
						Intent intent = new Intent(ChoosePayTypeActivity.this,
								HappyBuyPinTuanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("pid", getIntent().getExtras()
								.getString("pid"));
						bundle.putString("flag", "1");
						// kid comes from the incoming intent here, whereas makepay_yue_kaituan
						// takes kid from the server reply.
						bundle.putString("kid", getIntent().getExtras()
								.getString("kid"));
						bundle.putString("oid", getIntent().getExtras()
								.getString("oid"));
						intent.putExtras(bundle);
						startActivity(intent);
				    } else if (mytype.equals("4")){
						Intent intent = new Intent(
								ChoosePayTypeActivity.this,
								JuanKuanSuccessActivity.class);
						startActivity(intent);
				    }else if (mytype.equals("5")){
						finish();
					}else if (mytype.equals("7")){
						finish();
					}else if (mytype.equals("8")){
						finish();
					}else if (mytype.equals("6")){
						finish();
					}else if (mytype.equals("9")){
						finish();
					}
				} else {
					Toast.makeText(ChoosePayTypeActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Balance payment identified by oid rather than orderno. On success it opens
	 * PayCompleteActivity. Status "2" opens yuedikou_dialog with the server's message instead of a
	 * toast.
	 */
	private void makepay_yue() {
		OkHttpUtils
				.post()
				.url(urlStr2)
				.addParams(
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("oid", getIntent().getExtras().getString("oid"))
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) { // 支付失败
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) { // 支付成功
									Intent intent = new Intent(
											ChoosePayTypeActivity.this,
											PayCompleteActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("flag", "1");
									bundle.putString("order_jine", tv_pay_edu.getText()
											.toString().trim());
									bundle.putString("oid", getIntent().getExtras()
											.getString("oid"));
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (status.equals("2")) {// 余额不足
									String msg = object.getString("msg");
									yuedikou_dialog(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后查看订单状态", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Shares its request and response handling with makepay_yue_liuliang, makepay_yue_youka and
	 * makepay_yue_sdm. The four differ only in endpoint, and each posts orderno and closes the
	 * screen after a "1" status.
	 */
	private void makepay_yue_huafei() {
		OkHttpUtils
				.post()
				.url(urlStr6)
				.addParams(			
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("orderno", getIntent().getExtras().getString("orderno"))
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) { // 支付失败
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) { // 支付成功
									Toast.makeText(
											ChoosePayTypeActivity.this,"充值成功",
											Toast.LENGTH_SHORT).show();
									finish();
								} else if (status.equals("2")) {// 余额不足
									String msg = object.getString("msg");
									yuedikou_dialog(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后查看订单状态", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sends the same parameters as makepay_yue_huafei, but to the urlStr7 endpoint.
	 */
	private void makepay_yue_liuliang() {
		getIntent().getExtras().getString("orderno");
		OkHttpUtils
				.post()
				.url(urlStr7)    //urlStr7 流量
				.addParams(
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("orderno", getIntent().getExtras().getString("orderno"))
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) { // 支付失败
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) { // 支付成功
									Toast.makeText(
											ChoosePayTypeActivity.this,"充值成功",
											Toast.LENGTH_SHORT).show();
									finish();
								} else if (status.equals("2")) {// 余额不足
									String msg = object.getString("msg");
									yuedikou_dialog(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后查看订单状态", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sends the same parameters as makepay_yue_huafei, but to the urlStr8 endpoint.
	 */
	private void makepay_yue_youka() {
		OkHttpUtils
				.post()
				.url(urlStr8)
				.addParams(
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("orderno", getIntent().getExtras().getString("orderno"))
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) { // 支付失败
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) { // 支付成功
									Toast.makeText(
											ChoosePayTypeActivity.this,"充值成功",
											Toast.LENGTH_SHORT).show();
									finish();
								} else if (status.equals("2")) {// 余额不足
									String msg = object.getString("msg");
									yuedikou_dialog(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后查看订单状态", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sends the same parameters as makepay_yue_huafei, but to the urlStr9 endpoint.
	 */
	private void makepay_yue_sdm() {
		OkHttpUtils
				.post()
				.url(urlStr9)
				.addParams(
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("orderno", getIntent().getExtras().getString("orderno"))
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) { // 支付失败
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) { // 支付成功
									Toast.makeText(
											ChoosePayTypeActivity.this,"充值成功",
											Toast.LENGTH_SHORT).show();
									finish();
								} else if (status.equals("2")) {// 余额不足
									String msg = object.getString("msg");
									yuedikou_dialog(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后查看订单状态", Toast.LENGTH_SHORT).show();
					}
				});
	}


	// 余额不足
	private void yuedikou_dialog(String msg) {
		// A new dialog replaces deldialog on every call, and both button listeners dismiss
		// whichever dialog deldialog refers to at the time they are clicked.
		deldialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView on the window so that the dialog's own creation
		// during show does not replace the custom layout.
		deldialog.show();
		Window window = deldialog.getWindow(); // 得到窗口
		window.setContentView(R.layout.dialog_yue_dikou);
		WindowManager.LayoutParams lp = deldialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog width is 80% of the display width, truncated to an integer. For example, a
		// display 1080 px wide gives a dialog 864 px wide, with its height following its content.
		lp.width = (int) (width * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		deldialog.getWindow().setAttributes(lp);
		// Clearing these flags lets the dialog window take focus and receive soft input. The next
		// line asks for the keyboard to be shown.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancle); // 取消
		Button dialog_confirm1 = (Button) window
				.findViewById(R.id.dialog_confirm1); // ok
		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		dialog_confirm1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming re-queries the price, hides the balance row and selects
						// Alipay instead.
						initdata();
						ll_yu_e.setVisibility(View.GONE);
						check2.setChecked(false);
						check2.setBackground(getResources().getDrawable(
								R.drawable.pay_nocheck));
						check1.setChecked(true);
						check1.setBackground(getResources().getDrawable(
								R.drawable.pay_check));
						// Resetting paytype to "1" sends the next pay tap to getPayorder. Because
						// the balance row is now hidden, check2 cannot be chosen again.
						paytype = "1";
						deldialog.dismiss();
					}
				});
		dialog_cancel.setOnClickListener(new View.OnClickListener() { // 取消
					@Override
					public void onClick(View v) {
						// Cancel opens DaiFuKuanOrderDetailActivity for the same oid and closes
						// only the dialog. This activity stays open beneath it.
						Intent intent = new Intent(
								ChoosePayTypeActivity.this,
								DaiFuKuanOrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("oid", getIntent().getExtras()
								.getString("oid"));
						intent.putExtras(bundle);
						startActivity(intent);
						deldialog.dismiss();
					}
				});
	}
	/**
	 * Posts oid with act "1" to urlStr5. On success, the kid returned by the server is passed on
	 * to HappyBuyPinTuanActivity. Unlike the other balance methods, status "2" shows only a toast
	 * and does not open yuedikou_dialog.
	 */
	private void makepay_yue_kaituan(){
		OkHttpUtils
				.post()
				.url(urlStr5)
				.addParams(
						"time",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "time"))
				.addParams(
						"key",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "key"))
				.addParams(
						"uid",
						GinsengSharedPerferences.read(
								ChoosePayTypeActivity.this, "logininfo", "uid"))
				.addParams("oid", getIntent().getExtras().getString("oid"))
				.addParams("act", "1")
				.build().execute(new StringCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						if (response != null) {
							JSONObject object;
							try {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) { // 支付失败
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) { // 支付成功
                                    // On success the reply must contain kid, otherwise getString
                                    // throws and the JSONException is caught, so no screen opens.
                                    String kid=object.getString("kid");
									Intent intent = new Intent(ChoosePayTypeActivity.this,
											HappyBuyPinTuanActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("pid", getIntent().getExtras()
											.getString("pid"));
									bundle.putString("kid", kid);
									bundle.putString("oid", getIntent().getExtras()
											.getString("oid"));
									bundle.putString("flag", "1");
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (status.equals("2")) {// 余额不足
									String msg = object.getString("msg");
									Toast.makeText(
											ChoosePayTypeActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Toast.makeText(ChoosePayTypeActivity.this,
								"网络异常，请稍后查看订单状态", Toast.LENGTH_SHORT).show();
					}
				});
	}
}

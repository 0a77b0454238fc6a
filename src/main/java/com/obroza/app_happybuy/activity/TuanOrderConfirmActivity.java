/*
 * Shows an order confirmation screen and places the order in one of three modes, chosen by the
 * "flag" extra of the launching intent. Flags "1" and "0" load product, address and balance with
 * initdata; flag "2" loads a points order with initdata_jifen. The loaded address id is kept in
 * the shared field id, which an address picked through onActivityResult can replace. Tapping
 * tv_go_pay or tv_cantuan then posts the order with that id as "aid". Every request carries the
 * stored login time, key and uid, and every response is JSON whose "status" field picks the
 * branch.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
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

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.OrderConfirmListviewAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the single click listener for every tappable view, so onClick dispatches on
 * the view id rather than on separate listener objects.
 */
public class TuanOrderConfirmActivity extends Activity implements
		View.OnClickListener {

	private ImageView bt_back;
	private TextView queren_addr;
	private ImageView order_img, iv_tubiao;
	private LinearLayout ll_yu_e, ll_pay_weixin, ll_down_up, ll_input_address,
			ll_pay_type, ll_iskai;
	private RelativeLayout ll_show_addr, ll_kaituan, ll_cantuan;
	private TextView keyong_yue, tv_yunfei, money;
	private TextView tv_down_up, tv_go_pay, tv_pay_jine, tv_pay_jine1,
			tv_cantuan, tv_detail_address, tv_phonenumber, tv_name;
	// 报价列表参数
	private TextView order_price, buy_num, tv_dian_name, tv_order_miaoshu;
	private TextView guige, color;
	// 判断右边箭头方向的标记
	private int RIGHT = 0;
	// 选择地址选择的请求码
	private int requestCode = 0;
	// 解析数据集合，适配器
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private OrderConfirmListviewAdapter adapter;
	/**
	 * The three boxes act as one exclusive group: onClick checks the tapped one and unchecks the
	 * other two, and draws the state through its background drawable.
	 */
	private CheckBox check1, check2, check3;
	private View view1, view2;
	/**
	 * mykid is sent as "kid" by initdata: "0" for flag "1", or the intent's "kid" for flag "0".
	 * pid and packid are filled only from the points response and are read back by jifen_makepay.
	 */
	private String kid, mykid, pid, packid;
	private static final int SDK_PAY_FLAG = 1;
	// 获取订单信息的URL
	private String urlStr = "https://shop.example/index.php/app/orders/tuan_kai_confirm_android";
	// 开团下单
	private String urlStr1 = "https://shop.example/index.php/app/orders/tuan_kai";
	// 拼团下单
	private String urlStr2 = "https://shop.example/index.php/app/orders/pay_tuan_order";
	// 支付
	private String urlStr3 = "https://shop.example/index.php/app/pay/pay_order";
	// 开团确定收货地址
	private String urlStr4 = "https://shop.example/index.php/app/orders/tuan_kai_confirm";
	// 参团下单
	private String urlStr5 = "https://shop.example/index.php/app/orders/tuan_can";
	// 积分开团确定收获地址urlStr6
	private String urlStr6 = "https://shop.example/index.php/app/carts/carts_point_products";
	// 积分开团确定订单地址
	private String urlStr7 = "https://shop.example/index.php/app/orders/sure_point_order";
	/**
	 * Address id posted as "aid" when ordering. It starts as "0" and is replaced by the server's
	 * address id or by the address returned from AddressManageActivity.
	 */
	private String id = "0";
	/**
	 * Set to "1" when check1 is chosen and "0" when check2 is chosen; check1 starts checked, so
	 * the default matches "1".
	 */
	private String paytype = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws once the
		// content is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tuanorderconfirm);
		init();
	}

	/**
	 * Binds all views and listeners and preselects check1 before the flag branch runs. The flag
	 * branch starts the network load, so the views must exist when its callback fills them. The
	 * launching intent must carry extras with a "flag" entry. A flag other than "0", "1" or "2"
	 * leaves the screen unloaded.
	 */
	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		order_img = (ImageView) findViewById(R.id.order_img);
		ll_yu_e = (LinearLayout) findViewById(R.id.ll_yu_e);
		ll_pay_weixin = (LinearLayout) findViewById(R.id.ll_pay_weixin);
		ll_down_up = (LinearLayout) findViewById(R.id.ll_down_up);
		ll_input_address = (LinearLayout) findViewById(R.id.ll_input_address);
		ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
		ll_show_addr = (RelativeLayout) findViewById(R.id.ll_show_addr);
		ll_iskai = (LinearLayout) findViewById(R.id.ll_iskai);
		ll_kaituan = (RelativeLayout) findViewById(R.id.ll_kaituan);
		ll_cantuan = (RelativeLayout) findViewById(R.id.ll_cantuan);
		tv_down_up = (TextView) findViewById(R.id.tv_down_up);
		tv_go_pay = (TextView) findViewById(R.id.tv_go_pay);
		tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_name = (TextView) findViewById(R.id.tv_name);
		queren_addr = (TextView) findViewById(R.id.queren_addr);
		money = (TextView) findViewById(R.id.money);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		keyong_yue = (TextView) findViewById(R.id.keyong_yue);
		tv_pay_jine = (TextView) findViewById(R.id.tv_pay_jine);
		tv_pay_jine1 = (TextView) findViewById(R.id.tv_pay_jine1);
		tv_cantuan = (TextView) findViewById(R.id.tv_cantuan);
		tv_dian_name = (TextView) findViewById(R.id.tv_dian_name);
		tv_order_miaoshu = (TextView) findViewById(R.id.tv_order_miaoshu);
		order_price = (TextView) findViewById(R.id.order_price);
		buy_num = (TextView) findViewById(R.id.buy_num);
		guige = (TextView) findViewById(R.id.guige);
		color = (TextView) findViewById(R.id.color);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		iv_tubiao = (ImageView) findViewById(R.id.iv_tubiao);
		check1 = (CheckBox) findViewById(R.id.check1);
		check2 = (CheckBox) findViewById(R.id.check2);
		check3 = (CheckBox) findViewById(R.id.check3);
		bt_back.setOnClickListener(this);
		ll_down_up.setOnClickListener(this);
		check1.setOnClickListener(this);
		check2.setOnClickListener(this);
		check3.setOnClickListener(this);
		tv_go_pay.setOnClickListener(this);
		ll_show_addr.setOnClickListener(this);
		tv_cantuan.setOnClickListener(this);
		ll_input_address.setOnClickListener(this);
		check1.setChecked(true);
		check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
		check2.setBackground(getResources()
				.getDrawable(R.drawable.pay_nocheck));
		if (getIntent().getExtras().getString("flag").equals("1")) {
			ll_kaituan.setVisibility(View.VISIBLE);
			// "0" is posted as kid for flag "1", while flag "0" forwards the kid it was started
			// with.
			mykid = "0";
			initdata();
		} else if (getIntent().getExtras().getString("flag").equals("0")) {
			ll_cantuan.setVisibility(View.VISIBLE);
			mykid = getIntent().getExtras().getString("kid");
			initdata();
		} else if (getIntent().getExtras().getString("flag").equals("2")) {
			// Points orders hide the payment type choice and use a different button label, and
			// tv_go_pay later routes them to jifen_makepay.
			ll_pay_type.setVisibility(View.GONE);
			ll_kaituan.setVisibility(View.VISIBLE);
			tv_go_pay.setText("去支付");
			initdata_jifen();
		}

	}

	// 初始化立即下单界面信息
	private void initdata() {
		// 创建OKHttpUtils
		OkHttpUtils.post()
				.url(urlStr)
				.addParams("time",
						GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key",
						GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid",
						GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("model_id",
						getIntent().getExtras().getString("model_id"))
				.addParams("parameter_id",
						getIntent().getExtras().getString("parameter_id"))
				.addParams("pid", getIntent().getExtras().getString("pid"))
				.addParams("kid", mykid)
				.build()
				.execute(new StringCallback() {

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int callId) {
						JSONObject object;
						try {
							if (response != null) {
								object = new JSONObject(response);
								String status = object.getString("status");
								// Only "0" and "1" are handled; any other status leaves the screen
								// as it was.
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(TuanOrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									JSONObject address = object.getJSONObject("address");
									JSONObject product = object.getJSONObject("product");
	
									String yue = object.getString("useryue");
									String exp_price = object.getString("exp_price");
									String my_id = address.getString("id");
	
									// An address id of "1" is treated as "no usable address". The
									// entry row is shown instead of the address block, and the
									// field id keeps its earlier value.
									if (my_id.equals("1")) {
										ll_show_addr.setVisibility(View.GONE);
										ll_input_address.setVisibility(View.VISIBLE);
	
									} else {
										ll_show_addr.setVisibility(View.VISIBLE);
										ll_input_address.setVisibility(View.GONE);
										// Stored so makePay and cantuan_makepay can send it as
										// "aid" without reading the views.
										id = address.getString("id");
										String mobile = address.getString("mobile");
										String name = address.getString("name");
										String province = address.getString("province");
										String city = address.getString("city");
										String area = address.getString("area");
										String address2 = address.getString("address");
										tv_phonenumber.setText(mobile);
										tv_name.setText("收货人" + name);
										tv_detail_address.setText(province + city + area + address2);
										queren_addr.setText(province + city + area + address2);
									}
									String freightid = product.getString("freightid");
									String picpath = product.getString("picpath");
									String quantity = product.getString("quantity");
									String tuan_num = product.getString("tuan_num");
									String supplierid = product.getString("supplierid");
									String price = product.getString("price");
									String gtitle = product.getString("gtitle");
									String ctitle = product.getString("ctitle");
									String nickname = product.getString("nickname");
									String title = product.getString("title");
									keyong_yue.setText("可用余额：¥" + yue);
									money.setText("¥" + price);
									tv_pay_jine.setText("¥" + price);
									tv_pay_jine1.setText("¥" + price);
									tv_yunfei.setText("（含运费¥" + exp_price + "）");
									tv_dian_name.setText(nickname);
									tv_order_miaoshu.setText(title);
									order_price.setText("¥" + price);
									buy_num.setText("x1");
									guige.setText("规格：" + gtitle);
									// For a JSON null, org.json's getString yields the text
									// "null", so this literal comparison catches a missing
									// parameter title.
									if (ctitle.equals("null")) {
										color.setText("参数：" + "无");
									} else {
										color.setText("参数：" + ctitle);
									}
									// Missing or failed images fall back to the same placeholder.
									// RGB_565 stores 2 bytes per pixel instead of 4, which halves
									// the memory of cached bitmaps.
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.loading_touxiang_img)
											.showImageOnFail(R.drawable.loading_touxiang_img)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565).build();
									// The server returns only a relative path, so it is appended
									// to the fixed upload prefix.
									String photo = "http://shop.example/Public/upload/"
											+ picpath;
									ImageLoader.getInstance().displayImage(photo, order_img, options);
								}
							}
						} catch (JSONException e) {
							// A JSONException is raised for any missing key as well as for bad
							// JSON, so an incomplete response lands here with the fields set so
							// far.
							e.printStackTrace();
							Toast.makeText(TuanOrderConfirmActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onError(Call call, Exception e, int id) {
						// Called for transport failures and non-success HTTP codes, before any
						// JSON is parsed.
						Toast.makeText(TuanOrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

				});
	}

	// 初始化立即下单界面信息 积分开团
	private void initdata_jifen() {
		// 创建OKHttpUtils
		OkHttpUtils.post()
				.url(urlStr6)
				.addParams("time",
						GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key",
						GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid",
						GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("packid",
						getIntent().getExtras().getString("model_id"))
				.addParams("pid", getIntent().getExtras().getString("pid"))
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(TuanOrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					// The points response always carries a full address, so id and the address
					// views are overwritten unconditionally, unlike initdata's "1" check.
					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int callId) {
						JSONObject object;
						try {
							if (response != null) {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(TuanOrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									JSONObject address = object.getJSONObject("address");
									JSONObject goods = object.getJSONObject("goods");

									// Becomes the "aid" that jifen_makepay posts.
									id = address.getString("id");
									String mobile = address.getString("mobile");
									String name = address.getString("name");
									String province = address.getString("province");
									String city = address.getString("city");
									String area = address.getString("area");
									String address2 = address.getString("address");

									// jifen_makepay reads these fields rather than the intent, so
									// ordering relies on this response having been parsed first.
									pid = goods.getString("pid");
									packid = goods.getString("packid");
									String title = goods.getString("title");
									String pack_title = goods.getString("pack_title");
									String picpath = goods.getString("picpath");
									String price = goods.getString("price");

									tv_phonenumber.setText(mobile);
									tv_name.setText("收货人" + name);
									tv_detail_address.setText(province + city + area + address2);
									queren_addr.setText(province + city + area + address2);
									tv_order_miaoshu.setText(title);
									// Prices here are shown as returned, without the currency
									// prefix initdata adds.
									order_price.setText(price);
									buy_num.setText("x1");
									guige.setText("规格：" + pack_title);
									color.setText("参数：" + "无");

									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.loading_touxiang_img)
											.showImageOnFail(R.drawable.loading_touxiang_img)
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.bitmapConfig(Bitmap.Config.RGB_565).build();
									String photo = "http://shop.example/Public/upload/" + picpath;
									ImageLoader.getInstance().displayImage(photo, order_img, options);

									money.setText(price);
									// jifen_makepay later reads this text back as the amount
									// passed to PayCompleteActivity.
									tv_pay_jine.setText(price);

								}
							}
						} catch (JSONException e) {
							// Parse failures in the points load are only logged, so the screen
							// keeps its layout defaults.
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each case handles one registered view; clicks from any other view fall through without
		// effect.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_down_up:

			// RIGHT records the fold state: 0 means the extra payment rows are hidden, 1 means
			// shown. Each tap flips it and swaps the arrow and label together.
			if (RIGHT == 0) {
				ll_yu_e.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				RIGHT = 1;
				iv_tubiao.setBackground(getResources().getDrawable(
						R.drawable.pay_up));
				tv_down_up.setText("收起");
			} else {
				ll_yu_e.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				RIGHT = 0;
				iv_tubiao.setBackground(getResources().getDrawable(
						R.drawable.pay_down));
				tv_down_up.setText("其他支付方式");
			}
			break;
		case R.id.check1:
			// The click has already toggled the box, so isChecked reports the new state.
			// Unchecking only changes the background, so all three boxes can end up unchecked.
			if (check1.isChecked()) {
				paytype = "1";
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check2.setChecked(false);
				check3.setChecked(false);
			} else {
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}
			break;
		case R.id.check2:
			if (check2.isChecked()) {
				paytype = "0";
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));

				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check1.setChecked(false);
				check3.setChecked(false);
			} else {
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}

			break;
		case R.id.check3:
			// Follows the same exclusive pattern as the other two boxes but does not assign
			// paytype.
			if (check3.isChecked()) {
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_check));
				check1.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check2.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
				check1.setChecked(false);
				check2.setChecked(false);
			} else {
				check3.setBackground(getResources().getDrawable(
						R.drawable.pay_nocheck));
			}
			break;
		case R.id.ll_input_address:
			/**
			 * 跳转到地址管理界面
			 */
			Intent intent = new Intent(this, AddressManageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "1");
			intent.putExtras(bundle);
			// requestCode is 0, which is the only case onActivityResult handles.
			startActivityForResult(intent, requestCode);
			break;
		case R.id.ll_show_addr:
			/**
			 * 跳转到地址管理界面
			 */
			Intent intent1 = new Intent(this, AddressManageActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("flag", "1");
			intent1.putExtras(bundle1);
			// Opens the same picker as the empty-address row; only the row that is visible decides
			// which one the user can tap.
			startActivityForResult(intent1, requestCode);
			break;
		case R.id.tv_cantuan:
			cantuan_makepay();
			break;
		// Flag "2" orders with points and flag "1" places a new order. Flag "0" does nothing here
		// because that layout uses tv_cantuan instead.
		case R.id.tv_go_pay:
			if (getIntent().getExtras().getString("flag").equals("2")) {
				jifen_makepay();
			} else if (getIntent().getExtras().getString("flag").equals("1")) {
				makePay();
			}
			break;
		}
	}

	/**
	 * Posts the flag "1" order with the same product identifiers as initdata plus the chosen
	 * address. On status "1" it hands the new order's oid and orderno to ChoosePayTypeActivity
	 * with mytype "2".
	 */
	private void makePay() {
		OkHttpUtils
				.post()
				.url(urlStr1)
				.addParams("time",
						GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key",
						GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid",
						GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("model_id",
						getIntent().getExtras().getString("model_id"))
				.addParams("parameter_id",
						getIntent().getExtras().getString("parameter_id"))
				.addParams("pid", getIntent().getExtras().getString("pid"))
				.addParams("aid", id)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(TuanOrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						JSONObject object;
						try {
							if (response != null) {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(TuanOrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									String oid = object.getString("oid");
									String orderno = object.getString("orderno");
									Intent intent = new Intent(TuanOrderConfirmActivity.this, ChoosePayTypeActivity.class);
									Bundle bundle = new Bundle();
									// pid and kid are taken from the launching intent again, not
									// from fields, so they match what was sent in the request.
									bundle.putString("pid", getIntent().getExtras().getString("pid"));
									bundle.putString("oid", oid);
									bundle.putString("orderno", orderno);
									bundle.putString("kid", getIntent().getExtras().getString("kid"));
									bundle.putString("mytype", "2");
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts the flag "0" order, which sends the intent's kid and pid instead of model and
	 * parameter ids. Its success path opens ChoosePayTypeActivity with the same extras as makePay.
	 */
	private void cantuan_makepay() {
		OkHttpUtils
				.post()
				.url(urlStr5)
				.addParams("time",
						GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key",
						GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid",
						GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("kid", getIntent().getExtras().getString("kid"))
				.addParams("pid", getIntent().getExtras().getString("pid"))
				.addParams("aid", id)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(TuanOrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						JSONObject object;
						try {
							if (response != null) {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(TuanOrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									String oid = object.getString("oid");
									String orderno = object.getString("orderno");
									Intent intent = new Intent(TuanOrderConfirmActivity.this, ChoosePayTypeActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("pid", getIntent().getExtras().getString("pid"));
									bundle.putString("oid", oid);
									bundle.putString("orderno", orderno);
									bundle.putString("kid", getIntent().getExtras().getString("kid"));
									bundle.putString("mytype", "2");
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Posts the points order using pid and packid taken from the points response. Status "1" goes
	 * straight to PayCompleteActivity with flag "3"; statuses "0" and "2" both just show the
	 * server message.
	 */
	private void jifen_makepay() {
		OkHttpUtils
				.post()
				.url(urlStr7)
				.addParams("time",
						GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key",
						GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid",
						GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("aid", id)
				.addParams("pid", pid)
				.addParams("packid", packid)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(TuanOrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int id) {
						JSONObject object;
						try {
							if (response != null) {
								object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(TuanOrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									Intent intent = new Intent(TuanOrderConfirmActivity.this, PayCompleteActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("flag", "3");
									// The amount is read from the on-screen text that
									// initdata_jifen set, trimmed of surrounding spaces.
									bundle.putString("order_jine", tv_pay_jine.getText().toString().trim());
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (status.equals("2")) {
									String msg = object.getString("msg");
									Toast.makeText(TuanOrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Kept in a field so the button listener created in YiKaiTuanDialog can cancel the same dialog
	 * instance.
	 */
	private AlertDialog deldialog;

	/**
	 * Shows a modal dialog whose only button closes both the dialog and this activity;
	 * setCancelable(false) blocks the back key from closing it.
	 */
	private void YiKaiTuanDialog() {
		deldialog = new AlertDialog.Builder(this).create();// 创建一个AlertDialog对象
		deldialog.setCancelable(false);
		deldialog.show();
		Window window = deldialog.getWindow();
		// The custom layout is set after show(), since showing an AlertDialog installs its default
		// content, which would replace a layout set earlier.
		window.setContentView(R.layout.dialog_yikaituan);

		WindowManager.LayoutParams p = deldialog.getWindow().getAttributes();
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		// Width is 80% of the display width truncated to an int, for example 1080 px gives 864 px;
		// the height follows the content.
		p.width = (int) (d.getWidth() * 0.80);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		deldialog.getWindow().setAttributes(p);

		// Clearing these flags lets the dialog window take focus and receive the soft keyboard
		// that the next line asks to show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Button dialog_confirm1 = (Button) window
				.findViewById(R.id.dialog_confirm1);
		dialog_confirm1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deldialog.cancel();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		// resultCode is not checked, so any return that carries an "id" extra updates the address.
		switch (requestCode) {
		case 0:
			/**
			 * 从地址界面返回，设置相应的地址信息
			 */
			if (data == null || data.getStringExtra("id") == null) {
				break;
			}
			String name = data.getStringExtra("name");
			String phonenumber = data.getStringExtra("phonenumber");
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			String area = data.getStringExtra("area");
			String address = data.getStringExtra("address");
			id = data.getStringExtra("id");

			tv_name.setText("收货人：" + name);
			tv_phonenumber.setText(phonenumber);
			tv_detail_address.setText(province + city + area + address);
			queren_addr.setText(province + city + area + address);
			// The screen is reloaded for the current mode. The reload does not send the chosen id,
			// and its handler rewrites id and the address views from the server's address object.
			// initdata skips that rewrite when the object's id is "1".
			if (getIntent().getExtras().getString("flag").equals("2")) {
				initdata_jifen();
			} else {
				initdata();
			}
			break;
		}

	}

}

/*
 * Loads the order confirmation for a cart, shows the delivery address, the totals and the products
 * grouped by supplier, and then places the order. onCreate runs init and then mydata. The reply
 * from mydata fills the views and the shared groups and children collections, and it also sets the
 * address id. Choosing an address on the address screen brings its data back through
 * onActivityResult, which refills the views, empties the collections and calls mydata again. The
 * pay button calls makePay, which sends the cart id and the current address id and then opens the
 * payment type screen.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.OrderConfirmListviewAdapter;
import com.obroza.app_happybuy.bean.GroupInfo;
import com.obroza.app_happybuy.bean.ProductInfo;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单确认界面
public class OrderConfirmActivity extends Activity implements View.OnClickListener {
	private ImageView bt_back;//返回键
	private LinearLayout ll_down_up;
	private TextView tv_name;
	private TextView tv_phonenumber;
	private TextView tv_detail_address;
	private TextView queren_addr;//确认订单的地址
	private TextView money;//确认订单显示的钱
	private TextView tv_yunfei;//运费
	private TextView tv_down_up;
	private TextView tv_go_pay;
	private LinearLayout ll_input_address;//输入收货的部分
	private CheckBox check1;
	private CheckBox check2;
	private CheckBox check3;
	private RelativeLayout ll_show_addr;
	private TextView keyong_yue;//可用余额
	private TextView tv_pay_jine;//需要支付的金额
	private View view1;
	private View view2;
	private ImageView iv_tubiao;
	private MyListView my_listview;//listview加载展示商品
	private OrderConfirmListviewAdapter adapter;
	private static int RIGHT = 0;
	private List<Map<String,Object>> list = new ArrayList<>();//Listview集合数据
	private String cartid;
	/**
	 * Zero is the request code used when opening the address screen, and it is also the result
	 * code sent back when this screen closes. onActivityResult acts only on this value.
	 */
	private int requestCode = 0;//地址页面跳转标识
	private String urlStr1 = "https://app.shop.example/index.php/app/orders/add_order_v1";
	/**
	 * Address id sent as address_id by makePay. It stays "0" until a confirm reply or the address
	 * screen supplies one.
	 */
	private String id = "0";
	private String urlStr2 = "https://app.shop.example/index.php/app/orders/order_confirm";
	/**
	 * Holds the product list of the last supplier built in mydata. The same list object is also
	 * stored as a value in children.
	 */
	private List<ProductInfo> products;
	/**
	 * Holds one GroupInfo per distinct supplier, in order of first appearance, and children maps
	 * each supplier id to its products. mydata only appends to both, so they must be emptied
	 * before it runs again.
	 */
	private List<GroupInfo> groups = new ArrayList<>();
	private Map<String, List<ProductInfo>> children = new HashMap<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderconfirm);
		// init must run first, because mydata reads cartid, which init sets, and its callbacks
		// write into the views that init looks up.
		init();
		mydata();
	}

	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);

		ll_down_up = (LinearLayout) findViewById(R.id.ll_down_up);
		ll_input_address = (LinearLayout) findViewById(R.id.ll_input_address);
		ll_show_addr = (RelativeLayout) findViewById(R.id.ll_show_addr);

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

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		iv_tubiao = (ImageView) findViewById(R.id.iv_tubiao);

		check1 = (CheckBox) findViewById(R.id.check1);
		check2 = (CheckBox) findViewById(R.id.check2);
		check3 = (CheckBox) findViewById(R.id.check3);

		my_listview = (MyListView) findViewById(R.id.my_listview);

		bt_back.setOnClickListener(this);
		ll_down_up.setOnClickListener(this);
		check1.setOnClickListener(this);
		check2.setOnClickListener(this);
		check3.setOnClickListener(this);
		tv_go_pay.setOnClickListener(this);
		ll_show_addr.setOnClickListener(this);
		ll_input_address.setOnClickListener(this);

		//默认选中第一项支付方式
		check1.setChecked(true);
		// Only check1 and check2 get a drawable here, so check3 keeps the background from its
		// layout.
		check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
		check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));

		//购物车id
		cartid = getIntent().getExtras().getString("cartid");
	}

	//加载页面数据
	private void mydata(){
		// Posts the stored login time, key and uid with the cart id. A reply with status "0" shows
		// its msg, status "1" fills the address, totals and product groups, and any other status
		// does nothing. A JSONException is only printed.
		OkHttpUtils
				.post()
				.url(urlStr2)
				.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("cartid", cartid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						Toast.makeText(OrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@SuppressLint("NewApi")
					@Override
					public void onResponse(String response, int i) {
						try {
							if(response != null){
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if(status.equals("0")){
									String msg = object.getString("msg");
									Toast.makeText(OrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
								}else if(status.equals("1")){
									JSONObject address = object.getJSONObject("address");
									JSONObject total_all = object.getJSONObject("all");

									String my_id = address.getString("id");
									// An address id of "1" is treated as having no address to
									// show, so the entry area appears. In that case the field id
									// keeps its previous value, which starts as "0".
									if(my_id.equals("1")){
										ll_show_addr.setVisibility(View.GONE);
										ll_input_address.setVisibility(View.VISIBLE);
									}else {
										ll_show_addr.setVisibility(View.VISIBLE);
										ll_input_address.setVisibility(View.GONE);

										// Stored so that makePay sends this address.
										id = address.getString("id");
										String mobile = address.getString("mobile");
										String name = address.getString("name");
										String province = address.getString("province");
										String city = address.getString("city");
										String area = address.getString("area");
										String address1 = address.getString("address");
										tv_phonenumber.setText(mobile);
										tv_name.setText("收货人" + name);
										tv_detail_address.setText(province + city + area + address1);
										queren_addr.setText(province + city + area + address1);
									}

									String exp_price = total_all.getString("exp_price");
									String price = total_all.getString("price");
									String yue = total_all.getString("yue");//余额

									keyong_yue.setText("可用余额：¥" + yue);

									//从String类型转成double类型
									double mprice = Double.valueOf(price);
									// The totals arrive as strings and are parsed so that goods
									// and shipping can be added.
									double mexp_price = Double.valueOf(exp_price);

									//实际支付的钱
									money.setText("¥" + String.format(Locale.US, "%.2f", mprice + mexp_price));//确认订单显示的钱
									// Shows goods plus shipping with two decimals and a dot
									// separator, the same total that money shows. For example,
									// price "12.5" and exp_price "8" give "¥20.50".
									tv_pay_jine.setText("¥" + String.format(Locale.US, "%.2f", mprice + mexp_price));

									// Shipping is shown as the raw server string, without the
									// two-decimal formatting.
									tv_yunfei.setText("（含运费¥" + exp_price + "）");

									JSONArray jsonArray = object.getJSONArray("data");

									// idList records every supplier id seen, so each supplier
									// becomes one group. A later item from the same supplier is
									// skipped, because its products were already collected on the
									// first pass. For example, items from suppliers A, B, A give
									// group A with two products and group B with one.
									List<String> idList = new ArrayList<>();
									for (int i1 = 0; i1 < jsonArray.length(); i1++) {
										// This local id shadows the address id field, so the field
										// is left unchanged here.
										String id = jsonArray.getJSONObject(i1).getString("supplierid");
										if(!idList.contains(id)){
											GroupInfo groupinfo = new GroupInfo();
											groupinfo.setSupid(id);
											groupinfo.setNickname(jsonArray.getJSONObject(i1).getString("nickname"));
											groups.add(groupinfo);

											products = new ArrayList<ProductInfo>();
											// Scans the whole array again and keeps each item
											// whose shopdata supplierid equals the outer item's
											// supplierid. The group key comes from the outer item,
											// but the match is made against the nested shopdata.
											for (int y = 0; y < jsonArray.length(); y++) {
												if(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("supplierid").equals(id)){
													ProductInfo productInfo = new ProductInfo();//小实体类
													productInfo.setPicpath(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("picpath"));
													productInfo.setId(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("id"));
													productInfo.setSupplierid(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("supplierid"));
													productInfo.setProduct_title(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("product_title"));
													productInfo.setModel_title(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("model_title"));
													productInfo.setParameter_title(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("parameter_title"));
													productInfo.setPrice(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("price"));
													productInfo.setBuys(jsonArray.getJSONObject(y).getJSONObject("shopdata").getString("buys"));
													products.add(productInfo);
												}
											}
											// Keyed by supplier id, which is the same key the
											// group carries through setSupid.
											children.put(id,products);
										}
										idList.add(id);
									}
									// Builds a new adapter on each successful reply from the
									// shared groups and children.
									adapter= new OrderConfirmListviewAdapter(OrderConfirmActivity.this,groups,children);
									my_listview.setAdapter(adapter);
								}
							}
						} catch (JSONException e2) {
							e2.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back:
				// Does the same as onBackPressed: it puts the extra state "1", sets the result
				// code 0 and closes the screen.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("state","1");//订单管理标识
				setResult(requestCode, resultIntent);//返回页面的标识
				finish();
				break;

			case R.id.ll_input_address:
				Intent addressIntent = new Intent(OrderConfirmActivity.this,AddressManageActivity.class);
				Bundle addressBundle = new Bundle();
				addressBundle.putString("flag","1");//从订单确认界面跳转过去的
				addressIntent.putExtras(addressBundle);
				// Both address areas open the same screen with flag "1". The chosen address comes
				// back to onActivityResult under request code 0.
				startActivityForResult(addressIntent, requestCode);
				break;

			case R.id.ll_show_addr:
				Intent showAddrIntent = new Intent(OrderConfirmActivity.this,AddressManageActivity.class);
				Bundle showAddrBundle = new Bundle();
				showAddrBundle.putString("flag","1");//从订单确认界面跳转过去的
				showAddrIntent.putExtras(showAddrBundle);
				startActivityForResult(showAddrIntent, requestCode);
				break;

			case R.id.tv_go_pay:
				makePay();
				break;

			default:
				break;
		}

	}

	//直接生成订单号
	private void makePay() {
			// Creates the order from the cart id in the launching intent, with buymode "1" and the
			// current address id. On status "1", the returned oid and orderno go to
			// ChoosePayTypeActivity with mytype "1", and this screen stays open underneath it.
			OkHttpUtils
					.post()
					.url(urlStr1)
					.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
					.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
					.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
					.addParams("cartid",getIntent().getExtras().getString("cartid"))
					.addParams("buymode","1")
					.addParams("address_id",id)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {
							Toast.makeText(OrderConfirmActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						}

						@SuppressLint("NewApi")
						@Override
						public void onResponse(String response, int i) {

							if(response != null){
								try {
									JSONObject object = new JSONObject(response);
									String status = object.getString("status");
									if(status.equals("0")){
										String msg = object.getString("msg");
										Toast.makeText(OrderConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
									}else if(status.equals("1")){
										String oid = object.getString("oid");
										String orderno = object.getString("orderno");

										//点击生成订单号，将其传递到选择支付方式的activity中
										//点击选择支付的时候用Intent传值到选择支付方式的activity
										Intent intent = new Intent(OrderConfirmActivity.this, ChoosePayTypeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("oid",oid);
										bundle.putString("orderno",orderno);
										bundle.putString("mytype", "1");
										intent.putExtras(bundle);
										startActivity(intent);

									}
								} catch (JSONException e2) {
									e2.printStackTrace();
								}
							}
						}
					});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case 0:
				String name = data.getStringExtra("name");
				String phonenumber = data.getStringExtra("phonenumber");
				String province = data.getStringExtra("province");
				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				String address = data.getStringExtra("address");
				id = data.getStringExtra("id");

				// This label has a colon after the receiver text, while the label set by mydata
				// has none.
				tv_name.setText("收货人：" + name);
				tv_phonenumber.setText(phonenumber);
				tv_detail_address.setText(province + city + area + address);
				queren_addr.setText(province + city + area + address);

				// mydata appends to groups and children, so without these clears every supplier
				// group would appear twice after it reloads.
				groups.clear();
				children.clear();
				if (products != null) {
					products.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Reloads from the server so that the totals and groups match the newly chosen
				// address.
				mydata();

				break;

			default:
				break;
		}
	}



	@Override
	public void onBackPressed() {
		// Sends the same result as the back button, the extra state "1" with result code 0, before
		// the default back handling closes the screen.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("state", "1");
		setResult(requestCode, resultIntent);//返回页面的标识
		super.onBackPressed();
	}
}

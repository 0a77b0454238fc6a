/*
 * Shows the user's order list as a web page and turns the page's custom-scheme links into native
 * actions. onCreate loads the page with login values read from the "logininfo" preferences and the
 * intent's "flag" extra. It installs a WebViewClient that catches any URL containing the custom
 * prefix, reads its "act" and "data" query values through getParamsMap, and then either opens
 * another order screen or posts a confirm-receipt or cancel request. The class also holds tab code
 * that swaps order fragments into content1, a popup order menu, and a static handle to the live
 * instance.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.Tea_LeavePagerAdapter;
import com.obroza.app_happybuy.fragment.AllOrdersFragment;
import com.obroza.app_happybuy.fragment.DaiFaHuoFragment;
import com.obroza.app_happybuy.fragment.DaiFuKuanFragment;
import com.obroza.app_happybuy.fragment.DaiPingJiaFragment;
import com.obroza.app_happybuy.fragment.DaiShouHuoFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersForGoodsActivity extends Activity implements View.OnClickListener {
	/**
	 * Five tab containers; init() registers this activity as the click listener for each of them,
	 * and onClick maps each one to one fragment type.
	 */
	private RelativeLayout RelativeLayout1, RelativeLayout2, RelativeLayout3, RelativeLayout4,
			RelativeLayout5;
	private FragmentManager fragmentManager;
	/**
	 * Holds the most recent transaction; every tab switch begins a fresh one and commits it at
	 * once, so nothing depends on its old value.
	 */
	private FragmentTransaction transaction;
	private ImageView bt_back;
	private AllOrdersFragment allfragment;
	private DaiFuKuanFragment daifukuanfragment;
	private DaiFaHuoFragment daifahuofragment;
	private DaiShouHuoFragment daishouhuofragment;
	private DaiPingJiaFragment daipingjiafragment;
	private FrameLayout content1;
	Tea_LeavePagerAdapter adapter;
	/**
	 * Underline views for the five tabs, paired by number with the tab labels declared on the next
	 * line; clean() resets all of them and a tab switch recolours one.
	 */
	private View textView1, textView2, textView3, textView4, textView5;
	private TextView allorders, daifukuan, daifahuo, daishouhuo, daipingjia;
	private LinearLayout ll_dingdan;
	/**
	 * Endpoint that queren_shouhuo posts to for confirming receipt.
	 */
	private String urlStr="https://app.shop.example/index.php/app/orders/goods_receipt";
	/**
	 * Endpoint that cancle_order posts to for cancelling an order.
	 */
	private String urlStr1="https://app.shop.example/index.php/app/orders/cancel_order";
	/**
	 * Points at the running activity from onCreate until onDestroy, so other code can reach it
	 * without a reference of its own.
	 */
	public static OrdersForGoodsActivity instance = null;

	private WebView my_webview;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ordersforgoods);
		instance = this;
		bt_back = (ImageView) findViewById(R.id.bt_back);
		ll_dingdan = (LinearLayout) findViewById(R.id.ll_dingdan);
		bt_back.setOnClickListener(this);
		ll_dingdan.setOnClickListener(this);
		// The same three login values go into every request this class makes: into the page URL
		// here, and into the POST bodies of queren_shouhuo and cancle_order.
		String mtime = GinsengSharedPerferences.read(this, "logininfo", "time");
		String muid = GinsengSharedPerferences.read(this, "logininfo", "uid");
		String mkey = GinsengSharedPerferences.read(this, "logininfo", "key");
		// The launching intent must carry extras with a "flag" string; it is passed to the page as
		// its k parameter.
		String mk=getIntent().getExtras().getString("flag");
		my_webview = (WebView) findViewById(R.id.my_webview);
		// Values are joined into the query string exactly as stored, with no URL encoding.
		my_webview.loadUrl("https://app.shop.example/index.php/app/User/order_list_h5?k="+mk+"&time="+mtime+"&uid="+muid+"&key="+mkey);
		
		WebSettings webSettings = my_webview.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        // Navigation that the loaded page starts goes through this client, so page links using the
        // custom prefix reach native code instead of the network.
        my_webview.setWebViewClient(new WebViewClient()  
        {  
       
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url)  
            {  
            	// Stays false for ordinary URLs, so the WebView loads them itself; true tells the
            	// WebView the link was handled here.
            	boolean result = false;  
                String pre="oupin://android";
                if (url.contains(pre))  
                {  
                    Map<String, String> paramSkipMap = getParamsMap(url, pre);  
                   String act = paramSkipMap.get("act");  
                    String data = paramSkipMap.get("data");  
                    
                    // Each branch parses data as a JSON object and reads its own keys. For
                    // example, act=detail with data {"supid":"3","oid":"9"} opens
                    // PuTongOrderDetails with flag "1", supid "3" and oid "9".
                    if (act.equals("detail")) {
                    	try {
    						JSONObject json=new JSONObject(data);
    						String supid = json.getString("supid");
    						String oid = json.getString("oid");
    						Intent intent = new Intent(OrdersForGoodsActivity.this,PuTongOrderDetails.class);  
    						Bundle bundle = new Bundle();
    						bundle.putString("flag","1");
    						bundle.putString("supid",supid);
    						bundle.putString("oid",oid);
    						intent.putExtras(bundle);
    						OrdersForGoodsActivity.this.startActivity(intent);  
    					} catch (JSONException e) {
    						e.printStackTrace();
    					}
					}else if(act.equals("ok")){
						try {
	    					JSONObject json=new JSONObject(data);
	    					// The "id" field of data is passed on as the cartid request parameter.
	    					String cartid = json.getString("id");
	    					queren_shouhuo(cartid);
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}
					}else if(act.equals("del")){
						try {
	    					JSONObject json=new JSONObject(data);
	    					// Here "id" is read as the order id for the cancel request.
	    					String oid = json.getString("id");
	    					cancle_order(oid);
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}
					}else if(act.equals("wl")){
						try {
	    					JSONObject json=new JSONObject(data);
	    					String cartid = json.getString("cartid");
	    					Intent intent = new Intent(OrdersForGoodsActivity.this,ChaKanWuLiuActivity.class);  
    						Bundle bundle = new Bundle();
    						bundle.putString("cartid",cartid);
    						intent.putExtras(bundle);
    						OrdersForGoodsActivity.this.startActivity(intent);  
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}
					}else if(act.equals("pingjia")){
						try {
							JSONObject json=new JSONObject(data);
							String cartid = json.getString("cartid");
							String oid = json.getString("oid");
							Intent intent = new Intent(OrdersForGoodsActivity.this,OrderPingJiaActivity.class);  
							Bundle bundle = new Bundle();
							bundle.putString("cartid",cartid);
							bundle.putString("oid",oid);
							intent.putExtras(bundle);
							OrdersForGoodsActivity.this.startActivity(intent);  
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(act.equals("return")){
						try {
							JSONObject json=new JSONObject(data);
							String cartid = json.getString("cartid");
							String oid = json.getString("oid");
							Intent intent = new Intent(OrdersForGoodsActivity.this,ApplyForRefundActivity.class);  
							Bundle bundle = new Bundle();
							bundle.putString("cartid",cartid);
							bundle.putString("oid",oid);
							intent.putExtras(bundle);
							OrdersForGoodsActivity.this.startActivity(intent);  
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(act.equals("pay")){
						try {
							JSONObject json=new JSONObject(data);
							String oid = json.getString("oid");
							Intent intent = new Intent(OrdersForGoodsActivity.this,DaiFuKuanOrderDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("oid",oid);
							intent.putExtras(bundle);
							OrdersForGoodsActivity.this.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
                    // Any prefixed URL counts as handled, including an unknown act or data that
                    // failed to parse; in those cases nothing happens and the page does not
                    // navigate.
                    result = true;  
                }  
                return result;  
            }  
        });  
	}
	/** 
     * 解析URL中的参数值
     */  
    @SuppressLint("DefaultLocale")
	private Map<String, String> getParamsMap(String url, String pre)  
    {  
        // Builds a map of query values from the part of url after pre, or returns an empty map if
        // url lacks pre. substring(end + 1) skips the one character after the prefix (the '?' in
        // "prefix?act=ok"). Pairs are split on '&'. For any piece that starts with "data=", the
        // value becomes everything after the first "data=" in the whole query, so JSON holding '&'
        // stays whole. Other pieces split on '=': the key is lower-cased, the value is the second
        // part or "" if there is none, and later parts are dropped. Example:
        // "?act=OK&data={"id":"5"}" gives act→"OK" and data→{"id":"5"}.
        ArrayMap<String, String> queryStringMap = new ArrayMap<String, String>();  
        if (url.contains(pre))  
        {  
            int index = url.indexOf(pre);  
            int end = index + pre.length();  
            String queryString = url.substring(end + 1);  
            String[] queryStringSplit = queryString.split("&");  
            
            for (String qs : queryStringSplit)  
            {  
            	
                if (qs.toLowerCase().startsWith("data="))  
                {  
                    int dataIndex = queryString.indexOf("data=");  
                    String dataValue = queryString.substring(dataIndex + 5);  
                    queryStringMap.put("data", dataValue);  
                }  
                else  
                {  
                    String[] queryStringParam = qs.split("=");  
                    String value = "";  
                    if (queryStringParam.length > 1)  
                    {  
                        value = queryStringParam[1];  
                    }  
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    queryStringMap.put(queryStringParam[0].toLowerCase(), value);  
                }  
            }  
        }  
        return queryStringMap;  
    }  
	 

	@SuppressLint("ResourceAsColor")
	private void init() {
		// Must run before initfrag or any tab click, since both use fragmentManager and the views
		// found below.
		fragmentManager = getFragmentManager();
		bt_back = (ImageView) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		RelativeLayout3 = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		RelativeLayout4 = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		RelativeLayout5 = (RelativeLayout) findViewById(R.id.RelativeLayout5);
		ll_dingdan = (LinearLayout) findViewById(R.id.ll_dingdan);
		RelativeLayout1.setOnClickListener(this);
		RelativeLayout2.setOnClickListener(this);
		RelativeLayout3.setOnClickListener(this);
		RelativeLayout4.setOnClickListener(this);
		RelativeLayout5.setOnClickListener(this);
		ll_dingdan.setOnClickListener(this);
		allorders = (TextView) findViewById(R.id.allorders);
		daifukuan = (TextView) findViewById(R.id.daifukuan);
		daifahuo = (TextView) findViewById(R.id.daifahuo);
		daishouhuo = (TextView) findViewById(R.id.daishouhuo);
		daipingjia = (TextView) findViewById(R.id.daipingjia);
		textView1 = findViewById(R.id.textView1);
		textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);
		textView4 = findViewById(R.id.textView4);
		textView5 = findViewById(R.id.textView5);
		content1 = (FrameLayout) findViewById(R.id.content1);
	}

	/**
	 * Chooses the starting tab from the "flag" extra: "1" to "5" select the all, daifukuan,
	 * daifahuo, daishouhuo and daipingjia tabs in that order. Any other value highlights no tab
	 * and leaves content1 empty. It assumes init() has already run.
	 */
	private void initfrag() {
		if (getIntent().getExtras().getString("flag").equals("1")) {
			allorders.setTextColor(getResources().getColor(R.color.onlin2));
			textView1.setBackgroundColor(getResources().getColor(R.color.onlin2));
			allfragment = new AllOrdersFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, allfragment);
			transaction.commit();
		} else if (getIntent().getExtras().getString("flag").equals("2")) {
			daifukuan.setTextColor(getResources().getColor(R.color.onlin2));
			textView2.setBackgroundColor(getResources().getColor(R.color.onlin2));
			daifukuanfragment = new DaiFuKuanFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daifukuanfragment);
			transaction.commit();
		} else if (getIntent().getExtras().getString("flag").equals("3")) {
			daifahuo.setTextColor(getResources().getColor(R.color.onlin2));
			textView3.setBackgroundColor(getResources().getColor(R.color.onlin2));
			daifahuofragment = new DaiFaHuoFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daifahuofragment);
			transaction.commit();
		} else if (getIntent().getExtras().getString("flag").equals("4")) {
			daishouhuo.setTextColor(getResources().getColor(R.color.onlin2));
			textView4.setBackgroundColor(getResources().getColor(R.color.onlin2));
			daishouhuofragment = new DaiShouHuoFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daishouhuofragment);
			transaction.commit();
		} else if (getIntent().getExtras().getString("flag").equals("5")) {
			daipingjia.setTextColor(getResources().getColor(R.color.onlin2));
			textView5.setBackgroundColor(getResources().getColor(R.color.onlin2));
			daipingjiafragment = new DaiPingJiaFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daipingjiafragment);
			transaction.commit();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Each tab case puts a new fragment into content1 and then calls clean() before
		// highlighting its own label and underline. If the order were reversed, clean() would undo
		// the highlight. A new fragment is built on every tap, so re-selecting a tab reloads it.
		switch (v.getId()) {
		case R.id.RelativeLayout1:
			allfragment = new AllOrdersFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, allfragment);
			transaction.commit();
			clean();
			allorders.setTextColor(getResources().getColor(R.color.onlin2));
			textView1.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.RelativeLayout2:
			daifukuanfragment = new DaiFuKuanFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daifukuanfragment);
			transaction.commit();
			clean();
			daifukuan.setTextColor(getResources().getColor(R.color.onlin2));
			textView2.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.RelativeLayout3:
			daifahuofragment = new DaiFaHuoFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daifahuofragment);
			transaction.commit();
			clean();
			daifahuo.setTextColor(getResources().getColor(R.color.onlin2));
			textView3.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.RelativeLayout4:
			daishouhuofragment = new DaiShouHuoFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daishouhuofragment);
			transaction.commit();
			clean();
			daishouhuo.setTextColor(getResources().getColor(R.color.onlin2));
			textView4.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.RelativeLayout5:
			daipingjiafragment = new DaiPingJiaFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, daipingjiafragment);
			transaction.commit();
			clean();
			daipingjia.setTextColor(getResources().getColor(R.color.onlin2));
			textView5.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_dingdan:
			// No break here, so control falls into default, which only breaks.
			showMenuDialog();
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void clean() {
		allorders.setTextColor(getResources().getColor(R.color.order));
		textView1.setBackgroundColor(getResources().getColor(R.color.white));
		daifukuan.setTextColor(getResources().getColor(R.color.order));
		textView2.setBackgroundColor(getResources().getColor(R.color.white));
		daifahuo.setTextColor(getResources().getColor(R.color.order));
		textView3.setBackgroundColor(getResources().getColor(R.color.white));
		daishouhuo.setTextColor(getResources().getColor(R.color.order));
		textView4.setBackgroundColor(getResources().getColor(R.color.white));
		daipingjia.setTextColor(getResources().getColor(R.color.order));
		textView5.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@SuppressLint("RtlHardcoded")
	private void showMenuDialog() {
		// Builds a popup pinned to the top-right corner. With RIGHT gravity, x = 30 is measured in
		// from the right edge, and y = 130 is measured down from the top.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		lp.x = 30; // 新位置X坐标
		lp.y = 130;
		dialog.show();
		// Called after show() so that the custom layout replaces the content AlertDialog installs
		// when it is shown, and findViewById below searches that layout.
		window.setContentView(R.layout.dialog_dingdan);
		LinearLayout ll_home = (LinearLayout) window.findViewById(R.id.ll_home);
		LinearLayout ll_buycar = (LinearLayout) window.findViewById(R.id.ll_buycar);
		// Each menu entry opens its screen and then cancels the dialog, so the popup does not stay
		// over the new screen.
		ll_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrdersForGoodsActivity.this, TuanGouOrderActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
		ll_buycar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrdersForGoodsActivity.this, OrderJiFenActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
	}
	/**
	 * Posts the login triple plus cartid to urlStr. A JSON reply with status "1" shows the success
	 * toast, status "0" shows the server's msg, and any other status shows nothing. A reply that
	 * is not JSON only prints a stack trace, and a transport failure reaches onError. The page is
	 * not reloaded here, so it keeps showing the old state.
	 */
	private void queren_shouhuo(String cartid) {
		OkHttpUtils.post().url(urlStr)
		.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
		.addParams("cartid", cartid)
		.build()
		.execute(new StringCallback() {
							
							@Override
							public void onResponse(String response, int id) {
								if (response != null) {
									try {
										JSONObject object = new JSONObject(response);
										String status = object.getString("status");
										if (status.equals("1")) {
											Toast.makeText(OrdersForGoodsActivity.this, "确认收货成功",
													Toast.LENGTH_SHORT).show();
										} else if (status.equals("0")) {
											String msg = object.getString("msg");
											Toast.makeText(OrdersForGoodsActivity.this, msg,
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
											e.printStackTrace();
									}
								}
							}
							
							@Override
							public void onError(Call call, Exception e, int id) {
								Toast.makeText(OrdersForGoodsActivity.this, "确认收货失败",
										Toast.LENGTH_SHORT).show();
							}
					});
	}
	/**
	 * Works the same way as queren_shouhuo but posts oid to urlStr1. The replies are handled the
	 * same way: status "1" shows the success toast, "0" shows msg, other values are ignored, and a
	 * failure shows the error toast.
	 */
	private void cancle_order(String oid) {
		OkHttpUtils.post().url(urlStr1)
		.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
		.addParams("oid", oid)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				if (response != null) {
					try {
						JSONObject object = new JSONObject(response);
						String status = object.getString("status");
						if (status.equals("1")) {
							Toast.makeText(OrdersForGoodsActivity.this, "订单取消成功",
									Toast.LENGTH_SHORT).show();
						} else if (status.equals("0")) {
							String msg = object.getString("msg");
							Toast.makeText(OrdersForGoodsActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(OrdersForGoodsActivity.this, "订单取消失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points at this activity, so a newer instance
		// created first keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

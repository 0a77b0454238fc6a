/*
 * Lists the user's bank cards and lets the user pick one to hand back to the caller, add a new
 * one, or unbind one with a long press. onCreate builds the views, loads the list through initdata
 * and registers a receiver that reloads it; onDestroy unregisters it. Every request carries time,
 * key and uid read through GinsengSharedPerferences, and several also read the "type" extra of the
 * launching intent, so the screen must be started with that extra. Choosing a card or leaving
 * returns a result intent with the same six keys. The fields list, adapter and deldialog are
 * shared by the loading, unbinding and dialog code.
 */
package com.obroza.app_happybuy.activity;

import android.os.Build;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MyBankCardAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends Activity implements View.OnClickListener{
	private ImageView bt_back;
	private LinearLayout ll_tianjia;
	private MyListView listview_mycard;
	MyBankCardAdapter adapter;
	/**
	 * Result code passed to every setResult call; nothing changes it from 0, so a chosen card and
	 * a cancel differ only in their extras, which are empty strings on cancel.
	 */
	private int resultCode=0;
	private AlertDialog deldialog;
	/**
	 * Id of the card last tapped, set in the item click handler before findbankinfo runs and
	 * returned as the card_id extra.
	 */
	private String card_id;
	/**
	 * bank_list loads the cards; the three endpoints below check real-name status, fetch one
	 * card's withdrawal details and delete a card.
	 */
	private String  urlStr="https://api.shop.example/index.php/app/user/bank_list";
	private String  urlStr1="https://api.shop.example/index.php/app/user/verify_bank";
	private String  urlStr2="https://api.shop.example/index.php/app/user/user_tixian";
	private String  urlStr3="https://api.shop.example/index.php/app/user/del_bank";
	/**
	 * Backing rows for the adapter, each a map of id, bankname and number strings; the whole list
	 * is replaced on every reload and shrunk in place by unbind.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mybankcard);
		init();
		initdata();
		IntentFilter filter = new IntentFilter("com.yongway.action");
		// From API 33 a receiver registered at runtime must declare whether other apps may reach
		// it; RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
	}

	private void init() {
		listview_mycard = (MyListView) findViewById(R.id.listview_mycard);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		ll_tianjia = (LinearLayout) findViewById(R.id.ll_tianjia);
		bt_back.setOnClickListener(this);
		ll_tianjia.setOnClickListener(this);
	}


/**
 * 获取银行卡列表
 * */
	private void initdata() {
		OkHttpUtils.post().url(urlStr)
		.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
		.addParams("type", this.getIntent().getExtras().getString("type"))
		.build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int arg1) {
				if (response != null) {
					try {
						JSONObject jobj = new JSONObject(response);
						// The value is unused; a reply without status throws here and falls to the
						// catch.
						jobj.getString("status");
						// A successful reply carries the cards as an array under msg; when msg is
						// anything else, it is shown as a toast and the current list stays as it
						// was.
						JSONArray jsonArray = jobj.optJSONArray("msg");
						if (jsonArray == null) {
							Toast.makeText(MyBankCardActivity.this, jobj.optString("msg"), Toast.LENGTH_SHORT).show();
							return;
						}
						// Builds a new list and a new adapter, and the click listeners below read
						// the field list, so their positions match the rows this adapter shows.
						list = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", jsonArray.getJSONObject(i).getString("id"));
							map.put("bankname", jsonArray.getJSONObject(i).getString("bankname"));
							map.put("number", jsonArray.getJSONObject(i).getString("number"));
							list.add(map);
						}
						adapter = new MyBankCardAdapter(MyBankCardActivity.this, list);
						listview_mycard.setAdapter(adapter);
						//提现功能
						listview_mycard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Stored so findbankinfo's callback can return the id alongside
								// the bank details.
								card_id =list.get(position).get("id").toString();
								findbankinfo(position);
							}
						});
						//解绑银行卡：
						listview_mycard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								String myid =list.get(position).get("id").toString();
								unbind_dialog(position,myid);
								// Returning true consumes the long press, so the ordinary item
								// click does not also fire and start a withdrawal lookup.
								return true;
							}
						});
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Toast.makeText(MyBankCardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	//获取银行卡的相关信息
	private void findbankinfo(int position) {
		
		OkHttpUtils.post().url(urlStr2)
		.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
		.addParams("bankid", this.list.get(position).get("id").toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int arg1) {
				if (response != null) {
					try {
						JSONObject jobj=new JSONObject(response);
						String status=jobj.getString("status");
						// On status 1, the bank object's bankname, number, name and branch plus
						// the top-level qiaobao become result extras and the screen closes; for
						// example, a tapped row with id "7" returns card_id "7".
						if(status.equals("1")){
							JSONObject  jbank = jobj.getJSONObject("bank");
							String bankname=jbank.getString("bankname");
							String cardnum=jbank.getString("number");
							String realname=jbank.getString("name");
							String branch=jbank.getString("branch");
							String qiaobao=jobj.getString("qiaobao");
							// Read only as a presence check: a reply without tx throws, so no
							// result is set and the screen stays open.
							jobj.getString("tx");
							Intent intent=new Intent();
							intent.putExtra("bankname", bankname);
							intent.putExtra("cardnum",cardnum);
							intent.putExtra("realname",realname);
							intent.putExtra("branch",branch);
							intent.putExtra("qiaobao",qiaobao);
							intent.putExtra("card_id",card_id);
							setResult(resultCode, intent);
							finish();
						}else if(status.equals("0")){
							String  msg=jobj.getString("msg");
							Toast.makeText(MyBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				Toast.makeText(MyBankCardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Returns the same six keys as a card selection, all empty, matching onBackPressed.
			Intent intent=new Intent();
			intent.putExtra("bankname", "");
			intent.putExtra("cardnum","");
			intent.putExtra("realname","");
			intent.putExtra("branch","");
			intent.putExtra("qiaobao","");
			intent.putExtra("card_id","");
			setResult(resultCode, intent);
			finish();
			break;
		case R.id.ll_tianjia: 
			    isrealname();
			break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * Asks the verify_bank endpoint whether the user has passed real-name verification before any
	 * add-card screen is opened.
	 */
	private void isrealname() {
			OkHttpUtils.post().url(urlStr1)
			.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
			.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
			.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
			.build().execute(new StringCallback() {
				@Override
				public void onResponse(String response, int arg1) {
					if (response != null) {
						try {
							JSONObject jobj = new JSONObject(response);
							String status = jobj.getString("status");
							// Status 1 means verified, and msg holds the real name, forwarded as
							// realname; type "1" opens AddBankCardActivity, type "2" opens
							// AddBankCardActivity1, and any other type opens nothing.
							if (status.equals("1")) {
								String msg = jobj.getString("msg");
								String mytype=MyBankCardActivity.this.getIntent().getExtras().getString("type");
								if(mytype.equals("1")){
								Intent intent = new Intent(MyBankCardActivity.this, AddBankCardActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString("realname", msg);
								mBundle.putString("type",MyBankCardActivity.this.getIntent().getExtras().getString("type"));
								intent.putExtras(mBundle);
								MyBankCardActivity.this.startActivity(intent);
								}else if(mytype.equals("2")){
								Intent intent = new Intent(MyBankCardActivity.this, AddBankCardActivity1.class);
							    Bundle mBundle = new Bundle();
							    mBundle.putString("realname", msg);
							    mBundle.putString("type",MyBankCardActivity.this.getIntent().getExtras().getString("type"));
							    intent.putExtras(mBundle);
							    MyBankCardActivity.this.startActivity(intent);
								}
								
							} else if (status.equals("0")) {
								Intent intent = new Intent(MyBankCardActivity.this, RealNameActivity.class);
								intent.putExtra("type", MyBankCardActivity.this.getIntent().getExtras().getString("type"));
								MyBankCardActivity.this.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					Toast.makeText(MyBankCardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			});
		
		
	}
	// 解绑银行卡的接口
	private void unbind(final int position, final String id) {

		OkHttpUtils.post().url(urlStr3)
		.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
		.addParams("id", id)
		.addParams("type", this.getIntent().getExtras().getString("type"))
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int arg1) {
				if (response != null) {
					try {
						JSONObject jobj=new JSONObject(response);
						String status=jobj.getString("status");
						// Both statuses show the server's msg, but only status 1 removes the row,
						// refreshes the adapter and closes the dialog, so a refusal leaves the
						// dialog open.
						if(status.equals("0")){
							 String  msg2=jobj.getString("msg");
							 Toast.makeText(MyBankCardActivity.this, msg2, Toast.LENGTH_SHORT).show();
						}else if(status.equals("1")){
							String  msg2=jobj.getString("msg");
							 Toast.makeText(MyBankCardActivity.this, msg2, Toast.LENGTH_SHORT).show();
							 list.remove(position);
							 adapter.notifyDataSetChanged();
							 deldialog.cancel();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) { 
				Toast.makeText(MyBankCardActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	// 解绑的弹出框
	private void unbind_dialog(final int position, final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyBankCardActivity.this);
		deldialog = builder.create();
		// The custom layout is set on the window after show(), because AlertDialog installs its
		// own content when first shown and would replace a layout set earlier.
		deldialog.show();
		Window window = deldialog.getWindow();
		window.setContentView(R.layout.dialog_unbind);
		WindowManager.LayoutParams lp2 = deldialog.getWindow().getAttributes();
		// The dialog is 80% of the display width, truncated to an int; for example, a 1080 px wide
		// display gives 864 px.
		lp2.width = (int) (((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() * 0.8);
		lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
		deldialog.getWindow().setAttributes(lp2);
		// Clearing these flags lets the dialog window take focus and the soft keyboard, which
		// SOFT_INPUT_STATE_VISIBLE then asks to show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancle);
		Button dialog_confirm1 = (Button) window.findViewById(R.id.dialog_confirm1);
		dialog_confirm1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbind(position,id);
			}
		});
		dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deldialog.dismiss();
			}
		});
	}
	// 收到刷新广播时重新加载银行卡列表
	BroadcastReceiver broadcastReceiver =	new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getExtras().getString("data").equals("1")){
			initdata();	
			}
		};
	};
	/**
	 * System back returns the same empty result as the back button.
	 */
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		intent.putExtra("bankname", "");
		intent.putExtra("cardnum","");
		intent.putExtra("realname","");
		intent.putExtra("branch","");
		intent.putExtra("qiaobao","");
		intent.putExtra("card_id","");
		setResult(resultCode, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(broadcastReceiver);//注销广播
	}

}

/*
 * Shows a paged list of records fetched from the server for the logged-in user, filtered by one of
 * three tabs, together with a balance figure taken from the same response. onCreate binds the
 * views, sends a real-name check that opens RealNameActivity when the server answers status "0",
 * loads the first page and registers a receiver that reloads the list on request. The fields page
 * and status are shared by every loader: tab clicks, pull-to-refresh and the receiver set page
 * before calling initdata, and each successful response advances page by one. Tapping the GIF
 * calls check, which either plays an animation and then opens AdActivity, or shows a blocking
 * dialog that leads to SetPayPasswordActivity.
 */
package com.obroza.app_happybuy.activity;

import android.os.Build;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.OuBeiAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OuBeiActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_shouye, ll_all_class, ll_newgoods, ll_ji_ou, ll_ou_ji;
	private ImageView bt_back;
	private GifImageView tv_gif;
	private TextView tv_dianpu_home, tv_zhuang, tv_all_class, tv_newgoods, tv_dou_num, tv_ou_num;
	private View view1, view2, view3;
	private MyListView my_listview;
	private OuBeiAdapter adapter;
	private GifDrawable gifDrawable;
	/**
	 * Rows for OuBeiAdapter; each map holds the id, uid, status, price, txt and addtime strings of
	 * one element of the response's data array.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	private String urlStr="https://app.mall.example/index.php/app/user/oubei";
	private String urlStr1="https://app.mall.example/index.php/app/user/verify_Realname";
	private String urlStr2="https://app.mall.example/index.php/app/user/wd_to_fd_chk";
	/**
	 * status is the tab filter sent as "status" ("0" for ll_shouye, "2" for ll_all_class, "1" for
	 * ll_newgoods); page is the zero-based page sent as "p", kept as a string.
	 */
	private String status = "0", page = "0";
	private Dialog mWeiboDialog;

	/**
	 * Passed to startActivityForResult in setPwdDialog and matched by case 0 in onActivityResult.
	 */
	private int requestCode=0;
	private AlertDialog deldialog;
	/**
	 * Static handle to the activity, assigned in onCreate.
	 */
	public static OuBeiActivity instance = null;

	/**
	 * Filled from the "ad" object in check's response and handed to AdActivity after the animation
	 * delay.
	 */
	private String img,url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_oubei);
		instance = this;
		init();
		// realname and initdata are both asynchronous, so their responses can arrive in either
		// order.
		realname();
		initdata();

		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps cannot trigger a reload.
		IntentFilter filter = new IntentFilter("com.yongway.action");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

	}

	private void init() {
		bt_back = findViewById(R.id.bt_back);
		tv_gif = findViewById(R.id.tv_gif);
		tv_ou_num = findViewById(R.id.tv_ou_num);
		tv_dianpu_home = findViewById(R.id.tv_dianpu_home);
		tv_all_class = findViewById(R.id.tv_all_class);
		tv_newgoods = findViewById(R.id.tv_newgoods);
		tv_zhuang = findViewById(R.id.tv_zhuang);
		ll_shouye = findViewById(R.id.ll_shouye);
		ll_all_class = findViewById(R.id.ll_all_class);
		ll_newgoods = findViewById(R.id.ll_newgoods);
		ll_ji_ou = findViewById(R.id.ll_ji_ou);
		ll_ou_ji = findViewById(R.id.ll_ou_ji);
		tv_dou_num = findViewById(R.id.tv_dou_num);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		my_listview = findViewById(R.id.my_listview);
		
		bt_back.setOnClickListener(this);
		ll_shouye.setOnClickListener(this);
		ll_all_class.setOnClickListener(this);
		ll_newgoods.setOnClickListener(this);
		ll_ji_ou.setOnClickListener(this);
		ll_ou_ji.setOnClickListener(this);
		tv_zhuang.setOnClickListener(this);
		tv_gif.setOnClickListener(this);

		// Both callbacks wait 500 ms through a main-thread Handler, then report SUCCEED right
		// after starting initdata, before its response arrives.
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.my_view);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Refresh restarts at page 0, so the response replaces list instead of
						// appending to it.
						page = "0";
						list.clear();
						initdata();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);

			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Load more keeps page as advanced by the last response: after two loads
						// page is "2", so this request asks for p=2 and its rows are appended.
						initdata();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;

		switch (v.getId()) {
			case R.id.bt_back:
				finish();
				break;
			case R.id.ll_shouye:
				// clean greys out all three tabs first; only the tapped tab is then coloured with
				// onlin2.
				clean();
				tv_dianpu_home.setTextColor(getResources().getColor(R.color.onlin2));
				view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
				// Switching tabs resets paging so the first response for the new filter replaces
				// the old rows.
				page = "0";
				status = "0";
				initdata();
				break;
			case R.id.ll_all_class:
				clean();
				tv_all_class.setTextColor(getResources().getColor(R.color.onlin2));
				view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
				page = "0";
				status = "2";
				initdata();
				break;
			case R.id.ll_newgoods:
				clean();
				tv_newgoods.setTextColor(getResources().getColor(R.color.onlin2));
				view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
				page = "0";
				status = "1";
				initdata();
				break;
			// ll_ji_ou and tv_zhuang both open TransfersBetweenActivity with flag "1"; ll_ou_ji
			// passes flag "2" through putExtra, which lands in the same extras bundle.
			case R.id.ll_ji_ou:
				intent = new Intent(this, TransfersBetweenActivity.class);
				bundle = new Bundle();
				bundle.putString("flag", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.ll_ou_ji:
				startActivity(new Intent(this, TransfersBetweenActivity.class).putExtra("flag", "2"));
				break;
			case R.id.tv_zhuang:
				intent = new Intent(this, TransfersBetweenActivity.class);
				bundle = new Bundle();
				bundle.putString("flag", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.tv_gif:
				check();
				break;
		}
	}

	public void initdata() {
		// Each call creates its own loading dialog; it is closed on network error, on status "0",
		// after a status "1" page is shown, and when the JSON cannot be parsed.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		// time, key and uid are read from the "logininfo" preferences and sent with every request
		// in this activity.
		OkHttpUtils
				.post()
				.url(urlStr)
				.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("status", status)
				.addParams("p", page)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
						Toast.makeText(OuBeiActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					@SuppressLint("NewApi")
					public void onResponse(String response, int id) {
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								// This local status shadows the tab field; it is the server's
								// result code, "0" meaning failure with a msg and "1" meaning
								// success.
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(OuBeiActivity.this, msg, Toast.LENGTH_SHORT).show();
									WeiboDialogUtils.closeDialog(mWeiboDialog);
								} else if (status.equals("1")) {
									JSONArray jsonArray = object.getJSONArray("data");
									String oubei = object.getString("oubei");
									tv_dou_num.setText(oubei);
									// Only a page-0 response starts a fresh list. Example: a tab
									// change sets page "0", a response with 10 rows gives 10 list
									// entries and page "1", and the next load appends its rows and
									// sets page "2".
									if (page.equals("0")) {
										list = new ArrayList<Map<String, Object>>();
									}
									// page advances after every status "1" response, even when the
									// data array is empty.
									page = (Integer.valueOf(page) + 1) + "";
									for (int i = 0; i < jsonArray.length(); i++) {
										Map<String, Object> map = new HashMap<>();
										map.put("id", jsonArray.getJSONObject(i).getString("id"));
										map.put("uid", jsonArray.getJSONObject(i).getString("uid"));
										map.put("status", jsonArray.getJSONObject(i).getString("status"));
										map.put("price", jsonArray.getJSONObject(i).getString("price"));
										map.put("txt", jsonArray.getJSONObject(i).getString("txt"));
										map.put("addtime", jsonArray.getJSONObject(i).getString("addtime"));
										list.add(map);
									}
									// A new adapter wrapping the whole accumulated list is
									// attached after every page.
									adapter = new OuBeiAdapter(OuBeiActivity.this, list);
									my_listview.setAdapter(adapter);
									WeiboDialogUtils.closeDialog(mWeiboDialog);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								WeiboDialogUtils.closeDialog(mWeiboDialog);
							}
						}
					}
				});
	}

	/**
	 * Asks the server about the user's real-name status, sending msg "fd"; status "0" shows the
	 * server message and opens RealNameActivity, while status "1" and network errors change
	 * nothing.
	 */
	public void realname() {
		OkHttpUtils
				.post()
				.url(urlStr1)
				.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.addParams("msg", "fd")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					@SuppressLint("NewApi")
					public void onResponse(String response, int id) {
						if (response != null) {
							try {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(OuBeiActivity.this, msg, Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(OuBeiActivity.this, RealNameActivity.class);
									startActivity(intent);
								} else if (status.equals("1")) {

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Posts the stored credentials; status "0" shows the server message, "1" reads the ad's img
	 * and url, swaps the GIF to za_egg1 and opens AdActivity 2000 ms later, and "2" shows the
	 * pay-password dialog.
	 */
	public void check() {
		OkHttpUtils
				.post()
				.url(urlStr2)
				.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
				.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					@SuppressLint("NewApi")
					public void onResponse(String response, int id) {
						try {
							if (response != null) {
								JSONObject object = new JSONObject(response);
								String status = object.getString("status");
								if (status.equals("0")) {
									String msg = object.getString("msg");
									Toast.makeText(OuBeiActivity.this, msg, Toast.LENGTH_SHORT).show();
								} else if (status.equals("1")) {
									JSONObject ad = object.getJSONObject("ad");
									img = ad.getString("img");
									url = ad.getString("url");
									try {
										// If the GIF resource cannot be decoded the IOException is
										// only logged, and the delayed ad screen still opens.
										gifDrawable = new GifDrawable(getResources(), R.drawable.za_egg1);
										tv_gif.setImageDrawable(gifDrawable);
									} catch (IOException e) {
										e.printStackTrace();
									}

									// Let the animation play before opening the ad page
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(OuBeiActivity.this, AdActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("img", img);
											bundle.putString("url", url);
											intent.putExtras(bundle);
											startActivity(intent);
											overridePendingTransition(R.anim.activity_open, 0);
										}
									}, 2000);

								} else if (status.equals("2")) {
									setPwdDialog();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Restores the unselected colours on all three tab labels and underlines so exactly one tab is
	 * highlighted afterwards.
	 */
	private void clean() {
		tv_dianpu_home.setTextColor(getResources().getColor(R.color.liugesan));
		tv_all_class.setTextColor(getResources().getColor(R.color.liugesan));
		tv_newgoods.setTextColor(getResources().getColor(R.color.liugesan));

		view1.setBackgroundColor(getResources().getColor(R.color.ceng));
		view2.setBackgroundColor(getResources().getColor(R.color.ceng));
		view3.setBackgroundColor(getResources().getColor(R.color.ceng));
	}

	// Reloads the list when another screen broadcasts data "1"
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A reload resets page to "0" but keeps the current tab's status, so the same filter
			// is fetched from its first page.
			if (intent.getExtras().getString("data").equals("1")) {
				page = "0";
				initdata();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Builds a dialog that back presses and outside taps cannot dismiss; cancel finishes the whole
	 * activity, and confirm opens SetPayPasswordActivity for a result with requestCode 0.
	 */
	private void setPwdDialog() {
		deldialog = new AlertDialog.Builder(this).create();
		deldialog.setCanceledOnTouchOutside(false);
		deldialog.setCancelable(false);
		deldialog.show();
		Window window = deldialog.getWindow();
		window.setContentView(R.layout.dialog_tosetpwd);

		WindowManager.LayoutParams p = deldialog.getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		// The dialog is 80% of the display width, e.g. 1080 px becomes 864 px, with height
		// wrapping its content.
		p.width = (int) (d.getWidth() * 0.8);
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		deldialog.getWindow().setAttributes(p);

		// Clearing these flags lets the dialog window take focus and show the soft keyboard, which
		// SOFT_INPUT_STATE_VISIBLE then asks to open.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		ImageButton dialog_cancel = window.findViewById(R.id.dialog_cancel);
		Button dialog_confirm = window.findViewById(R.id.dialog_confirm);

		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OuBeiActivity.this, SetPayPasswordActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is null when the child screen returns no result, giving a null status that leaves
		// the dialog open.
		String status = data == null ? null : data.getStringExtra("status");
		switch (requestCode) {
			case 0:
				// Only a "1" status returned from SetPayPasswordActivity dismisses the
				// pay-password dialog.
				if ("1".equals(status)) {
					deldialog.dismiss();
				}
				break;
			default:
				break;
		}
	}
}

/*
 * Runs the lucky wheel screen: on open and on the winners tab it posts the stored login time, key
 * and uid to the index endpoint and fills the scrolling list with everyone's prize rows, while the
 * my-records tab posts the same request and shows its userdata rows instead. Tapping the spin
 * button posts to the draw endpoint, spins the wheel image to the angle the server returns, and
 * four seconds later shows a prize dialog whose buttons reload the index data. Each list load
 * replaces the one shared Timer before scheduling a new scroll task on mlistview, and onDestroy
 * cancels it.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.DaZhuanPanAdapter;
import com.obroza.app_happybuy.adapter.ZhongJiangJiLuAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.TimeTaskScroll1;
import com.obroza.app_happybuy.utils.TimeTaskScroll2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运转盘
 */
public class LuckyTurnTableActivity extends Activity implements View.OnClickListener {

	private ImageView iv_onclick, iv_zhong,bt_back;
	private ListView mlistview;
	private TextView winners, my_jilu,mybean_num,zong_num;
	DaZhuanPanAdapter adapter;
	ZhongJiangJiLuAdapter madapter;
	private AlertDialog deldialog;
	private Timer timer;
	/**
	 * list holds mobile/content/addtime rows from the data array and list1 holds
	 * username/content/addtime rows from userdata; each load assigns a fresh list, so adapters and
	 * scroll tasks built earlier keep the old instance.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
	
	/**
	 * urlStr serves both initdata and initjilu; urlStr1 is used only by luck_action.
	 */
	private String urlStr = "https://app.example.com/index.php/app/api/dzp_index";
	private String urlStr1 = "https://app.example.com/index.php/app/api/dzp_data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_luckyturntable);
		init();
		// init must run first because the initdata callback writes into the views it looks up.
		initdata();
	}

	// 初始化控件
	private void init() {
		winners = (TextView) findViewById(R.id.winners);
		my_jilu = (TextView) findViewById(R.id.my_jilu);
		iv_onclick = (ImageView) findViewById(R.id.iv_onclick);
		iv_zhong = (ImageView) findViewById(R.id.iv_zhong);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		mlistview = (ListView) findViewById(R.id.mlistview);
		mybean_num = (TextView) findViewById(R.id.mybean_num);
		zong_num = (TextView) findViewById(R.id.zong_num);
		
		// The winners tab starts highlighted to match initdata loading that list first; clean()
		// and onClick swap these two colours to mark the active tab.
		winners.setBackgroundColor(getResources().getColor(R.color.zhuanbj));
		winners.setTextColor(getResources().getColor(R.color.zhuannobj));
		bt_back.setOnClickListener(this);
		iv_onclick.setOnClickListener(this);
		winners.setOnClickListener(this);
		my_jilu.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private  void initdata(){
		// Every request in this class sends the same three values read from the "logininfo"
		// preferences.
		OkHttpUtils.post().url(urlStr).addParams("time", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "uid"))
		.build().execute(new StringCallback() {
			
			// Left empty, so a network failure leaves the screen unchanged and shows no message.
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				
			}
			
			@Override
			public void onResponse(String response, int arg1) {
				if(response!=null){
					String status=null;
					try {
						JSONObject jsonobj=new JSONObject(response);
						status = jsonobj.getString("status");
							// Only status "1" and "0" are handled; any other status does nothing,
							// and a missing field or non-JSON body only prints the JSONException,
							// leaving the views as they were.
							if (status.equals("1")) {
								list=new ArrayList<Map<String, Object>>();
								JSONObject userjsonobj=jsonobj.getJSONObject("user");
								String kxd = userjsonobj.getString("kxd");
								String cs = userjsonobj.getString("cs");
								mybean_num.setText("我的旺点："+kxd);
								// cs is shown against a fixed 20, e.g. cs "3" displays "3/20".
								zong_num.setText(cs+"/20");
								
								JSONArray jsonarr=jsonobj.getJSONArray("data");
								for (int i = 0; i < jsonarr.length(); i++) {
									Map<String, Object> mpobjs=new HashMap<String, Object>();
									mpobjs.put("mobile", jsonarr.getJSONObject(i).getString("mobile"));
									mpobjs.put("content", jsonarr.getJSONObject(i).getString("content"));
									mpobjs.put("addtime", jsonarr.getJSONObject(i).getString("addtime"));
									list.add(mpobjs);
								}
								
								//把获奖日志信息传到数据进行上下滚动
								adapter = new DaZhuanPanAdapter(LuckyTurnTableActivity.this,list);
								mlistview.setAdapter(adapter);
								// Cancelling first stops the previous scroll task, otherwise two
								// tasks (such as a TimeTaskScroll2 from the records tab) would
								// keep acting on the same mlistview. The 20 ms delay and 20 ms
								// period run the task about 50 times a second.
								if (timer != null) {
									timer.cancel();
								}
								timer = new Timer();
								timer.schedule(new TimeTaskScroll1(LuckyTurnTableActivity.this,mlistview, list), 20, 20);
								
							}else if (status.equals("0")) {
							String msg= jsonobj.getString("msg");
							Toast.makeText(LuckyTurnTableActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private  void initjilu(){
		OkHttpUtils.post().url(urlStr).addParams("time", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "uid"))
		.build().execute(new StringCallback() {
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				
			}
			
			@Override
			public void onResponse(String response, int arg1) {
				if(response!=null){
					String status=null;
					try {
						JSONObject jsonobj=new JSONObject(response);
						status = jsonobj.getString("status");
							if (status.equals("1")) {
								list1 = new ArrayList<Map<String,Object>>();
								//把我的获奖日志信息传到数据进行上下滚动
								JSONArray jsonarr1=jsonobj.getJSONArray("userdata");
								// When userdata is empty nothing is replaced: the view keeps the
								// emptied winners adapter that onClick set, and the earlier timer
								// is not cancelled.
								if(jsonarr1.length()!=0){
									for (int i = 0; i < jsonarr1.length(); i++) {
										Map<String, Object> mpobjs=new HashMap<String, Object>();
										mpobjs.put("username", jsonarr1.getJSONObject(i).getString("username"));
										mpobjs.put("content", jsonarr1.getJSONObject(i).getString("content"));
										mpobjs.put("addtime", jsonarr1.getJSONObject(i).getString("addtime"));
										list1.add(mpobjs);
									}
									
									madapter = new ZhongJiangJiLuAdapter(LuckyTurnTableActivity.this,list1);
									mlistview.setAdapter(madapter);
									if (timer != null) {
										timer.cancel();
									}
									timer = new Timer();
									timer.schedule(new TimeTaskScroll2(LuckyTurnTableActivity.this,mlistview, list1), 20, 20);
								}
								
							}else if (status.equals("0")) {
							String msg= jsonobj.getString("msg");
							Toast.makeText(LuckyTurnTableActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * 点击抽奖
	 */
	private void luck_action(){
		OkHttpUtils.post().url(urlStr1).addParams("time", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(LuckyTurnTableActivity.this,"logininfo", "uid"))
		.build().execute(new StringCallback() {
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				
			}
			
			@Override
			public void onResponse(String response, int arg1) {
				if(response!=null){
					String status=null;
					try {
						JSONObject jsonobj=new JSONObject(response);
						status = jsonobj.getString("status");
							if (status.equals("1")) {
								String kxd = jsonobj.getString("kxd");
								String angle = jsonobj.getString("angle");
								final String message= jsonobj.getString("message");
								final String i= jsonobj.getString("i");
								final String j= jsonobj.getString("j");
								//开始角度
								float toDegrees=0;
								float myangle=Float.valueOf(angle);
								// The end angle adds two full turns to the server angle, e.g.
								// angle "45" rotates 0 to 765 degrees; the pivot is the centre of
								// iv_zhong in pixels.
								RotateAnimation animation = new RotateAnimation(toDegrees, toDegrees + 720 + myangle, iv_zhong.getWidth() / 2f, iv_zhong.getHeight() / 2f);
								animation.setDuration(3000);
								animation.setInterpolator(new AccelerateDecelerateInterpolator());
								// 停留到当前位置
								animation.setFillAfter(true);
								iv_zhong.startAnimation(animation);
								// Posting after 4000 ms against a 3000 ms animation makes the
								// dialog appear about one second after the wheel stops.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										// Skips the dialog if the activity started closing during
										// the delay.
										if (!isFinishing()) {
											showPrizeDialog(message,i,j);
										}
									}
								}, 4000);
							}else if (status.equals("0")) {
							String msg= jsonobj.getString("msg");
							Toast.makeText(LuckyTurnTableActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			LuckyTurnTableActivity.this.finish();
			break;
		case R.id.iv_onclick:
			luck_action();
			break;
		case R.id.my_jilu:
			// Resets both tabs to the unselected colours, then the tapped one is highlighted.
			clean();
			my_jilu.setBackgroundColor(getResources().getColor(R.color.zhuanbj));
			my_jilu.setTextColor(getResources().getColor(R.color.zhuannobj));
			// The scroll task was given this same list instance, so clearing it and rebinding the
			// winners adapter blanks the rows at once while initjilu is in flight.
			list.clear();
			mlistview.setAdapter(adapter);
			initjilu();
			break;
		case R.id.winners:
			clean();
			winners.setBackgroundColor(getResources().getColor(R.color.zhuanbj));
			winners.setTextColor(getResources().getColor(R.color.zhuannobj));
			initdata();
			
			break;
		default:
			break;
		}
	}
	
	private void clean(){
		winners.setBackgroundColor(getResources().getColor(R.color.zhuannobj));
		winners.setTextColor(getResources().getColor(R.color.zhuanbj));
		my_jilu.setBackgroundColor(getResources().getColor(R.color.zhuannobj));
		my_jilu.setTextColor(getResources().getColor(R.color.zhuanbj));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so the scroll task stops once the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**弹出对话框，获奖提示
	 * @param msg
	 */
	private void showPrizeDialog(String msg,String i,String j) {
		deldialog = new AlertDialog.Builder(LuckyTurnTableActivity.this).create();
		final AlertDialog dialog = deldialog;
		deldialog.setCancelable(false);
		// AlertDialog builds its own content when first shown, so the custom layout is set only
		// after show() to keep it from being replaced.
		deldialog.show();
		Window window = deldialog.getWindow();
		window.setContentView(R.layout.dialog_dazhuanpan);
		WindowManager.LayoutParams layoutParams = deldialog.getWindow().getAttributes();
		// Fixed 800 by 600 pixels, not scaled for screen density.
		layoutParams.width = 800;
		layoutParams.height = 600;
		deldialog.getWindow().setAttributes(layoutParams);
		// Clearing these flags lets the dialog window take focus and the input method.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		TextView tv_huo_msg = (TextView) window.findViewById(R.id.tv_huo_msg);
		ImageButton dialog_cancel = (ImageButton) window.findViewById(R.id.dialog_cancel);
		Button dialog_confirm1 = (Button) window.findViewById(R.id.dialog_confirm1);
		// Joins the prefix, i, j and msg with no separators.
		tv_huo_msg.setText("恭喜您获得"+i+j+msg);
		// 点击了确定
		dialog_confirm1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons reload initdata so kxd, cs and the winners list reflect the spin,
				// then close the dialog; no cancel listener is set, so cancel and dismiss both
				// just close it.
				initdata();
				dialog.cancel();
			}
		});
		// 点击了关闭
		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initdata();
				dialog.dismiss();
			}
		});
	}
}

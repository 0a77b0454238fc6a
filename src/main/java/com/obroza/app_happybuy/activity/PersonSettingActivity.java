/*
 * Settings screen for the logged-in user. It shows the stored phone and the current cache size,
 * and opens the about, feedback and personal-data screens. On the back paths it returns result
 * code 1 with a "state" extra derived from the stored login state. Logout clears the stored
 * credentials before finishing. Cache clearing runs on a worker thread that reports back through
 * the Handler. The support entry places a phone call only after CALL_PHONE is granted at runtime.
 */
package com.obroza.app_happybuy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.CacheDataManager;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;

import java.util.HashMap;
import java.util.Map;

public class PersonSettingActivity extends Activity implements OnClickListener {
	private RelativeLayout rl_yijian,rl_ziliao,rl_kefu,rl_clean,rl_about;
	private ImageView bt_back;
	private Button btn_quit;
	private TextView tv_shuju;
	private TextView tv_username;
	/**
	 * Every result this screen sets uses code 1.
	 */
	private int resultCode=1;
	/**
	 * Sent with the CALL_PHONE request and matched in onRequestPermissionsResult to recognise its
	 * answer.
	 */
	private final int CAMERA_REQUEST_CODE = 1; // 拨打电话
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * tv_shuju; message 0 is the worker's signal that cleaning finished.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(PersonSettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
				try {
					// The size is read again after cleaning so the label reflects what is left.
					tv_shuju.setText(CacheDataManager.getTotalCacheSize(PersonSettingActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personsetting);
		init();
		// Must follow init(), which looks up tv_username.
		tv_username.setText(GinsengSharedPerferences.read(PersonSettingActivity.this,"logininfo", "userphone"));
		try {
			tv_shuju.setText(CacheDataManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void init(){
		bt_back=(ImageView) findViewById(R.id.bt_back);
		rl_yijian=(RelativeLayout) findViewById(R.id.rl_yijian);
		rl_ziliao=(RelativeLayout) findViewById(R.id.rl_ziliao);
		rl_kefu=(RelativeLayout) findViewById(R.id.rl_kefu);
		rl_clean=(RelativeLayout) findViewById(R.id.rl_clean);
		rl_about=(RelativeLayout) findViewById(R.id.rl_about);
		btn_quit=(Button) findViewById(R.id.btn_quit);
		tv_shuju=(TextView) findViewById(R.id.tv_shuju);
		this.tv_username=(TextView) findViewById(R.id.tv_username);
		bt_back.setOnClickListener(this);
		rl_yijian.setOnClickListener(this);
		rl_ziliao.setOnClickListener(this);
		rl_kefu.setOnClickListener(this);
		rl_clean.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			String state = GinsengSharedPerferences.read(PersonSettingActivity.this, "logininfo", "state");
			// "0" or an empty state maps to "0"; any other stored value maps to "1", so a state of
			// "2" also reports "1".
			if (state.equals("0")||state.equals("")) {
				Intent intent=new Intent();
				intent.putExtra("state", "0");
				setResult(resultCode, intent);
				finish();	
			}else {
				Intent intent=new Intent();
				intent.putExtra("state", "1");
				setResult(resultCode, intent);
				finish();	
			}
			break;
		case R.id.btn_quit:
			quitdialog();
			break;
		case R.id.rl_about:
			Intent aboutIntent = new Intent(this,
					AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.rl_clean:
			cleandialog();
			break;
		case R.id.rl_kefu:
			// The support entry goes through the permission check instead of dialing directly.
			requestPermission();
			break;
		case R.id.rl_yijian:
			Intent intent=new Intent(PersonSettingActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_ziliao:
			Intent dataIntent = new Intent(this,
					PersonalDataActivity.class);
			startActivity(dataIntent);
			break;
		}
	}
	private void quitdialog() {
	    final AlertDialog dialog = new AlertDialog.Builder(this).create();
	    dialog.show();
	    Window window = dialog.getWindow();
	    window.setContentView(R.layout.dialog_quit);
	    WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
	    WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display d = m.getDefaultDisplay();
	    wlp.width = (int) (d.getWidth() * 0.8); // 设置宽度
	    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置自适应
	    dialog.getWindow().setAttributes(wlp);	
	    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	    		| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    Button dialog_cancel = (Button) window//取消
	            .findViewById(R.id.dialog_cancle);
	    Button dialog_confirm1 = (Button) window//确定
	            .findViewById(R.id.dialog_confirm1);
	    dialog_confirm1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Logout writes empty strings for state, time, uid and key under "logininfo";
			    // other keys such as "userphone" are not written.
			    String state = "";
			    String time = "";
			    String uid = "";
			    String key = "";
			    Map<String, Object> map = new HashMap<String, Object>();
			    map.put("state", state);
			    map.put("time", time);
			    map.put("uid", uid);
			    map.put("key", key);
			    GinsengSharedPerferences.write(PersonSettingActivity.this,
			      "logininfo", map);
				dialog.cancel();
				Intent intent=new Intent();
				// Here the returned "state" is the empty string, unlike the back paths, which turn
				// an empty state into "0".
				intent.putExtra("state", state);
				setResult(resultCode, intent);
				finish();
			}
		});
	    dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	private void cleandialog() {
	    final AlertDialog deldialog = new AlertDialog.Builder(this).create();
	    deldialog.show();
	    Window window = deldialog.getWindow();
	    window.setContentView(R.layout.dialog_clean);
	    WindowManager.LayoutParams wlp = deldialog.getWindow().getAttributes();
	    WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display d = m.getDefaultDisplay();
	    wlp.width = (int) (d.getWidth() * 0.8); // 设置宽度
	    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置自适应
	    deldialog.getWindow().setAttributes(wlp);	
	    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	    		| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    Button dialog_cancel = (Button) window//取消
	            .findViewById(R.id.dialog_cancle);
	    Button dialog_confirm1 = (Button) window//确定
	            .findViewById(R.id.dialog_confirm1);
	    dialog_confirm1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除所有缓存
				Thread th = new Thread(new clearCache());
				th.start();
				deldialog.cancel();
			}
		});
	    dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deldialog.dismiss();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Same mapping as the back button: empty or "0" gives "0", anything else gives "1".
		String state = GinsengSharedPerferences.read(PersonSettingActivity.this, "logininfo", "state");
		if (state.equals("0")||state.equals("")) {
			Intent intent=new Intent();
			intent.putExtra("state", "0");
			setResult(resultCode, intent);
			finish();	
		}else {
			Intent intent=new Intent();
			intent.putExtra("state", "1");
			setResult(resultCode, intent);
			finish();	
		}
		super.onBackPressed();
	}
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// 弹出对话框请求授权
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CALL_PHONE)) {
				new AlertDialog.Builder(this)
						.setMessage("申请拨打电话权限")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ActivityCompat
												.requestPermissions(
														PersonSettingActivity.this,
														new String[] { Manifest.permission.CALL_PHONE },
														CAMERA_REQUEST_CODE);
									}
								}).show();
			} else {
				ActivityCompat
						.requestPermissions(PersonSettingActivity.this,
								new String[] { Manifest.permission.CALL_PHONE },
								CAMERA_REQUEST_CODE);
			}
		} else {
			// ACTION_CALL dials without the dialer's confirmation step, which is why CALL_PHONE
			// must be granted first.
			String phoneno = "4000000000";
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + phoneno));
			startActivity(callIntent);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Other request codes pass through to super only.
		if (requestCode == CAMERA_REQUEST_CODE) {
			// an interrupted request delivers no results
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				String phoneno = "4000000000";
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneno));
				startActivity(callIntent);
			} else {
				// A denial with no rationale to show means the system will no longer prompt, so
				// the only way back is the settings screen, hence the toast.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CALL_PHONE)) {
					// 禁止请求权限
					Toast.makeText(PersonSettingActivity.this,
							"拨打电话的权限已被禁止，请到设置里面手动打开", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Clears the cache, waits 2500 ms, then reads the size again. It posts message 0 only when
	 * that text starts with "0"; otherwise no toast appears and the label keeps its old value. Any
	 * exception ends the run with no message.
	 */
	class clearCache implements Runnable {

		@Override
		public void run() {
			try {
				CacheDataManager.clearAllCache(PersonSettingActivity.this);
				Thread.sleep(2500);
				String cacheSize = CacheDataManager.getTotalCacheSize(PersonSettingActivity.this);
				if (cacheSize.startsWith("0")) {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
			}
		}
	}
}

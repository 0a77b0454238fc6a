/*
 * Switches among three fragments shown in the content1 container, one per tab, and toggles an edit
 * bar. init binds the views, routes their taps to onClick and opens the first tab. onClick
 * replaces the fragment when a tab is tapped, and shows or hides rl_checkordelet from tv_edit. Tab
 * highlighting works by resetting every tab with clean, then coloring the chosen one.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.CollectDianPuFragment;
import com.obroza.app_happybuy.fragment.CollectionPuTongFragment;
import com.obroza.app_happybuy.fragment.CollectionTuanGouFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends Activity  implements View.OnClickListener{
	private ImageView bt_back;
	private TextView tv_edit,tv_putong,putong_num,tv_tuan,tuan_num,tv_dianpu;
	private LinearLayout ll_goods_putong,ll_goods_tuan,ll_goods_dianpu;
	private CheckBox check_all;
	private RelativeLayout rl_checkordelet; 
	/**
	 * Edit-mode flag: 0 means rl_checkordelet is hidden and the button reads "编辑"; 1 means the bar
	 * is shown and the button reads "完成". Each tap on tv_edit flips it.
	 */
	private int RIGHT=0;
	private FrameLayout content1;
	private CollectionPuTongFragment frag1;
	private CollectionTuanGouFragment frag2;
	private CollectDianPuFragment frag3;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private View view1,view2,view3;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollection);
		init();
	}

	private void init() {
		// This is the framework fragment manager, so the three tab fragments must be
		// android.app.Fragment subclasses.
		fragmentManager = getFragmentManager();
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		rl_checkordelet = (RelativeLayout) findViewById(R.id.rl_checkordelet);
		tv_putong = (TextView) findViewById(R.id.tv_putong);
		putong_num = (TextView) findViewById(R.id.putong_num);
		tv_tuan = (TextView) findViewById(R.id.tv_tuan);
		tuan_num = (TextView) findViewById(R.id.tuan_num);
		tv_dianpu = (TextView) findViewById(R.id.tv_dianpu);
		ll_goods_putong = (LinearLayout) findViewById(R.id.ll_goods_putong);
		ll_goods_tuan = (LinearLayout) findViewById(R.id.ll_goods_tuan);
		ll_goods_dianpu = (LinearLayout) findViewById(R.id.ll_goods_dianpu);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		content1 = (FrameLayout) findViewById(R.id.content1);
		check_all = (CheckBox) findViewById(R.id.check_all);
		bt_back.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
		ll_goods_putong.setOnClickListener(this);
		ll_goods_tuan.setOnClickListener(this);
		ll_goods_dianpu.setOnClickListener(this);
		// Opens on the first tab, doing the same as a tap on ll_goods_putong except for clean(),
		// since this code has not highlighted any tab yet.
		frag1 = new CollectionPuTongFragment();
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content1, frag1);
		transaction.commit();
		tv_putong.setTextColor(getResources().getColor(R.color.onlin2));
		putong_num.setTextColor(getResources().getColor(R.color.onlin2));
		view1.setBackgroundColor(getResources().getColor(R.color.onlin2));	
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_edit:
			if(RIGHT==0){
				rl_checkordelet.setVisibility(View.VISIBLE);
				RIGHT=1;
				tv_edit.setText("完成");
			}else{
				rl_checkordelet.setVisibility(View.GONE);
				RIGHT=0;
				tv_edit.setText("编辑");
			}
			break;
		case R.id.ll_goods_putong:
			// Each tab tap commits a replace with a fresh fragment instance, so tapping the tab
			// already shown still rebuilds its fragment.
			frag1 = new CollectionPuTongFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag1);
			transaction.commit();
			// clean runs before the highlight because it resets every tab; calling it afterwards
			// would undo the chosen tab's colors.
			clean();
			tv_putong.setTextColor(getResources().getColor(R.color.onlin2));
			putong_num.setTextColor(getResources().getColor(R.color.onlin2));
			view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.ll_goods_tuan:
			frag2 = new CollectionTuanGouFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag2);
			transaction.commit();
			clean();
			tv_tuan.setTextColor(getResources().getColor(R.color.onlin2));
			tuan_num.setTextColor(getResources().getColor(R.color.onlin2));
			view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.ll_goods_dianpu:
			frag3 = new CollectDianPuFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag3);
			transaction.commit();
			clean();
			// This tab has a label and an underline view but no count view, so only two views are
			// colored.
			tv_dianpu.setTextColor(getResources().getColor(R.color.onlin2));
			view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		
		default:
			break;
		}
	}
	@SuppressLint("ResourceAsColor") 
	private void clean() {
		tv_putong.setTextColor(getResources().getColor(R.color.saner));
		putong_num.setTextColor(getResources().getColor(R.color.saner));
		view1.setBackgroundColor(getResources().getColor(R.color.white));	
		tv_tuan.setTextColor(getResources().getColor(R.color.saner));
		tuan_num.setTextColor(getResources().getColor(R.color.saner));
		view2.setBackgroundColor(getResources().getColor(R.color.white));	
		tv_dianpu.setTextColor(getResources().getColor(R.color.saner));
		tuan_num.setTextColor(getResources().getColor(R.color.saner));
		view3.setBackgroundColor(getResources().getColor(R.color.white));
	
		
	}
	

	

}

/*
 * Hosts a four-tab screen in which each tab swaps a freshly built fragment into the content1
 * container and recolors its own label and underline view. init wires the click listeners, then
 * shows MyTuanFragment1 with the first tab highlighted. onClick handles a tab click in three
 * steps: it commits a new replace transaction, calls clean to reset every tab to the inactive
 * colors, and then highlights the chosen tab. The back image finishes the activity, and tv_fabu
 * opens TuanGouOrderActivity.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.MyTuanFragment1;
import com.obroza.app_happybuy.fragment.MyTuanFragment2;
import com.obroza.app_happybuy.fragment.MyTuanFragment3;
import com.obroza.app_happybuy.fragment.MyTuanFragment4;

public class MyTuanBuyActivity extends Activity implements OnClickListener{

	private ImageView bt_back;
	private LinearLayout ll_all,ll_daicheng,ll_yicheng,ll_pin_shibai;
	private TextView tv_all,tv_daicheng,tv_yicheng,tv_pin_shibai,tv_fabu;
	private MyTuanFragment1 frag1;
	private MyTuanFragment2 frag2;
	private MyTuanFragment3 frag3;
	private MyTuanFragment4 frag4;
	/**
	 * Holds only the latest transaction. A FragmentTransaction can be committed once, so each tab
	 * switch begins a new one instead of reusing this one.
	 */
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	/**
	 * Underline views, paired by number with the tabs: view1 with ll_all, view2 with ll_daicheng,
	 * view3 with ll_yicheng, and view4 with ll_pin_shibai.
	 */
	private View view1,view2,view3,view4;
	private FrameLayout content1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mytuanbuy);
		init();
	}

	private void init() {
		fragmentManager = getFragmentManager();
		bt_back = (ImageView)findViewById(R.id.bt_back);
		ll_all = (LinearLayout)findViewById(R.id.ll_all);
		ll_daicheng = (LinearLayout)findViewById(R.id.ll_daicheng);
		ll_yicheng = (LinearLayout)findViewById(R.id.ll_yicheng);
		ll_pin_shibai = (LinearLayout)findViewById(R.id.ll_pin_shibai);
		tv_all = (TextView)findViewById(R.id.tv_all);
		tv_daicheng = (TextView)findViewById(R.id.tv_daicheng);
		tv_yicheng = (TextView)findViewById(R.id.tv_yicheng);
		tv_pin_shibai = (TextView)findViewById(R.id.tv_pin_shibai);
		tv_fabu = (TextView)findViewById(R.id.tv_fabu);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		content1 = (FrameLayout)findViewById(R.id.content1);
		bt_back.setOnClickListener(this);
		ll_all.setOnClickListener(this);
		ll_daicheng.setOnClickListener(this);
		ll_yicheng.setOnClickListener(this);
		ll_pin_shibai.setOnClickListener(this);
		tv_fabu.setOnClickListener(this);
		frag1 = new MyTuanFragment1();
		// replace drops whatever fragment content1 already holds, so the screen opens on the first
		// tab even if the container was not empty.
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content1, frag1);
		transaction.commit();
		// clean is not called here, so the other tabs keep their layout colors and only the first
		// tab gets the active color.
		tv_all.setTextColor(getResources().getColor(R.color.onlin2));
		view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_all:
			// Each click builds a new fragment, so a tab's content starts over instead of keeping
			// its state from the last visit. Clicking the tab that is already active rebuilds it
			// as well.
			frag1 = new MyTuanFragment1();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag1);
			transaction.commit();
			// clean must run before the two highlight lines below. It resets every tab, the
			// selected one included, so calling it afterwards would erase the highlight.
			clean();
			tv_all.setTextColor(getResources().getColor(R.color.onlin2));
			view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.ll_daicheng:
			frag2 = new MyTuanFragment2();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag2);
			transaction.commit();
			clean();
			tv_daicheng.setTextColor(getResources().getColor(R.color.onlin2));
			view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		// The cases are not in tab order, but the pairing holds: ll_pin_shibai shows
		// MyTuanFragment4 with view4, and ll_yicheng shows MyTuanFragment3 with view3.
		case R.id.ll_pin_shibai:
			frag4 = new MyTuanFragment4();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag4);
			transaction.commit();
			clean();
			tv_pin_shibai.setTextColor(getResources().getColor(R.color.onlin2));
			view4.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.ll_yicheng:
			frag3 = new MyTuanFragment3();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content1, frag3);
			transaction.commit();
			clean();
			tv_yicheng.setTextColor(getResources().getColor(R.color.onlin2));
			view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		case R.id.tv_fabu:
			Intent intent = new Intent(MyTuanBuyActivity.this,TuanGouOrderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	private void clean() {
		tv_all.setTextColor(getResources().getColor(R.color.liugesan));
		view1.setBackgroundColor(getResources().getColor(R.color.white));
		tv_daicheng.setTextColor(getResources().getColor(R.color.liugesan));
		view2.setBackgroundColor(getResources().getColor(R.color.white));
		tv_yicheng.setTextColor(getResources().getColor(R.color.liugesan));
		view3.setBackgroundColor(getResources().getColor(R.color.white));
		tv_pin_shibai.setTextColor(getResources().getColor(R.color.liugesan));
		view4.setBackgroundColor(getResources().getColor(R.color.white));
	}

}

/*
 * Hosts two switchable pages in the content frame, a DiscussOrReplyFragment and a
 * ReceivedZanFragment, chosen by tapping the ping_huifu or my_zan header. init shows the first
 * page and highlights its header so the screen opens in a consistent state. Each tap builds a new
 * fragment, replaces whatever is in the frame, then calls clean before highlighting the tapped
 * header; the back icon finishes the activity.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.DiscussOrReplyFragment;
import com.obroza.app_happybuy.fragment.ReceivedZanFragment;

public class SheQuMsgActivity extends Activity implements OnClickListener{

	private TextView ping_huifu,my_zan;
	private View view1,view2;
	private ImageView bt_back;
	private FrameLayout content;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private DiscussOrReplyFragment frag1;
	private ReceivedZanFragment frag2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shequ_msg);
		init();		
	}

	private void init() {
		// The activity's own fragment manager; every replace targets R.id.content, which must
		// exist in activity_shequ_msg.
		fragmentManager = getFragmentManager();
		ping_huifu = (TextView) findViewById(R.id.ping_huifu);
		my_zan = (TextView) findViewById(R.id.my_zan);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		content = (FrameLayout) findViewById(R.id.content);
		bt_back = (ImageView) findViewById(R.id.bt_back);
		
		ping_huifu.setOnClickListener(this);
		my_zan.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		frag1 = new DiscussOrReplyFragment();
		transaction = fragmentManager.beginTransaction();
		// replace rather than add keeps one page in the frame, and with no addToBackStack call the
		// back key leaves the activity instead of returning to the previous page.
		transaction.replace(R.id.content, frag1);
		transaction.commit();
		ping_huifu.setTextColor(getResources().getColor(R.color.onlin2));
		view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ping_huifu:
			// A fresh fragment is created on every tap, even when the same header is tapped twice,
			// so the page restarts from a new instance each time.
			frag1 = new DiscussOrReplyFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content, frag1);
			transaction.commit();
			clean();
			ping_huifu.setTextColor(getResources().getColor(R.color.onlin2));
			view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
			
			break;
		case R.id.my_zan:
			frag2 = new ReceivedZanFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content, frag2);
			transaction.commit();
			clean();
			my_zan.setTextColor(getResources().getColor(R.color.onlin2));
			view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	private void clean() {
		ping_huifu.setTextColor(getResources().getColor(R.color.order));
		my_zan.setTextColor(getResources().getColor(R.color.order));
		view1.setBackgroundColor(getResources().getColor(R.color.white));
		view2.setBackgroundColor(getResources().getColor(R.color.white));
		
	}
}

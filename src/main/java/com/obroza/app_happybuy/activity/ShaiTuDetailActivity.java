/*
 * Shows a detail screen in a title-less window: a grid of images and a list of comment rows, both
 * filled from fixed in-memory sample data built in init, plus two tab-like headers whose highlight
 * changes on tap. onCreate must set the content view before init runs, because init looks up every
 * view by id in activity_shaitudetail. onClick first resets both headers through clean and then
 * repaints only the tapped one, so after any header tap just one header stays highlighted.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.GridviewImgAdapter;
import com.obroza.app_happybuy.adapter.ShaiTuDetailPingLunAdapter;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.Mygridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShaiTuDetailActivity extends Activity implements OnClickListener{

	private ImageView bt_back;
	private TextView ping_huifu,ping_huifu_num,my_zan;
	private LinearLayout ll_pinglun;
	private View view1,view2;
	/**
	 * Rows for the image grid; each map holds only an "imgview" drawable id, passed to
	 * GridviewImgAdapter.
	 */
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	private Mygridview mygridview;
	private GridviewImgAdapter adapter;
	private MyListView my_listview;
	/**
	 * Rows for the comment list; each map carries the keys "imgview", "nick_name", "time" and
	 * "ping_content", handed to ShaiTuDetailPingLunAdapter.
	 */
	private List<Map<String, Object>> list1=new ArrayList<Map<String,Object>>();
	ShaiTuDetailPingLunAdapter madapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shaitudetail);
		init();	
	}

	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		ping_huifu = (TextView) findViewById(R.id.ping_huifu);
		ping_huifu_num = (TextView) findViewById(R.id.ping_huifu_num);
		my_zan = (TextView) findViewById(R.id.my_zan);
		ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
		view1= findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		mygridview = (Mygridview) findViewById(R.id.mygridview);
		my_listview = (MyListView) findViewById(R.id.my_listview);
		bt_back.setOnClickListener(this);
		ll_pinglun.setOnClickListener(this);
		my_zan.setOnClickListener(this);
		// Reassigned to a fresh list, so a repeated init would not append to earlier rows; three
		// identical entries give a three-cell grid.
		list=new ArrayList<Map<String,Object>>();
		for(int i=0;i<3;i++){
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("imgview", R.drawable.lun_grid_img);
			list.add(map);
		}
		adapter=new GridviewImgAdapter(ShaiTuDetailActivity.this, list);
		mygridview.setAdapter(adapter);
		
		// Same pattern for the comments: a new list with three identical rows, so the list always
		// shows three entries.
		list1=new ArrayList<Map<String,Object>>();
		for(int i=0;i<3;i++){
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("imgview", R.drawable.buyer_touxiang);
			map.put("nick_name", "张小明");
			map.put("time", "刚刚");
			map.put("ping_content", "嗯，没毛病，真诚的好姑娘总是让人喜欢。");
			list1.add(map);
		}
		madapter=new ShaiTuDetailPingLunAdapter(ShaiTuDetailActivity.this, list1);
		my_listview.setAdapter(madapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		// Tapping ll_pinglun highlights ping_huifu, ping_huifu_num and the bar view1; only colors
		// change here, no content is swapped.
		case R.id.ll_pinglun:
			clean();
			ping_huifu.setTextColor(getResources().getColor(R.color.onlin2));
			ping_huifu_num.setTextColor(getResources().getColor(R.color.onlin2));
			view1.setBackgroundColor(getResources().getColor(R.color.onlin2));
			
			break;
		case R.id.my_zan:
			clean();
			my_zan.setTextColor(getResources().getColor(R.color.onlin2));
			view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
			break;
		}
	}
		
	/**
	 * Returns both headers to the neutral state, titlecolor text and white bars, so the caller can
	 * then paint a single choice.
	 */
	private void clean() {
		ping_huifu.setTextColor(getResources().getColor(R.color.titlecolor));
		ping_huifu_num.setTextColor(getResources().getColor(R.color.titlecolor));
		my_zan.setTextColor(getResources().getColor(R.color.titlecolor));
		view1.setBackgroundColor(getResources().getColor(R.color.white));
		view2.setBackgroundColor(getResources().getColor(R.color.white));
		
	}
	
}

/*
 * Shows the user's balance and a paged list of balance records, fetched by POST with login values
 * read from shared preferences. Three tabs pick the status filter; each tap resets the page and
 * fetches again, while pull-to-refresh and load-more fetch after a 500 ms delay. The fields type
 * and page describe the next request. initdata captures both, so a reply is used only if neither
 * has changed meanwhile. Each accepted reply with status "1" advances page and rebuilds the
 * adapter over the accumulated list.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.AccountBalanceAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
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

public class AccountBalanceActiivity extends Activity implements View.OnClickListener{
	
	private ImageView bt_back;
	private TextView tv_all,tv_zhiru,tv_zhichu;

	/**
	 * Rows of the list view, one map per record with keys c_counts, c_status, c_txt and addtime;
	 * replaced when page is "0" and appended to otherwise.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	
	private String urlStr = "https://app.shop.example/index.php/app/user/user_yue";
	
	private TextView tv_yue;
	
	/**
	 * Status filter sent as "status": "0" for the all tab, "1" and "2" for the other two tabs.
	 */
	private String type = "0";
	
	/**
	 * Zero-based page index as a string, sent as "p"; set to "0" on a tab change or refresh and
	 * incremented only after a reply with status "1".
	 */
	private String page = "0";
	
	private ListView list_shouzhi;
	
	AccountBalanceAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_accountbalance);
		init();
		initdata();
	}

	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_zhiru = (TextView) findViewById(R.id.tv_zhiru);
		tv_zhichu = (TextView) findViewById(R.id.tv_zhichu);
		tv_all.setTextColor(getResources().getColor(R.color.btncolor));
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		list_shouzhi = (ListView) findViewById(R.id.list_shouzhi);
		bt_back.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_zhiru.setOnClickListener(this);
		tv_zhichu.setOnClickListener(this);
		// Highlights the all tab at start to match the initial type "0".
		tv_all.setTextColor(getResources().getColor(R.color.white));
		tv_all.setBackground(getResources().getDrawable(R.drawable.test_1));
		PullToRefreshLayout my_view= (PullToRefreshLayout) findViewById(R.id.my_view);
		my_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Page is reset before initdata so the next reply replaces the list
						// instead of appending to it.
						page = "0";
						list = new ArrayList<>();
						initdata();
						// 千万别忘了告诉控件刷新完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
			
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Sends the current page unchanged, which the previous reply already
						// advanced.
						initdata();
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
	}
	
	private void initdata() {
		// Snapshot of the filter and page sent with this request, compared in onResponse so a
		// reply is dropped if a tab tap or another reply changed type or page meanwhile.
		final String reqType = type, reqPage = page;
		OkHttpUtils.post().url(urlStr).addParams("time", GinsengSharedPerferences.read(AccountBalanceActiivity.this, "logininfo", "time"))
		.addParams("key", GinsengSharedPerferences.read(AccountBalanceActiivity.this, "logininfo", "key"))
		.addParams("uid", GinsengSharedPerferences.read(AccountBalanceActiivity.this, "logininfo", "uid"))
		.addParams("status", type)
		.addParams("p", page)
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				if (response != null && reqType.equals(type) && reqPage.equals(page)) {
					try {
						JSONObject object = new JSONObject(response);
						String status = object.getString("status");
						// The balance is shown whatever the status is; a missing "status" or "yue"
						// key throws JSONException before anything is updated.
						String yue = object.getString("yue");
						tv_yue.setText(yue);
						if(status.equals("1")){
							JSONArray jsonArray = object.getJSONArray("list");
							if("0".equals(page)){
								list = new ArrayList<>();
							}
							// Example: a reply to page "0" clears the list, adds its records and
							// sets page to "1", so the next load-more requests p=1 and appends.
							page = (Integer.valueOf(page)+1)+"";
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<>();
								map.put("c_counts", jsonArray.getJSONObject(i).getString("c_counts"));
								map.put("c_status", jsonArray.getJSONObject(i).getString("c_status"));
								map.put("c_txt", jsonArray.getJSONObject(i).getString("c_txt"));
								map.put("addtime", jsonArray.getJSONObject(i).getString("addtime"));
								list.add(map);
							}
							adapter = new AccountBalanceAdapter(AccountBalanceActiivity.this, list);
							list_shouzhi.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(AccountBalanceActiivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every tab resets page to "0" before fetching, and cleancolor clears all three highlights
		// so only the tapped tab stays marked.
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.tv_all:
			cleancolor();
			tv_all.setTextColor(getResources().getColor(R.color.white));
			tv_all.setBackground(getResources().getDrawable(R.drawable.test_1));
			type = "0";
			page = "0";
			initdata();
			break;
		case R.id.tv_zhiru:
			cleancolor();
			tv_zhiru.setTextColor(getResources().getColor(R.color.white));
			tv_zhiru.setBackground(getResources().getDrawable(R.drawable.test3_3));
			type = "1";
			page = "0";
			initdata();
			break;
		case R.id.tv_zhichu:
			cleancolor();
			tv_zhichu.setTextColor(getResources().getColor(R.color.white));
			tv_zhichu.setBackground(getResources().getDrawable(R.drawable.test1_1));
			page = "0";
			type = "2";
			initdata();
			break;

		default:
			break;
		}
	}

	/**
	 * Restores the unselected text colour and background on all three tabs.
	 */
	public void cleancolor() {
		tv_all.setTextColor(getResources().getColor(R.color.onlin2));
		tv_all.setBackground(getResources().getDrawable(R.drawable.test));
		tv_zhiru.setTextColor(getResources().getColor(R.color.onlin2));
		tv_zhiru.setBackground(getResources().getDrawable(R.drawable.test3));
		tv_zhichu.setTextColor(getResources().getColor(R.color.onlin2));
		tv_zhichu.setBackground(getResources().getDrawable(R.drawable.test1));
	}
	
	
}

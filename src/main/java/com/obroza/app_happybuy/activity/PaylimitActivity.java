/*
 * Lists per-bank payment limits. On creation it posts to the bank-list endpoint with no
 * parameters. It turns the returned JSON array into one map per bank, keyed "name", "type",
 * "code", "one" and "day", and hands that list to a PaylimitAdapter on the list view. The back
 * image only finishes the screen.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.PaylimitAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class PaylimitActivity extends Activity {
	private ListView listview_xiane;
	private ImageView bt_back;
	/**
	 * Starts empty and is replaced, not appended to, by each successful response.
	 */
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	private PaylimitAdapter adapter;
	private String urlStr="http://app.store.example/index.php/app/pay/eapy_banklist";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paylimit);
		init();
		initdata();
	}
	private void init(){
		bt_back=(ImageView) findViewById(R.id.bt_back);
		listview_xiane=(ListView) findViewById(R.id.listview_xiane);
		bt_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initdata(){
		OkHttpUtils
		.post()
		.url(urlStr)
		.build()
		.execute(new StringCallback()
		{
			@SuppressLint("NewApi")
			@Override
			public void onResponse(String response, int id) {
				if (response!=null) {
					try {
						JSONArray jsonArray = null;
						// The reply must be a top-level JSON array; a JSON object reply throws and
						// no list is shown.
						jsonArray = new JSONArray(response);
						// A fresh list per response keeps rows from a repeated response from
						// piling onto old ones.
						list=new ArrayList<Map<String,Object>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String,Object> map=new HashMap<String, Object>();
							// Every element must carry all five keys; one missing key throws and
							// aborts the loop, so no adapter is set at all.
							map.put("name",jsonArray.getJSONObject(i).getString("name"));
							map.put("type",jsonArray.getJSONObject(i).getString("type"));
							map.put("code",jsonArray.getJSONObject(i).getString("code"));
							map.put("one",jsonArray.getJSONObject(i).getString("one"));
							map.put("day",jsonArray.getJSONObject(i).getString("day"));
							list.add(map);
						}
						  // The adapter is attached only after every row has parsed, so the list
						  // appears all at once.
						  adapter=new PaylimitAdapter(PaylimitActivity.this, list);
						  listview_xiane.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				// On failure only a toast is shown and the list stays empty.
				Toast.makeText(PaylimitActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

/*
 * Shows a paged list of orders fetched by posting the stored login values, a page number "p" and
 * "k" = "0" to an order-list endpoint. initdata is the single loader. It runs when the view is
 * created, on pull-down refresh after page is reset to "0", and on load-more with the current
 * page. It also runs when a "com.yongway.action" broadcast carries data "1". The methods share
 * list, page, adapter and mWeiboDialog. Each successful response rebuilds the adapter over list
 * and installs a click handler that opens a detail screen chosen by the row's statusflag.
 */
package com.obroza.app_happybuy.fragment;

import android.os.Build;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.LiBaoOrderWeiWanDetailActivity;
import com.obroza.app_happybuy.activity.LiBaoOrderYiWanDetailActivity;
import com.obroza.app_happybuy.adapter.LiBaoOrderAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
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

public class LiBaoAllOrderFragment extends Fragment {

	@BindView(R.id.mylistview)
	MyListView mylistview;
	Unbinder unbinder;

	/**
	 * Rows backing the adapter, one map per order with string values. A page-"0" response replaces
	 * this list with a new one. The click handler reads the field, not a captured copy, so it
	 * always sees the current rows.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	private Dialog mWeiboDialog;
	private LiBaoOrderAdapter adapter;
	private String urlStr = "https://app.shop.example/index.php/app/user/wpsc_order_list";
	/**
	 * Next page to request, kept as a decimal string; "0" means the first page. It is advanced by
	 * one only after a response that parses fully with status "1".
	 */
	private String page = "0";

	// 申明一个广播
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getExtras().getString("data");
			// Only data "1" reloads, and only while the view is bound: unbind sets mylistview to
			// null.
			if (data.equals("1") && mylistview != null) {
				list.clear();
				page = "0";
				if (adapter != null) {
					// Notifying after clear empties the visible list at once, before the reload's
					// response arrives.
					adapter.notifyDataSetChanged();
				}
				initdata();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_li_bao_all_order, container, false);
		unbinder = ButterKnife.bind(this ,view);
		IntentFilter intentFilter = new IntentFilter("com.yongway.action");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 on, the receiver is registered as not exported, so broadcasts from other
			// apps are not delivered to it.
			getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(broadcastReceiver, intentFilter);
		}
		// First load, for page "0".
		initdata();
		PullToRefreshLayout ptrl = ((PullToRefreshLayout)view.findViewById(R.id.my_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			// Both callbacks wait 500 ms through a Handler before acting. refreshFinish is called
			// right after initdata starts the request, so the control finishes before the data
			// arrives.
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						page = "0";
						// page is reset before loading, so the refresh requests the first page and
						// any older in-flight response becomes stale.
						list.clear();
						initdata();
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
						// 千万别忘了告诉控件加载完毕了哦！
						initdata();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
		return view;
	}

	/**
	 * Replaces any open loading dialog with a new one, snapshots page and posts the request; the
	 * callbacks compare against the snapshot.
	 */
	private void initdata(){
		if (mWeiboDialog != null) {
			WeiboDialogUtils.closeDialog(mWeiboDialog);
		}
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
		// Snapshot of the page being requested. If a refresh resets page to "0" while a request
		// for "2" is pending, that response sees "2" != "0" and is dropped.
		final String reqPage = page;
		OkHttpUtils
				.post()
				.url(urlStr)
				.addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo","key"))
				.addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
				.addParams("p", page)
				.addParams("k", "0")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Stale responses and callbacks after unbind are ignored and leave the
						// dialog to the newer request or to onDestroyView.
						if (mylistview == null || !reqPage.equals(page)) {
							return;
						}
						WeiboDialogUtils.closeDialog(mWeiboDialog);
						Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						if (mylistview == null || !reqPage.equals(page)) {
							return;
						}
						if (response != null) {
							try {
								JSONObject infomation = new JSONObject(response);
								String statues = infomation.getString("status");
								if (statues.equals("1")){
									JSONArray data = infomation.getJSONArray("data");
									List<Map<String, Object>> rows = new ArrayList<>();
									// Every key is read with getString, so a row missing one
									// throws JSONException and ends the loop before any row is
									// added to the list.
									for(int i = 0 ; i< data.length();i++){
										Map<String, Object> map = new HashMap<>();
										map.put("orderno",data.getJSONObject(i).getString("orderno"));
										map.put("picpath",data.getJSONObject(i).getString("picpath"));
										map.put("title",data.getJSONObject(i).getString("title"));
										map.put("one_price",data.getJSONObject(i).getString("one_price"));
										map.put("statusflag",data.getJSONObject(i).getString("statusflag"));
										map.put("buys",data.getJSONObject(i).getString("buys"));
										map.put("subtotal_amount",data.getJSONObject(i).getString("subtotal_amount"));
										map.put("spec_name",data.getJSONObject(i).getString("spec_name"));
										map.put("parts",data.getJSONObject(i).getString("parts"));
										map.put("carts_id",data.getJSONObject(i).getString("carts_id"));
										rows.add(map);
									}
									// A first-page response replaces the list; later pages append.
									// For example, reqPage "2" appends its rows and sets page to
									// "3".
									if(reqPage.equals("0")){
										list = new ArrayList<>();
									}
									// Advanced for every parsed response, so an empty data array
									// still moves on to the next page.
									page = "" +(Integer.valueOf(reqPage) + 1);
									list.addAll(rows);
									// A new adapter and click listener are installed on every
									// successful response.
									adapter = new LiBaoOrderAdapter(getActivity(),list);
									mylistview.setAdapter(adapter);
									mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
											// statusflag "2" or "3" opens the WeiWan detail and
											// "6" opens the YiWan detail; any other value does
											// nothing. Each passes the row's carts_id under
											// "carts_id".
											String flag = list.get(i).get("statusflag").toString();
											if (flag.equals("2")){
												Intent intent = new Intent(getActivity(),
														LiBaoOrderWeiWanDetailActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("carts_id",list.get(i).get("carts_id").toString());
												intent.putExtras(bundle);
												startActivity(intent);
											}else if(flag.equals("3")){
												Intent intent = new Intent(getActivity(),
														LiBaoOrderWeiWanDetailActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("carts_id",list.get(i).get("carts_id").toString());
												intent.putExtras(bundle);
												startActivity(intent);
											}else if(flag.equals("6")){
												Intent intent = new Intent(getActivity(),
														LiBaoOrderYiWanDetailActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("carts_id",list.get(i).get("carts_id").toString());
												intent.putExtras(bundle);
												startActivity(intent);
											}
										}
									});
									WeiboDialogUtils.closeDialog(mWeiboDialog);
								}else if (statues.equals("0")){
									String msg= infomation.getString("msg");
									Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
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


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 在Fragment中的销毁
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets mylistview to null, which the receiver and the request callbacks check before
		// touching the view.
		unbinder.unbind();
		if (mWeiboDialog != null) {
			WeiboDialogUtils.closeDialog(mWeiboDialog);
		}
	}
}

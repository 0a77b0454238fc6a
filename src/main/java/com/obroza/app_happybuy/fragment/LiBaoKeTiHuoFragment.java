/*
 * Shows a paged list of orders using the same endpoint and login parameters as the all-orders
 * list, with "k" = "2". initdata loads on view creation, on pull-down refresh with page reset to
 * "0", on load-more and on a "com.yongway.action" broadcast with data "1". A loading flag, set
 * when a request starts and cleared by its callback, makes load-more skip while a request is
 * pending. Rows are parsed one at a time, so a bad row is skipped rather than failing the page.
 * Tapping any row opens the WeiWan detail for its carts_id.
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

public class LiBaoKeTiHuoFragment extends Fragment {

	Unbinder unbinder;
	@BindView(R.id.mylistview)
	MyListView mylistview;

	private List<Map<String, Object>> list = new ArrayList<>();
	private Dialog mWeiboDialog;
	private LiBaoOrderAdapter adapter;
	private String urlStr = "https://app.shop.example/index.php/app/user/wpsc_order_list";
	private String page = "0";
	/**
	 * True from the start of initdata until a matching callback. Only load-more checks it; refresh
	 * and the broadcast load regardless.
	 */
	private boolean loading = false;

	// 申明一个广播
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getExtras().getString("data");
			// Data "1" clears the rows and reloads from page "0".
			if (data.equals("1")) {
				list.clear();
				page = "0";
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				initdata();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_li_bao_ke_ti_huo, container, false);
		unbinder = ButterKnife.bind(this ,view);
		// The first load is requested before the receiver is registered.
		initdata();
		IntentFilter intentFilter = new IntentFilter("com.yongway.action");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(broadcastReceiver, intentFilter);
		}
		PullToRefreshLayout ptrl = ((PullToRefreshLayout)view.findViewById(R.id.my_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						page = "0";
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
						if (!loading) {
							initdata();
						}
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
		return view;
	}

	private void initdata(){
		loading = true;
		WeiboDialogUtils.closeDialog(mWeiboDialog);
		// Snapshot used by onResponse to drop responses for a page that a refresh has since reset.
		final String reqPage = page;
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
		OkHttpUtils
				.post()
				.url(urlStr)
				.addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
				.addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo","key"))
				.addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
				.addParams("p", page)
				.addParams("k", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// onError clears loading for any request, stale or not. The toast and
						// dialog close happen only while attached to an activity.
						loading = false;
						if (getActivity() != null) {
							WeiboDialogUtils.closeDialog(mWeiboDialog);
							Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						// A stale response returns before clearing loading and leaves that to the
						// newer request's callback.
						if (!reqPage.equals(page)) {
							return;
						}
						loading = false;
						// When detached or unbound, only the dialog is closed, and only if an
						// activity is still there to own it.
						if (getActivity() == null || mylistview == null) {
							if (getActivity() != null) {
								WeiboDialogUtils.closeDialog(mWeiboDialog);
							}
							return;
						}
						if (response != null) {
							try {
								JSONObject infomation = new JSONObject(response);
								String statues = infomation.getString("status");
								if (statues.equals("1")){
									JSONArray data = infomation.getJSONArray("data");
									// Here page equals reqPage because of the check above, so "0"
									// starts a fresh list.
									if(page.equals("0")){
										list = new ArrayList<>();
									}
									// page is advanced before rows are parsed, so it moves on even
									// if some rows fail; for example, "1" becomes "2".
									page = "" +(Integer.valueOf(page) + 1);
									// A row missing any key throws JSONException and is
									// skipped; the other rows are kept.
									for(int i = 0 ; i< data.length();i++){
										try {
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
										list.add(map);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// A new adapter and click listener are set on every successful
									// response.
									adapter = new LiBaoOrderAdapter(getActivity(),list);
									mylistview.setAdapter(adapter);
									mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
												// Every row opens the WeiWan detail with its
												// carts_id, whatever its statusflag.
												Intent intent = new Intent(getActivity(),
														LiBaoOrderWeiWanDetailActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("carts_id",list.get(i).get("carts_id").toString());
												intent.putExtras(bundle);
												startActivity(intent);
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
		getActivity().unregisterReceiver(broadcastReceiver);
	}
	/**
	 * 在Fragment中的销毁
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets mylistview to null, which onResponse checks before using the view.
		unbinder.unbind();
	}

}

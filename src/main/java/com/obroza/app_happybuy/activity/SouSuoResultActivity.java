/*
 * Shows a grid of goods that either come from a keyword search or from a category listing,
 * depending on the "flag" extra, and lets the user re-sort, page and refresh them. Both loaders
 * post the shared paging and sort fields (page, type) to the server. A success response is parsed
 * into the shared list of maps, which is then rebound to the grid. The sort tabs, pull-to-refresh
 * and load-more callbacks only adjust page, type or the list and then call the same loader. A
 * corner menu dialog jumps back to a tab of MainActivity.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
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

/**
 * The activity is its own click listener, so onClick dispatches every header and tab view by id.
 */
public class SouSuoResultActivity extends Activity implements View.OnClickListener {
	private ImageView bt_back;
	Mygridview home_gridview;
	private LinearLayout ll_moren,ll_xiaoliang,ll_zuixin,ibt_tiao,ll_sousuo;
	private TextView tv_moren,tv_sales,tv_zuixin;
	private ImageView iv_sales;
	/**
	 * Each grid item is one map with the keys id, title, picpath, price and sales, all kept as
	 * strings; the item click handler looks up "id" here by position.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Direction toggle for the ll_xiaoliang tab: 0 means the next tap sends type "1", and 1 means
	 * it sends type "2".
	 */
	private int RIGHT = 0;
	/**
	 * page is the next page number to request, kept as a string and advanced only after a success
	 * response. type is the "px" sort code. flag picks the loader: "1" for keyword search, "0" for
	 * the category list, and any other value loads nothing.
	 */
	private String page = "0",urlStr = "http://app.shop.example/index.php/app/products/products_list"
	,urlStr1 = "http://app.shop.example/index.php/app/products/products_search",type = "0",flag;
	/**
	 * Holds the most recent loading dialog; each loader overwrites it, so only the newest dialog
	 * is reachable for closing.
	 */
	private Dialog mWeiboDialog;
	private Home_NewGoodsAdapter gridadapter;
	
	private PopupWindow mPopupWindow;
	/**
	 * Views must be bound in init() before the first load, because the response handler sets the
	 * adapter on home_gridview.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuoresult);
		init();
		// The same flag is checked again by every refresh, load-more and sort action, so it is
		// read once here and kept in the field.
		flag=getIntent().getExtras().getString("flag");
		if (flag.equals("1")) {
			Sousuo();
		} else if (flag.equals("0")) {
			goodslist();
		}
	}
	/**
	 * Binds the views, registers click targets and sets the initial look: the ll_moren tab is
	 * highlighted (colour onlin2) and the others are dimmed (liugeer), which matches the starting
	 * type "0".
	 */
	private void init() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		home_gridview = (Mygridview) findViewById(R.id.home_gridview);
		ll_moren = (LinearLayout) findViewById(R.id.ll_moren);
		ll_xiaoliang = (LinearLayout) findViewById(R.id.ll_xiaoliang);
		ll_zuixin = (LinearLayout) findViewById(R.id.ll_zuixin);
		tv_moren = (TextView) findViewById(R.id.tv_moren);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_zuixin = (TextView) findViewById(R.id.tv_zuixin);
		iv_sales = (ImageView) findViewById(R.id.iv_sales);
		ibt_tiao = (LinearLayout) findViewById(R.id.ibt_tiao);
		ll_sousuo = (LinearLayout) findViewById(R.id.ll_sousuo);
		bt_back.setOnClickListener(this);
		ll_moren.setOnClickListener(this);
		ll_xiaoliang.setOnClickListener(this);
		ll_zuixin.setOnClickListener(this);
		ibt_tiao.setOnClickListener(this);
		ll_sousuo.setOnClickListener(this);
		
		tv_sales.setTextColor(getResources().getColor(R.color.liugeer));
		 tv_zuixin.setTextColor(getResources().getColor(R.color.liugeer));
		 tv_moren.setTextColor(getResources().getColor(R.color.onlin2));
		 iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang1);
		 // Both callbacks wait 500 ms through a Handler message before loading; the request is
		 // asynchronous, so refreshFinish runs before its response is handled.
		 PullToRefreshLayout my_view=(PullToRefreshLayout)findViewById(R.id.my_view);
	        my_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
					// 下拉刷新
					new Handler() {
						
						@Override
						public void handleMessage(Message msg) {
							// Refresh restarts from page 0 and empties the list, so the next
							// success response replaces the data instead of appending to it.
							page="0";
							list.clear();
							if (flag.equals("1")) {
								Sousuo();
							} else if (flag.equals("0")) {
								goodslist();
							}
							// 千万别忘了告诉控件刷新完成了哦！
					        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						};
					}.sendEmptyMessageDelayed(0, 500);
				}
				
				@Override
				public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					// 加载更多
					new Handler() {
						
						@Override
						public void handleMessage(Message msg) {
							
							// Load-more keeps page as it is (already advanced by the last success)
							// and the current list, so the loader appends the next page to it.
							if (flag.equals("1")) {
								Sousuo();
							} else if (flag.equals("0")) {
								goodslist();
							}
							
				            // 千万别忘了告诉控件加载完毕了哦！
				            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				        };
				    }.sendEmptyMessageDelayed(0, 500);
					
				}
			});
	}

	@Override
	public void onClick(View v) {
		// Every sort tab recolours the three labels, sets type, resets page to "0" and reloads
		// through the loader chosen by flag.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ibt_tiao:
			showMenuDialog();
			break;
		case R.id.ll_moren:
			 tv_sales.setTextColor(getResources().getColor(R.color.liugeer));
			 tv_zuixin.setTextColor(getResources().getColor(R.color.liugeer));
			 tv_moren.setTextColor(getResources().getColor(R.color.onlin2));
			 type="0";
			 page = "0";
			 if (flag.equals("1")) {
					Sousuo();
				} else if (flag.equals("0")) {
					goodslist();
				}
			break;
		case R.id.ll_xiaoliang:
			 tv_moren.setTextColor(getResources().getColor(R.color.liugeer));
			 tv_zuixin.setTextColor(getResources().getColor(R.color.liugeer));
			 tv_sales.setTextColor(getResources().getColor(R.color.onlin2));
			 // Alternate taps flip between type "1" and "2" and swap the icon. Example: the first
			 // tap sends type "1" and sets RIGHT to 1, and the second tap sends "2" and sets it
			 // back to 0.
			 if (RIGHT==0) {
				iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang2);
				type="1";
				page = "0";
				if (flag.equals("1")) {
					Sousuo();
				} else if (flag.equals("0")) {
					goodslist();
				}
				RIGHT=1;
			}else {
				iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang1);
				type="2";
				page = "0";
				if (flag.equals("1")) {
					Sousuo();
				} else if (flag.equals("0")) {
					goodslist();
				}
				RIGHT=0;
			} 
			 
			break;
		case R.id.ll_zuixin:
			 tv_moren.setTextColor(getResources().getColor(R.color.liugeer));
			 tv_sales.setTextColor(getResources().getColor(R.color.liugeer));
			 tv_zuixin.setTextColor(getResources().getColor(R.color.onlin2));
			 type="3";
			 page = "0";
			 if (flag.equals("1")) {
					Sousuo();
				} else if (flag.equals("0")) {
					goodslist();
				}
			break;
		case R.id.ll_sousuo:
			// Opens the search screen on top of this one; this activity stays on the back stack.
			Intent intent=new Intent(SouSuoResultActivity.this,ClassfySouSuoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取商品数据
	 */
	private void goodslist() {
		// Category loader: posts cid and sid from the launching intent along with p=page and
		// px=type, and shows a loading dialog that every completion path closes except a null
		// response or an unknown status.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SouSuoResultActivity.this, "加载中...");
		OkHttpUtils.post().url(urlStr)
        .addParams("cid",getIntent().getExtras().getString("cid"))
        .addParams("sid",getIntent().getExtras().getString("sid"))
        .addParams("p", page)
        .addParams("px", type)
        .build()
        .execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
			}

			@Override
			public void onResponse(String response, int arg1) {
				// status "0" shows the server's msg as a toast. status "1" loads the data array.
				// Any other status leaves the list and the dialog untouched.
				if (response!=null) {
					JSONObject object;
					try {
						object = new JSONObject(response);
						String status = object.getString("status");
						if (status.equals("0")) {
							String msg = object.getString("msg");
							Toast.makeText(SouSuoResultActivity.this, msg, Toast.LENGTH_SHORT).show();
							WeiboDialogUtils.closeDialog(mWeiboDialog);
						} else if (status.equals("1")) {
							JSONArray jsonArray = object.getJSONArray("data");
							// A request sent with page "0" starts a fresh list. Because the list
							// is swapped only here, a failed sort change leaves the old items on
							// screen.
							if (page.equals("0")) {
								list = new ArrayList<Map<String, Object>>();
							}
							// Advances the page counter. Example: "0" becomes "1", so the next
							// load-more sends p=1 and its items are appended after the first page.
							page = Integer.valueOf(page)+1+"";
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map=new HashMap<String, Object>();
				        		map.put("id", jsonArray.getJSONObject(i).getString("id"));
				        		map.put("title", jsonArray.getJSONObject(i).getString("title"));
				        		map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
				        		map.put("price", jsonArray.getJSONObject(i).getString("price"));
				        		map.put("sales", jsonArray.getJSONObject(i).getString("sales"));
				        		list.add(map);
							}
							// A new adapter is bound for each page, so the grid is rebuilt from
							// the whole accumulated list every time.
							gridadapter = new Home_NewGoodsAdapter(SouSuoResultActivity.this, list);
							home_gridview.setAdapter(gridadapter);
							home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(SouSuoResultActivity.this, NewGoodsDetailsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("flag", "0");
									bundle.putString("provice", GinsengSharedPerferences.read(SouSuoResultActivity.this, "logininfo", "provice"));
									// The position indexes the list field when the click happens,
									// which holds the same list the adapter was last built from.
									bundle.putString("pid", list.get(position).get("id").toString());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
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
	/**
	 * 获取商品数据
	 */
	private void Sousuo() {
		// Keyword loader: same flow and parsing as goodslist, but it posts to the search URL with
		// wd taken from the "keyword" extra instead of cid and sid.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SouSuoResultActivity.this, "加载中...");
		OkHttpUtils.post().url(urlStr1)
        .addParams("wd",getIntent().getExtras().getString("keyword"))
        .addParams("p", page)
        .addParams("px", type)
        .build()
        .execute(new StringCallback() {
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
			}

			@Override
			public void onResponse(String response, int arg1) {
				if (response!=null) {
					JSONObject object;
					try {
						object = new JSONObject(response);
						String status = object.getString("status");
						if (status.equals("0")) {
							String msg = object.getString("msg");
							Toast.makeText(SouSuoResultActivity.this, msg, Toast.LENGTH_SHORT).show();
							WeiboDialogUtils.closeDialog(mWeiboDialog);
						} else if (status.equals("1")) {
							JSONArray jsonArray = object.getJSONArray("data");
							// Same paging rule as goodslist: page "0" starts a new list, and any
							// later page appends.
							if (page.equals("0")) {
								list = new ArrayList<Map<String, Object>>();
							}
							page = Integer.valueOf(page)+1+"";
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map=new HashMap<String, Object>();
				        		map.put("id", jsonArray.getJSONObject(i).getString("id"));
				        		map.put("title", jsonArray.getJSONObject(i).getString("title"));
				        		map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
				        		map.put("price", jsonArray.getJSONObject(i).getString("price"));
				        		map.put("sales", jsonArray.getJSONObject(i).getString("sales"));
				        		list.add(map);
							}
							gridadapter = new Home_NewGoodsAdapter(SouSuoResultActivity.this, list);
							home_gridview.setAdapter(gridadapter);
							home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(SouSuoResultActivity.this, NewGoodsDetailsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("flag", "0");
									bundle.putString("provice", GinsengSharedPerferences.read(SouSuoResultActivity.this, "logininfo", "provice"));
									bundle.putString("pid", list.get(position).get("id").toString());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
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
	
	/**
	 * Builds a small navigation dialog anchored near the top-right corner.
	 */
	@SuppressLint("RtlHardcoded") private void showMenuDialog() {
		AlertDialog dialog = new AlertDialog.Builder(SouSuoResultActivity.this).create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The gravity anchors the window to the top-right corner, and lp.x and lp.y place it 30
		// and 110 pixels in from there.
		window.setGravity(Gravity.RIGHT|Gravity.TOP);
		lp.x = 30;
		lp.y =110;  
		dialog.show();
		// The content is set after show(), so the dialog's own layout, installed when it is shown,
		// does not replace it.
		window.setContentView(R.layout.dialog_sousuo);
		LinearLayout ll_home=(LinearLayout) window.findViewById(R.id.ll_home);
		LinearLayout ll_buycar=(LinearLayout) window.findViewById(R.id.ll_buycar);
		LinearLayout ll_personal=(LinearLayout) window.findViewById(R.id.ll_personal);
		ll_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three menu rows differ only in posid (1, 2 or 3), which is passed to
				// MainActivity.
				Intent intent = new Intent(SouSuoResultActivity.this, MainActivity.class);
				intent.putExtra("posid",1);
				// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and drops the
				// screens above it, and finish() also closes this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		ll_buycar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SouSuoResultActivity.this, MainActivity.class);
				intent.putExtra("posid",2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		ll_personal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SouSuoResultActivity.this, MainActivity.class);
				intent.putExtra("posid",3);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	  
	}
}

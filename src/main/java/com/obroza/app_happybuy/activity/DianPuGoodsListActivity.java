/*
 * Lists one shop's goods in a grid, showing either all products or one category, chosen once by
 * the "flag" extra ("0" or "1"). Both loaders post the shop id plus the shared sort fields type
 * and order and the string page counter. Their callbacks add the returned products to list,
 * advance page and bind a fresh adapter. Sort tabs reset page to "0" and reload, pull-down resets
 * and reloads, and pull-up fetches the next page. Other controls open search, shop details or a
 * category dialog, and a grid tap opens the product page for that row's id.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.DianReMenClassAdapter;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.Mygridview;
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

//店铺商品列表
public class DianPuGoodsListActivity extends Activity implements View.OnClickListener{
		private ImageView bt_back;
		private LinearLayout ll_top_class,ll_moren,ll_xiaoliang,ll_jiage,ll_dianpu_detail,ll_remen_class,ll_lianxi_kefu,ll_sousuo;
		private Mygridview home_gridview;
		private Home_NewGoodsAdapter gridadapter;
		private TextView tv_moren,tv_sales,tv_jiage;
		private ImageView iv_sales;
		/**
		 * Read in onCreate from the Intent: "0" routes loads to allgoods, "1" routes them to
		 * initdata, and any other value makes every reload branch do nothing.
		 */
		private String flag;
		/**
		 * Products gathered across pages: a reply to page "0" replaces it, later pages append, and
		 * item clicks index into it.
		 */
		private List<Map<String,Object>> list=new ArrayList<>();
		private String urlStr="http://api.store.example/index.php/app/Shop/class_shop";
		private String urlStr1="http://api.store.example/index.php/app/shop/ajaxAllProducts";
		/**
		 * Sort mode sent with every request: "1" default, "2" by sales, "4" by price, as set by
		 * the tabs in onClick.
		 */
		private String type="1";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_dianpugoodslist);
			init();
			flag=getIntent().getExtras().getString("flag");
			if(flag.equals("0")){
				//获取全部商品
				allgoods();
			}else if(flag.equals("1")){
				//获取店铺分类
				initdata();//店铺的分类
			}
		}
		private void init() {
			bt_back=(ImageView)findViewById(R.id.bt_back);
			iv_sales=(ImageView)findViewById(R.id.iv_sales);
			ll_moren=(LinearLayout)findViewById(R.id.ll_moren);
			ll_xiaoliang=(LinearLayout)findViewById(R.id.ll_xiaoliang);
			ll_jiage=(LinearLayout)findViewById(R.id.ll_jiage);
			ll_top_class=(LinearLayout)findViewById(R.id.ll_top_class);
			ll_sousuo=(LinearLayout)findViewById(R.id.ll_sousuo);
			//TextView
			tv_moren=(TextView)findViewById(R.id.tv_moren);
			tv_sales=(TextView)findViewById(R.id.tv_sales);
			tv_jiage=(TextView)findViewById(R.id.tv_jiage);
			home_gridview=(Mygridview)findViewById(R.id.home_gridview);
			ll_dianpu_detail=(LinearLayout)findViewById(R.id.ll_dianpu_detail);
			ll_remen_class=(LinearLayout)findViewById(R.id.ll_remen_class);
			ll_lianxi_kefu=(LinearLayout)findViewById(R.id.ll_lianxi_kefu);
			//设置监听
			ll_moren.setOnClickListener(this);
			ll_xiaoliang.setOnClickListener(this);
			ll_top_class.setOnClickListener(this);
			ll_jiage.setOnClickListener(this);
			ll_dianpu_detail.setOnClickListener(this);
			ll_remen_class.setOnClickListener(this);
			ll_lianxi_kefu.setOnClickListener(this);
			bt_back.setOnClickListener(this);
			ll_sousuo.setOnClickListener(this);
			//初始化文字
			tv_moren.setTextColor(getResources().getColor(R.color.onlin2));
			PullToRefreshLayout my_view=(PullToRefreshLayout)findViewById(R.id.my_view);
			my_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
					// 下拉刷新操作
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// 千万别忘了告诉控件刷新完毕了哦！
							page="0";
							list.clear();
							if(flag.equals("1")){
								initdata();
							}else if(flag.equals("0")){
								allgoods();
							}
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
							if(flag.equals("1")){
								initdata();
							}else if(flag.equals("0")){
								allgoods();
							}
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					}.sendEmptyMessageDelayed(0, 500);
				}
			});
		}
		/**
		 * Price direction, toggled only by the price tab but sent with every sort, so it keeps its
		 * last value when another tab is chosen.
		 */
		private String order="0";
		/**
		 * Direction of the next price tap: 0 sends order "1" and becomes 1, and 1 sends order "0"
		 * and becomes 0.
		 */
		private int RIGHT=0;
		/**
		 * Next page to request, kept as a string; each successful reply sets it to the requested
		 * page plus one.
		 */
		private String page="0";

		private void initdata() {
			// The page is captured at send time, so the callback still knows which page it
			// answered even if a tab or refresh resets page while the request is in flight.
			final String reqPage=page;
			// Category mode also sends the category id, taken from the "ident" extra, as cid.
			OkHttpUtils.post().url(urlStr).addParams("supid",getIntent().getExtras().getString("supid")).
					addParams("cid", getIntent().getExtras().getString("ident"))
					      .addParams("type",type).addParams("order",order).addParams("p", page).build()
			              .execute(new StringCallback() {
				         @Override
			            public void onError(Call arg0, Exception arg1, int arg2) {

			            }

			            @Override
			            public void onResponse(String response, int id) {
				try {
					if(response!=null){
						JSONObject object =new JSONObject(response);
					    String status=object.getString("status");
					    if(status.equals("0")){
							String msg=object.getString("msg");
							Toast.makeText(DianPuGoodsListActivity.this, msg, Toast.LENGTH_SHORT).show();
						}else if(status.equals("1")){
							// A reply to page 0 starts a new list and any other page appends. For
							// example, reqPage "0" empties the list and sets page to "1", while
							// reqPage "1" appends and sets page to "2".
							if(reqPage.equals("0")){
								list=new ArrayList<>();
							}
							// page only ever holds "0" or a value written by String.valueOf here,
							// so parseInt gets digits.
							page=String.valueOf(Integer.parseInt(reqPage)+1);

							JSONArray jsonArray=object.getJSONArray("product");
							 for(int i=0;i<jsonArray.length();i++){
							 Map<String,Object> map =new HashMap<>();
							 map.put("id",jsonArray.getJSONObject(i).getString("id"));
				                 map.put("title",jsonArray.getJSONObject(i).getString("title"));
				                 map.put("price",jsonArray.getJSONObject(i).getString("price"));
				                 map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
							 list.add(map);
							 }
						   // A new adapter over the whole list is set on each reply, so the grid
						   // redraws every row, not just the new page.
						   gridadapter=new Home_NewGoodsAdapter(DianPuGoodsListActivity.this,list);
						   home_gridview.setAdapter(gridadapter);

						   //点击跳转
						   home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								//跳转到商品详情界面

								Intent intent=new Intent(DianPuGoodsListActivity.this,GoodsDetailsActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("flag", "0");
								// The province saved under "logininfo" is passed along with the
								// product id, and "flag" is sent as "0".
								bundle.putString("provice",GinsengSharedPerferences.read(DianPuGoodsListActivity.this, "logininfo", "provice"));
								bundle.putString("pid", list.get(position).get("id").toString());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
  }
		//全部商品
		private void allgoods() {
			final String reqPage=page;
			// Same request as initdata without cid, sent to the all-products endpoint; the
			// callback below applies the same paging and binding rules.
			OkHttpUtils.post().url(urlStr1).addParams("supid",getIntent().getExtras().getString("supid"))
					.addParams("type",type).addParams("order",order).addParams("p", page).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call arg0, Exception arg1, int arg2) {

						}

						@Override
						public void onResponse(String response, int id) {
							try {
								if(response!=null){
									JSONObject object =new JSONObject(response);
									String status=object.getString("status");
									if(status.equals("0")){
										String msg=object.getString("msg");
										Toast.makeText(DianPuGoodsListActivity.this, msg, Toast.LENGTH_SHORT).show();
									}else if(status.equals("1")){
										if(reqPage.equals("0")){
											list=new ArrayList<>();
										}
										page=String.valueOf(Integer.parseInt(reqPage)+1);
										JSONArray jsonArray=object.getJSONArray("product");
										for(int i=0;i<jsonArray.length();i++){
											Map<String,Object> map =new HashMap<>();
											map.put("id",jsonArray.getJSONObject(i).getString("id"));
											map.put("title",jsonArray.getJSONObject(i).getString("title"));
											map.put("price",jsonArray.getJSONObject(i).getString("price"));
											map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
											list.add(map);
										}
										gridadapter=new Home_NewGoodsAdapter(DianPuGoodsListActivity.this,list);
										home_gridview.setAdapter(gridadapter);
										//点击跳转
										home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
												//跳转到商品详情界面
												Intent intent=new Intent(DianPuGoodsListActivity.this,GoodsDetailsActivity.class);
												Bundle bundle=new Bundle();
												bundle.putString("flag", "0");
												bundle.putString("provice",GinsengSharedPerferences.read(DianPuGoodsListActivity.this, "logininfo", "provice"));
												bundle.putString("pid", list.get(position).get("id").toString());
												intent.putExtras(bundle);
												startActivity(intent);
											}
										});
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

				});
			}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.bt_back:
				finish();
				break;
			case R.id.ll_sousuo:
				//调转到搜索
				Intent intent2=new Intent(DianPuGoodsListActivity.this,ClassfySouSuoActivity.class);
				startActivity(intent2);
				break;
			case R.id.ll_moren:
				// clean greys all three tab labels, so only the tab coloured on the next line
				// stays highlighted.
				clean();
				tv_moren.setTextColor(getResources().getColor(R.color.onlin2));
				type="1";
				// Each tab restarts from page 0, so the reply replaces the list under the new
				// sort.
				page="0";
				if(flag.equals("0")){
					allgoods();
				}else if(flag.equals("1")){
					initdata();
				}
				break;
			case R.id.ll_xiaoliang:
				clean();
				tv_sales.setTextColor(getResources().getColor(R.color.onlin2));
				type="2";
				page="0";
				if(flag.equals("0")){
					allgoods();
				}else if(flag.equals("1")){
					initdata();
				}
				break;
			case R.id.ll_jiage:
				clean();
				tv_jiage.setTextColor(getResources().getColor(R.color.onlin2));
				type="4";
				page="0";
				// RIGHT alternates the price direction and its arrow icon on every tap of the
				// price tab; the first tap sends order "1".
				if(RIGHT==0){
					iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang2);
						  order = "1";
					if(flag.equals("0")){
						allgoods();
					}else if(flag.equals("1")){
						initdata();
					}
					RIGHT=1;
				}else{
					iv_sales.setBackgroundResource(R.drawable.sou_xiaoliang1);
					  order = "0";
                  	if(flag.equals("0")){
                  		allgoods();
					}else if(flag.equals("1")){
						initdata();
					}
					RIGHT=0;
				}
				break;
			case R.id.ll_dianpu_detail:
				//跳转到店铺详情
				Intent intent=new Intent(DianPuGoodsListActivity.this,DianPuDetailsActivity.class);
				Bundle bundle=new Bundle();
				// Forwards the same shop id that the details screen reads from its "supid" extra.
				bundle.putString("supid",getIntent().getExtras().getString("supid"));
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.ll_remen_class:
				//弹出对话框
			    showClassDialog();
				break;
			}
		}
		//把所有文字变为灰色
		private void clean(){
			tv_moren.setTextColor(getResources().getColor(R.color.liugesi));
			tv_sales.setTextColor(getResources().getColor(R.color.liugesi));
			tv_jiage.setTextColor(getResources().getColor(R.color.liugesi));
		}
		@SuppressLint("RtlHardcoded")
		private void showClassDialog() {
			AlertDialog dialog=new AlertDialog.Builder(this).create();

			Window window = dialog.getWindow();

			WindowManager.LayoutParams lp = window.getAttributes();

			// The dialog is anchored at the bottom centre, and lp.y moves it 150 px up from that
			// edge.
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			lp.y = 150;

			dialog.show();
			// Content is set after show(), because AlertDialog installs its own layout when shown
			// and would replace one set earlier.
			window.setContentView(R.layout.dialog_remenclass);
		  	
		  	WindowManager.LayoutParams params=dialog.getWindow().getAttributes(); 
		  	    // Width and height are raw pixels, so the dialog's apparent size changes with
		  	    // screen density.
		  	    params.width=600;
			  	params.height=630;
			dialog.getWindow().setAttributes(params);
			// 让对话框可获取焦点并弹出软键盘
			 window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			   ListView list_remen_class=(ListView)window.findViewById(R.id.list_remen_class);
		                          List<Map<String,Object>> list=new ArrayList<>();
		                          // Ten rows, all with the same lei_name, fill the category list
		                          // shown in the dialog.
		                          for(int i=0;i<10;i++){
		                        	  Map<String,Object> map=new HashMap<>();
		                        	  map.put("lei_name", "平板电脑");
				                      list.add(map);
		                          }
		                       DianReMenClassAdapter myadapter=new DianReMenClassAdapter(DianPuGoodsListActivity.this,list);
		                       list_remen_class.setAdapter(myadapter);
		               list_remen_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});

		}
}

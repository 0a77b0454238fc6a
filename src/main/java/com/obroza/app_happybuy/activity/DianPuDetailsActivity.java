/*
 * Shows one shop's profile. onCreate binds the views and fills the authorised-brand grid with
 * local entries. It then posts the shop id from the launching Intent's "supid" extra to the
 * shop-info endpoint. The string callback parses the JSON reply, writes the name, registration
 * time, address, goods counts, three scores and brand text into the views, and stores the support
 * phone number in a field. Tapping the support row reads that field to place a call, so the call
 * only works after a successful reply.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.ShouQuanPinPaiAdapter;
import com.obroza.app_happybuy.utils.Mygridview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//店铺详情
public class DianPuDetailsActivity extends Activity implements View.OnClickListener{
	private ImageView bt_back,dian_banner,dian_logo;
	private TextView dian_name,dian_type,tv_allbaobei_num,tv_allgoods,tv_newgoods_num,tv_dongtai,tv_score1,tv_score2,tv_score3,tv_per_score1,tv_per_score2,tv_per_score3,
	         tv_kefu_phone,tv_jianjie,tv_start_time,tv_addr,tv_shou_pinpai;
	private RelativeLayout rl_call_kefu;
	/**
	 * Replaced in init by three local entries before the adapter is built; the network reply never
	 * touches it.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	private Mygridview gridview;

	private ShouQuanPinPaiAdapter adapter;
	private String urlStr="http://api.store.example/index.php/app/Shop/shopInfo";
	/**
	 * Customer-service number from the last successful reply; it stays null until then, and
	 * onClick skips the call while it is null.
	 */
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dianpudetails);
		// init must come first, since the callback started by initdata writes into the views that
		// init looks up.
		init();
		initdata();
	}

	private void init() {
		//文本信息
		bt_back=(ImageView)findViewById(R.id.bt_back);
		dian_banner=(ImageView)findViewById(R.id.dian_banner);
		dian_logo=(ImageView)findViewById(R.id.dian_logo);
		////////////可定制品牌
		gridview=(Mygridview)findViewById(R.id.gridview);

		dian_name=(TextView)findViewById(R.id.dian_name);
		dian_type=(TextView)findViewById(R.id.dian_type);
		tv_allbaobei_num=(TextView)findViewById(R.id.tv_allbaobei_num);
		tv_allgoods=(TextView)findViewById(R.id.tv_allgoods);
		tv_newgoods_num=(TextView)findViewById(R.id.tv_newgoods_num);
		tv_dongtai=(TextView)findViewById(R.id.tv_dongtai);
		tv_score1=(TextView)findViewById(R.id.tv_score1);
		tv_score2=(TextView)findViewById(R.id.tv_score2);
		tv_score3=(TextView)findViewById(R.id.tv_score3);
		tv_per_score1=(TextView)findViewById(R.id.tv_per_score1);
		tv_per_score2=(TextView)findViewById(R.id.tv_per_score2);
		tv_per_score3=(TextView)findViewById(R.id.tv_per_score3);
		tv_kefu_phone=(TextView)findViewById(R.id.tv_kefu_phone);
		tv_jianjie=(TextView)findViewById(R.id.tv_jianjie);

		tv_start_time=(TextView)findViewById(R.id.tv_start_time);
		tv_addr=(TextView)findViewById(R.id.tv_addr);
		tv_shou_pinpai=(TextView)findViewById(R.id.tv_shou_pinpai);
		rl_call_kefu=(RelativeLayout)findViewById(R.id.rl_call_kefu);

		bt_back.setOnClickListener(this);
		rl_call_kefu.setOnClickListener(this);

		//测试数据
		list=new ArrayList<>();
		// Three entries, each keyed "pinpai" with the same drawable resource id, give the brand
		// grid three identical tiles.
		for(int i=0;i<3;i++){
			Map<String,Object> map =new HashMap<>();
			map.put("pinpai", R.drawable.dian_pinpai);
			list.add(map);
		}

		adapter=new ShouQuanPinPaiAdapter(this,list);
		gridview.setAdapter(adapter);
	}

	private void initdata() {

		// Throws if the Activity was started without extras; the goods list screen passes the shop
		// id under "supid" when it opens this one.
		OkHttpUtils.post().url(urlStr).addParams("supid", getIntent().getExtras().getString("supid")).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// A transport failure only shows a toast, and the views keep their layout
						// defaults.
						Toast.makeText(DianPuDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							if(response!=null){
								JSONObject object =new JSONObject(response);
								final String status=object.getString("status");
								// Status "0" carries a server message to show and "1" carries the
								// data; any other status is ignored.
								if(status.equals("0")){
									String msg=object.getString("msg");
									Toast.makeText(DianPuDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
								}else if(status.equals("1")){
									// Every value is read before any view is written, so a missing
									// key throws a JSONException into the catch below and leaves
									// the screen unchanged. The exception is phone, which is
									// stored as soon as it is read.
									JSONObject jsonObject=object.getJSONObject("shop");
									JSONObject count=object.getJSONObject("count");
									JSONObject score1=object.getJSONObject("score1");
									JSONObject score2=object.getJSONObject("score2");
									JSONObject score3=object.getJSONObject("score3");
									String nickname = jsonObject.getString("nickname");
									String title = jsonObject.getString("title");
									final String banner = jsonObject.getString("banner");
									final String headimg = jsonObject.getString("headimg");
									String regtime = jsonObject.getString("regtime");
									String address = jsonObject.getString("address");
									String brand = jsonObject.getString("brand");
									phone = jsonObject.getString("phone");

									String all = count.getString("all");
									String new_num = count.getString("new");
									String dynamic = count.getString("dynamic");
				//score1
				                     String score = score1.getString("score");
									String up_down1 = score1.getString("type");
									String per1 = score1.getString("per");
				                     //score2
				                     String mscore = score2.getString("score");
				                     String up_down2 = score2.getString("type");
				                     String per2 = score2.getString("per");
				                     //score3
				                     String nscore = score3.getString("score");
				                     String up_down3 = score3.getString("type");
				                     String per3 = score3.getString("per");


									// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
									DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
											.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
									// The reply holds only the image file name, which is appended
									// to the upload folder path to form the full image address.
									String photo="http://images.store.example/Public/upload/"+headimg;
									ImageLoader.getInstance().displayImage(photo, dian_logo, options);
									if(title!=null){
										dian_name.setText(title);
									}else{
										dian_name.setText(nickname);
									}
									tv_jianjie.setText(title);
									tv_start_time.setText(regtime);
									tv_addr.setText(address);

									tv_allgoods.setText(all);
									tv_newgoods_num.setText(new_num);
									tv_dongtai.setText(dynamic);
									//score1
									tv_score1.setText(score+"分");
									tv_per_score1.setText(per1);
									//score2
									tv_score2.setText(mscore+"分");
									tv_per_score2.setText(per2);

									tv_score3.setText(nscore+"分");
									tv_per_score3.setText(per3);

									tv_shou_pinpai.setText(brand);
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
		case R.id.rl_call_kefu:
			if(phone==null){
				break;
			}
			// ACTION_CALL dials at once instead of opening the dialer, which Android allows only
			// when the CALL_PHONE permission is granted.
			Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		}
	}
}

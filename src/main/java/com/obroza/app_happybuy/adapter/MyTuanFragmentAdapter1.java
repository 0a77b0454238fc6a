/*
 * Binds each group-buy order map in a list to one row of the group-buy order layout, reusing rows
 * through a ViewHolder kept in the row's tag. getView reads fixed string keys from the map at the
 * given position and formats them into labels. It maps the numeric status to a state label and
 * loads the product picture through the shared ImageLoader. The row's button opens the order
 * details screen with that order's id. Every key read here needs a non-null value, since each is
 * converted with toString.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.TuanGouOrderDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTuanFragmentAdapter1 extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with the caller's own list reference, so getCount
	 * and getView always read the caller's current contents.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Context context;
	
	public MyTuanFragmentAdapter1(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// On a row's first use the layout is inflated and its children are looked up once into a
		// new holder. Recycled rows take the holder back from the tag, so every label below must
		// be rewritten for the new position.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_mytuanfragment1, null);
			holder.order_bianhao = (TextView) view.findViewById(R.id.order_bianhao);
			holder.pay_state = (TextView) view.findViewById(R.id.pay_state);
			holder.tv_order_miaoshu = (TextView) view.findViewById(R.id.tv_order_miaoshu);
			holder.guige = (TextView) view.findViewById(R.id.guige);
			holder.color = (TextView) view.findViewById(R.id.color);
			holder.order_price = (TextView) view.findViewById(R.id.order_price);
			holder.buy_num = (TextView) view.findViewById(R.id.buy_num);
			holder.tv_cantuan_num = (TextView) view.findViewById(R.id.tv_cantuan_num);
			holder.btn_paynow= (Button) view.findViewById(R.id.btn_paynow);
			holder.order_img = (ImageView) view.findViewById(R.id.order_img);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		if (list != null) {
			holder.order_bianhao.setText("订单编号："+list.get(position).get("orderno").toString());
			holder.tv_order_miaoshu.setText(list.get(position).get("title").toString());
			holder.guige.setText("规格："+list.get(position).get("model_title").toString());
			holder.order_price.setText("¥"+list.get(position).get("subtotal_amount").toString());
			holder.buy_num.setText("x"+list.get(position).get("buys").toString());
			holder.tv_cantuan_num.setText(list.get(position).get("quantity").toString()+"人团");
			// A parameter_title whose text is exactly "null" is shown as "参数：无" (no parameters);
			// any other text follows the label.
			if (list.get(position).get("parameter_title").toString().equals("null")) {
				holder.color.setText("参数：无");
			}else {
				holder.color.setText("参数："+list.get(position).get("parameter_title").toString());
			}
			// Status "1" shows awaiting group formation, "2" group formed and "3" group failed;
			// any other value sets no state text in this call.
			if (list.get(position).get("status").toString().equals("1")) {
				holder.pay_state.setText("待成团");
			}else if (list.get(position).get("status").toString().equals("2")) {
				holder.pay_state.setText("已成团");
			}else if (list.get(position).get("status").toString().equals("3")) {
				holder.pay_state.setText("拼团失败");
			}
			//显示图片的配置  
			DisplayImageOptions options = new DisplayImageOptions.Builder()  
			    .showImageForEmptyUri(R.drawable.loading_touxiang_img)
			    .showImageOnFail(R.drawable.loading_touxiang_img) 
			    .cacheInMemory(true) 
			    .cacheOnDisk(true) 
			    .bitmapConfig(Bitmap.Config.RGB_565)  
			    .build();
			// The image address is the picpath value appended to a fixed upload base, so picpath
			// "a.jpg" loads the base followed by a.jpg. An empty address or a failed load shows
			// the placeholder set in the options above.
			String photo = "http://app.store.example/Public/upload/"+list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.order_img, options);
			// The listener captures the final position, so a press opens
			// TuanGouOrderDetailsActivity with the "id" of this row's order, read from the list at
			// click time.
			holder.btn_paynow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,TuanGouOrderDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", list.get(position).get("id").toString());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return view;
	}
	
	/**
	 * Holds one row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView order_bianhao;//订单编号
		TextView pay_state;//状态
		TextView tv_order_miaoshu;//描述
		TextView guige;//规格
		TextView color;//参数
		TextView order_price;//价格
		TextView buy_num;//数量
		ImageView order_img;//图片
		TextView tv_cantuan_num;//参团人次
		Button btn_paynow;
	}
}

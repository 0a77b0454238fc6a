/*
 * Binds product maps to rows of the order confirmation product list, one row per map, recycling
 * row views through a ViewHolder kept in the tag. getView reads the product_title, model_title,
 * price, buys, parameter_title and picpath keys, each through toString, and writes them into the
 * row's labels and image. OrderConfirmListviewAdapter builds maps with exactly these keys from
 * ProductInfo objects and hands them to this adapter.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单内产品适配器
 *
 */
public class OrderConfirmListAdapter extends BaseAdapter{
	/**
	 * Replaced by the constructor's list, which getCount and getView read directly.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Context context;
	
	public OrderConfirmListAdapter(Context context, List<Map<String, Object>> list) {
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
		// Inflation and lookups happen only for a new row; a recycled row reuses the holder from
		// its tag and has every field overwritten below.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_orderconfirmlist, null);
			holder.order_img = (ImageView) view.findViewById(R.id.order_img);
			holder.tv_order_miaoshu = (TextView) view.findViewById(R.id.tv_order_miaoshu);
			holder.guige = (TextView) view.findViewById(R.id.guige);
			holder.color = (TextView) view.findViewById(R.id.color);
			holder.order_price = (TextView) view.findViewById(R.id.order_price);
			holder.buy_num = (TextView) view.findViewById(R.id.buy_num);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		if (list != null) {
			holder.tv_order_miaoshu.setText(list.get(position).get("product_title").toString());
			holder.guige.setText("规格："+list.get(position).get("model_title").toString());
			holder.order_price.setText("¥"+list.get(position).get("price").toString());
			holder.buy_num.setText("x"+list.get(position).get("buys").toString());
			// Text exactly equal to "null" becomes "参数：无" (no parameters); otherwise the parameter
			// title follows the label.
			if (list.get(position).get("parameter_title").toString().equals("null")) {
				holder.color.setText("参数：无");
			}else {
				holder.color.setText("参数："+list.get(position).get("parameter_title").toString());
			}
			//显示图片的配置  
			DisplayImageOptions options = new DisplayImageOptions.Builder()  
			    .showImageForEmptyUri(R.drawable.loading_touxiang_img)
			    .showImageOnFail(R.drawable.loading_touxiang_img) 
			    .cacheInMemory(true) 
			    .cacheOnDisk(true) 
			    .bitmapConfig(Bitmap.Config.RGB_565)  
			    .build();
			// The picpath value is appended to a fixed upload base. An empty address or a failed
			// load shows loading_touxiang_img, and loaded images are cached in memory and on disk
			// as RGB_565 bitmaps.
			String photo = "http://app.store.example/Public/upload/"+list.get(position).get("picpath").toString();
			ImageLoader.getInstance().displayImage(photo, holder.order_img, options);
		}
		return view;
	}
	
	/**
	 * Caches the row's child views so lookups are not repeated on recycled rows.
	 */
	class ViewHolder {
		TextView tv_order_miaoshu;//描述
		TextView guige;//规格
		TextView color;//参数
		TextView order_price;//价格
		TextView buy_num;//数量
		ImageView order_img;//图片
	}
}

/*
 * Shows donation records in a ListView, each a Map read by the keys "title", "money", "count",
 * "parts", "banner" and "id". getView reuses rows through a tagged ViewHolder, fills three
 * formatted texts and loads the banner image with placeholder and caching options. Tapping the
 * row's tv_buy_again view opens LoveHeartDetailsActivity with the record's id.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.LoveHeartDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyLoveHeartAdapter extends BaseAdapter {
    private Context context;
    // 数据源
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    public MyLoveHeartAdapter(Context context, List<Map<String, Object>> loveHeartList) {
        this.context = context;
        this.list = loveHeartList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up only for a newly inflated row. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_myloveheart, null);
            viewHolder.iv_heart_img = (ImageView) convertView.findViewById(R.id.iv_heart_img);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
            viewHolder.tv_my_juan_num = (TextView) convertView.findViewById(R.id.tv_my_juan_num);
            viewHolder.tv_total_num = (TextView) convertView.findViewById(R.id.tv_total_num);
            viewHolder.tv_buy_again = (TextView) convertView.findViewById(R.id.tv_buy_again);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null) {
            viewHolder.tv_title.setText(list.get(position).get("title").toString());
            // Example: money "50" is shown as 已捐款50元. A missing key makes toString throw
            // NullPointerException.
            viewHolder.tv_miaoshu.setText("已捐款"+list.get(position).get("money").toString()+"元");
            viewHolder.tv_my_juan_num.setText("奉献"+list.get(position).get("count").toString()+"份爱心");
            viewHolder.tv_total_num.setText("共"+list.get(position).get("parts").toString()+"份爱心");


            // Shows loading_img for an empty or failed banner and caches bitmaps in memory and on
            // disk with two-byte RGB_565 pixels.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_img) // resource
                    // or
                    // drawable
                    .showImageOnFail(R.drawable.loading_img) // resource or
                    // drawable
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            // The banner URL is the upload base path followed by the record's banner file name.
            String photo = "http://app.shop.example/Public/upload/"
                    + list.get(position).get("banner").toString();
            ImageLoader.getInstance().displayImage(photo, viewHolder.iv_heart_img,
                    options);

            // The listener is reattached on every bind, so a recycled row opens the record at its
            // current position.
            viewHolder.tv_buy_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, LoveHeartDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",list.get(position).get("id").toString());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's image and text views so rebinding a recycled row avoids findViewById.
     */
    class ViewHolder {
        ImageView iv_heart_img;
        TextView tv_title;
        TextView tv_miaoshu;
        TextView tv_my_juan_num;
        TextView tv_total_num;
        TextView tv_buy_again;
    }
}

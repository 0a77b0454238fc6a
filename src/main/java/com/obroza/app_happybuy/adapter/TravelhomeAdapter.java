/*
 * RecyclerView adapter for scenic spots. Each holder looks up its four views once, and binding
 * fills them from the map at that position. The image address is built with imageUrl and loaded
 * through Universal Image Loader. The list is held by reference, so the item count follows it.
 */
package com.obroza.app_happybuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 旅游首页的景点：图片、景点名称、所在省市与浏览数
 */
public class TravelhomeAdapter extends RecyclerView.Adapter<TravelhomeAdapter.ViewHolder> {
    /**
     * The same loading placeholder shows while loading, for an empty address and after a failure;
     * decoded images are cached in memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
            .showImageOnFail(R.drawable.loading_img).showImageOnLoading(R.drawable.loading_img).cacheInMemory(true).build();
    private Context context;
    private List<Map<String, Object>> list;

    public TravelhomeAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_travelhome, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, Object> row = list.get(position);
        holder.tv_jingName.setText(row.get("jingName").toString());
        // String concatenation turns a missing province or city into the text null instead of
        // throwing, unlike jingName.
        holder.tv_place.setText(row.get("province") + " " + row.get("city"));
        holder.tv_vcount.setText("浏览 " + row.get("vcount"));
        ImageLoader.getInstance().displayImage(imageUrl(row.get("jingthumb").toString()), holder.iv_jingthumb, options);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // jingthumb 可能是完整地址，也可能是站内路径
    private static String imageUrl(String jingthumb) {
        if (jingthumb.startsWith("http://") || jingthumb.startsWith("https://")) {
            return jingthumb;
        }
        // Site paths get the fixed host prefix with one leading slash dropped, so the join has a
        // single slash: /img/a.jpg and img/a.jpg both become the prefix plus img/a.jpg.
        return "http://www.quanjingke.com/" + (jingthumb.startsWith("/") ? jingthumb.substring(1) : jingthumb);
    }

    /**
     * Holds the four child views found once per holder, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_jingthumb;
        TextView tv_jingName, tv_place, tv_vcount;

        ViewHolder(View view) {
            super(view);
            iv_jingthumb = (ImageView) view.findViewById(R.id.iv_jingthumb);
            tv_jingName = (TextView) view.findViewById(R.id.tv_jingName);
            tv_place = (TextView) view.findViewById(R.id.tv_place);
            tv_vcount = (TextView) view.findViewById(R.id.tv_vcount);
        }
    }
}

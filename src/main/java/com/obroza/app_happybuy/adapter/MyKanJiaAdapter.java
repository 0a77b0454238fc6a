/*
 * Lists bargain items for ListView, each held as a Map read by the keys "picpath", "title",
 * "prices", "kj_all_price", "low_prices" and "id". Each row shows the image, the title and the
 * amount still owed, which is prices minus low_prices minus kj_all_price rounded to cents. When
 * that amount is 0, the action label changes to 立即购买 and a tap calls addBuycar. addBuycar posts
 * the item to the cart service and, on status "1", opens OrderConfirmActivity with the returned
 * cartid. Otherwise a tap opens KanJiaDetailsActivity with the item's id and type "2".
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.KanJiaDetailsActivity;
import com.obroza.app_happybuy.activity.OrderConfirmActivity;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyKanJiaAdapter extends BaseAdapter {

    /**
     * The empty list assigned here is replaced by the constructor argument.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Context context;

    public MyKanJiaAdapter(Context context, List<Map<String, Object>> kanjialist) {
        this.context=context;
        this.list=kanjialist;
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
        if (convertView == null) {
            // The ViewHolder constructor binds the views and records the layout's original action
            // label, so this happens once per inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mykanjia, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null) {

            //商品照片
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_img) // resource
                    // or
                    // drawable
                    .showImageOnFail(R.drawable.loading_img) // resource or
                    // drawable
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // Calling toString on a missing key throws NullPointerException, so every map needs
            // picpath, title, prices, kj_all_price, low_prices and id.
            String photo = "http://app.shop.example/Public/upload/"
                    + list.get(position).get("picpath").toString();
            ImageLoader.getInstance().displayImage(photo, viewHolder.myHappybeanPhoto, options);

            //商品名称
            viewHolder.tvJieshao.setText(list.get(position).get("title").toString());

            //差价
            String prices = list.get(position).get("prices").toString();
            String kj_all_price = list.get(position).get("kj_all_price").toString();
            String low_prices = list.get(position).get("low_prices").toString();
            // Example: prices "100", low_prices "20" and kj_all_price "79.5" give 0.5 still owed.
            Float cha=Float.valueOf(prices)-Float.valueOf(low_prices)-Float.valueOf(kj_all_price);
            // Rounds to two decimals. Math.round(cha * 100) returns an int, and dividing by 100f
            // restores cents; for example, 0.499999 becomes 50 and then 0.5. A residue such as
            // 0.004 becomes 0.0.
            float b = Math.round(cha * 100) / (float)100;
            viewHolder.tvHybeanPrice.setText("还差：¥"+String.valueOf(b));

            // Comparing the rounded value means leftover float error still counts as nothing owed.
            if(b==0){
                viewHolder.actionKan.setText("立即购买");
            }else {
                // The label is restored on every bind because a recycled row may still show 立即购买
                // from another item.
                viewHolder.actionKan.setText(viewHolder.defaultLabel);
            }

            viewHolder.actionKan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // b is the value computed when this row was bound, so the tap follows what the
                    // row displays.
                    if(b==0){
                        addBuycar(position);
                    }else {
                        Intent intent = new Intent(context,
                                KanJiaDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", list.get(position).get("id").toString());
                        bundle.putString("type", "2");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                }
            });
        }
        return convertView;
    }


    // 加入购物车并进入订单确认
    private String urlStr2 = "https://app.shop.example/index.php/app/carts/addcart";
    /**
     * Sends time, key and uid from the logininfo preferences together with the item id as rid.
     * Status "0" shows the server's msg, status "1" opens order confirmation, and any other status
     * or a null response does nothing.
     */
    private void addBuycar(final int position){
        // 编写URl
        OkHttpUtils
                .post()
                .url(urlStr2)
                // 添加参数
                .addParams("time",
                        GinsengSharedPerferences.read(context, "logininfo", "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(context, "logininfo", "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(context, "logininfo", "uid"))
                .addParams("rid", list.get(position).get("id").toString())

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                // A network failure only shows a toast, and the user stays on this list.
                Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int arg1) {
                try {
                    if (response != null) {
                        JSONObject object = new JSONObject(response);

                        String status = object.getString("status");
                        if (status.equals("0")) {
                            String msg = object.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                        } else if (status.equals("1")) {
                            String cartid = object.getString("cartid");
                            Intent intent = new Intent(
                                    context,
                                    OrderConfirmActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cartid", cartid);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Views are injected by the generated MyKanJiaAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.my_happybean_photo)
        ImageView myHappybeanPhoto;
        @BindView(R.id.tv_jieshao)
        TextView tvJieshao;
        @BindView(R.id.bean_num)
        TextView beanNum;
        @BindView(R.id.iv_dou)
        ImageView ivDou;
        @BindView(R.id.tv_hybean_price)
        TextView tvHybeanPrice;
        @BindView(R.id.action_kan)
        TextView actionKan;
        CharSequence defaultLabel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // defaultLabel is read after bind because actionKan is null until then.
            defaultLabel = actionKan.getText();
        }
    }
}

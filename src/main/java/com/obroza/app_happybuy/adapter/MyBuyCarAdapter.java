/*
 * Binds a list of shopBean cart entries to ListView rows and keeps the caller's Handler informed
 * of checkout totals. Checkbox state lives in a static position-to-Boolean map, and each bean also
 * carries its own chosen flag. Toggling a row updates both, then posts message 10 with the chosen
 * total price, 11 with whether every row is checked, and 12 with the chosen total quantity. The
 * plus and minus buttons load the row's quantity into the shared number field before add_num sends
 * the change to the server. Only when the server answers status "1" does the callback update the
 * button, the bean and the totals. Tapping the row body opens NewGoodsDetailsActivity.
 */
package com.obroza.app_happybuy.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.NewGoodsDetailsActivity;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.obroza.app_happybuy.utils.shopBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBuyCarAdapter extends BaseAdapter {
    private Context context;
    // 数据源
    private List<shopBean> list;
    /**
     * Maps each list position to whether its checkbox is checked. Because the field is static,
     * every adapter instance and any caller of getIsSelected share the same map.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private Handler mHandler;
    private Dialog mWeiboDialog;
    /**
     * Holds the quantity of the row whose plus or minus button was tapped last. It is loaded from
     * the bean before add_num runs, then read again by the response callback and by handler case
     * 1.
     */
    private int number;
    private String urlStr = "https://app.shop.example/index.php/app/carts/cart_number";

    @SuppressLint("UseSparseArrays")
    public MyBuyCarAdapter(Context context, List<shopBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.mHandler = handler;
        // Each new adapter replaces the shared map, so any map obtained earlier through
        // getIsSelected stops being the one this adapter reads.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    /**
     * Puts false for positions 0 to size-1, so each row starts unchecked. getView and
     * isAllSelected unbox map.get(position), so every position they read needs an entry.
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Swaps the shared map for all instances. getView and isAllSelected then read checkbox state
     * from the map passed in.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MyBuyCarAdapter.isSelected = isSelected;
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
        // A row is inflated only when no recycled view is offered. The holder is kept as the
        // view's tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_mybuycar, null);
            viewHolder.btn_check = (CheckBox) convertView
                    .findViewById(R.id.btn_check);
            viewHolder.img_goods = (ImageView) convertView
                    .findViewById(R.id.img_goods);
            viewHolder.tv_goods_name = (TextView) convertView
                    .findViewById(R.id.tv_goods_name);
            viewHolder.guige = (TextView) convertView.findViewById(R.id.guige);
            viewHolder.color = (TextView) convertView.findViewById(R.id.color);
            viewHolder.tv_goods_price = (TextView) convertView
                    .findViewById(R.id.tv_goods_price);
            viewHolder.rl_onclick = (RelativeLayout) convertView
                    .findViewById(R.id.rl_onclick);
            viewHolder.btn_cart_reduce = (Button) convertView.findViewById(R.id.btn_cart_reduce);
            viewHolder.btn_cart_num_edit =  viewHolder.btn_cart_num_edit = (Button) convertView.findViewById(R.id.btn_cart_num_edit);
            viewHolder.btn_cart_add = (Button) convertView.findViewById(R.id.btn_cart_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (list != null) {
            final shopBean bean=list.get(position);
            viewHolder.tv_goods_name.setText(bean.getStoreName());
            viewHolder.tv_goods_price.setText("¥"
                    + bean.getShopPrice());
            viewHolder.btn_cart_num_edit.setText(bean.getShopNumber());
            String parameter_title=   bean.getShopDescription();

            // A description equal to the literal text "null" is shown as 无 instead of being
            // printed.
            if(!parameter_title.equals("null")) {
                viewHolder.guige.setText("规格：" + bean.getShopName() + "  参数："
                        + bean.getShopDescription());
            } else if (parameter_title.equals("null")) {
                viewHolder.guige.setText("规格：" + bean.getShopName() + "  参数：无");
            }

            // Shows the placeholder drawable for an empty or failed image and caches loaded
            // bitmaps in memory and on disk. RGB_565 stores two bytes per pixel instead of the
            // four used by ARGB_8888.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_touxiang_img) // resource
                    // or
                    // drawable
                    .showImageOnFail(R.drawable.loading_touxiang_img) // resource
                    // or
                    // drawable
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // The image URL is the upload base path with the bean's picture file name appended.
            String photo = "http://app.shop.example/Public/upload/"
                    + bean.getShopPicture();

            ImageLoader.getInstance().displayImage(photo, viewHolder.img_goods,
                    options);



            // The position is stored in the checkbox tag so the listener reads the row the
            // checkbox is currently bound to, not one captured when the view was first created.
            viewHolder.btn_check.setTag(Integer.valueOf(position));
            viewHolder.btn_check.setChecked(getIsSelected().get(position));
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.btn_check
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            int position = (Integer) buttonView.getTag();
                            // The map entry and the bean flag are both updated before any message
                            // is sent. isAllSelected reads the map while the two totals read the
                            // bean flag, so all three messages reflect this change.
                            MyBuyCarAdapter.getIsSelected().put(position, isChecked);
                            shopBean bean = list.get(position);
                            bean.setChoosed(isChecked);
                            // Example: chosen beans with quantity "2" at price "3.5" and quantity
                            // "1" at price "10" give message 10 the value 17.0 and message 12 the
                            // value 3.0.
                            mHandler.sendMessage(mHandler
                                    .obtainMessage(10, getTotalPrice()));
                            mHandler.sendMessage(mHandler.obtainMessage(
                                    11, isAllSelected()));
                            mHandler.sendMessage(mHandler.obtainMessage(
                                    12, getTotalShopnum()));
                        }
                    });

            viewHolder.btn_cart_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String act="jian";
                    // Parses the bean's current quantity string, for example "3" becomes 3.
                    // add_num applies the change to this value only after the server accepts it.
                    number = Integer.valueOf(bean
                            .getShopNumber());
                    add_num(act,position,finalViewHolder.btn_cart_num_edit);
                }
            });

            viewHolder.btn_cart_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String act="jia";
                    number = Integer.valueOf(bean
                            .getShopNumber());
                    add_num(act,position,finalViewHolder.btn_cart_num_edit);
                }
            });

            // Passes flag "0", the province stored under logininfo and the bean's pid to the
            // details screen.
            viewHolder.rl_onclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(context,
                                NewGoodsDetailsActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("flag", "0");
                        bundle.putString("provice",
                                GinsengSharedPerferences.read(context,
                                        "logininfo", "provice"));

                        bundle.putString("pid", bean.getPid());

                        intent.putExtras(bundle);
                        context.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    /**
     * 获得该商品总价
     */
    private float getTotalPrice() {
        float totalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            shopBean bean = list.get(i);
            if (bean.isChoosed()) {
                totalPrice =totalPrice+ Float.valueOf(bean.getShopNumber())
                        * Float.valueOf(bean.getShopPrice());
            }
        }
        return totalPrice;
    }

    /**
     * Returns the quantity total as a float summed over chosen beans. For example, chosen
     * quantities "2" and "5" give 7.0.
     */
    private float getTotalShopnum() {
        float total_shopnum = 0;
        for (int i = 0; i < list.size(); i++) {
            shopBean bean = list.get(i);
            if (bean.isChoosed()) {
                total_shopnum += Float.valueOf(bean.getShopNumber());
            }
        }

        return total_shopnum;
    }

    /**
     * 判断是否全部选中
     *
     * @return true 全选中
     */
    private boolean isAllSelected() {
        boolean flag = true;
        for (int i = 0; i < list.size(); i++) {
            if (!getIsSelected().get(i)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Caches the row's child views so recycled rows can be rebound without looking them up again.
     */
    public class ViewHolder {
        RelativeLayout rl_onclick;
        TextView tv_goods_name;
        TextView tv_goods_price;
        TextView guige;
        TextView color;
        ImageView img_goods;
        Button btn_cart_reduce;
        Button btn_cart_num_edit;
        Button btn_cart_add;
        CheckBox btn_check;
    }


    // 向服务器提交购物车数量的增减
    private void add_num(final String act , final int position, final Button btn_cart_num_edit){

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "加载中...");


        // 编写URl
        OkHttpUtils
                .post()
                .url(urlStr)
                // 添加参数

                .addParams("time",
                        GinsengSharedPerferences.read(context, "logininfo", "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(context, "logininfo", "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(context, "logininfo", "uid"))

                .addParams("cartid", list.get(position).getShopId())
                .addParams("act", act)


                .build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onResponse(String response, int arg1) {
                try {
                    if (response != null) {
                        JSONObject object = new JSONObject(response);

                        String status = object.getString("status");
                        // Status "0" shows the server's msg text and leaves the quantity
                        // unchanged.
                        if (status.equals("0")) {
                            String msg = object.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            WeiboDialogUtils.closeDialog(mWeiboDialog);

                        } else if (status.equals("1")) {

                            // For "jia", number is incremented and then written to both the
                            // quantity button and the bean. This keeps later totals and later taps
                            // in step with the screen.
                            if(act.equals("jia")) {

                                number ++;
                                btn_cart_num_edit.setText(String.valueOf(number));
                                list.get(position).setShopNumber(String.valueOf(number));
                                // Message 1 to the internal handler re-sets the button text and
                                // then posts the new total price as message 10. Message 12 with
                                // the new total quantity is sent directly.
                                handler.sendMessage(handler.obtainMessage(1, btn_cart_num_edit));

                                mHandler.sendMessage(mHandler.obtainMessage(
                                        12, getTotalShopnum()));

                            } else if (act.equals("jian")){

                                // For "jian", quantity is reduced only while it is above 1. So 3
                                // becomes 2, but 1 stays 1.
                                if(number > 1 ) {
                                    number--;
                                }
                                btn_cart_num_edit.setText(String.valueOf(number));
                                list.get(position).setShopNumber(String.valueOf(number));
                                handler.sendMessage(handler.obtainMessage(1, btn_cart_num_edit));

                                mHandler.sendMessage(mHandler.obtainMessage(
                                        12, getTotalShopnum()));
                            }

                            WeiboDialogUtils.closeDialog(mWeiboDialog);

                        } else {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * constructs the adapter. Case 1 expects msg.obj to be the quantity button, which is a
     * TextView. Case 2 and any other code do nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // 刷新数量显示并通知总价变化
                    ((TextView)msg.obj).setText(String.valueOf(number));
                    mHandler.sendMessage(mHandler.obtainMessage(
                            10, getTotalPrice()));
                    break;
                case 2:
                    break;
                default:
                    break;
            }
        }
    };


}

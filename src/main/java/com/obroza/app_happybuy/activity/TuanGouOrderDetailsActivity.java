/*
 * Loads one group-buy order, chosen by the "id" extra of the launching intent, and fills a detail
 * screen with it. onCreate calls init to find the views and wire the back button, then initdata
 * posts the stored login credentials plus that id to the details endpoint. On status 1 the
 * callback copies the order's text fields into the views. It also derives the payment method and
 * the amount paid from all_price and c_yue_price, and loads the product picture with Universal
 * Image Loader. On status 0 it shows the server's msg as a toast.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 拼团订单详情
* */
public class TuanGouOrderDetailsActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;
    private ImageView order_img;
    private TextView tv_order_num;
    private TextView tv_xiadan_time;
    private TextView tv_user_name;
    private TextView tv_order_phone;
    private TextView tv_order_details_address;
    private TextView tv_order_miaoshu;
    private TextView order_price;
    private TextView guige;
    private TextView color;
    private TextView buy_num;
    private TextView tv_goods_num;
    private TextView tv_jine;
    private TextView tv_fangshi;
    private TextView tv_totle_jine;
    private TextView tv_yunfei;
    private TextView tv_fukuan_jine;
    private TextView tv_dian_name;
    private String urlStr = "https://app.shop.example/index.php/app/user/tuan_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuangouorderdetails);
        init();
        // init must run first, because the response callback writes into the view fields that init
        // assigns.
        initdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        order_img = (ImageView) findViewById(R.id.order_img);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
        tv_order_details_address = (TextView) findViewById(R.id.tv_order_details_address);
        tv_order_miaoshu = (TextView) findViewById(R.id.tv_order_miaoshu);
        order_price = (TextView) findViewById(R.id.order_price);
        guige = (TextView) findViewById(R.id.guige);
        color = (TextView) findViewById(R.id.color);
        buy_num = (TextView) findViewById(R.id.buy_num);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_fangshi = (TextView) findViewById(R.id.tv_fangshi);
        tv_totle_jine = (TextView) findViewById(R.id.tv_totle_jine);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_fukuan_jine = (TextView) findViewById(R.id.tv_fukuan_jine);
        tv_dian_name = (TextView) findViewById(R.id.tv_dian_name);
        bt_back.setOnClickListener(this);
    }

    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("id", getIntent().getExtras().getString("id"))
                .build()
                .execute(new StringCallback() {
                    // On a failed request nothing is shown, and the views keep their layout
                    // defaults.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (response != null) {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    // This value and the other bare reads below are not kept, but
                                    // each still throws JSONException if its key is missing, which
                                    // stops all of the view updates.
                                    jsonObject.getString("id");
                                    String name = jsonObject.getString("name");
                                    String mobile = jsonObject.getString("mobile");
                                    String address = jsonObject.getString("address");
                                    String c_yue_price = jsonObject.getString("c_yue_price");
                                    String createtime = jsonObject.getString("createtime");
                                    String buys = jsonObject.getString("buys");
                                    String price = jsonObject.getString("price");
                                    jsonObject.getString("statusflag");
                                    String title = jsonObject.getString("title");
                                    String orderno = jsonObject.getString("orderno");
                                    String model_title = jsonObject.getString("model_title");
                                    String parameter_title = jsonObject.getString("parameter_title");
                                    String exp_price = jsonObject.getString("exp_price");
                                    String all_price = jsonObject.getString("all_price");
                                    jsonObject.getString("supid");
                                    String nickname = jsonObject.getString("nickname");
                                    String picpath = jsonObject.getString("picpath");

                                    tv_order_num.setText("订单编号：" + orderno);
                                    tv_xiadan_time.setText("下单时间：" + createtime);
                                    tv_user_name.setText(name);
                                    tv_order_phone.setText(mobile);
                                    tv_order_details_address.setText(address);
                                    tv_order_miaoshu.setText(title);
                                    order_price.setText("¥" + price);
                                    guige.setText("规格：" + model_title);
                                    // On Android, getString returns the text "null" for a JSON
                                    // null, so this comparison treats a null or literal "null"
                                    // parameter as absent and shows 无.
                                    if (parameter_title.equals("null")) {
                                        color.setText("参数：" + "无");
                                    } else {
                                        color.setText("参数：" + parameter_title);
                                    }
                                    buy_num.setText("x" + buys);
                                    // The item count is fixed at one; the quantity ordered comes
                                    // from buys in the line above.
                                    tv_goods_num.setText("共1件商品");
                                    tv_jine.setText("¥" + all_price);
                                    tv_dian_name.setText(nickname);
                                    // Balance payment is chosen only when the two price strings
                                    // match as text. For example, "10.00" and "10" differ, so that
                                    // order would be labelled online payment.
                                    if (all_price.equals(c_yue_price)) {
                                        tv_fangshi.setText("余额支付");
                                    } else {
                                        tv_fangshi.setText("在线支付");
                                    }
                                    tv_totle_jine.setText("¥" + all_price);
                                    tv_yunfei.setText("¥" + exp_price);
                                    // Amount paid is all_price minus c_yue_price as doubles:
                                    // "25.5" and "10" give 15.5, shown as ¥15.5, and equal values
                                    // give ¥0.0. A non-numeric price throws NumberFormatException,
                                    // which the JSONException handler below does not catch.
                                    Double jine_1 = Double.parseDouble(all_price);
                                    Double jine_2 = Double.parseDouble(c_yue_price);
                                    Double jine_3 = (jine_1 - jine_2);
                                    String shifu_jine = jine_3 + "";
                                    tv_fukuan_jine.setText("¥" + shifu_jine);
                                    // The placeholder is shown for an empty path or a failed load.
                                    // Images are cached in memory and on disk, and RGB_565 stores
                                    // two bytes per pixel instead of four.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                                            .showImageOnFail(R.drawable.loading_touxiang_img).cacheInMemory(true)
                                            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // picpath is a file name relative to the server's upload
                                    // folder.
                                    String photo = "http://app.shop.example/Public/upload/" + picpath;
                                    ImageLoader.getInstance().displayImage(photo, order_img, options);
                                } else if (status.equals("0")) {
                                    // Status "0" carries an error text in msg; any other status
                                    // leaves the screen unchanged.
                                    String msg = object.getString("msg");
                                    Toast.makeText(TuanGouOrderDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged, leaving any fields not yet filled at
                            // their layout defaults.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }

}

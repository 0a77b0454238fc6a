/*
 * Shows the details of one order. At creation it binds the views, then posts the login values
 * saved under "logininfo", plus the supid and oid intent extras, to the order-details endpoint. A
 * successful reply holds one row per item. The handler turns each row into a map, sums the item
 * count, goods amount and freight across all rows, fills the header texts from the first row, and
 * gives the list to PuTongOrderdetailsAdapter for the item list. Two checkboxes work as a pair of
 * exclusive payment choices that set paytype, and a public static field holds the current instance
 * while it lives.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.PuTongOrderdetailsAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the single onClick method receives clicks from every view
 * that init registers with this.
 */
public class PuTongOrderDetails extends Activity implements View.OnClickListener{
   private ImageView bt_back;
    private TextView tv_order_num;   //订单编号
    private TextView tv_xiadan_time;   //下单时间
    private TextView tv_state;    //状态
    private TextView tv_user_name;  // 用户名
    private TextView tv_order_phone;  //订单用户联系电话
    private TextView tv_order_details_address;  //订单用户地址的
    private TextView tv_dian_name;  //商家名称
    private TextView tv_goods_num;  //共多少件
    private TextView tv_jine;   //商品总金额
    private TextView tv_fangshi;  // 支付方式
    private TextView tv_totle_jine;  // 总金额
    private TextView tv_yunfei;   //运费
    private TextView tv_fukuan_jine;   //需支付付款
    private LinearLayout ll_daifukuan;
    private TextView tv_check_wuliu;   //查看物流
    private TextView tv_again_buy;  // 再次购买
    private MyListView my_listview;  // 订单商品列表
    /**
     * Replaced by a new list on each successful reply, with one map per item row keyed by the JSON
     * field names. The adapter is given this same list.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Set in onCreate and cleared in onDestroy only by the instance that set it.
     */
    public static  PuTongOrderDetails instance  = null  ;
    private  String urlStr = "https://shop.example/index.php/app/user/order_details";  //订单详情

    private PuTongOrderdetailsAdapter adapter;


    private CheckBox check1;
    private CheckBox check2;
    private CheckBox check3;
    /**
     * Payment choice code: "2" goes with check1 and "1" with check2. It starts as "2" because init
     * starts with check1 checked.
     */
    private String paytype="2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before the content view is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_putongorderdetails);
        instance = this;
        // init must run first because the reply handler writes into the views that init looks up.
        init();
        initdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        check1 = (CheckBox)findViewById(R.id.check1);
        check2 = (CheckBox)findViewById(R.id.check2);
        tv_order_num = (TextView)findViewById(R.id.tv_order_num);
        tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
        tv_order_details_address = (TextView) findViewById(R.id.tv_order_details_address);
        tv_dian_name = (TextView) findViewById(R.id.tv_dian_name);
        tv_goods_num = (TextView)findViewById(R.id.tv_goods_num);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_fangshi = (TextView)findViewById(R.id.tv_fangshi);
        tv_totle_jine = (TextView)findViewById(R.id.tv_totle_jine);
        tv_yunfei = (TextView)findViewById(R.id.tv_yunfei);
        tv_fukuan_jine = (TextView)findViewById(R.id.tv_fukuan_jine);
        tv_check_wuliu = (TextView)findViewById(R.id.tv_check_wuliu);
        tv_again_buy = (TextView)findViewById(R.id.tv_again_buy);
        ll_daifukuan = (LinearLayout)findViewById(R.id.ll_daifukuan);
        my_listview = (MyListView) findViewById(R.id.my_listview);
        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        tv_check_wuliu.setOnClickListener(this);
        tv_again_buy.setOnClickListener(this);
        // Checks check1 and sets both backgrounds so the screen agrees with the default paytype
        // "2".
        check1.setChecked(true);
        check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
        check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
    }

    private void initdata() {
        // Posts the saved time, key and uid with the supid and oid extras. The reply arrives in
        // one of the two callbacks below.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("supid",getIntent().getExtras().getString("supid"))
                .addParams("oid",getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast is shown on failure, so the views keep their layout values.
                        Toast.makeText(PuTongOrderDetails.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (response != null) {
                                JSONObject object = new JSONObject(response);
                                // A missing status key throws JSONException, which the catch below
                                // logs; nothing is shown. Status "0" shows the server's msg, "1"
                                // fills the screen, and any other value does nothing.
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(PuTongOrderDetails.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // A new list is made, so a repeated reply does not add rows on
                                    // top of the old ones.
                                    list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        // Every one of these keys must be present in every row.
                                        // One missing key throws JSONException, which abandons the
                                        // whole reply before any view is set.
                                        map.put("pay_time", jsonArray.getJSONObject(i).getString("pay_time"));
                                        map.put("name", jsonArray.getJSONObject(i).getString("name"));
                                        map.put("mobile", jsonArray.getJSONObject(i).getString("mobile"));
                                        map.put("prov", jsonArray.getJSONObject(i).getString("prov"));
                                        map.put("city", jsonArray.getJSONObject(i).getString("city"));
                                        map.put("address", jsonArray.getJSONObject(i).getString("address"));
                                        map.put("area", jsonArray.getJSONObject(i).getString("area"));
                                        map.put("order_sn", jsonArray.getJSONObject(i).getString("order_sn"));
                                        map.put("order_id", jsonArray.getJSONObject(i).getString("order_id"));
                                        map.put("c_yue_price", jsonArray.getJSONObject(i).getString("c_yue_price"));
                                        map.put("exp_price", jsonArray.getJSONObject(i).getString("exp_price"));
                                        map.put("order_status", jsonArray.getJSONObject(i).getString("order_status"));
                                        map.put("one_price", jsonArray.getJSONObject(i).getString("one_price"));
                                        map.put("goods_num", jsonArray.getJSONObject(i).getString("goods_num"));
                                        map.put("parameter_name", jsonArray.getJSONObject(i).getString("parameter_name"));
                                        map.put("goods_original_img", jsonArray.getJSONObject(i).getString("goods_original_img"));
                                        map.put("goods_name", jsonArray.getJSONObject(i).getString("goods_name"));
                                        map.put("spec_name", jsonArray.getJSONObject(i).getString("spec_name"));
                                        map.put("nickname", jsonArray.getJSONObject(i).getString("nickname"));
                                        map.put("carts_id", jsonArray.getJSONObject(i).getString("carts_id"));
                                        map.put("supplierid", jsonArray.getJSONObject(i).getString("supplierid"));
                                        list.add(map);
                                    }
                                    // Example: rows with goods_num 2, one_price 12.4, exp_price 6
                                    // and goods_num 1, one_price 5, exp_price 0 give a count of 3,
                                    // a goods amount of 2×12.4+5 = 29.8 and freight of 6.
                                    int total_num = 0 ;
                                    double total_price = 0;
                                    double total_yun_price = 0;
                                    for (int j = 0 ; j<list.size() ; j++ ){
                                        // goods_num is parsed as an int here but as a double on
                                        // the next line, so it must be a whole-number string.
                                        total_num = total_num + Integer.valueOf(list.get(j).get("goods_num").toString());
                                        total_price += Double.valueOf(list.get(j).get("goods_num").toString())*Double.valueOf(list.get(j).get("one_price").toString());
                                        total_yun_price += Double.valueOf(list.get(j).get("exp_price").toString());

                                    }

                                    tv_goods_num.setText("共"+String.valueOf(total_num)+"件商品");
                                    // tv_jine and tv_totle_jine both show the goods amount without
                                    // freight. Freight is shown separately and only added into the
                                    // amount to pay.
                                    tv_jine.setText("¥"+String.format(Locale.US, "%.2f", total_price));
                                    tv_yunfei.setText("¥"+String.format(Locale.US, "%.2f", total_yun_price));
                                    tv_totle_jine.setText("¥"+String.format(Locale.US, "%.2f", total_price));
                                    // The amount to pay is the goods amount plus freight. For
                                    // example, 24.8 plus 6.0 shows "¥30.80". Amounts are shown
                                    // with two decimals, so 20 shows as "20.00".
                                    tv_fukuan_jine.setText("¥"+String.format(Locale.US, "%.2f", total_price+total_yun_price));
                                    // 获取支付方式
                                    String is_yue = String.valueOf(Double.valueOf(list.get(0).get("c_yue_price").toString()));
                                    // The payment method is chosen by comparing string forms of
                                    // doubles. The first row's c_yue_price, after a round trip
                                    // through Double, must equal the goods amount plus freight.
                                    // For example, "30.8" against 24.8+6.0 gives "30.8" on both
                                    // sides, so balance payment is shown. A c_yue_price of "0"
                                    // gives "0.0", which differs, so Alipay is shown.
                                    if(!is_yue.equals(String.valueOf(total_price+total_yun_price))){
                                        tv_fangshi.setText("支付宝支付");
                                    }else{
                                        tv_fangshi.setText("余额支付");
                                    }
                                    // 订单编号
                                     tv_order_num.setText("订单编号：" +list.get(0).get("order_sn").toString());
                                    // 下单时间
                                    tv_xiadan_time.setText("下单时间：" +list.get(0).get("pay_time").toString());
                                    // 用户名
                                    tv_user_name.setText(list.get(0).get("name").toString());
                                    // 用户联系电话
                                    tv_order_phone.setText(list.get(0).get("mobile").toString());
                                    // 用户地址
                                    tv_order_details_address.setText(list.get(0).get("prov").toString() + list.get(0).get("city").toString()+list.get(0).get("area").toString()+list.get(0).get("address").toString());
                                    // 商家名称
                                    tv_dian_name.setText(list.get(0).get("nickname").toString());
                                    // Like the header texts above, the status is read from the
                                    // first row only, so data must hold at least one row. Codes 1
                                    // to 7 map to pending payment, pending shipment, pending
                                    // receipt, pending review, refund requested, completed and
                                    // refunded. Any other code leaves tv_state as it was.
                                    String state = list.get(0).get("order_status").toString();
                                    if(state.equals("1")){
                                        tv_state.setText("待付款");
                                    }else if(state.equals("2")){
                                        tv_state.setText("待发货");
                                    }else if(state.equals("3")){
                                        tv_state.setText("待收货");
                                    }
                                    else if(state.equals("4")){
                                        tv_state.setText("待评价");
                                    }
                                    else if(state.equals("5")){
                                        tv_state.setText("申请退款");
                                    }
                                    else if(state.equals("6")){
                                        tv_state.setText("交易完成");
                                    }
                                    else if(state.equals("7")){
                                        tv_state.setText("已退款");
                                    }
                                    // A new adapter is built on each successful reply over the
                                    // newly built list, after the header texts have been set.
                                    adapter = new PuTongOrderdetailsAdapter(PuTongOrderDetails.this,list);
                                    my_listview.setAdapter(adapter);

                                }
                            }
                        }catch (JSONException e){
                            // Malformed JSON is only logged, so the screen keeps whatever was set
                            // before the failing line.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older instance that is destroyed late from clearing a newer
        // instance's reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_back:
                // Closing the activity is all the back button does.
                finish();
                break;
            case R.id.check1:
                // Checking check1 selects paytype "2" and clears check2, which makes the two boxes
                // exclusive.
                if(check1.isChecked()){
                    paytype="2";
                    check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
                    check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                    check2.setChecked(false);
                }else{
                    // Unchecking leaves paytype and check2 unchanged, so both boxes can end up
                    // unchecked while paytype keeps its last value.
                    check1.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                }
                break;
            case R.id.check2:
                if(check2.isChecked()){
                    // Mirrors the check1 branch: checking check2 selects paytype "1" and clears
                    // check1.
                    paytype="1";
                    check2.setBackground(getResources().getDrawable(R.drawable.pay_check));
                    check1.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                    check1.setChecked(false);
                }else{
                    check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one unpaid order, loaded from the server using the "oid" extra of the launching intent,
 * and lets the user choose between two payment options, cancel the order, or move on to payment.
 * onCreate binds the views in init, then mydata posts the detail request. Its callback groups the
 * returned items by supplier into groups and children, which feed the DaiFuKanOrderDetail list
 * adapter, and fills the header from the first product of the first group. childs is shared
 * between that callback and the pay click, and the pay click does nothing until the details have
 * loaded. mHandler turns a payment-result message into either PayCompleteActivity or a failure
 * toast.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.DaiFuKanOrderDetail;
import com.obroza.app_happybuy.bean.Products;
import com.obroza.app_happybuy.bean.ShopName;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PayResult;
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

/**
 * 待付款订单详情
 *
 */


public class DaiFuKuanOrderDetailActivity extends Activity implements View.OnClickListener{

    private ImageView bt_back;
    private CheckBox check1,check2,check3;
    private TextView tv_order_num,tv_xiadan_time,tv_state,tv_user_name,tv_order_phone,tv_order_details_address;//订单编号、下单时间、订单状态、收货人、手机号、收获人地址
    /**
     * Tracks the chosen payment option: "2" while check1 is selected, "1" while check2 is. The
     * default matches check1 being checked in init.
     */
    private String paytype="2";
    private TextView tv_goods_num;//商品总数：
    private TextView tv_jine;//商品金额
    private TextView tv_totle_jine;//总金额
    private TextView tv_yunfei;//运费
    private TextView tv_fukuan_jine;//付款金额
    private TextView tv_check_wuliu;
    private TextView tv_again_buy;
    private LinearLayout ll_daifukuan;
    private DaiFuKanOrderDetail adapter;
    /**
     * Filled from the "oid" extra in init; the requests and the pay click read the extra again
     * themselves.
     */
    private String myoid;
    /**
     * The msg.what value that mHandler treats as a payment result; other values are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order-cancel endpoint used by cancle_order; it gets the same four POST parameters as the
     * detail endpoint below.
     */
    private String urlStr1 = "https://app.shop.example/index.php/app/orders/cancel_order";
    private String urlStr2 = "https://app.shop.example/index.php/app/User/order_details";
    private MyListView my_listview;


private TextView tv_dian_name;

    /**
     * Product list of the first supplier group. It is null until mydata succeeds with non-empty
     * data, and the pay click checks for that.
     */
    private List<Products> childs;

    /**
     * One ShopName per distinct "supid", in the order each first appears in the response.
     */
    private List<ShopName> groups =new ArrayList<>();
    /**
     * Products keyed by supid; each list holds the entries whose shop.supplierid equals that key.
     */
    private Map<String, List<Products>> children = new HashMap<>();

    //支付结果回调：成功则进入支付完成页面
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult is built from the Map carried in msg.obj, so whoever sends
                    // SDK_PAY_FLAG must put a Map there.
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    // Only the status string "9000" opens the completion page; any other status,
                    // including null, shows the failure toast.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        Intent intent = new Intent(DaiFuKuanOrderDetailActivity.this, PayCompleteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("flag", "2");
                        // Passes the displayed text, including its "¥" prefix, for example
                        // "¥99.00", not a bare number.
                        bundle.putString("order_jine", tv_fukuan_jine.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DaiFuKuanOrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daifukuanorderdetails);
        // init must run first because the mydata callback writes into the views that init looks
        // up.
        init();
        mydata();
    }

    private void init(){
        bt_back = findViewById(R.id.bt_back);
        check1 =findViewById(R.id.check1);
        check2 =findViewById(R.id.check2);
        tv_order_num =findViewById(R.id.tv_order_num);
        tv_xiadan_time =findViewById(R.id.tv_xiadan_time);
        tv_state=findViewById(R.id.tv_state);
        tv_user_name=findViewById(R.id.tv_user_name);
        tv_order_phone=findViewById(R.id.tv_order_phone);
        tv_order_details_address=findViewById(R.id.tv_order_details_address);
        tv_goods_num=findViewById(R.id.tv_goods_num);
        tv_jine=findViewById(R.id.tv_jine);
        tv_totle_jine=findViewById(R.id.tv_totle_jine);
        tv_yunfei=findViewById(R.id.tv_yunfei);
        tv_fukuan_jine=findViewById(R.id.tv_fukuan_jine);
        tv_check_wuliu=findViewById(R.id.tv_check_wuliu);
        tv_again_buy=findViewById(R.id.tv_again_buy);
        ll_daifukuan=findViewById(R.id.ll_daifukuan);
        my_listview=findViewById(R.id.my_listview);

        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        tv_check_wuliu.setOnClickListener(this);
        tv_again_buy.setOnClickListener(this);
        // Starts with check1 selected and styled so the UI agrees with the default paytype "2".
        check1.setChecked(true);
        check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
        check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
        // getExtras() must be non-null, so this screen has to be started with a Bundle holding
        // "oid".
        myoid =this.getIntent().getExtras().getString("oid");
    }


    private void mydata( ){

        // Sends the time, key and uid stored under "logininfo" together with the order id. An
        // error only shows a toast and leaves the screen empty.
        OkHttpUtils.post().url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("oid",this.getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(DaiFuKuanOrderDetailActivity.this, "订单详情加载失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        if (response!=null){
                            try {

                                JSONObject object =new JSONObject(response);
                                String status =object.getString("status");
                                // Status "0" shows the server's msg, "1" parses the data, and any
                                // other status does nothing.
                                if (status.equals("0")){
                                    String msg =object.getString("msg");
                                    Toast.makeText(DaiFuKuanOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }else if (status.equals("1")){

                                    JSONArray jsonArray = object.getJSONArray("data");

                                    // Supplier ids already turned into groups; it keeps repeated
                                    // entries from creating duplicate groups.
                                    List<String> nickls =new ArrayList<>();

                                    for (int i=0;i<jsonArray.length();i++){

                                        String nickname = jsonArray.getJSONObject(i).getString("supid");

                                        // Example: entries with supid A, B, A give groups [A, B].
                                        // The third entry is skipped here because nickls already
                                        // holds A.
                                        if (!nickls.contains(nickname)){
                                            // 如果尚未存入
                                            ShopName shopname =new ShopName();
                                            shopname.setSupid(nickname);
                                            shopname.setNickname(jsonArray.getJSONObject(i).getString("shopname"));
                                            //添加进groups组
                                            groups.add(shopname);

                                            //获取该组的child，遍历整个json数组，将其中相同部分单独取出成一组
                                            List<Products> products =new ArrayList<>();
                                            // Each new group rescans the whole array, so for n
                                            // entries the work is about n squared. The match uses
                                            // the nested shop.supplierid, not the top-level supid.
                                            for (int j=0;j<jsonArray.length();j++){
                                                if (jsonArray.getJSONObject(j).getJSONObject("shop").getString("supplierid").equals(nickname)){
                                                    Products Product =new Products();
                                                    Product.setPicpath(jsonArray.getJSONObject(j).getJSONObject("shop").getString("goods_original_img"));
                                                    Product.setId(jsonArray.getJSONObject(j).getJSONObject("shop").getString("pid"));
                                                    Product.setSupplierid(jsonArray.getJSONObject(j).getJSONObject("shop").getString("supplierid"));
                                                    Product.setProduct_title(jsonArray.getJSONObject(j).getJSONObject("shop").getString("goods_name"));
                                                    Product.setModel_title(jsonArray.getJSONObject(j).getJSONObject("shop").getString("spec_name"));
                                                    Product.setParameter_title(jsonArray.getJSONObject(j).getJSONObject("shop").getString("parameter_name"));
                                                    Product.setPrice(jsonArray.getJSONObject(j).getJSONObject("shop").getString("one_price"));
                                                    Product.setBuys(jsonArray.getJSONObject(j).getJSONObject("shop").getString("buymode"));
                                                    Product.setName(jsonArray.getJSONObject(j).getJSONObject("shop").getString("name"));
                                                    Product.setPay_time(jsonArray.getJSONObject(j).getJSONObject("shop").getString("pay_time"));
                                                    Product.setProvice(jsonArray.getJSONObject(j).getJSONObject("shop").getString("prov"));
                                                    Product.setCity(jsonArray.getJSONObject(j).getJSONObject("shop").getString("city"));
                                                    Product.setArea(jsonArray.getJSONObject(j).getJSONObject("shop").getString("area"));
                                                    Product.setAddress(jsonArray.getJSONObject(j).getJSONObject("shop").getString("address"));
                                                    Product.setOrder_sn(jsonArray.getJSONObject(j).getJSONObject("shop").getString("order_sn"));
                                                    Product.setAll_price(jsonArray.getJSONObject(j).getJSONObject("shop").getString("all_price"));
                                                    Product.setExp_price(jsonArray.getJSONObject(j).getJSONObject("shop").getString("exp_price"));
                                                    Product.setMobile(jsonArray.getJSONObject(j).getJSONObject("shop").getString("mobile"));
                                                    // Every field of a Product comes from the entry's
                                                    // "shop" object; a missing key throws JSONException,
                                                    // which ends parsing and leaves the groups built so
                                                    // far.
                                                    products.add(Product);

                                                }
                                            }
                                            //将child存入children组中
                                            children.put(nickname, products);
                                        }

                                        //随着收录监测变化
                                        nickls.add(nickname);
                                    }
                                    // With an empty data array the header stays blank and no
                                    // adapter is set, so childs stays null.
                                    if (groups.isEmpty()) {
                                        return;
                                    }
                                    // The header is taken from the first product of the first
                                    // group. The order-level fields (order number, address,
                                    // prices) are read from that one product.
                                    childs = children.get(groups.get(0).getSupid());
                                    tv_order_num.setText("订单编号："+childs.get(0).getOrder_sn());
                                    tv_xiadan_time.setText("下单时间："+childs.get(0).getPay_time());
                                    tv_user_name.setText(childs.get(0).getName());//收货人
                                    tv_order_phone.setText(childs.get(0).getMobile());//手机号
                                    tv_order_details_address.setText(childs.get(0).getProvice()+childs.get(0).getCity()+childs.get(0).getArea()+childs.get(0).getAddress());//收货地址
                                    // Goods amount, total and payment amount all show all_price.
                                    // The shipping fee is shown on its own and is not added to
                                    // them.
                                    tv_jine.setText("¥"+childs.get(0).getAll_price());//商品金额
                                    tv_totle_jine.setText("¥"+childs.get(0).getAll_price());//总价；
                                    tv_yunfei.setText("¥"+childs.get(0).getExp_price());
                                    tv_fukuan_jine.setText("¥"+childs.get(0).getAll_price());

                                    // The adapter gets the same groups list and children map that
                                    // the loop filled.
                                    adapter =new DaiFuKanOrderDetail(DaiFuKuanOrderDetailActivity.this,groups,children);
                                    my_listview.setAdapter(adapter);
                                    }
                            } catch (JSONException e) {
                                // Parse errors are only printed; the user gets no toast for them.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // check1 and check2 act as a pair of radio buttons: checking one clears the other and
        // swaps both backgrounds.
        switch (v.getId()){
            case R.id.bt_back:
                DaiFuKuanOrderDetailActivity.this.finish();
                break;
            case R.id.check1:
                // Unchecking a box only resets its background; paytype keeps its last value and
                // both boxes can be unchecked at once.
                if (check1.isChecked()){
                    paytype="2";
                    check1.setBackground(getResources().getDrawable(R.drawable.pay_check));
                    check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                    check2.setChecked(false);

                }else {
                    check1.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                }
                break;
            case R.id.check2:
                if (check2.isChecked()){
                    paytype="1";
                    check2.setBackground(getResources().getDrawable(R.drawable.pay_check));
                    check1.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                    check1.setChecked(false);
                }else {
                    check2.setBackground(getResources().getDrawable(R.drawable.pay_nocheck));
                }
                break;
            // This view starts order cancellation, not a separate screen.
            case R.id.tv_check_wuliu:
                cancle_order();
                break;
            case R.id.tv_again_buy:
                //获取订单编号，进入付款页面，传入参数
                if (childs == null || childs.isEmpty()) {
                    break;
                }
                Intent intent =new Intent(DaiFuKuanOrderDetailActivity.this,ChoosePayTypeActivity.class);

                Bundle bundle =new Bundle();
                // Sends the order id from the intent, the order number of the first product, and
                // mytype "1".
                bundle.putString("oid",DaiFuKuanOrderDetailActivity.this.getIntent().getExtras().getString("oid"));
                bundle.putString("orderno",childs.get(0).getOrder_sn());
                bundle.putString("mytype","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts a cancel for the current order. The result is only shown as a toast; the screen is
     * neither refreshed nor closed.
     */
    private void cancle_order( ){

        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("oid",this.getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(DaiFuKuanOrderDetailActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (response!=null){
                            try {
                                JSONObject object =new JSONObject(response);
                                String status =object.getString("status");
                                // Status "1" reports success and "0" shows the server's msg; other
                                // statuses and a null response produce nothing.
                                if (status.equals("1")){
                                    Toast.makeText(DaiFuKuanOrderDetailActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                }else if (status.equals("0")){
                                    String msg =object.getString("msg");
                                    Toast.makeText(DaiFuKuanOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

}

/*
 * Shows shipment tracking for one order. onCreate binds the views and then at once posts the
 * stored login fields and the "cartid" intent extra to the logistics endpoint. The response
 * callback fills the courier text views and loads the product image through the shared
 * ImageLoader. It then turns the "Traces" array into a list of maps for WuliuListviewAdapter and
 * sizes the TimeLineView to the same count, so each trace row gets one timeline node. Only the
 * back button takes clicks, and it closes the screen.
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
import com.obroza.app_happybuy.adapter.WuliuListviewAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.TimeLineView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
 * @function 查看物流
 */

public class ChaKanWuLiuActivity extends Activity implements View.OnClickListener{
    private ImageView bt_back,goods_img;//返回
    private TextView tv_order_num,tv_name,tv_phone_num;//订单号,快递公司名称，快递电话
    private MyListView listview_wuliu;
    private TimeLineView tv_timelines;
    private WuliuListviewAdapter adapter;
    /**
     * Holds one map per tracking trace, keyed AcceptTime and AcceptStation; each successful
     * response replaces it with a fresh list instead of clearing it.
     */
    private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
    private String urlStr2="https://app.shop.example/index.php/app/orders/logistics";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chakanwuliu);
        init();
        // init must run first, because the response callback writes into the views that init looks
        // up.
        chakan_wuliu();
    }

    private void init() {
        bt_back= (ImageView) findViewById(R.id.bt_back);
        goods_img= (ImageView) findViewById(R.id.goods_img);
        tv_order_num= (TextView) findViewById(R.id.tv_order_num);
        tv_name= (TextView) findViewById(R.id.tv_name);//快递公司名称
        tv_phone_num= (TextView) findViewById(R.id.tv_phone_num);//快递电话
        listview_wuliu= (MyListView) findViewById(R.id.listview_wuliu);
        tv_timelines= (TimeLineView) findViewById(R.id.tv_timelines);

        // Only the back button gets this activity as its listener, so onClick sees no other view
        // id.
        bt_back.setOnClickListener(this);
    }
/**
 * @function 查看物流
 */
    private void chakan_wuliu() {
        // Sends time, key and uid as saved under "logininfo" in shared preferences, plus the
        // order's "cartid". getExtras() is dereferenced directly, so the launching intent must
        // carry that extra.
        OkHttpUtils
                .post()
                .url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid", GinsengSharedPerferences.read(this,"logininfo","uid"))
                .addParams("cartid",getIntent().getExtras().getString("cartid"))
                .build()
                .execute(new StringCallback()
                {
                    // A network failure only shows a toast, and the views keep their layout
                    // defaults.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(ChaKanWuLiuActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id)
                    {
                        if (response!=null){
                            try {
                            JSONObject object=new JSONObject(response);
                            String status=object.getString("status");
                            // Only status "1" fills the screen, and status "0" shows the server's
                            // msg; any other status value changes nothing.
                            if (status.equals("1")){
                                JSONObject orderobject=object.getJSONObject("order");
                                JSONObject logisticsobject=object.getJSONObject("logistics");
                                String orderid=orderobject.getString("id");
                                String picpath=orderobject.getString("picpath");
                                String express=orderobject.getString("express");
                                String expressname=orderobject.getString("expressname");
                                String code=orderobject.getString("code");
                                String tel=orderobject.getString("tel");
                                String EBusinessID=logisticsobject.getString("EBusinessID");
                                String ShipperCode=logisticsobject.getString("ShipperCode");
                                String Success=logisticsobject.getString("Success");
                                String LogisticCode=logisticsobject.getString("LogisticCode");
                                String State=logisticsobject.getString("State");

                                // These three text views are set before the image and the traces
                                // are read. A JSONException from a later key, such as a missing
                                // "Traces" array, leaves these texts on screen while the catch
                                // block toasts that there is no logistics information.
                                tv_order_num.setText(express);
                                tv_name.setText(expressname);
                                tv_phone_num.setText(tel);

                                // Images are cached in memory and on disk and decoded as RGB_565,
                                // which uses two bytes per pixel instead of the four of ARGB_8888.
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                                // picpath is treated as a path under the server's upload folder
                                // and is appended to a fixed base address.
                                String photo="http://app.shop.example/Public/upload/"+picpath;
                                ImageLoader.getInstance().displayImage(photo, goods_img, options);

                                // Every trace needs both AcceptTime and AcceptStation. If one is
                                // missing, getString throws and the whole list is dropped before
                                // it reaches the adapter.
                                JSONArray array=logisticsobject.getJSONArray("Traces");
                                list=new ArrayList<Map<String,Object>>();
                                    for (int i=0;i<array.length();i++){
                                    Map<String,Object>map=new HashMap<String,Object>();
                                    map.put("AcceptTime",array.getJSONObject(i).getString("AcceptTime"));
                                    map.put("AcceptStation",array.getJSONObject(i).getString("AcceptStation"));
                                    list.add(map);
                                            }
                                            adapter=new WuliuListviewAdapter(ChaKanWuLiuActivity.this,list);
                                            listview_wuliu.setAdapter(adapter);

                                            // The number of timeline nodes follows the number of
                                            // traces, so 5 traces give 5 nodes. Radius 18, line
                                            // width 3 and spacing 200 are passed to TimeLineView
                                            // as raw values.
                                            tv_timelines.setTimelineCount(list.size());
                                            tv_timelines.setTimelineRadius(18);
                                            tv_timelines.setTimelineWidth(3);
                                            tv_timelines.setTimelineRadiusDistance(200);

                            } else if (status.equals("0")) {
                                String msg=object.getString("msg");
                                Toast.makeText(ChaKanWuLiuActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                            }catch (JSONException e){
                                e.printStackTrace();
                                // Reached when any expected key is missing or the body is not
                                // JSON; the user sees a "no logistics information" toast rather
                                // than the parse error.
                                Toast.makeText(ChaKanWuLiuActivity.this, "暂无物流信息", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;

        }
    }
}

/*
 * Shows the state of one group-buy order fetched from a server endpoint, with a live countdown and
 * social share buttons. onCreate inflates the layout, binds views in init, reads flag/kid/oid from
 * the launching intent, then initdata posts the stored login values plus pid/oid/kid. The
 * response's "status" value picks one branch that fills the shared product views, makes its own
 * layout sections visible and rebuilds both member adapters. Statuses "1" and "4" also seed a
 * second count and start a once-per-second Runnable on one of two Handlers, which onDestroy
 * removes. onClick routes the join button and share rows to a confirm screen or to ShareSDK.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.HappyBuyPinTuanListviewAdapter;
import com.obroza.app_happybuy.adapter.TuanTouXiangAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.Mygridview;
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
 * 团购订单拼团
 *
 */
public class HappyBuyPinTuanActivity extends Activity implements View.OnClickListener{
    /**
     * oid and kid are read from the intent and sent as request params. url, img, stitle and
     * scontent are filled only from the "share" object in status "1" and stay null in every other
     * state. model_id and parameter_id are set only in status "4" and are forwarded by the join
     * button.
     */
    private String oid,kid,model_id,parameter_id,url,img,stitle,scontent;
    private TuanTouXiangAdapter adapter;
    private Mygridview mygridview;
    private MyListView mylistview;
    private HappyBuyPinTuanListviewAdapter madapter;
    private TextView tv_hours,tv_minutes,tv_seconds,tv_miaoshu,tv_tuan_num,tv_price,tv_yuanjia,tv_hours1,tv_minutes1,tv_seconds1,tv_goodsname;
    private TextView tv_username,tv_phone_number,tv_shou_addr,tv_time,tv_haicha_num,tv_daituan_num;
    private Button btn_cantuan_now;
    private ImageView bt_back,iv_goods_img;
    /**
     * Each response replaces both lists with new ones, and every member map is added to both, so
     * the grid adapter and the list adapter hold the same Map instances.
     */
    private List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> list1=new ArrayList<Map<String, Object>>();
    private LinearLayout ll_goods_name,ll_shouhuo_msg,ll_pin_success;//待收获
    private LinearLayout ll_pintuan_shibai,ll_yijieshu,ll_daituan,ll_yiman,tuan_ing;//拼团失败
    private LinearLayout ll_weixin_share,ll_weixin_youquan,ll_qq_share;//5个分享按钮
    private LinearLayout ll_qq_zone_share,ll_lianjie_share;
    private LinearLayout ll_cantuan_tishi;
    /**
     * Every request parameter is sent as a POST form field to this endpoint; the JSON reply drives
     * the whole screen.
     */
    private String urlStr="https://app.shop.example/index.php/app/user/group_order_details_android";
    /**
     * Remaining seconds for the two countdowns, decremented once per tick. stime feeds
     * tv_hours/tv_minutes/tv_seconds through runnable; stime1 feeds the views ending in 1 through
     * runnable1.
     */
    private long stime,stime1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_happybuypintuan);
        // Views are bound before initdata starts the request, so the response callback never
        // writes to a null field.
        init();
        // The caller must supply extras and a "flag" string; with no extras or no flag this
        // throws. A flag other than "1" or "0" leaves kid and oid null, and they are then sent as
        // null params.
        String myflag=this.getIntent().getExtras().getString("flag");
        if(myflag.equals("1")){
            kid=this.getIntent().getExtras().getString("kid");
            oid=this.getIntent().getExtras().getString("oid");
        }
        else if(myflag.equals("0")){
            kid=this.getIntent().getExtras().getString("kid");
            oid="0";
        }
        initdata();
    }
    /**
     * Binds every view field by id and registers this activity as the click listener for the back
     * button, the join button and five share rows; onClick tells them apart by view id.
     */
    private void init() {
        bt_back=(ImageView) findViewById(R.id.bt_back);
        mygridview=(Mygridview) findViewById(R.id.mygridview);
        mylistview=(MyListView) findViewById(R.id.mylistview);
        tv_hours=(TextView) findViewById(R.id.tv_hours);
        tv_minutes=(TextView) findViewById(R.id.tv_minutes);
        tv_seconds=(TextView) findViewById(R.id.tv_seconds);
        iv_goods_img=(ImageView) findViewById(R.id.iv_goods_img);
        tv_miaoshu=(TextView) findViewById(R.id.tv_miaoshu);
        tv_tuan_num=(TextView) findViewById(R.id.tv_tuan_num);
        tv_price=(TextView) findViewById(R.id.tv_price);
        tv_yuanjia=(TextView) findViewById(R.id.tv_yuanjia);
        tv_hours1=(TextView) findViewById(R.id.tv_hours1);
        tv_minutes1=(TextView) findViewById(R.id.tv_minutes1);
        tv_seconds1=(TextView) findViewById(R.id.tv_seconds1);
        tv_goodsname=(TextView) findViewById(R.id.tv_goodsname);
        tv_username=(TextView) findViewById(R.id.tv_username);
        tv_phone_number=(TextView) findViewById(R.id.tv_phone_number);
        tv_shou_addr=(TextView) findViewById(R.id.tv_shou_addr);
        tv_time=(TextView) findViewById(R.id.tv_time);
        tv_haicha_num=(TextView) findViewById(R.id.tv_haicha_num);
        tv_daituan_num=(TextView) findViewById(R.id.tv_daituan_num);
        btn_cantuan_now=(Button) findViewById(R.id.btn_cantuan_now);
        tuan_ing=(LinearLayout) findViewById(R.id.tuan_ing);
        ll_cantuan_tishi=(LinearLayout) findViewById(R.id.ll_cantuan_tishi);
        ll_goods_name=(LinearLayout) findViewById(R.id.ll_goods_name);
        ll_shouhuo_msg=(LinearLayout) findViewById(R.id.ll_shouhuo_msg);
        ll_pin_success=(LinearLayout) findViewById(R.id.ll_pin_success);
        ll_pintuan_shibai=(LinearLayout) findViewById(R.id.ll_pintuan_shibai);
        ll_yijieshu=(LinearLayout) findViewById(R.id.ll_yijieshu);
        ll_yiman=(LinearLayout) findViewById(R.id.ll_yiman);
        ll_daituan=(LinearLayout) findViewById(R.id.ll_daituan);
        ll_weixin_share=(LinearLayout) findViewById(R.id.ll_weixin_share);
        ll_weixin_youquan=(LinearLayout) findViewById(R.id.ll_weixin_youquan);
        ll_qq_share=(LinearLayout) findViewById(R.id.ll_qq_share);
        ll_qq_zone_share=(LinearLayout) findViewById(R.id.ll_qq_zone_share);
        ll_lianjie_share=(LinearLayout) findViewById(R.id.ll_lianjie_share);
        bt_back.setOnClickListener(this);
        btn_cantuan_now.setOnClickListener(this);
        ll_weixin_share.setOnClickListener(this);
        ll_weixin_youquan.setOnClickListener(this);
        ll_qq_share.setOnClickListener(this);
        ll_qq_zone_share.setOnClickListener(this);
        ll_lianjie_share.setOnClickListener(this);
    }
    /**
     * The three login values are re-read from the "logininfo" store on each call, and pid is taken
     * straight from the intent. The callbacks touch views and show toasts directly, so they rely
     * on OkHttpUtils delivering them on the UI thread.
     */
    private void initdata() {
        OkHttpUtils.post()
        .url(urlStr)
        .addParams("time",GinsengSharedPerferences.read(HappyBuyPinTuanActivity.this,"logininfo","time"))
        .addParams("key",GinsengSharedPerferences.read(HappyBuyPinTuanActivity.this,"logininfo","key"))
        .addParams("uid",GinsengSharedPerferences.read(HappyBuyPinTuanActivity.this,"logininfo","uid"))
        .addParams("pid",this.getIntent().getExtras().getString("pid"))
        .addParams("oid",oid )
        .addParams("kid",kid)
        .build()
        .execute(new StringCallback() {

            @SuppressLint("NewApi")
            @Override
            public void onResponse(String response, int arg1) {
                // A null body skips all parsing and leaves the screen unchanged, with no message.
                if (response!=null) {
                    try {
                        JSONObject object=new JSONObject(response);
                        // Exactly one branch runs per status value. "0" only shows the server's
                        // msg; any value outside "0" to "5" changes nothing. Branches only make
                        // sections visible and never hide one, so the layout decides what starts
                        // hidden.
                        String status=object.getString("status");
                        if (status.equals("0")) {
                        	String msg=object.getString("msg");
                        	Toast.makeText(HappyBuyPinTuanActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        else if (status.equals("1")) {//拼团进行中
                            tuan_ing.setVisibility(View.VISIBLE);
                            ll_goods_name.setVisibility(View.VISIBLE);
                            ll_cantuan_tishi.setVisibility(View.VISIBLE);
                            // "num" is read from the top-level object, not from info, and shown
                            // as-is.
                            String num=object.getString("num");
                            tv_haicha_num.setText(num);
                            JSONObject info=object.getJSONObject("info");
                            JSONObject share=object.getJSONObject("share");//分享信息
                            url=share.getString("url");
                            img=share.getString("img");
                            stitle=share.getString("title");
                            scontent=share.getString("content");

                            // The returned value is discarded, but getString still throws
                            // JSONException when the key is missing, so a reply without info.id
                            // aborts into the catch block.
                            info.getString("id");
                            String picpath=info.getString("picpath");
                            String title=info.getString("title");
                            // Long.valueOf throws NumberFormatException for a non-numeric stime,
                            // and the catch block below catches only JSONException.
                            stime=Long.valueOf(info.getString("stime"));
                            String subtotal_amount=info.getString("subtotal_amount");
                            String original_price=info.getString("original_price");
                            String tuan_num=info.getString("tuan_num");
                            String endtime=info.getString("endtime");
                            tv_miaoshu.setText(title);
                            tv_tuan_num.setText(tuan_num+"人团");
                            tv_price.setText("¥"+subtotal_amount);
                            tv_yuanjia.setText("¥"+original_price);
                            tv_goodsname.setText(title);
                            tv_time.setText(endtime);//现在拼团结束时间
                            // The first tick runs one second later and decrements before
                            // displaying. For example, stime 3661 first shows 1, 1 and 0 (3660
                            // seconds).
                            handler.postDelayed(runnable, 1000);
                            // Empty or failed image loads fall back to the same placeholder
                            // drawable. RGB_565 uses two bytes per pixel instead of four and drops
                            // alpha.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                            .showImageOnFail(R.drawable.loading_touxiang_img)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                            // picpath is a relative path appended to the upload base URL; an empty
                            // picpath still yields a non-empty URL.
                            String photo="http://app.shop.example/Public/upload/"+picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_goods_img, options);	
                            // Every "cantuan" element needs paytime, username and headimg. One
                            // missing key aborts the loop into the catch, and the views set above
                            // stay as they are.
                            JSONArray jsonArray=object.getJSONArray("cantuan");
                            list=new ArrayList<Map<String, Object>>();
                            list1=new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("paytime", jsonArray.getJSONObject(i).getString("paytime"));
                                map.put("username", jsonArray.getJSONObject(i).getString("username"));
                                map.put("headimg", jsonArray.getJSONObject(i).getString("headimg"));
                                list.add(map);
                                list1.add(map);
                            }
                            // New adapters are created and set for each response instead of
                            // notifying existing ones, because the lists themselves were replaced.
                            adapter=new TuanTouXiangAdapter(HappyBuyPinTuanActivity.this,list);
                            mygridview.setAdapter(adapter);
                            madapter=new HappyBuyPinTuanListviewAdapter(HappyBuyPinTuanActivity.this, list1);
                            mylistview.setAdapter(madapter);

                        }else if (status.equals("2")) {//拼团成功
                            ll_pin_success.setVisibility(View.VISIBLE);
                            ll_goods_name.setVisibility(View.VISIBLE);
                            ll_shouhuo_msg.setVisibility(View.VISIBLE);
                            JSONObject address=object.getJSONObject("address");//收货信息
                            JSONObject info=object.getJSONObject("info");
                            String name=address.getString("name");
                            String mobile=address.getString("mobile");
                            String address1=address.getString("address");
                            // These two reads only check that id and stime exist; their values are
                            // unused in this branch.
                            info.getString("id");
                            String picpath=info.getString("picpath");
                            String title=info.getString("title");
                            info.getString("stime");
                            String subtotal_amount=info.getString("subtotal_amount");
                            String original_price=info.getString("original_price");
                            String tuan_num=info.getString("tuan_num");
                            String endtime=info.getString("endtime");
                            tv_miaoshu.setText(title);
                            tv_tuan_num.setText(tuan_num+"人团");
                            tv_price.setText("¥"+subtotal_amount);
                            tv_yuanjia.setText("¥"+original_price);
                            tv_goodsname.setText(title);
                            tv_username.setText(name);
                            tv_phone_number.setText(mobile);
                            tv_shou_addr.setText(address1);
                            tv_time.setText(endtime);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                            .showImageOnFail(R.drawable.loading_touxiang_img)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                            String photo="http://app.shop.example/Public/upload/"+picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_goods_img, options);	
                            JSONArray jsonArray=object.getJSONArray("cantuan");
                            list=new ArrayList<Map<String, Object>>();
                            list1=new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("paytime", jsonArray.getJSONObject(i).getString("paytime"));
                                map.put("username", jsonArray.getJSONObject(i).getString("username"));
                                map.put("headimg", jsonArray.getJSONObject(i).getString("headimg"));
                                list.add(map);
                                list1.add(map);
                            }
                            adapter=new TuanTouXiangAdapter(HappyBuyPinTuanActivity.this,list);
                            mygridview.setAdapter(adapter);
                            madapter=new HappyBuyPinTuanListviewAdapter(HappyBuyPinTuanActivity.this, list1);
                            mylistview.setAdapter(madapter);
                        }else if (status.equals("3")) {//拼团失败
                            ll_pintuan_shibai.setVisibility(View.VISIBLE);
                            ll_goods_name.setVisibility(View.VISIBLE);
                            ll_cantuan_tishi.setVisibility(View.VISIBLE);
                            JSONObject info=object.getJSONObject("info");
                            // These two reads only check that id and stime are present; both
                            // values are dropped.
                            info.getString("id");
                            String picpath=info.getString("picpath");
                            String title=info.getString("title");
                            info.getString("stime");
                            String subtotal_amount=info.getString("subtotal_amount");
                            String original_price=info.getString("original_price");
                            String tuan_num=info.getString("tuan_num");
                            String endtime=info.getString("endtime");
                            tv_miaoshu.setText(title);
                            tv_tuan_num.setText(tuan_num+"人团");
                            tv_price.setText("¥"+subtotal_amount);
                            tv_yuanjia.setText("¥"+original_price);
                            tv_goodsname.setText(title);
                            tv_time.setText(endtime);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                            .showImageOnFail(R.drawable.loading_touxiang_img)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                            String photo="http://app.shop.example/Public/upload/"+picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_goods_img, options);	
                            JSONArray jsonArray=object.getJSONArray("cantuan");
                            list=new ArrayList<Map<String, Object>>();
                            list1=new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("paytime", jsonArray.getJSONObject(i).getString("paytime"));
                                map.put("username", jsonArray.getJSONObject(i).getString("username"));
                                map.put("headimg", jsonArray.getJSONObject(i).getString("headimg"));
                                list.add(map);
                                list1.add(map);
                            }
                            adapter=new TuanTouXiangAdapter(HappyBuyPinTuanActivity.this,list);
                            mygridview.setAdapter(adapter);
                            madapter=new HappyBuyPinTuanListviewAdapter(HappyBuyPinTuanActivity.this, list1);
                            mylistview.setAdapter(madapter);
                        }else if (status.equals("4")) {//已结束，待配团
                            ll_yijieshu.setVisibility(View.VISIBLE);
                            ll_daituan.setVisibility(View.VISIBLE);
                            String num=object.getString("num");
                            tv_daituan_num.setText(num);
                            JSONObject info=object.getJSONObject("info");
                            // The id read is a presence check only; a missing key ends the branch
                            // in the catch.
                            info.getString("id");
                            model_id=info.getString("model_id");
                            parameter_id=info.getString("parameter_id");
                            String picpath=info.getString("picpath");
                            String title=info.getString("title");
                            // As with stime above, a non-numeric value throws
                            // NumberFormatException rather than JSONException.
                            stime1=Long.valueOf(info.getString("stime"));
                            String subtotal_amount=info.getString("subtotal_amount");
                            String original_price=info.getString("original_price");
                            String tuan_num=info.getString("tuan_num");
                            String endtime=info.getString("endtime");
                            tv_miaoshu.setText(title);
                            tv_tuan_num.setText(tuan_num+"人团");
                            tv_price.setText("¥"+subtotal_amount);
                            tv_yuanjia.setText("¥"+original_price);
                            tv_goodsname.setText(title);
                            tv_time.setText(endtime);
                            // Drives tv_hours1/tv_minutes1/tv_seconds1 through runnable1,
                            // independent of runnable. Both can run together only if initdata ran
                            // twice with different statuses.
                            handler1.postDelayed(runnable1, 1000);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                            .showImageOnFail(R.drawable.loading_touxiang_img)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                            String photo="http://app.shop.example/Public/upload/"+picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_goods_img, options);	
                            JSONArray jsonArray=object.getJSONArray("cantuan");
                            list=new ArrayList<Map<String, Object>>();
                            list1=new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("paytime", jsonArray.getJSONObject(i).getString("paytime"));
                                map.put("username", jsonArray.getJSONObject(i).getString("username"));
                                map.put("headimg", jsonArray.getJSONObject(i).getString("headimg"));
                                list.add(map);
                                list1.add(map);
                            }
                            adapter=new TuanTouXiangAdapter(HappyBuyPinTuanActivity.this,list);
                            mygridview.setAdapter(adapter);
                            madapter=new HappyBuyPinTuanListviewAdapter(HappyBuyPinTuanActivity.this, list1);
                            mylistview.setAdapter(madapter);
                        }else if(status.equals("5")){//已结束
                        	ll_yijieshu.setVisibility(View.VISIBLE);
                            JSONObject info=object.getJSONObject("info");
                            // Both reads are presence checks whose values go unused.
                            info.getString("id");
                            String picpath=info.getString("picpath");
                            String title=info.getString("title");
                            info.getString("stime");
                            String subtotal_amount=info.getString("subtotal_amount");
                            String original_price=info.getString("original_price");
                            String tuan_num=info.getString("tuan_num");
                            String endtime=info.getString("endtime");
                            tv_miaoshu.setText(title);
                            tv_tuan_num.setText(tuan_num+"人团");
                            tv_price.setText("¥"+subtotal_amount);
                            tv_yuanjia.setText("¥"+original_price);
                            tv_goodsname.setText(title);
                            tv_time.setText(endtime);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                            .showImageOnFail(R.drawable.loading_touxiang_img)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                            String photo="http://app.shop.example/Public/upload/"+picpath;
                            ImageLoader.getInstance().displayImage(photo, iv_goods_img, options);	
                            JSONArray jsonArray=object.getJSONArray("cantuan");
                            list=new ArrayList<Map<String, Object>>();
                            list1=new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("paytime", jsonArray.getJSONObject(i).getString("paytime"));
                                map.put("username", jsonArray.getJSONObject(i).getString("username"));
                                map.put("headimg", jsonArray.getJSONObject(i).getString("headimg"));
                                list.add(map);
                                list1.add(map);
                            }
                            adapter=new TuanTouXiangAdapter(HappyBuyPinTuanActivity.this,list);
                            mygridview.setAdapter(adapter);
                            madapter=new HappyBuyPinTuanListviewAdapter(HappyBuyPinTuanActivity.this, list1);
                            mylistview.setAdapter(madapter);
                        }
                    } catch (JSONException e) {
                        // Views updated before the failing key keep their new values; only the
                        // rest of the branch is skipped.
                        e.printStackTrace();
                        Toast.makeText(HappyBuyPinTuanActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                // A failed request only shows a toast; the screen keeps its layout defaults and is
                // not retried.
                Toast.makeText(HappyBuyPinTuanActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * new Handler() binds to the Looper of the thread that builds the activity, the main thread,
     * so posted runnables may touch views.
     */
    Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Decrements first, then shows the value, and reschedules only while stime stays above
            // zero, so the last frame is 0, 0, 0. If stime starts at 0, the single tick shows 0,
            // 0, -1 and stops.
            stime--;
            // Splits on the full-width colon that formatLongToTimeStr joins with, so there are
            // always three parts and the loop sets all three fields.
            String[] strTime=formatLongToTimeStr(stime).split("：");
            for (int i = 0; i < strTime.length; i++) {
                if (i==0) {
                    tv_hours.setText(strTime[0]);
                }
                if (i==1) {
                    tv_minutes.setText(strTime[1]);
                }
                if (i==2) {
                    tv_seconds.setText(strTime[2]);
                }
            }
            if (stime>0) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Converts a second count into hours, minutes and seconds without zero padding, and hours are
     * never wrapped at 24. Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2,
     * returning "1：2：5". intValue truncates counts beyond int range.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // Both divisions use int arithmetic, so each step drops its remainder into the next unit
        // down.
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         
            second = second % 60;         
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return hour + "：" + minute + "：" + second;
    }
    /**
     * A second Handler and Runnable pair for the status "4" countdown, so each countdown can be
     * stopped on its own in onDestroy.
     */
    Handler handler1=new Handler();
    Runnable runnable1=new Runnable() {
        @Override
        public void run() {
            // Same decrement, display and reschedule rule as runnable, applied to stime1 and the
            // views ending in 1.
            stime1--;
            String[] strTime=formatLongToTimeStr(stime1).split("：");
            for (int i = 0; i < strTime.length; i++) {
                if (i==0) {
                    tv_hours1.setText(strTime[0]);
                }
                if (i==1) {
                    tv_minutes1.setText(strTime[1]);
                }
                if (i==2) {
                    tv_seconds1.setText(strTime[2]);
                }
            }
            if (stime1>0) {
                handler1.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Same conversion as formatLongToTimeStr; for example, 59 returns "0：0：59" and 60 returns
     * "0：1：0".
     */
    public String formatLongToTimeStr1(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         
            second = second % 60;         
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return hour + "：" + minute + "：" + second;
    }
    /**
     * Removing both callbacks before super stops pending ticks from writing to a destroyed screen.
     * It also keeps the main Looper queue from holding the anonymous runnables, which hold this
     * activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        handler1.removeCallbacks(runnable1);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Cases match the view ids bound in init; a click from any other view falls through to
        // default and does nothing.
        switch (v.getId()) {
        case R.id.bt_back:
            HappyBuyPinTuanActivity.this.finish();
            break;
        // Opens TuanOrderConfirmActivity with flag "0", the pid forwarded from this screen's
        // intent, and kid. model_id and parameter_id are null unless a status "4" reply was
        // parsed.
        case R.id.btn_cantuan_now:
            Intent intent=new Intent(HappyBuyPinTuanActivity.this,TuanOrderConfirmActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("flag","0");
            bundle.putString("model_id",model_id);
            bundle.putString("parameter_id",parameter_id);
            bundle.putString("pid", HappyBuyPinTuanActivity.this.getIntent().getExtras().getString("pid"));
            bundle.putString("kid", kid);
            intent.putExtras(bundle);
            HappyBuyPinTuanActivity.this.startActivity(intent);
            break;
        case R.id.ll_weixin_share:
            showShare_weixin();
            break;
        case R.id.ll_weixin_youquan:
            showShare_weixin_youquan();
            break;
        case R.id.ll_qq_share:
            showShare_qq();
            break;
        case R.id.ll_qq_zone_share:
            showShare_qq_zone();
            break;
        default:
            break;
        }
    }
    /**
     * Each share method builds the same ShareParams from the four share fields and differs only in
     * the platform used. The values exist only after a status "1" reply.
     */
    public void showShare_qq() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(stitle);
        sp.setText(scontent);
        sp.setTitleUrl(url);
        sp.setImageUrl(img);
        Platform qq= ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
    }
    /**
     * Same parameters as showShare_qq, sent through the QZone platform.
     */
    public	void showShare_qq_zone(){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(stitle);
        sp.setText(scontent);
        sp.setTitleUrl(url);
        sp.setImageUrl(img);
        Platform qzone= ShareSDK.getPlatform(QZone.NAME);
        qzone.share(sp);
    }
    /**
     * Same parameters, sent through the Wechat friends platform; the title URL is the share url
     * field.
     */
    public	 void showShare_weixin(){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(stitle);
        sp.setText(scontent);
        sp.setTitleUrl(url);
        sp.setImageUrl(img);
        Platform wx= ShareSDK.getPlatform(Wechat.NAME);
        wx.share(sp);
    }
    /**
     * Same parameters, sent through WechatMoments; like the others, it gets nulls until a status
     * "1" reply sets the share fields.
     */
    public	 void showShare_weixin_youquan(){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(stitle);
        sp.setText(scontent);
        sp.setTitleUrl(url);
        sp.setImageUrl(img);
        Platform wx_you= ShareSDK.getPlatform(WechatMoments.NAME);
        wx_you.share(sp);
    }




}

/*
 * Shows a review form for one order item and sends the user's review to the order evaluation
 * endpoint. onCreate binds the views, then initdata posts the stored login values with the oid and
 * cartid extras from the launching intent; a status "1" reply gives the product image and the pid
 * kept in a field. Three rating bars each store a whole-star score as a string through their
 * listeners. Submitting checks the text and all three scores, then make_pingjia posts the same
 * values plus pid, act=save, the text and the scores; on success it closes the order screens and
 * reopens the order list with flag "4".
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类作用：订单评价页面Activity。
 */
public class OrderPingJiaActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;//返回。
    /**
     * Three separate ratings; each one's value reaches the submit request only through its own
     * score field.
     */
    private RatingBar rating1, rating2, rating3;
    /**
     * Each score stays null until its bar reports a change, and onClick uses that null to block
     * submitting.
     */
    private String score_1, score_2, score_3;
    private TextView iv_more;//提交。
    private ImageView iv_pic;//商品图标。
    private EditText input_content;//评价输入框。
    /**
     * Both the load request and the save request use this one URL; only the save request adds
     * act=save, which tells the two apart.
     */
    private String urlStr = "https://app.shop.example/index.php/app/orders/order_evaluation";
    /**
     * Filled only by the load response and sent back as the pid parameter when saving.
     */
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_orderpingjia);
        // Views must be bound before the request starts and before the rating bars are set up
        // below, because both use the fields init assigns.
        init();
        initdata();

        // 用户通过点击星星评分
        rating1.setClickable(true);
        rating2.setClickable(true);
        rating3.setClickable(true);
        // 设置评分的幅度：每次一整颗星星
        rating1.setStepSize(RatingBar.StepSize.Full);
        rating2.setStepSize(RatingBar.StepSize.Full);
        rating3.setStepSize(RatingBar.StepSize.Full);
        rating1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float ratingCount) {
                // String.valueOf(4.0f) gives "4.0", which becomes "4", so the server gets plain
                // integers.
                score_1 = String.valueOf(ratingCount).replace(".0", "");
            }
        });
        rating2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float ratingCount) {
                score_2 = String.valueOf(ratingCount).replace(".0", "");
            }
        });
        rating3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float ratingCount) {
                score_3 = String.valueOf(ratingCount).replace(".0", "");
            }
        });


    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        rating1 = (RatingBar) findViewById(R.id.rating1);
        rating2 = (RatingBar) findViewById(R.id.rating2);
        rating3 = (RatingBar) findViewById(R.id.rating3);
        iv_more = (TextView) findViewById(R.id.iv_more);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        input_content = (EditText) findViewById(R.id.input_content);
        bt_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.iv_more:
                // Trimming makes text of only spaces count as empty.
                if (input_content.getText().toString().trim().equals("")) {
                    Toast.makeText(OrderPingJiaActivity.this, "请输入评价内容", Toast.LENGTH_SHORT).show();
                } else if (score_1 == null || score_2 == null || score_3 == null) {
                    Toast.makeText(OrderPingJiaActivity.this, "请为商品评分", Toast.LENGTH_SHORT).show();
                } else {
                    make_pingjia();
                }

                break;
        }
    }

    /**
     * Loads the product picture and pid for this order item; no reply, a failed request or bad
     * JSON leaves the image as the layout shows it.
     */
    private void initdata() {
        OkHttpUtils.post().
                url(urlStr).
                addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time")).
                addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key")).
                addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid")).
                addParams("oid", getIntent().getExtras().getString("oid")).
                addParams("cartid", getIntent().getExtras().getString("cartid")).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Only "1" and "0" are handled; any other status does nothing.
                                if (status.equals("1")) {

                                    JSONObject data = object.getJSONObject("data");
                                    String picpath = data.getString("picpath");
                                    pid = data.getString("pid");
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // The server returns a relative path, which is joined to the
                                    // upload folder; the load and cache settings above keep it in
                                    // memory and on disk in the lighter RGB_565 format.
                                    String picphotoUrl = "http://app.shop.example/Public/upload/"+picpath;
                                    ImageLoader.getInstance().displayImage(picphotoUrl,iv_pic,options);
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(OrderPingJiaActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

    }

    /**
     * Sends the review with the same identity and order values as the load request, plus the item,
     * the trimmed text and the three scores.
     */
    private void make_pingjia() {
        OkHttpUtils.post().
                url(urlStr).
                addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time")).
                addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key")).
                addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid")).
                addParams("oid", getIntent().getExtras().getString("oid")).
                addParams("cartid", getIntent().getExtras().getString("cartid")).
                addParams("pid", pid).
                addParams("act", "save").
                addParams("content", input_content.getText().toString().trim()).
                addParams("score_1", score_1).
                addParams("score_2", score_2).
                addParams("score_3", score_3).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only this request tells the user about a network failure; the load
                        // request does not.
                        Toast.makeText(OrderPingJiaActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {

                                    Toast.makeText(OrderPingJiaActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                                    // Each of these screens exposes a static instance, and closing
                                    // both first keeps old order pages from staying under the new
                                    // list.
                                    if (PuTongOrderDetails.instance != null) PuTongOrderDetails.instance.finish();
                                    if (OrdersForGoodsActivity.instance != null) OrdersForGoodsActivity.instance.finish();
                                    Intent intent = new Intent(OrderPingJiaActivity.this, OrdersForGoodsActivity.class);
                                    Bundle bundle=new Bundle();
                                    // Opens the order list with flag "4" set.
                                    bundle.putString("flag","4");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Closing this screen after starting the list keeps the form
                                    // from coming back on Back.
                                    finish();

                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(OrderPingJiaActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or lacks status or msg, is only
                                // logged, and the form stays open with no message.
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }


}

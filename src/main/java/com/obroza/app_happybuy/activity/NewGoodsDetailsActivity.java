/*
 * Shows the detail page for one product. onCreate binds views and calls init, which loads login
 * values from shared preferences, posts a detail request and a favorite-status request, and sets
 * up scroll tracking for the title bar. The detail response fills the text views and three lists:
 * banner images (list2), models (list3) and parameters (list4). It also picks the first model and
 * the first parameter as the default selection. The spec popup can change model_id, parameter_id
 * and buy_num, which addBuycar and addBuycar1 post to the cart endpoint; addBuycar1 then opens
 * order confirmation with the returned cart id.
 */
package com.obroza.app_happybuy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.GoodsPingJiaFragment;
import com.obroza.app_happybuy.fragment.TuWenDetailFragment;
import com.obroza.app_happybuy.utils.AutoFlowLayout;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.ObservableScrollView;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stx.xhb.xbanner.XBanner;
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
 * 新版的商品详情
 *
 */

public class NewGoodsDetailsActivity extends AppCompatActivity {
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_heart)
    ImageView ivHeart;
    @BindView(R.id.ll_iscang)
    LinearLayout llIscang;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.iv_kefu)
    ImageView ivKefu;
    @BindView(R.id.iv_buycar)
    ImageView ivBuycar;
    @BindView(R.id.iv_tiao)
    ImageView ivTiao;
    @BindView(R.id.ll_tiao)
    LinearLayout llTiao;
    @BindView(R.id.tv_addcar)
    TextView tvAddcar;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.my_scrollview)
    ObservableScrollView myScrollview;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_wang_dian)
    TextView tvWangDian;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_sy)
    TextView tvSy;
    @BindView(R.id.tv_dianpu)
    TextView tvDianpu;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_tuwen)
    TextView tvTuwen;
    @BindView(R.id.tv_pinglun)
    TextView tvPinglun;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_yixuan)
    TextView tvYixuan;
    @BindView(R.id.ll_feiniu_img)
    LinearLayout llFeiniuImg;
    @BindView(R.id.feiniu_img)
    ImageView feiniuImg;
    @BindView(R.id.into_dianpu)
    TextView intoDianpu;
    @BindView(R.id.choose_guige)
    LinearLayout chooseGuige;
    @BindView(R.id.tv_yuan_price)
    TextView tvYuanPrice;
    /**
     * Banner height in pixels, captured once after the first layout pass in initListeners. Scroll
     * offsets from 1 up to this value fade the title bar in. While it is still 0, any positive
     * scroll falls through to the fully opaque branch, so no division by zero happens.
     */
    private int imageHeight;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * A tab switch creates a new fragment and replaces whatever is in R.id.content, so these
     * fields hold only the most recent instance.
     */
    private TuWenDetailFragment frag1;
    private GoodsPingJiaFragment frag2;
    /**
     * Loading dialog created at the start of initdata; both of that request's callbacks close it.
     */
    private Dialog mWeiboDialog;
    /**
     * Three POST endpoints: product detail (initdata), favorite query or add (isCollect), and
     * add-to-cart (addBuycar and addBuycar1).
     */
    private String urlStr = "https://api.shop.example/index.php/app/products/product_detail";
    private String urlStr1 = "https://api.shop.example/index.php/app/products/product_addFav";
    private String urlStr2 = "https://api.shop.example/index.php/app/carts/addcart";
    /**
     * Each row holds one "infoimg" relative path; the banner adapter and the popup image prefix it
     * with the image host.
     */
    private List<Map<String, Object>> list2 = new ArrayList<>();
    /**
     * Each row holds id, title, price, tuan_price and market_price for one model, in response
     * order; index 0 is the default selection.
     */
    private List<Map<String, Object>> list3 = new ArrayList<>();
    /**
     * Each row holds the title and id of one parameter, in response order; the popup's second tag
     * list maps click positions straight to these indexes.
     */
    private List<Map<String, Object>> list4 = new ArrayList<>();
    /**
     * Request credentials. init keeps "0" for all three when the stored login state is "0" or
     * empty, and copies the stored values otherwise. Only initdata sends these fields; the other
     * requests read preferences again.
     */
    private String key = "0";
    private String time = "0";
    private String uid = "0";
    /**
     * Sent as "act" to the favorite endpoint. "shop" only queries the current status. The heart
     * click switches it to "addshop" and nothing sets it back, so every later isCollect call asks
     * for an add.
     */
    private String act = "shop";
    /**
     * Quantity sent with cart requests. It starts at "1" and only the popup's two buttons
     * overwrite it, so the page's own add-to-cart and buy-now buttons reuse the last quantity
     * chosen in the popup.
     */
    private String buy_num = "1";
    /**
     * Filled from the detail response: supplierid is passed to QiJianDianActivity as "supid", and
     * phone is dialled by the customer-service action. Both stay null until that response arrives.
     */
    private String supplierid;
    private String phone;
    /**
     * Request code 1 links requestPermissions in requestPermission to the check in
     * onRequestPermissionsResult.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    /**
     * detail_url is handed to TuWenDetailFragment under "tuwen_url" on first load and on each tab
     * click.
     */
    private String detail_url;
    private String parameter_url;
    /**
     * Id of the selected model. It stays null until a detail response lists at least one model,
     * and both cart methods refuse to post while it is null.
     */
    private String model_id;
    /**
     * Id of the selected parameter; initdata sets it to "0" when the product has no parameters.
     */
    private String parameter_id;
    /**
     * Title of the default parameter, shown after the slash in tvYixuan.
     */
    private String canshu;
    /**
     * url, img, mtitle and content come from the response's "share" object and feed both share
     * targets in showShareDialog.
     */
    private String url;
    private String img;
    private String mtitle;
    private String content;
    /**
     * popupView, popupWindow and animation are created on the first setChooseGuige call and reused
     * on later openings.
     */
    private View popupView;
    private PopupWindow popupWindow;
    private TranslateAnimation animation;
    private TextView tvAttrTag;
    /**
     * gridview holds the model tags and gridview_yanse holds the parameter tags. Both are refilled
     * on each opening of the popup and cleared by its dismiss listener, so tags do not pile up.
     */
    private AutoFlowLayout gridview;
    private AutoFlowLayout gridview_yanse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods_details);
        // bind must run before init, because init reads bound views such as llBack and banner.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        // A stored state of "0" or empty counts as logged out, and the three credentials stay "0".
        String state = GinsengSharedPerferences.read(this, "logininfo", "state");
        if (state.equals("0") || state.equals("")) {
            key = "0";
            time = "0";
            uid = "0";
        } else {
            time = GinsengSharedPerferences.read(this, "logininfo", "time");
            key = GinsengSharedPerferences.read(this, "logininfo", "key");
            uid = GinsengSharedPerferences.read(this, "logininfo", "uid");
        }
        // setAlpha works on a 0–255 scale, so 50 makes these button backgrounds about 20% opaque
        // (50/255 ≈ 0.2) over the banner.
        llBack.getBackground().setAlpha(50);
        llShare.getBackground().setAlpha(50);
        llTiao.getBackground().setAlpha(50);
        // The title text starts fully transparent, matching the y <= 0 branch of the scroll
        // listener.
        tvGoods.setTextColor(Color.argb(0, 255, 255, 255));
        // initdata and isCollect are asynchronous, and initListeners only registers a layout
        // callback, so none of the three waits on another.
        initdata();
        isCollect();
        initListeners();
    }

    /**
     * ButterKnife sends clicks on the listed views here. The switch picks the action by view id,
     * and an id with no matching case does nothing.
     */
    @OnClick({2131230793, 2131231831, 2131231803, 2131231114, 2131231239, 2131230859, 2131231027, 2131232048,
            2131231953, 2131231082, 2131231053, 2131231735, 2131231762, 2131231307})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.iv_kefu:
                requestPermission();
                break;
            case R.id.ll_iscang:
                // From here on, isCollect asks the server to add the favorite instead of only
                // querying it.
                act = "addshop";
                isCollect();
                break;
            case R.id.iv_buycar:
                // posid 2 tells MainActivity which position to show. CLEAR_TOP brings an existing
                // MainActivity forward and clears the activities above it; finish also closes this
                // page.
                Intent intent = new Intent(NewGoodsDetailsActivity.this, MainActivity.class);
                intent.putExtra("posid", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.ll_tiao:
                showMenuDialog();
                break;
            case R.id.tv_addcar:
                addBuycar();
                break;
            case R.id.into_dianpu:
                // supplierid is null if the detail response has not arrived yet.
                Intent intent1=new Intent(this, QiJianDianActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("supid",supplierid);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.choose_guige:
                //选择规格
                setChooseGuige();
                // Dims the whole window to 30% opacity while the popup is up; the popup's dismiss
                // listener calls lighton to restore it.
                lightoff();
                break;
            case R.id.tv_buy_now:
                //立即购买
                addBuycar1();
                break;
            case R.id.tv_tuwen:
                // Builds a new detail fragment each time, with the current detail_url as its
                // argument.
                frag1 = new TuWenDetailFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("tuwen_url", detail_url);
                frag1.setArguments(bundle1);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag1);
                transaction.commit();
                // clean resets both tabs to the unselected colors before the chosen one is painted
                // red.
                clean();
                tvTuwen.setTextColor(getResources().getColor(R.color.new_red));
                view3.setBackgroundColor(getResources().getColor(R.color.new_red));
                break;
            case R.id.tv_pinglun:
                frag2 = new GoodsPingJiaFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, frag2);
                transaction.commit();
                clean();
                tvPinglun.setTextColor(getResources().getColor(R.color.new_red));
                view4.setBackgroundColor(getResources().getColor(R.color.new_red));
                break;
        }
    }

    /**
     * Paints both tab labels in the unselected text color and both underlines white, so exactly
     * one tab can then be highlighted.
     */
    private void clean() {
        tvTuwen.setTextColor(getResources().getColor(R.color.liugeer));
        view3.setBackgroundColor(getResources().getColor(R.color.white));
        tvPinglun.setTextColor(getResources().getColor(R.color.liugeer));
        view4.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initdata() {
        // Shown before the request and closed first in both callbacks, so it goes away whatever
        // the outcome.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("key", key)
                .addParams("time", time)
                .addParams("uid", uid)
                .addParams("pid", getIntent().getExtras().getString("pid"))
                .addParams("address", getIntent().getExtras().getString("provice"))
                .addParams("act", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(NewGoodsDetailsActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        try {
                            if (response != null) {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // A status of "0" shows the server's msg, and "1" carries data;
                                // any other status changes nothing.
                                if (status.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(NewGoodsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    // Fresh lists replace the old ones, so a repeated load does
                                    // not append onto earlier rows.
                                    list2 = new ArrayList<>();
                                    list3 = new ArrayList<>();
                                    list4 = new ArrayList<>();
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("share");
                                    url = jsonObject1.getString("url");
                                    img = jsonObject1.getString("img");
                                    mtitle = jsonObject1.getString("title");
                                    content = jsonObject1.getString("content");
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                                    String count = jsonObject2.getString("count");
                                    detail_url = jsonObject2.getString("detail_url");
                                    parameter_url = jsonObject2.getString("parameter_url");
                                    // getString throws JSONException when a key is absent, so even
                                    // values that are read and dropped must be present. A missing
                                    // key jumps to the catch and leaves the later views unfilled.
                                    jsonObject2.getString("kxd");
                                    //运费
                                    JSONObject yunfeiobj = jsonObject2.getJSONObject("yun");
                                    String yun = yunfeiobj.getString("yun");
                                    tvYunfei.setText("快递：" + yun);
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("product");
                                    String title = jsonObject3.getString("title");
                                    String price = jsonObject3.getString("price");
                                    String fan = jsonObject3.getString("fan");
                                    String quantity = jsonObject3.getString("quantity");
                                    supplierid = jsonObject3.getString("supplierid");
                                    jsonObject3.getString("points");
                                    jsonObject3.getString("freightid");
                                    String nickname = jsonObject3.getString("nickname");
                                    String btitle = jsonObject3.getString("btitle");
                                    jsonObject3.getString("ident");
                                    phone = jsonObject3.getString("phone");
                                    String sales = jsonObject3.getString("sales");

                                    tvMiaoshu.setText(title);
                                    tvPrice.setText(price);
                                    tvWangDian.setText("购买可得" + fan + "旺点");
                                    tvGoodsNum.setText("共" + count + "件商品");
                                    tvSy.setText("剩余：" + quantity);
                                    tvSales.setText("销量：" + sales);
                                    // Shows nickname when btitle is empty or the literal text
                                    // "null", which is what getString returns for a JSON null.
                                    if (btitle.equals("") || btitle.equals("null")) {
                                        tvDianpu.setText(nickname);
                                    } else {
                                        tvDianpu.setText(btitle);
                                    }

                                    JSONArray jsonArray2 = jsonObject2.getJSONArray("img");
                                    for (int i = 0; i < jsonArray2.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("infoimg", jsonArray2.getJSONObject(i).getString("infoimg"));
                                        list2.add(map);
                                    }
                                    // Sets the banner's data, then the adapter whose loadBanner
                                    // reads list2 by position.
                                    banner.setData(list2, null);
                                    setAdapter();

                                    JSONArray jsonArray3 = jsonObject2.getJSONArray("model");
                                    for (int i = 0; i < jsonArray3.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("id", jsonArray3.getJSONObject(i).getString("id"));
                                        map.put("title", jsonArray3.getJSONObject(i).getString("title"));
                                        map.put("price", jsonArray3.getJSONObject(i).getString("price"));
                                        map.put("tuan_price", jsonArray3.getJSONObject(i).getString("tuan_price"));
                                        map.put("market_price", jsonArray3.getJSONObject(i).getString("market_price"));
                                        list3.add(map);
                                    }
                                    // Uses the first model's market_price as the struck-through
                                    // original price. The exact text "0.00" hides it; "99.00", for
                                    // example, shows "¥99.00" with a line through it.
                                    if (list3.size() != 0) {
                                        String yuan_price=list3.get(0).get("market_price").toString();
                                        if (yuan_price.equals("0.00")){
                                            tvYuanPrice.setVisibility(View.GONE);
                                        }else {
                                            tvYuanPrice.setVisibility(View.VISIBLE);
                                            tvYuanPrice.setText("¥" + list3.get(0).get("market_price").toString());
                                            tvYuanPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                                        }

                                    }
                                    JSONArray jsonArray4 = jsonObject2.getJSONArray("parameter");
                                    for (int i = 0; i < jsonArray4.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("title", jsonArray4.getJSONObject(i).getString("title"));
                                        map.put("id", jsonArray4.getJSONObject(i).getString("id"));
                                        list4.add(map);
                                    }
                                    //图片
                                    frag1 = new TuWenDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tuwen_url", detail_url);
                                    frag1.setArguments(bundle);
                                    transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.content, frag1);
                                    transaction.commit();
                                    // Defaults the selection to the first parameter. With no
                                    // parameters, canshu is empty and tvYixuan shows "title/" with
                                    // nothing after the slash.
                                    if (jsonArray4.length() == 0) {
                                        canshu = "";
                                        parameter_id = "0";
                                    } else {
                                        canshu = list4.get(0).get("title").toString();
                                        parameter_id = list4.get(0).get("id").toString();
                                    }
                                    // model_id is set only here or from a popup click, so a
                                    // product with no models keeps it null and the cart methods
                                    // stop at their guard.
                                    if (list3.size() != 0) {
                                        String guige = list3.get(0).get("title").toString();
                                        model_id = list3.get(0).get("id").toString();
                                        tvYixuan.setText(guige + "/" + canshu);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Installs the banner adapter that loads each page's image from list2 at the same position.
     */
    private void setAdapter() {
        //设置适配器
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Shows the loading_img placeholder when the URI is empty or the load fails, and
                // caches images in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4
                // for ARGB_8888, with no alpha.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.loading_img) // resource or drawable
                        .showImageOnFail(R.drawable.loading_img) // resource or
                        // drawable
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // The banner position indexes list2 directly, since list2 is the banner's data
                // list.
                String photo = "http://api.shop.example/"
                        + list2.get(position).get("infoimg").toString();
                ImageLoader.getInstance().displayImage(photo, (ImageView) view,
                        options);
            }
        });
    }

    /**
     * 是否已经收藏
     */
    private void isCollect() {
        // Reads the credentials from preferences each time instead of using the key, time and uid
        // fields, so the logged-out "0" values from init do not apply here.
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("pid", getIntent().getExtras().getString("pid"))
                .addParams("act", act)
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored; the heart and its label keep their current
                    // state.
                    @Override
                    public void onError(Call arg0, Exception arg1, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Status "0" means not favorited: with "shop" the outline heart is
                                // shown, and with "addshop" only the server's msg is toasted. "1"
                                // means the add succeeded and "2" means it was already favorited;
                                // both show the filled heart.
                                if (status.equals("0")) {//0为未收藏
                                    if (act.equals("shop")) {
                                        ivHeart.setImageDrawable(getResources().getDrawable(R.drawable.goods_collect1));
                                        tvText.setText("未收藏");
                                    } else if (act.equals("addshop")) {
                                        String msg = jsonObject.getString("msg");
                                        Toast.makeText(NewGoodsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (status.equals("1")) {//1添加收藏成功
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(NewGoodsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    ivHeart.setImageDrawable(getResources().getDrawable(R.drawable.goods_collect2));
                                    tvText.setText("已收藏");
                                } else if (status.equals("2")) {//2为已收藏
                                    ivHeart.setImageDrawable(getResources().getDrawable(R.drawable.goods_collect2));
                                    tvText.setText("已收藏");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 加入购物车
     */
    private void addBuycar() {
        // Stops with a "choose a spec" toast when no model is known, which happens before the
        // detail response arrives or when the product has no models.
        if (model_id == null) {
            Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the current model_id, parameter_id and buy_num; pid comes from the launching
        // intent as in initdata.
        OkHttpUtils
                .post()
                .url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("pid", getIntent().getExtras().getString("pid"))
                .addParams("model_id", model_id)
                .addParams("buys", buy_num)
                .addParams("parameter_id", parameter_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int id) {
                        Toast.makeText(NewGoodsDetailsActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Both statuses only toast the server's message; nothing on this
                                // page changes.
                                if (status.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(NewGoodsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(NewGoodsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * 立即购买
     */
    private void addBuycar1() {
        // Same model guard as addBuycar, so buy-now also needs a loaded model.
        if (model_id == null) {
            Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
            return;
        }
        // Posts the same parameters to the same cart endpoint as addBuycar; only the handling of
        // status "1" differs.
        OkHttpUtils
                .post()
                .url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("pid", getIntent().getExtras().getString("pid"))
                .addParams("model_id", model_id)
                .addParams("buys", buy_num)
                .addParams("parameter_id", parameter_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int id) {
                        Toast.makeText(NewGoodsDetailsActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                if (status.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(NewGoodsDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    // On success, the returned cartid is passed to
                                    // OrderConfirmActivity; this page stays open underneath.
                                    String cartid=jsonObject.getString("cartid");
                                    //购物车本地id
                                    Intent intent=new Intent(NewGoodsDetailsActivity.this,OrderConfirmActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putString("cartid",cartid);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    //选择规格
    private void setChooseGuige() {
        // The popup, its dismiss listener and the slide animation are built once and kept for
        // later openings.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.dialog_guige, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // On any dismissal, restores window opacity and removes the tags so the next opening
            // can add them again without duplicates.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                    gridview.clearViews();
                    gridview_yanse.clearViews();
                }
            });
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside the popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Moves from one parent height below the final position to 0, so the popup slides up
            // from the bottom over 200 ms with an accelerating start.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
        }
        // Dismissing an open popup first runs the dismiss listener, which clears the old tags
        // before they are added again below.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchored to the bottom of the window, centered horizontally; tvBuyNow only supplies the
        // window token.
        popupWindow.showAtLocation(tvBuyNow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
        ImageView iv_img = (ImageView) popupView.findViewById(R.id.iv_img);
        TextView tv_show_price = (TextView) popupView.findViewById(R.id.tv_show_price);//价格
        TextView tv_show_guige = (TextView) popupView.findViewById(R.id.tv_show_guige);//规格
        TextView tv_show_canshu = (TextView) popupView.findViewById(R.id.tv_show_canshu);//参数
        gridview = (AutoFlowLayout) popupView.findViewById(R.id.gridview);//流式布局1
        gridview_yanse = (AutoFlowLayout) popupView.findViewById(R.id.gridview_yanse);//流式布局2
        LinearLayout btn_cart_reduce = (LinearLayout) popupView.findViewById(R.id.btn_cart_reduce);//减号
        LinearLayout btn_cart_add = (LinearLayout) popupView.findViewById(R.id.btn_cart_add);//加号
        ImageView iv_kefu = (ImageView) popupView.findViewById(R.id.iv_kefu);//客服图标
        ImageView iv_buycar = (ImageView) popupView.findViewById(R.id.iv_buycar);//购物车图标
        TextView tv_addcar = (TextView) popupView.findViewById(R.id.tv_addcar);//加入购物车按钮
        TextView tv_buy_now = (TextView) popupView.findViewById(R.id.tv_buy_now);//立即购买按钮
        // Declared final because the plus, minus and two action listeners below read it.
        final TextView btn_cart_num_edit = (TextView) popupView.findViewById(R.id.btn_cart_num_edit);//数量
        //商品图片
        if (list2.size() != 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                    .showImageOnFail(R.drawable.loading_touxiang_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            String photo = "http://api.shop.example/"
                    + list2.get(0).get("infoimg").toString();
            ImageLoader.getInstance().displayImage(photo, iv_img,
                    options);
        }
        // With no models, the spec label is cleared and no click listener is set on gridview.
        if (list3.size() == 0) {
            tv_show_guige.setText("");
        } else {
            tv_show_price.setText(list3.get(0).get("price").toString());
            tv_show_guige.setText(list3.get(0).get("title").toString());
            // Adds one tag per model in list3 order, so a click position equals the list3 index.
            for (int i = 0; i < list3.size(); i++) {
                View line = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
                tvAttrTag = (TextView) line.findViewById(R.id.tv_attr_tag);
                tvAttrTag.setText(list3.get(i).get("title").toString());
                gridview.addView(line);
            }
            // A tag click updates the shown price and title and makes that model the one sent by
            // the cart methods.
            gridview.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    tv_show_price.setText("¥"+list3.get(position).get("price").toString());
                    tv_show_guige.setText(list3.get(position).get("title").toString());
                    model_id = list3.get(position).get("id").toString();
                }
            });
        }

        // With no parameters, the label shows only "/". Otherwise it shows the first title, and
        // one tag per parameter is added in list4 order.
        if (list4.size() == 0) {
            tv_show_canshu.setText("/");
        } else {
            tv_show_canshu.setText("/" + list4.get(0).get("title").toString());
            list4.get(0).get("id").toString();
            for (int i = 0; i < list4.size(); i++) {
                View sub_item = LayoutInflater.from(this).inflate(R.layout.sub_item, null);
                TextView tv_attr_tag = (TextView) sub_item.findViewById(R.id.tv_attr_tag);
                tv_attr_tag.setText(list4.get(i).get("title").toString());
                gridview_yanse.addView(sub_item);
            }
        }
        // A tag click shows that parameter's title and makes its id the parameter_id sent to the
        // cart.
        gridview_yanse.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                tv_show_canshu.setText("/" + list4.get(position).get("title").toString());
                parameter_id = list4.get(position).get("id").toString();
            }
        });
        //加减
        btn_cart_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = getNum(btn_cart_num_edit);
                if (num == 1) {
                    btn_cart_reduce.setEnabled(false);
                } else {
                    num--;
                }
                btn_cart_num_edit.setText(num + "");
            }
        });
        // Re-enables minus, then adds one to the shown count, with no upper limit.
        btn_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_cart_reduce.setEnabled(true);
                int num = getNum(btn_cart_num_edit);
                num++;
                btn_cart_num_edit.setText(num + "");
            }
        });
        //加入购物车按钮
        tv_addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy_num=btn_cart_num_edit.getText().toString().trim();
                //加入购物车接口
                addBuycar();
                popupWindow.dismiss();
                lighton();
            }
        });
        //立即购买按钮
        tv_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy_num=btn_cart_num_edit.getText().toString().trim();
                //加入购物车接口
                addBuycar1();
                popupWindow.dismiss();
                lighton();
            }
        });
        //客服按钮
        iv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打电话
                requestPermission();
            }
        });
        //购物车按钮
        iv_buycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewGoodsDetailsActivity.this, MainActivity.class);
                intent.putExtra("posid", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                popupWindow.dismiss();
                lighton();
                finish();
            }
        });
    }

    /**
     * Lowers the window's alpha to 0.3; lighton sets it back to 1.
     */
    private void lightoff() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Parses the trimmed text of the count view; Integer.valueOf throws NumberFormatException if
     * that text is not an integer.
     */
    private int getNum(TextView tvNum) {
        final String num = tvNum.getText().toString().trim();
        return Integer.valueOf(num);
    }

    /**
     * 电话权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Without CALL_PHONE, asks for it, first showing an explanation dialog when the system
        // reports that one should be shown. With the permission, it places the call straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                new AlertDialog.Builder(this)
                        .setMessage("申请拨打电话权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(NewGoodsDetailsActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE}, CAMERA_REQUEST_CODE);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, CAMERA_REQUEST_CODE);
            }
        } else {
            //已有权限，直接拨打
            Intent intent6 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // ACTION_CALL dials the number directly, without a confirmation screen, which is why
            // CALL_PHONE is needed first.
            startActivity(intent6);
        }
    }

    /**
     * 申请权限结果返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, so nothing happens.
        if (CAMERA_REQUEST_CODE == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent6 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent6);
            } else {
                //判断用户是否 点击了不再提醒。(检测该权限是否还可以申请)
                boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
                // After a denial, a false rationale means the user chose not to be asked again, so
                // the toast points them to system settings.
                if (!b) {
                    // 用户选择了"不再提示"选项
                    Toast.makeText(this, "拨打电话的权限已被禁止，请到设置里面手动打开", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void showShareDialog() {
        // For an AlertDialog, show() installs its own layout, so the custom content is set on the
        // window after show to replace it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_share);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these flags lets the dialog window take focus and input-method interaction.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        LinearLayout ll_friend = (LinearLayout) window.findViewById(R.id.ll_friend);
        LinearLayout ll_quan = (LinearLayout) window.findViewById(R.id.ll_quan);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);

        ll_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a webpage share from the "share" fields of the detail response; those
                // fields are null if the details have not loaded.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(mtitle);
                sp.setUrl(url);
                sp.setText(content);
                sp.setImageUrl(img);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // Wechat targets a chat, while WechatMoments below targets the feed; the
                // parameters are identical.
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);//操作分享对象
                // The listener only logs the outcome; the user sees no message on this page.
                weChat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d("ShareSDK", "onComplete ---->  分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                        Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                        throwable.getMessage();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.d("ShareSDK", "onCancel ---->  分享取消");
                    }
                });
                weChat.share(sp);
            }
        });
        ll_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(mtitle);
                sp.setUrl(url);
                sp.setText(content);
                sp.setImageUrl(img);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);//操作分享对象
                weChat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d("ShareSDK", "onComplete ---->  分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                        Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                        throwable.getMessage();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.d("ShareSDK", "onCancel ---->  分享取消");
                    }
                });
                weChat.share(sp);
            }
        });
        // Cancel closes the dialog without sharing.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @SuppressLint("RtlHardcoded")
    private void showMenuDialog() {
        // Builds a small menu dialog with three entries, each of which opens a MainActivity
        // position and then closes this page.
        final AlertDialog dialog = new AlertDialog.Builder(
                this).create();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With RIGHT|TOP gravity, lp.x and lp.y are offsets in pixels from the right and top
        // edges.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        lp.x = 30;
        lp.y = 110;
        // Shown before setContentView, for the same reason as in showShareDialog.
        dialog.show();
        window.setContentView(R.layout.dialog_sousuo);
        LinearLayout ll_home = (LinearLayout) window
                .findViewById(R.id.ll_home);
        LinearLayout ll_buycar = (LinearLayout) window.findViewById(R.id.ll_buycar);
        LinearLayout ll_personal = (LinearLayout) window.findViewById(R.id.ll_personal);
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three entries pass posid 1, 2 and 3 in order, each with CLEAR_TOP.
                Intent intent = new Intent(NewGoodsDetailsActivity.this, MainActivity.class);
                intent.putExtra("posid", 1);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        ll_buycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGoodsDetailsActivity.this, MainActivity.class);
                intent.putExtra("posid", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        ll_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewGoodsDetailsActivity.this, MainActivity.class);
                intent.putExtra("posid", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });


    }

    /**
     * Waits for the banner's first layout to learn its height, then installs the scroll listener
     * that fades the title bar.
     */
    private void initListeners() {
        ViewTreeObserver vto = banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself makes the height capture and listener installation happen only
                // once.
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = banner.getHeight();
                myScrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Three ranges: at the top, the bar and title are transparent; within the
                        // banner height, their opacity follows the scroll; below it, the white bar
                        // and black title are fully opaque.
                        if (y <= 0) {
                            //未滑动
                            rlTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            tvGoods.setTextColor(Color.argb(0, 255, 255, 255));
                            Log.e("111", "y <= 0");
                        } else if (y > 0 && y <= imageHeight) {
                            // 滑动中
                            float scale = (float) y / imageHeight;
                            // With imageHeight 600 and y 150, scale is 0.25 and alpha is 63.75,
                            // which the casts below turn into 63.
                            float alpha = (255 * scale);
                            rlTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            tvGoods.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                            Log.e("111", "y > 0 && y <= imageHeight");
                        } else {
                            // 滑动到指定高度情况
                            rlTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            // Past the banner height, the title bar stays fully opaque however far
                            // the page scrolls.
                            tvGoods.setTextColor(Color.argb(255, 0, 0, 0));
                            Log.e("111", "else");
                        }
                    }
                });
            }
        });
    }

    /**
     * Converts dp to pixels using the display density, truncating toward zero; at density 2.0, 10
     * dp gives 20 px and 10.3 dp gives 20.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

/*
 * Shows one product and lets the user order it, add it to the cart, save it as a favourite, start
 * a group buy or redeem it for points, depending on the "flag" extra: 0, 1 or 2. init() picks the
 * bottom bar and the request mode from that flag. initdata() then posts one detail request and
 * fills the header, the image pager, the group-buy list and the first content tab from the reply.
 * guigeDialog() records the chosen model, parameter and quantity in fields that the order, cart
 * and group-buy handlers in onClick read later. Those handlers refuse to act until the dialog has
 * been confirmed at least once. The cart and favourite requests read the login credentials from
 * shared preferences at call time, not from the key/time/uid fields.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.GoodsdetailsListviewAdapter;
import com.obroza.app_happybuy.adapter.GuiGeGridviewAdapter;
import com.obroza.app_happybuy.adapter.LingYouHuiJuanAdapter;
import com.obroza.app_happybuy.adapter.YanSeGridviewAdapter;
import com.obroza.app_happybuy.fragment.GoodsCanShuFragment;
import com.obroza.app_happybuy.fragment.GoodsPingJiaFragment;
import com.obroza.app_happybuy.fragment.TuWenDetailFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.NoScrollGridView;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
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
 * 商品详情
 */
public class GoodsDetailsActivity extends FragmentActivity implements
        View.OnClickListener {


    private FragmentManager fm;
    /**
     * Holds only the latest transaction. Every tab switch begins a new one and commits it at once,
     * so an old one is never reused.
     */
    private FragmentTransaction transaction;
    /**
     * Bottom-bar containers and buttons. Which of them can be seen is decided by the flag branch
     * in init().
     */
    private LinearLayout ll_tuwen,ll_canshu,ll_pinglun,ll_istuan,ll_shoucang,ll_buycar,ll_alone_buy,ll_kaituan,ll_kefu,ll_kefu_jifen,ll_kefu1,ll_shoucang1,ll_buycar1;
    private TextView tv_tuwen, tv_canshu, tv_pinglun,tv_goods_msg,tv_goods_kucun,tv_dianpu,song_jifen;
    private MyListView mylistview;
    private ImageView bt_back;
    private ViewPager pager;
    private RelativeLayout rl_lingjuan,chose_guige;
    /**
     * For flag 0, 1 or 2, init() leaves exactly one of these three bottom bars visible: the
     * regular-order bar, the points bar or the group-buy bar.
     */
    private LinearLayout rl_bottom_tuan,rl_jifen_order,rl_putong_order;
    /**
     * guige_color also works as a guard: while it still shows the placeholder "请选择规格/参数", the
     * order, cart, redeem and group-buy handlers only show a toast.
     */
    private TextView into_dianpu,tv_goods_jiage,tv_goods_youfei,tv_buy_now,tv_goods_num,tv_add_into_buycar,tv_tuan_price,tv_alone_buy,guige_color,tv_current_page,tv_total_page,tv_duihuan,tv_jifen_buzu;
    private View view4,view5,view6;
    private FrameLayout content1;
    /**
     * Loading dialog shown while the detail request runs. It is closed by onError or by the status
     * "0" and "1" branches of the response.
     */
    private Dialog mWeiboDialog;
    private FragmentManager fragmentManager;
    /**
     * Group-buy entries (kid, num, mobile, headimg, endtime) for the list under the price.
     * initdata replaces all four lists with new ones on each successful load, so reloading never
     * appends duplicates.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Image entries keyed "infoimg". They feed the pager, and entry 0 is also the thumbnail in the
     * spec dialog.
     */
    private List<Map<String, Object>> list2 = new ArrayList<>();
    /**
     * Model entries (id, title, price, tuan_price). Entry 0 is the default for the displayed
     * prices and for the spec dialog's preselection.
     */
    private List<Map<String, Object>> list3 = new ArrayList<>();
    /**
     * Parameter entries (title, id) shown as the second grid in the spec dialog.
     */
    private List<Map<String, Object>> list4 = new ArrayList<>();
    /**
     * Posted with key, time, uid, pid, address and act. The reply carries every list and URL this
     * screen shows.
     */
    private String urlStr = "https://app.shop.example/index.php/app/products/product_detail";//商品详情
    private String urlStr1 = "https://app.shop.example/index.php/app/products/product_addFav";//添加到我的收藏
    private String urlStr2 ="https://app.shop.example/index.php/app/carts/addcart";//添加到购物车
    private TuWenDetailFragment frag1;
    private GoodsCanShuFragment frag2;
    private GoodsPingJiaFragment frag3;
    private GoodsdetailsListviewAdapter madapter;
    private GuiGeGridviewAdapter adapter;
    private YanSeGridviewAdapter adapter1;
    /**
     * phone, supplierid, detail_url and parameter_url are all filled from the detail reply and
     * stay null until it succeeds. buy_num and canshu are set only by the spec dialog.
     */
    private String phone,parameter_url,detail_url,canshu,supplierid,buy_num;
    /**
     * "0" is the guest value for key, time and uid, and the default act. price, tuan_price,
     * my_guige, model_id and parameter_id are written by the spec dialog and read by the order
     * handlers.
     */
    private String key="0",time="0",uid="0",pid,goods_type = "0",tuan_price,price,my_guige,model_id,parameter_id;
    /**
     * Sets up the screen in a fixed order: views and flag first, then the login check, then the
     * request. init() must run first because it sets goods_type and pid, and for flag 2 it reads
     * credentials. The login check that follows then resets key, time and uid to "0" whenever the
     * stored state is "0" or empty, even in points mode. initdata() runs last so the request uses
     * those final values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goodsdetails);
        init();
        String str = GinsengSharedPerferences.read(this, "logininfo", "state");
        // A stored state of "0" or an empty string counts as logged out, and the request goes out
        // with guest credentials. Any other value loads the stored time, key and uid.
        if(str.equals("0")||str.equals("")){
            key="0";
            time="0";
            uid="0";
        }else{
            time=GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo", "time");
            key=GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo", "key");
            uid=GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo", "uid");
        }
       
        initdata();
    }

    /**
     * Binds every view, sends all clicks to onClick, and sets the bottom bar and request mode from
     * the launch extras. The extras bundle and its "flag" entry must be present: getExtras() or
     * getString("flag") returning null makes the equals calls throw NullPointerException.
     */
    private void init() {
        // The manager used for every tab fragment placed in content1.
        fragmentManager = getSupportFragmentManager();
        pager = (ViewPager) findViewById(R.id.pager);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        ll_tuwen = (LinearLayout) findViewById(R.id.ll_tuwen);
        ll_canshu = (LinearLayout) findViewById(R.id.ll_canshu);
        ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        ll_istuan = (LinearLayout) findViewById(R.id.ll_istuan);//团购的时候出现底部
        ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);
        ll_buycar = (LinearLayout) findViewById(R.id.ll_buycar);
        ll_alone_buy = (LinearLayout) findViewById(R.id.ll_alone_buy);//单独购买
        ll_kaituan = (LinearLayout) findViewById(R.id.ll_kaituan);//开团按钮
        ll_shoucang1 = (LinearLayout) findViewById(R.id.ll_shoucang1);//团购开团收藏按钮
        ll_buycar1 = (LinearLayout) findViewById(R.id.ll_buycar1);//团购开团购物车按钮
        ll_kefu1 = (LinearLayout) findViewById(R.id.ll_kefu1);//客服
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);//联系客服
        ll_kefu_jifen = (LinearLayout) findViewById(R.id.ll_kefu_jifen);//联系客服
        rl_jifen_order = (LinearLayout) findViewById(R.id.rl_jifen_order);//积分底下立即兑换
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);//兑换
        tv_jifen_buzu = (TextView) findViewById(R.id.tv_jifen_buzu);//积分不足
        tv_tuwen = (TextView) findViewById(R.id.tv_tuwen);
        tv_canshu = (TextView) findViewById(R.id.tv_canshu);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        into_dianpu = (TextView) findViewById(R.id.into_dianpu);//进店功能
        tv_alone_buy = (TextView) findViewById(R.id.tv_alone_buy);//单独购买价格
        tv_tuan_price = (TextView) findViewById(R.id.tv_tuan_price);//团购价格
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        rl_lingjuan = (RelativeLayout) findViewById(R.id.rl_lingjuan);
        chose_guige = (RelativeLayout) findViewById(R.id.chose_guige);
        rl_bottom_tuan = (LinearLayout) findViewById(R.id.rl_bottom_tuan);//底下开团信息
        rl_putong_order = (LinearLayout) findViewById(R.id.rl_putong_order);//立即购买，addToCart
        mylistview = (MyListView) findViewById(R.id.mylistview);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);//立即下单
        tv_goods_msg = (TextView) findViewById(R.id.tv_goods_msg);//商品信息
        tv_goods_jiage = (TextView) findViewById(R.id.tv_goods_jiage);//商品价格
        tv_goods_youfei = (TextView) findViewById(R.id.tv_goods_youfei);//快递
        tv_goods_kucun = (TextView) findViewById(R.id.tv_goods_kucun);//库存
        song_jifen = (TextView) findViewById(R.id.song_jifen);//库存下面的积分
        tv_dianpu = (TextView) findViewById(R.id.tv_dianpu);//店铺
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);//件商品
        tv_add_into_buycar = (TextView) findViewById(R.id.tv_add_into_buycar);//加入购物车
        guige_color = (TextView) findViewById(R.id.guige_color);//选择的颜色，规格
        content1 = (FrameLayout) findViewById(R.id.content1);
        // Every clickable view uses this activity as its listener, so all button logic lives in
        // the switch in onClick, keyed by view id.
        ll_tuwen.setOnClickListener(this);
        ll_canshu.setOnClickListener(this);
        ll_pinglun.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        rl_lingjuan.setOnClickListener(this);
        chose_guige.setOnClickListener(this);
        into_dianpu.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);
        ll_shoucang.setOnClickListener(this);//收藏
        tv_add_into_buycar.setOnClickListener(this);//加入购物车
        ll_buycar.setOnClickListener(this);
        ll_alone_buy.setOnClickListener(this);//单独购买
        ll_kaituan.setOnClickListener(this);
        ll_shoucang1.setOnClickListener(this);
        ll_buycar1.setOnClickListener(this);
        ll_kefu1.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);//底部
        ll_kefu_jifen.setOnClickListener(this);
        tv_duihuan.setOnClickListener(this);
        tv_jifen_buzu.setOnClickListener(this);
        getIntent().getExtras().getString("my_flag");
        fm  = getSupportFragmentManager();
        // Flag "1" shows the group-buy header and bottom bar and sets act to "t". Flag "0" shows
        // the regular order bar. Flag "2" shows the points bar and sets act to "j". Any other flag
        // leaves the layout defaults and act "0".
        if(getIntent().getExtras().getString("flag").equals("1")){//开团下单
            ll_istuan.setVisibility(View.VISIBLE);
            rl_bottom_tuan.setVisibility(View.VISIBLE);
            rl_putong_order.setVisibility(View.GONE);
            rl_jifen_order.setVisibility(View.GONE);
            // goods_type goes into the detail request as "act", so the server can tell which mode
            // the page is in.
            goods_type ="t";
        }else if(getIntent().getExtras().getString("flag").equals("0")){//0普通下单
            ll_istuan.setVisibility(View.GONE);
            rl_bottom_tuan.setVisibility(View.GONE);
            rl_jifen_order.setVisibility(View.GONE);
            rl_putong_order.setVisibility(View.VISIBLE);
        }else if(getIntent().getExtras().getString("flag").equals("2")){//积分兑换的时候是2
            rl_jifen_order.setVisibility(View.VISIBLE);
            ll_istuan.setVisibility(View.GONE);
            rl_bottom_tuan.setVisibility(View.GONE);
            rl_putong_order.setVisibility(View.GONE);
            // Points mode loads the stored credentials here. onCreate may still overwrite them
            // with "0" right after, if the stored login state is logged out.
            time=GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo", "time");
            key=GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo", "key");
            uid=GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo", "uid");
            // "j" also makes initdata show the first model's price as points and compare it with
            // the kxd value.
            goods_type ="j";
        }
        // pid is kept for the group-buy list adapter. The request methods read "pid" from the
        // intent again each time.
        pid = getIntent().getExtras().getString("pid");
    }
    /**
     * Shows the loading dialog and posts the detail request. On success the callback rebuilds all
     * four lists, fills the header texts, sets up the pager, sets the default prices and opens the
     * picture-and-text tab.
     */
    private void initdata() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("key", key)
                .addParams("time", time)
                .addParams("uid", uid)
                .addParams("pid", getIntent().getExtras().getString("pid"))
                .addParams("address", getIntent().getExtras().getString("provice"))
                .addParams("act", goods_type)
                .build()
                .execute(
                        new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e,
                                                int id) {
                                // On a network failure the loading dialog is closed and a generic
                                // toast is shown. The page keeps its empty layout.
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                Toast.makeText(GoodsDetailsActivity.this, "网络连接失败",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    if (response != null) {
                                        JSONObject object = new JSONObject(response);
                                        // status "0" means the server refused, and its msg is
                                        // shown. status "1" carries the data object parsed below.
                                        String str = object.getString("status");

                                        if (str.equals("0")) {
                                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        } else if(str.equals("1")){
                                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                                            // Fresh lists are created so that a second successful
                                            // load does not add to the entries from the first.
                                            list = new ArrayList<>();
                                            list2 = new ArrayList<>();
                                            list3 = new ArrayList<>();
                                            list4 = new ArrayList<>();
                                            JSONObject jsonObj = object.getJSONObject("data");
                                            // count, kxd and the yun object are read as strings.
                                            // kxd is used only in the points comparison further
                                            // down.
                                            String count = jsonObj.getString("count");
                                            detail_url = jsonObj.getString("detail_url");
                                            parameter_url = jsonObj.getString("parameter_url");
                                            String kxd = jsonObj.getString("kxd");
                                            // For example, count "12" is shown as "共12件商品".
                                            tv_goods_num.setText("共"+count+"件商品");
                                            JSONObject yun1 = jsonObj.getJSONObject("yun");
                                            String yun = yun1.getString("yun");
                                            tv_goods_youfei.setText("快递："+yun);

                                            JSONObject jsonObject = jsonObj.getJSONObject("product");
                                            String title = jsonObject.getString("title");
                                            String price = jsonObject.getString("price");
                                            String fan = jsonObject.getString("fan");
                                            String quantity = jsonObject.getString("quantity");
                                            supplierid = jsonObject.getString("supplierid");
                                            jsonObject.getString("points");
                                            jsonObject.getString("freightid");
                                            String nickname = jsonObject.getString("nickname");
                                            String btitle = jsonObject.getString("btitle");
                                            jsonObject.getString("ident");
                                            phone = jsonObject.getString("phone");

                                            tv_goods_msg.setText(title);
                                            tv_goods_jiage.setText("¥"+price);
                                            tv_goods_kucun.setText("剩余："+quantity);
                                            song_jifen.setText("购买赠送"+fan+"积分");
                                            // Store name: when btitle is empty or the literal text
                                            // "null", the seller nickname is shown. For example,
                                            // btitle "null" with nickname "abc" shows "abc".
                                            if(btitle.equals("")||btitle.equals("null")){
                                                tv_dianpu.setText(nickname);
                                            }else{
                                                tv_dianpu.setText(btitle);
                                            }

                                            JSONArray jsonArray2 = jsonObj.getJSONArray("img");
                                            for (int i = 0; i < jsonArray2.length(); i++) {
                                                Map<String, Object> map1 = new HashMap<>();
                                                map1.put("infoimg", jsonArray2.getJSONObject(i)
                                                        .getString("infoimg"));
                                                list2.add(map1);
                                            }
                                            // The total goes into a separate view after a slash.
                                            // For example, 3 images give "/3", and selecting the
                                            // second page sets the current view to "2", because
                                            // ViewPager positions start at 0.
                                            tv_total_page.setText("/"+list2.size());//滑动的图片个数
                                            MyPageAdapter adapter = new MyPageAdapter(list2);
                                            pager.setAdapter(adapter);
                                            // Only page selection matters for the counter. The
                                            // scroll callbacks are left empty.
                                            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int i, float v, int i1) {

                                                }

                                                @Override
                                                public void onPageSelected(int i) {
                                                    tv_current_page.setText(String.valueOf(i+1));//当前页数
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int i) {

                                                }
                                            });

                                            JSONArray jsonArray5 = jsonObj.getJSONArray("model");
                                            for (int i = 0; i < jsonArray5.length(); i++) {
                                                Map<String, Object> map2 = new HashMap<>();
                                                map2.put("id", jsonArray5.getJSONObject(i)
                                                        .getString("id"));
                                                map2.put("title", jsonArray5.getJSONObject(i)
                                                        .getString("title"));
                                                map2.put("price", jsonArray5.getJSONObject(i)
                                                        .getString("price"));
                                                map2.put("tuan_price", jsonArray5.getJSONObject(i)
                                                        .getString("tuan_price"));
                                                list3.add(map2);
                                            }
                                            // Guards the get(0) calls below. With no models, the
                                            // price views keep the value set from product.price.
                                            if(!list3.isEmpty()){
                                            if(goods_type.equals("j")){
                                                // In points mode the price line shows the first
                                                // model's price as a points amount, instead of the
                                                // "¥" product price set above.
                                                tv_goods_jiage.setText("积分："+list3.get(0).get("price").toString());

                                                // Both strings must be numeric, because
                                                // Double.valueOf throws NumberFormatException, which
                                                // the JSONException handler here does not catch.
                                                Double kkdd = Double.valueOf(kxd);
                                                Double gaga = Double.valueOf(list3.get(0).get("price").toString());
                                                // If the available points are below the cost, the
                                                // redeem button is swapped for the "not enough
                                                // points" label. For example, kxd "80" against price
                                                // "100" gives 80 < 100, so tv_jifen_buzu shows and
                                                // tv_duihuan hides. Equal values leave redeem
                                                // available.
                                                if(kkdd<gaga){
                                                    tv_jifen_buzu.setVisibility(View.VISIBLE);
                                                    tv_duihuan.setVisibility(View.GONE);
                                                }
                                            }
                                            // Both bottom prices default to the first model until
                                            // the spec dialog is confirmed with another model.
                                            tv_alone_buy.setText("¥"+list3.get(0).get("price").toString());//单独购买的默认选择第一个
                                            tv_tuan_price.setText("¥"+list3.get(0).get("tuan_price").toString());//团购默认第一个
                                            }

                                            JSONArray jsonArray4 = jsonObj
                                                    .getJSONArray("parameter");
                                            for (int i = 0; i < jsonArray4.length(); i++) {
                                                Map<String, Object> map3 = new HashMap<>();
                                                map3.put("title", jsonArray4.getJSONObject(i)
                                                        .getString("title"));
                                                map3.put("id", jsonArray4.getJSONObject(i)
                                                        .getString("id"));//参数id
                                                list4.add(map3);
                                            }

                                            // Opens the picture-and-text tab as the default.
                                            // clean() is not needed here because the other two
                                            // tabs still have their default colours.
                                            frag1 = new TuWenDetailFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("tuwen_url",
                                                    detail_url);
                                            frag1.setArguments(bundle);
                                            transaction = fragmentManager
                                                    .beginTransaction();
                                            transaction.replace(R.id.content1,
                                                    frag1);
                                            // commit() schedules the replacement on the main
                                            // thread rather than running it right away.
                                            transaction.commit();
                                            tv_tuwen.setTextColor(getResources()
                                                    .getColor(R.color.tuihuanhuo));
                                            view4.setBackgroundColor(getResources()
                                                    .getColor(R.color.tuihuanhuo));

                                            JSONArray jsonArray3 = jsonObj
                                                    .getJSONArray("tuan");
                                            // Each group-buy entry must contain all five keys. A
                                            // missing key throws JSONException, and the rest of
                                            // the list is dropped.
                                            for (int i = 0; i < jsonArray3.length(); i++) {
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("kid", jsonArray3.getJSONObject(i)
                                                        .getString("kid"));
                                                map.put("num", jsonArray3.getJSONObject(i)
                                                        .getString("num"));
                                                map.put("mobile", jsonArray3.getJSONObject(i)
                                                        .getString("mobile"));
                                                map.put("headimg", jsonArray3.getJSONObject(i)
                                                        .getString("headimg"));
                                                map.put("endtime", jsonArray3.getJSONObject(i)
                                                        .getString("endtime"));
                                                list.add(map);
                                            }
                                            // The adapter also gets pid, so rows can refer back to
                                            // this product.
                                            madapter = new GoodsdetailsListviewAdapter(GoodsDetailsActivity.this,
                                                    list,pid);
                                            mylistview.setAdapter(madapter);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Parse errors are only logged. Views already set before the
                                    // failing key keep their new values.
                                    e.printStackTrace();
                                }
                            }
                        });
    }


    /**
     * Routes every registered click by view id. Most order paths depend on fields the spec dialog
     * set, such as model_id, parameter_id and buy_num.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back://返回
                finish();
                break;
            case R.id.rl_lingjuan://优惠券
                YouHuiJuanDialog();
                break;
            case R.id.chose_guige://选择规格
                guigeDialog();
                break;
            // Each tab click builds a new fragment and replaces whatever is in content1. clean()
            // must run before the highlight; otherwise the previously selected tab would stay
            // highlighted as well.
            case R.id.ll_tuwen://点击图文详情
                frag1 = new TuWenDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tuwen_url", detail_url);
                frag1.setArguments(bundle);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag1);
                transaction.commit();
                clean();
                tv_tuwen.setTextColor(getResources().getColor(R.color.tuihuanhuo));
                view4.setBackgroundColor(getResources().getColor(R.color.tuihuanhuo));
                break;
            // parameter_url is null until the detail load succeeds, so an early tap passes a null
            // URL to the fragment.
            case R.id.ll_canshu://点击商品参数
                frag2 = new GoodsCanShuFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("canshu_url", parameter_url);
                frag2.setArguments(bundle1);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag2);
                transaction.commit();
                clean();
                tv_canshu.setTextColor(getResources().getColor(R.color.tuihuanhuo));
                view5.setBackgroundColor(getResources().getColor(R.color.tuihuanhuo));
                break;
            // The review tab gets no arguments, unlike the other two tabs.
            case R.id.ll_pinglun://点击评论
                frag3 = new GoodsPingJiaFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag3);
                transaction.commit();
                clean();
                tv_pinglun.setTextColor(getResources().getColor(R.color.tuihuanhuo));
                view6.setBackgroundColor(getResources().getColor(R.color.tuihuanhuo));
                break;
            // Opens the store page with the supplier id from the detail reply. Before the load,
            // supid is null.
            case R.id.into_dianpu:
                Intent intent = new Intent(GoodsDetailsActivity.this,QiJianDianActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("supid",supplierid);
                intent.putExtras(bundle3);
                startActivity(intent);
                break;
            // All three customer-service buttons do the same thing: dial the shop phone from the
            // detail reply.
            case R.id.ll_kefu1:
            case R.id.ll_kefu:
            case R.id.ll_kefu_jifen://联系客服
                // phone stays null until the detail request succeeds, so a tap before then does
                // nothing.
                if (phone == null) {
                    break;
                }
                // ACTION_CALL dials directly without the dialer confirmation step, so the app
                // needs the CALL_PHONE permission when this runs.
                Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(in);
                break;
            // Buy-now and buy-alone both post the item to the cart through addBuycar1. On success
            // that method moves on to order confirmation with the returned cart id.
            case R.id.tv_buy_now://立即下单
            case R.id.ll_alone_buy://单独购买
                // The label still shows its placeholder only if the spec dialog was never
                // confirmed. Confirming sets it to the model and parameter text, which is empty
                // when both lists are empty.
                if(guige_color.getText().toString().trim().equals("请选择规格/参数")){
                    Toast.makeText(GoodsDetailsActivity.this,"请选择规格/参数",Toast.LENGTH_SHORT).show();
                }else{
                    // parameter_id is still null when the dialog had no parameters to preselect.
                    // "0" is sent in that case.
                    if(parameter_id==null){//没有其他规格的时候
                        parameter_id= "0";
                    }
                    addBuycar1();
                }
                break;
            // Redemption goes straight to the confirm screen with flag "2", the model id and pid.
            // No parameter id or quantity is passed.
            case R.id.tv_duihuan://去兑换
                if(guige_color.getText().toString().trim().equals("请选择规格/参数")){
                    Toast.makeText(GoodsDetailsActivity.this,"请选择规格/参数",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent1 = new Intent(GoodsDetailsActivity.this,TuanOrderConfirmActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("flag","2");
                    bundle4.putString("model_id",model_id);
                    bundle4.putString("pid",getIntent().getExtras().getString("pid"));
                    intent1.putExtras(bundle4);
                    startActivity(intent1);
                }
                break;
            // Both cart buttons open MainActivity with posid 2 instead of a separate cart screen.
            case R.id.ll_buycar1:
            case R.id.ll_buycar://进入购物车
                Intent intent1 = new Intent(this,MainActivity.class);
                intent1.putExtra("posid", 2);
                startActivity(intent1);
                break;
            // Same guard and parameter default as buy-now, but addBuycar only shows the server's
            // message and stays on this page.
            case R.id.tv_add_into_buycar: //加入购物车
                if(guige_color.getText().toString().trim().equals("请选择规格/参数")){
                    Toast.makeText(GoodsDetailsActivity.this,"请选择规格/参数",Toast.LENGTH_SHORT).show();
                }else{
                    if(parameter_id==null){//没有其他规格的时候
                        parameter_id= "0";
                    }
                    addBuycar();
                }
                break;
            // Both favourite buttons call the same endpoint. The act value, "addtuan" or
            // "addshop", tells group-buy and regular favourites apart.
            case R.id.ll_shoucang1://团购开团收藏按钮
                String addType1 = "addtuan";
                addCollect(addType1);
                break;
            case R.id.ll_shoucang://收藏
                String addType = "addshop";
                addCollect(addType);
                break;
            // Group-buy start opens the confirm screen with flag "1", the chosen model_id,
            // parameter_id and pid. The quantity from the dialog is not passed.
            case R.id.ll_kaituan://开团
                if(guige_color.getText().toString().trim().equals("请选择规格/参数")){
                    Toast.makeText(GoodsDetailsActivity.this,"请选择规格/参数",Toast.LENGTH_SHORT).show();
                }else{
                    if(parameter_id==null){//没有其他规格的时候
                        parameter_id= "0";
                    }
                    Intent intent2 = new Intent(GoodsDetailsActivity.this,TuanOrderConfirmActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("flag","1");
                    bundle2.putString("model_id",model_id);
                    bundle2.putString("parameter_id",parameter_id);
                    bundle2.putString("pid",getIntent().getExtras().getString("pid"));
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
        }
    }


    private void open() {
        String groupId = "示例商城";
        String groupName = "示例商城";
        String description = "custom information string";
        ConsultSource source = new ConsultSource(null,groupId,description);
        Unicorn.openServiceActivity(this, groupName, source);
    }

    /**
     * Resets all three tab titles and underlines to their unselected colours. Callers then
     * highlight the one tab they opened.
     */
    @SuppressLint("ResourceAsColor")
    private void clean() {
        tv_tuwen.setTextColor(getResources().getColor(R.color.liugeer));
        view4.setBackgroundColor(getResources().getColor(R.color.white));
        tv_canshu.setTextColor(getResources().getColor(R.color.liugeer));
        view5.setBackgroundColor(getResources().getColor(R.color.white));
        tv_pinglun.setTextColor(getResources().getColor(R.color.liugeer));
        view6.setBackgroundColor(getResources().getColor(R.color.white));
    }
    /**
     * 优惠券弹框（列表为固定的示例数据）
     */
    private void YouHuiJuanDialog() {
        // show() is called before the window is configured: once the dialog has installed its own
        // content, setContentView on its window replaces it with the custom bottom layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        final Window window = dialog.getWindow();
        // Anchored to the bottom of the screen and stretched to full width.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_youhuijuan);
        WindowManager.LayoutParams wl = dialog.getWindow()
                .getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wl);
        // Clearing these flags lets views in the custom layout take focus and bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//创建window的时候添加的标志
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ListView dialog_listview = (ListView) window.findViewById(R.id.dialog_listview);
        TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
        List<Map<String, Object>> list = new ArrayList<>();
        // The list is filled with seven identical fixed rows, not data from the server.
        for(int i=0;i<7;i++){
            Map<String, Object> map = new HashMap<>();
            map.put("jine","¥30");
            map.put("man","满2999可用");
            map.put("date","2017.05.22~2017.5.28");
            list.add(map);
        }
        LingYouHuiJuanAdapter adapter = new LingYouHuiJuanAdapter(GoodsDetailsActivity.this,list);
        dialog_listview.setAdapter(adapter);
        // The button in this layout closes the dialog through cancel().
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 选择商品规格
     */

   private  Button btn_cart_num_edit;
    /**
     * Builds the spec sheet: the first image, a model grid and a parameter grid, each with its
     * first entry preselected, plus a quantity stepper. Grid taps write model_id, price,
     * tuan_price, my_guige, canshu and parameter_id straight into activity fields. tv_quxiao
     * copies the selection and quantity back onto the page, and cancelling the dialog runs the
     * same step.
     */
    private void guigeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_goodsguige);
        WindowManager.LayoutParams wl = dialog.getWindow()
                .getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//创建window的时候添加的标志
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // These lookups go through the dialog window, so they must follow setContentView above.
        ImageView iv_money = (ImageView) window.findViewById(R.id.iv_money);//图片
        final TextView tv_manyong = (TextView) window.findViewById(R.id.tv_manyong);//钱
        final TextView guige = (TextView) window.findViewById(R.id.guige);//规格
        final TextView tv_color = (TextView) window.findViewById(R.id.tv_color);//颜色
        NoScrollGridView gridview = (NoScrollGridView) window.findViewById(R.id.gridview);//规格
        NoScrollGridView gridview_yanse = (NoScrollGridView) window.findViewById(R.id.gridview_yanse);//颜色
        final Button btn_cart_reduce = (Button) window.findViewById(R.id.btn_cart_reduce);
        btn_cart_num_edit = (Button) window.findViewById(R.id.btn_cart_num_edit);
        Button btn_cart_add = (Button) window.findViewById(R.id.btn_cart_add);
        TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
        // The thumbnail uses the first pager image. It has its own placeholder drawable for empty
        // or failed loads, and the relative infoimg path is joined to the site host.
        if(list2.size()!=0){
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.loading_touxiang_img)
                    .showImageOnFail(R.drawable.loading_touxiang_img)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            String photo = "http://app.shop.example/"+list2.get(0).get("infoimg").toString();
            ImageLoader.getInstance().displayImage(photo, iv_money, options);
        }
        // With no models the model label stays empty and model_id, price and tuan_price keep
        // whatever they held before.
        if(list3.size()==0){
            guige.setText("");
        }else{
            // Preselects model 0 and writes its values into the shared fields, so confirming
            // without a tap still orders the first model.
            price = list3.get(0).get("price").toString();
            tuan_price = list3.get(0).get("tuan_price").toString();
            tv_manyong.setText("¥" + list3.get(0).get("price").toString());
            guige.setText(list3.get(0).get("title").toString());
            guige.setText(list3.get(0).get("title").toString());
            my_guige = list3.get(0).get("title").toString();
            model_id = list3.get(0).get("id").toString();
            adapter = new GuiGeGridviewAdapter(GoodsDetailsActivity.this,list3);
            gridview.setAdapter(adapter);
            adapter.setSelectItem(0);
        }
        // With no parameters only "/" is shown, and parameter_id is not touched. It stays null
        // unless an earlier dialog set it, and the order handlers then send "0".
        if(list4.size()==0){
            tv_color.setText("/");
        }else{
            tv_color.setText("/"+list4.get(0).get("title").toString());
            // canshu keeps its leading slash so the page label reads model then parameter. For
            // example, model "L" and parameter "红" give "L/红".
            canshu = "/"+list4.get(0).get("title").toString();
            parameter_id = list4.get(0).get("id").toString();
            adapter1 = new YanSeGridviewAdapter(GoodsDetailsActivity.this,list4);
            gridview_yanse.setAdapter(adapter1);
            adapter1.setSelectItem(0);
        }
        // A model tap moves the grid highlight and overwrites every model-related field. The price
        // shown in the sheet changes at once, but the page prices change only on confirm.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                tv_manyong.setText("¥"+list3.get(position).get("price").toString());
                guige.setText(list3.get(position).get("title").toString());
                my_guige = list3.get(position).get("title").toString();
                model_id = list3.get(position).get("id").toString();
                price = list3.get(position).get("price").toString();
                tuan_price = list3.get(position).get("tuan_price").toString();

            }
        });
        // A parameter tap moves its highlight and overwrites canshu and parameter_id. The page
        // label changes only on confirm.
        gridview_yanse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter1.setSelectItem(position);
                adapter1.notifyDataSetChanged();
                tv_color.setText("/"+list4.get(position).get("title").toString());
                canshu = "/"+list4.get(position).get("title").toString();
                parameter_id = list4.get(position).get("id").toString();
            }
        });
        // The count never goes below 1. At 1 the minus button is disabled and the value stays 1.
        // Otherwise it drops by one: "3" becomes "2".
        btn_cart_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = getNum(btn_cart_num_edit);
                if (num == 1) {
                    btn_cart_reduce.setEnabled(false);
                } else {
                    num--;
                }
                btn_cart_num_edit.setText(num + "");
            }
        });
        // Adding always re-enables minus, because the count is then at least 2. For example, "1"
        // becomes "2".
        btn_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cart_reduce.setEnabled(true);
                int num = getNum(btn_cart_num_edit);
                num++;
                btn_cart_num_edit.setText(num + "");
            }
        });
        // Despite its name, this button commits the selection: quantity, the page label and both
        // bottom prices are copied from the sheet, then the dialog closes.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a list is empty, its part of the label is set to an empty string. Without
                // this, a never-set my_guige would print as "null", and canshu could keep a value
                // from an earlier product state.
                if(list3.size()==0){//没有数据为空
                    my_guige ="";
                }
                if(list4.size()==0){//没有数据为空
                    canshu = "";
                }
                // buy_num is set only here. The cart and buy requests therefore depend on the
                // placeholder check in onClick, which forces at least one confirm first.
                buy_num = btn_cart_num_edit.getText().toString().trim();//返回购买件数
                guige_color.setText(my_guige+canshu);
                tv_alone_buy.setText("¥"+price);
                tv_tuan_price.setText("¥"+tuan_price);
                dialog.dismiss();
            }
        });
        // 返回键或点外面关闭时，同确定一样按对话框里的规格更新，所示规格与下单的一致
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                tv_quxiao.performClick();
            }
        });

    }
    /**
     * Posts a favourite request with credentials read from preferences at call time, so it sends
     * the stored values even when onCreate fell back to guest "0". Statuses "0", "1" and "2" each
     * show the server's msg. Any other status shows nothing.
     */
    private void addCollect(String addType) {
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "uid"))
                .addParams("pid",getIntent().getExtras().getString("pid"))
                .addParams("act", addType)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e,
                                                int id) {
                                Toast.makeText(GoodsDetailsActivity.this, "网络连接失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // A null body is ignored. Any malformed JSON or a missing status
                                // or msg key is only logged.
                                if (response != null) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String str = object.getString("status");
                                        if (str.equals("0")) {
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (str.equals("1")) {
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        }else if (str.equals("2")) {
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }
    /**
     * 添加到购物车
     */
    private void addBuycar() {
        // Posts the chosen model_id, quantity (buy) and parameter_id for the product. On success
        // it only shows the server's message, so the user stays on this page.
        OkHttpUtils
                .post()
                .url(urlStr2)
                .addParams("time",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "uid"))
                .addParams("pid",getIntent().getExtras().getString("pid"))
                .addParams("model_id",model_id)
                .addParams("buy",buy_num)
                .addParams("parameter_id",parameter_id)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e,
                                                int id) {
                                Toast.makeText(GoodsDetailsActivity.this, "网络连接失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                if (response != null) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String str = object.getString("status");
                                        // Both branches show the server's msg, whether it reports
                                        // success or failure.
                                        if (str.equals("0")) {
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (str.equals("1")) {
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }
    /**
     * 添加到购物车下单
     */
    private void addBuycar1() {
        // Sends the same cart request as addBuycar. On status "1" it reads cartid from the reply
        // and opens order confirmation for that cart entry. Status "0" shows the server's msg.
        OkHttpUtils
                .post()
                .url(urlStr2)
                .addParams("time",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(GoodsDetailsActivity.this, "logininfo",
                                "uid"))
                .addParams("pid",getIntent().getExtras().getString("pid"))
                .addParams("model_id",model_id)
                .addParams("buy",buy_num)
                .addParams("parameter_id",parameter_id)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e,
                                                int id) {
                                Toast.makeText(GoodsDetailsActivity.this, "网络连接失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                if (response != null) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String str = object.getString("status");
                                        if (str.equals("0")) {
                                            String msg = object.getString("msg");
                                            Toast.makeText(GoodsDetailsActivity.this, msg,
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (str.equals("1")) {
                                            // cartid must be in a successful reply. If it is
                                            // missing, the JSONException is logged and no screen
                                            // opens.
                                            String cartid = object.getString("cartid");
                                            Intent intent = new Intent(GoodsDetailsActivity.this,OrderConfirmActivity.class);
                                            Bundle bundle = new Bundle();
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
    /**
     * Reads the quantity from the stepper text. The trimmed text must be a plain integer, because
     * Integer.valueOf throws NumberFormatException on empty or non-numeric text.
     */
    private int getNum(TextView tvNum) {
        String num = tvNum.getText().toString().trim();
        return Integer.valueOf(num);
    }
    /**
     * Pager adapter for the product images. All pages are built up front and cached in mViews at
     * the same index as list1.
     */
    class MyPageAdapter extends PagerAdapter {
        // 数据源
        private List<Map<String, Object>> list1 = new ArrayList<>();
        // 页面ImageView的容器
        private ArrayList<ImageView> mViews;

        /**
         * Creates one ImageView per image entry and starts its load right away, so every image is
         * requested when the adapter is built, not as pages come into view.
         */
        public MyPageAdapter(List<Map<String, Object>> list1) {
            this.mViews = new ArrayList<>();
            this.list1 = list1;
            int size = list1.size();

            for (int i = 0; i != size; i++) {
                ImageView iv = new ImageView(GoodsDetailsActivity.this);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.loading_img)
                        .showImageOnFail(R.drawable.loading_img)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // infoimg holds a path relative to the site root, so the host is prefixed before
                // loading.
                String photo = "http://app.shop.example/"+list1.get(i).get("infoimg").toString();
                ImageLoader.getInstance().displayImage(photo, iv, options);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mViews.add(iv);
            }
        }

        // 数据刷新时所有页面都重新加载
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // 加载一个页面
        @Override
        public Object instantiateItem(View container, int position) {
            // Adds the cached view for this index and returns the view itself as the page key.
            // isViewFromObject relies on that identity.
            ImageView iv = mViews.get(position);
            ((ViewPager) container).addView(iv);
            return iv;
        }

        // 销毁一个页面
        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page view only when the index is still inside the cache.
            if (mViews.size() >= position + 1) {
                ((ViewPager) container).removeView(mViews.get(position));

            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key only when both are the same ImageView object, as returned by
            // instantiateItem.
            return view == object;
        }

        @Override
        public int getCount() {
            // The page count follows list1. The constructor builds exactly one view per list1
            // entry, so every index below this count exists in mViews.
            return list1.size();
        }

        // 删除一个View
        public void removeView(int position) {
            if (position + 1 <= mViews.size()) {
                mViews.remove(position);
            }
        }

    }
}

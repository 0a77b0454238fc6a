/*
 * Shows one shop's storefront screen, identified by the "supid" extra of the launching intent.
 * onCreate binds the views and puts a home-page fragment into content1. It then fires two
 * independent POST requests: one fills the shop name, logo and banner, and the other asks whether
 * the user has collected the shop. Tab taps swap fragments in content1 and recolor the tab
 * indicators through clean(). The new-goods tab opens a right-side popup whose category list is
 * filled by a further request, and choosing a row loads a category fragment. The shared status
 * field carries the last collection answer and decides whether the collect button adds or removes.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.DianPuTopClassAdapter;
import com.obroza.app_happybuy.fragment.DianPuAllClassFragment;
import com.obroza.app_happybuy.fragment.DianPuHomePageFragment;
import com.obroza.app_happybuy.fragment.NewPinShangJiaFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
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
 * PS Description: 旗舰店首页
 */
public class QiJianDianActivity extends Activity {

    @BindView(R.id.bt_back1)
    ImageView btBack1;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_tiao)
    LinearLayout llTiao;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.dian_logo)
    ImageView dianLogo;
    @BindView(R.id.tv_dian_name)
    TextView tvDianName;
    @BindView(R.id.iv_xin)
    ImageView ivXin;
    @BindView(R.id.tv_iscang)
    TextView tvIscang;
    @BindView(R.id.ll_shoucang)
    LinearLayout llShoucang;
    @BindView(R.id.tv_dianpu_home)
    TextView tvDianpuHome;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.ll_shouye)
    LinearLayout llShouye;
    @BindView(R.id.tv_all_class)
    TextView tvAllClass;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.ll_all_class)
    LinearLayout llAllClass;
    @BindView(R.id.tv_newgoods)
    TextView tvNewgoods;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.ll_newgoods)
    LinearLayout llNewgoods;
    @BindView(R.id.tv_dongtai)
    TextView tvDongtai;
    @BindView(R.id.ll_dongtai)
    LinearLayout llDongtai;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.content1)
    FrameLayout content1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_tiao)
    ImageView ivTiao;

    /**
     * Holds the popup built by the latest initPopupWindow call; the category list's click listener
     * dismisses through this field, so it must point at the popup currently on screen.
     */
    private PopupWindow popupWindow;
    /**
     * Set once in init; each tab change or category pick begins a fresh transaction from it, and
     * each transaction is committed exactly once.
     */
    private FragmentManager fragmentManager;
    /**
     * Reassigned for every fragment swap, because a FragmentTransaction cannot be committed twice.
     */
    private FragmentTransaction transaction;
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Category rows from the latest class_list response, each a map with "ident", "categoryname"
     * and "num" strings; the list click listener indexes it by position, so its order must match
     * the adapter's.
     */
    private List<Map<String, Object>> list1 = new ArrayList<>();
    /**
     * urlStr and urlStr2 are the same endpoint: initdata reads its "shop" object and class_list
     * reads its "catgory" array.
     */
    private String urlStr = "http://app.shop.example/index.php/app/shop/shopindex";
    private String urlStr1 = "https://app.shop.example/index.php/app/shop/collection";//收藏接口
    private String urlStr2 = "http://app.shop.example/index.php/app/shop/shopindex";//分类
    /**
     * Sent as the "act" parameter: "chk" for the first status check, then switched by
     * onViewClicked to "add" or "del" just before the matching request; it keeps its last value
     * afterwards.
     */
    private String act = "chk";
    private Context context = null;
    /**
     * Ordinal of a Location value; onViewClicked sets it right before initPopupWindow, which adds
     * the slide animation only when it equals RIGHT's ordinal (1).
     */
    private int from = 0;
    /**
     * Last collection status read from the server, where "1" means collected and "0" means not
     * collected; it stays null until collect_check answers, and a tap on the collect button does
     * nothing while it is null.
     */
    private String status;

    private int imageHeight;
    /**
     * The three fragment fields are rebuilt on every tab tap or category pick rather than reused.
     */
    private DianPuHomePageFragment frag1;
    private DianPuAllClassFragment frag2;
    private NewPinShangJiaFragment frag3;

    /**
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content is set. bind must come before init, since init uses the bound views.
     * initdata and collect_check run asynchronously, and their responses may arrive in either
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qijiandian);
        ButterKnife.bind(this);
        init();
        initdata();
        collect_check();
    }

    /**
     * Sets the back, share and menu button backgrounds to alpha 50 out of 255, roughly 20 percent
     * opaque. It hides the title text with a fully transparent white and shows the home tab in red
     * with its home fragment.
     */
    private void init() {
        llBack.getBackground().setAlpha(50);
        llShare.getBackground().setAlpha(50);
        llTiao.getBackground().setAlpha(50);
        tvTitle.setTextColor(Color.argb(0,255,255,255));

        fragmentManager = getFragmentManager();
        frag1 = new DianPuHomePageFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content1, frag1);
        transaction.commit();
        tvDianpuHome.setTextColor(getResources().getColor(R.color.new_red));
        view1.setBackgroundColor(getResources().getColor(R.color.new_red));
    }

    /**
     * The launching intent must carry extras with "supid"; getExtras() returns null without them
     * and the call would throw before any request is sent.
     */
    private void initdata() {
        // 网络请求商铺基本信息
        OkHttpUtils.post().url(urlStr)
                .addParams("supid", getIntent().getExtras().getString("supid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // A status of "0" means the server refused and supplies a "msg" to
                                // toast; any status other than "0" or "1" is ignored without
                                // feedback.
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(QiJianDianActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    list = new ArrayList<>();
                                    JSONObject jsonObj = object.getJSONObject("shop");
                                    String title = jsonObj.getString("title");
                                    String nickname = jsonObj.getString("nickname");
                                    String banner = jsonObj.getString("banner");
                                    String headimg = jsonObj.getString("headimg");
                                    String regtime = jsonObj.getString("regtime");
                                    String level = jsonObj.getString("level");
                                    String phone = jsonObj.getString("phone");
                                    // Stores the shop phone under the same "logininfo" preferences
                                    // name from which the collection requests read time, key and
                                    // uid.
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("phone",phone);
                                    GinsengSharedPerferences.write(QiJianDianActivity.this, "logininfo", map);
                                    // An empty title, or the string "null" that getString returns
                                    // for a JSON null, falls back to the nickname; for example
                                    // title "null" with nickname "abc" shows "abc".
                                    if (!title.equals("") && !title.equals("null")) {
                                        tvDianName.setText(title);
                                    } else {
                                        tvDianName.setText(nickname);
                                    }

                                    // 圆形头像展示使用
                                    final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .displayer(new CircleBitmapDisplayer())
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // Same two-level caching as the round logo options but without
                                    // the circle displayer, for the rectangular banner; RGB_565
                                    // uses 2 bytes per pixel instead of 4 and drops transparency.
                                    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // headimg is a relative path appended to the upload base; when
                                    // it is missing, the local logo drawable is set as the view
                                    // background instead of an image.
                                    if (!headimg.equals("") && !headimg.equals("null")) {
                                        String photo = "http://app.shop.example/Public/upload/" + headimg;
                                        // 加载网络图片，使用内存与磁盘两级缓存
                                        ImageLoader.getInstance().displayImage(photo, dianLogo, options);
                                    } else {
                                        dianLogo.setBackground(getResources().getDrawable(R.drawable.oupai_dian_logo));
                                    }

                                    // A missing banner is replaced by a fixed default image on the
                                    // same server, so the banner view is never left to its layout
                                    // default.
                                    if (!banner.equals("") && !banner.equals("null")) {
                                        String photo = "http://app.shop.example/Public/upload/" + banner;
                                        ImageLoader.getInstance().displayImage(photo, ivBanner, options1);
                                    } else {
                                        // 如果轮播图没有则使用默认图
                                        String photo = "http://app.shop.example/Public/upload/uploadfile/2017-06-28/59535c2224bf1.jpg";
                                        ImageLoader.getInstance().displayImage(photo, ivBanner, options1);
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged, and the views keep whatever they
                                // showed before.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(QiJianDianActivity.this, "店铺信息加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 检查是否已经收藏了该店铺的网络请求
    private void collect_check() {
        // Sends the stored login triple (time, key, uid) with act, which is "chk" on this first
        // call, and sid set to the shop id. "0" shows the heart icon and the label "收藏"; "1" hides
        // the icon and shows "已收藏".
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", act)
                .addParams("sid", getIntent().getExtras().getString("supid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Writes the shared status field that onViewClicked reads to
                                // choose between add and delete.
                                status = object.getString("status");
                                if (status.equals("0")) {
                                    ivXin.setVisibility(View.VISIBLE);
                                    ivXin.setBackground(getResources().getDrawable(R.drawable.qijian_iscollect));
                                    tvIscang.setText("收藏");
                                } else if (status.equals("1")) {
                                    ivXin.setVisibility(View.GONE);
                                    tvIscang.setText("已收藏");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(QiJianDianActivity.this, "收藏状态获取失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 如果网络请求反馈说没有收藏了该店铺，则执行收藏的网络请求
    private void collect_add() {
        // Same request as collect_check, but act is "add" by the time this runs. Its response is
        // read the same way, as the resulting collected state; a reply of "1" shows "已收藏" and
        // leaves status "1", so the next tap deletes.
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", act)
                .addParams("sid", getIntent().getExtras().getString("supid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                status = object.getString("status");
                                if (status.equals("0")) {
                                    ivXin.setVisibility(View.VISIBLE);
                                    ivXin.setBackground(getResources().getDrawable(R.drawable.qijian_iscollect));
                                    tvIscang.setText("收藏");
                                } else if (status.equals("1")) {
                                    ivXin.setVisibility(View.GONE);
                                    tvIscang.setText("已收藏");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Errors leave status and the UI unchanged, so the next tap on the collect
                    // button tries to add again.
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }
                });
    }

    //如果网络请求反馈说已经存在收藏的该店铺了，则执行取消收藏的网络请求
    private void collect_del() {
        // The branches are inverted relative to collect_check: "0" means the delete did not take
        // effect, so the collected look stays, and "1" switches to the uncollected look.
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", act)
                .addParams("sid", getIntent().getExtras().getString("supid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                status = object.getString("status");
                                if (status.equals("0")) {
                                    ivXin.setVisibility(View.GONE);
                                    tvIscang.setText("已收藏");
                                } else if (status.equals("1")) {
                                    ivXin.setVisibility(View.VISIBLE);
                                    ivXin.setBackground(getResources().getDrawable(R.drawable.qijian_iscollect));
                                    tvIscang.setText("收藏");
                                }
                                // Flips status back to the collected-state meaning. A reply of "1"
                                // becomes "0", so the next tap adds; a reply of "0" becomes "1",
                                // so the next tap deletes again. Any other reply, such as "2",
                                // also becomes "1".
                                status = status.equals("1") ? "0" : "1";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }
                });
    }

    // 请求店铺分类并填充弹出框中的列表
    private void class_list(final MyListView fenlei_list) {
        // Fills the popup list from the "catgory" array of the shop index endpoint. A missing key
        // in any entry throws JSONException, which skips setting the adapter and leaves the popup
        // list empty.
        OkHttpUtils.post().url(urlStr2)
                .addParams("supid", getIntent().getExtras().getString("supid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(QiJianDianActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    // A new list is built before the loop, so reopening the popup
                                    // does not append duplicate rows.
                                    list1 = new ArrayList<>();
                                    JSONArray jsonArray = object.getJSONArray("catgory");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ident", jsonArray.getJSONObject(i).getString("ident"));
                                        map.put("categoryname", jsonArray.getJSONObject(i).getString("categoryname"));
                                        map.put("num", jsonArray.getJSONObject(i).getString("num"));
                                        list1.add(map);
                                    }

                                    final DianPuTopClassAdapter adapter = new DianPuTopClassAdapter(QiJianDianActivity.this, list1);
                                    fenlei_list.setAdapter(adapter);
                                    // The first row is highlighted on load, although content1
                                    // still shows the previous tab's fragment until a row is
                                    // tapped.
                                    adapter.setSelectItem(0);
                                    fenlei_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Highlights the tapped row, then loads a
                                            // NewPinShangJiaFragment built from the shop id and
                                            // that row's ident, and closes the popup.
                                            adapter.setSelectItem(position);
                                            adapter.notifyDataSetChanged();
                                            frag3 = new NewPinShangJiaFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("supid",getIntent().getExtras().getString("supid"));
                                            bundle.putString("ident",list1.get(position).get("ident").toString());
                                            frag3.setArguments(bundle);
                                            transaction = fragmentManager.beginTransaction();
                                            transaction.replace(R.id.content1, frag3);
                                            transaction.commit();
                                            // Dismissing also fires popupDismissListener, which
                                            // restores the window alpha to 1.
                                            QiJianDianActivity.this.popupWindow.dismiss();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // On network failure the popup stays open with an empty list.
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }
                });
    }

    /**
     * Resets the home, all-class and new-goods tabs to grey text with white underlines, so that
     * callers can then paint exactly one of them red.
     */
    @SuppressLint("ResourceAsColor")
    private void clean() {
        tvDianpuHome.setTextColor(getResources().getColor(R.color.liugesan));
        view1.setBackgroundColor(getResources().getColor(R.color.white));
        tvAllClass.setTextColor(getResources().getColor(R.color.liugesan));
        view2.setBackgroundColor(getResources().getColor(R.color.white));
        tvNewgoods.setTextColor(getResources().getColor(R.color.liugesan));
        view3.setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * Builds a small menu dialog anchored at the top-right corner, 30 px in from the right and 110
     * px down. lp is the window's own attributes object, so setting the offsets before show() puts
     * them in place when the window is added.
     */
    @SuppressLint("RtlHardcoded")
    private void showMenuDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(QiJianDianActivity.this).create();
        Window window = dialog.getWindow();
        //去掉window默认蓝色背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();

        //右上角对齐
        window.setGravity(android.view.Gravity.TOP | android.view.Gravity.RIGHT);
        //和边框的距离
        lp.x = 30;
        lp.y = 110;
        dialog.show();
        // Called after show(), because AlertDialog installs its own layout when first shown and
        // would replace content set earlier.
        window.setContentView(R.layout.dialog_sousuo);
        LinearLayout ll_home = (LinearLayout) window.findViewById(R.id.ll_home);
        LinearLayout ll_buycar = (LinearLayout) window.findViewById(R.id.ll_buycar);
        LinearLayout ll_personal = (LinearLayout) window.findViewById(R.id.ll_personal);
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three entries starts MainActivity with posid 1, 2 or 3.
                // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
                // MainActivity, and finish() then closes this screen.
                Intent intent = new Intent(QiJianDianActivity.this, MainActivity.class);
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
                Intent intent = new Intent(QiJianDianActivity.this, MainActivity.class);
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
                Intent intent = new Intent(QiJianDianActivity.this, MainActivity.class);
                intent.putExtra("posid", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The new-goods tab only opens the category popup; content1 changes only when a category row
     * is picked inside it.
     */
    @OnClick({R.id.ll_shouye, R.id.ll_all_class, R.id.ll_newgoods,
            R.id.ll_share, R.id.ll_shoucang, R.id.ll_back,R.id.ll_tiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shouye:
                frag1 = new DianPuHomePageFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag1);
                transaction.commit();
                clean();
                tvDianpuHome.setTextColor(getResources().getColor(R.color.new_red));
                view1.setBackgroundColor(getResources().getColor(R.color.new_red));
                break;
            case R.id.ll_all_class:
                frag2 = new DianPuAllClassFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag2);
                transaction.commit();
                clean();
                tvAllClass.setTextColor(getResources().getColor(R.color.new_red));
                view2.setBackgroundColor(getResources().getColor(R.color.new_red));
                break;
            case R.id.ll_newgoods:
                clean();
                tvNewgoods.setTextColor(getResources().getColor(R.color.new_red));
                view3.setBackgroundColor(getResources().getColor(R.color.new_red));
                // Chooses the right-side entry so initPopupWindow applies the slide-in animation.
                from = Location.RIGHT.ordinal();
                initPopupWindow();
                break;
            case R.id.ll_share:
                // Share only shows a toast.
                Toast.makeText(this, "敬请期待。。", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_shoucang:
                // The constant goes on the left of equals so a still-null status, before
                // collect_check answers, is simply skipped.
                if ("0".equals(status)) {
                    act = "add";
                    collect_add();
                } else if ("1".equals(status)) {
                    act = "del";
                    collect_del();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_tiao:
                showMenuDialog();
                break;
        }
    }

    /**
     * Creates a new popup on every call, wrap-content wide and full height. The last constructor
     * argument makes it focusable, so it takes key and touch focus from the activity.
     */
    protected void initPopupWindow() {
        // 利用.xml文件设置popupWindow
        View popupWindowView = getLayoutInflater().inflate(R.layout.dialog_righttoleft, null);
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);

        // 是否有进入动画
        if (Location.RIGHT.ordinal() == from) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        }

        // A background drawable is set so the focusable popup can be dismissed by outside taps and
        // the back key on older platform versions.
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        // 显示
        popupWindow.showAtLocation(getLayoutInflater().inflate(
                R.layout.activity_main, null), android.view.Gravity.RIGHT, 0, 500);
        // 设置背景的透明程度
        backgroundAlpha(0.5f);
        // 设置关闭监听
        popupWindow.setOnDismissListener(new popupDismissListener());
        // popupWindow相应事件监听
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch for the popup's child views to handle.
                return false;
            }
        });
        // 获取popupWindow中的控件设置listviewer
        MyListView my_listview = (MyListView) popupWindowView.findViewById(R.id.my_listview);
        // The list is empty when the popup appears and fills only when class_list's response
        // arrives.
        class_list(my_listview);

    }

    /**
     * 设置popupWindow关闭监听
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Undoes the 0.5 dimming that initPopupWindow applied, however the popup was closed.
         */
        @Override
        public void onDismiss() {
            // 关闭分类列表弹出框的时候，把背景的透明程度恢复。
            backgroundAlpha(1f);

        }
    }

    /**
     * Sets the whole activity window's alpha, where 0.5 is half transparent behind the popup and 1
     * is fully opaque. setAttributes is what applies the change.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = QiJianDianActivity.this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        QiJianDianActivity.this.getWindow().setAttributes(lp);
    }

    /**
     * Only RIGHT is used, through its ordinal, in onViewClicked and initPopupWindow.
     */
    public enum Location {LEFT, RIGHT, TOP, BOTTOM}
}

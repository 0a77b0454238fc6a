/*
 * Shows the signed-in user's shopping cart, a recommendation grid and a cart banner ad, each
 * fetched by a form POST whose JSON reply carries a "status" field, where "1" means success. Cart
 * rows are kept in list3 as shopBean objects. The checked state of each row lives in
 * MyBuyCarAdapter's static selection map, keyed by row position, so every batch action first turns
 * the checked positions into a comma list of indexes and then maps those indexes back into list3.
 * A Handler takes messages 10, 11 and 12, which update the total price, the two select-all boxes
 * and the selected count. Checkout, delete and collect all act on the checked rows, and each one
 * unchecks every row afterwards.
 */
package com.obroza.app_happybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.NewGoodsDetailsActivity;
import com.obroza.app_happybuy.activity.OrderConfirmActivity;
import com.obroza.app_happybuy.activity.QiJianDianActivity;
import com.obroza.app_happybuy.adapter.MyBuyCarAdapter;
import com.obroza.app_happybuy.adapter.MyWalletRecommendAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.Mygridview;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.obroza.app_happybuy.utils.shopBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class ShoppingCartFragment extends Fragment implements View.OnClickListener {
    private CheckBox btn_check_all,btn_check_all1;
    private MyListView buylistview;
    private Mygridview gridview;
    private TextView tv_edit,tv_danuoyi,total_price,check_num,check_num1,go_guang;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> list4 = new ArrayList<Map<String, Object>>();
    private ImageView shop_img;
    /**
     * Cart rows from the last successful load. An element's index is its key in MyBuyCarAdapter's
     * selection map, so the list is replaced as a whole on each reload.
     */
    private List<shopBean> list3;
    MyBuyCarAdapter adapter;
    MyWalletRecommendAdapter gridadapter;
    private RelativeLayout rl_jiesuan,rl_bianji;
    private LinearLayout ll_no_content;
    /**
     * The value selectedAll writes into every row. Message 11 sets it to the opposite of the state
     * it puts on the select-all boxes, so a select-all click checks every row while the boxes read
     * unchecked.
     */
    private boolean flag = true;
    /**
     * True while the bottom bar shows the edit actions (delete and collect) instead of checkout.
     */
    private boolean isEdit;
    /**
     * The selected count as text, written by message 12. The checkout, delete and collect buttons
     * refuse to act while it is "0".
     */
    private String num = "0";
    private Dialog mWeiboDialog;
    /**
     * Id from the cart banner ad, passed to QiJianDianActivity when the banner is tapped. It stays
     * null until guang_gao gets a status "1" reply.
     */
    private String dpid;
    /**
     * Request code for the order screen. onActivityResult reloads the cart when it sees 0.
     */
    private int requestCode = 0;
    private String urlStr = "https://app.shop.example/index.php/app/carts/cart_list_android";
    private String urlStr1 = "https://app.shop.example/index.php/app/carts/cart_del";
    private String urlStr2 = "https://app.shop.example/index.php/app/carts/cart_fav";
    private String urlStr3 = "http://app.shop.example/index.php/app/index/index_load";
    private String urlStr4 = "http://app.shop.example/index.php/app/index/index_ad";
    /**
     * Comma-joined ids that the batch actions build just before they send them or pass them on.
     */
    private String my_pid,my_shop_id,mycardid,myid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        initview(view);
        guess_youlike();
        guang_gao();

        // The login state decides whether the cart is requested at all. A state of "0" or an empty
        // value shows the empty-cart view with no request, while the recommendations and the
        // banner load either way.
        final String state = GinsengSharedPerferences.read(getActivity(), "logininfo", "state");
        if (state.equals("0") || state.equals("")) {
            ll_no_content.setVisibility(View.VISIBLE);
            buylistview.setVisibility(View.GONE);
        } else {
            buycar_list();
        }
        return view;
    }

    private void initview(View view) {
        buylistview = (MyListView) view.findViewById(R.id.buylistview);
        gridview = (Mygridview) view.findViewById(R.id.gridview);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_danuoyi = (TextView) view.findViewById(R.id.tv_danuoyi);
        rl_jiesuan = (RelativeLayout) view.findViewById(R.id.rl_jiesuan);
        rl_bianji = (RelativeLayout) view.findViewById(R.id.rl_bianji);
        ll_no_content = (LinearLayout) view.findViewById(R.id.ll_no_content);
        total_price = (TextView) view.findViewById(R.id.total_price);
        check_num = (TextView) view.findViewById(R.id.check_num);
        check_num1 = (TextView) view.findViewById(R.id.check_num1);
        go_guang = (TextView) view.findViewById(R.id.go_guang);
        btn_check_all = (CheckBox) view.findViewById(R.id.btn_check_all);
        btn_check_all1 = (CheckBox) view.findViewById(R.id.btn_check_all1);
        shop_img = (ImageView) view.findViewById(R.id.shop_img);
        tv_edit.setOnClickListener(this);
        btn_check_all.setOnClickListener(this);
        btn_check_all1.setOnClickListener(this);
        go_guang.setOnClickListener(this);
        check_num1.setOnClickListener(this);
        tv_danuoyi.setOnClickListener(this);
        check_num.setOnClickListener(this);
        shop_img.setOnClickListener(this);

        // Pull-to-refresh and pull-up both reload the whole cart, because the cart request sends
        // no page parameter. Auto load-more is off, so reaching the end of the list does not start
        // a reload by itself.
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.my_view);
        refreshLayout.setEnableAutoLoadmore(false);// 关闭自动加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                buycar_list();
                // The indicator closes after a fixed 1000 ms delay rather than when the reply
                // arrives, so it can close before or after the new rows appear.
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                buycar_list();
                refreshlayout.finishLoadmore(1000);
            }
        });
    }

    private void buycar_list() {
        // Posts the time, key and uid stored at login. On success it rebuilds list3 and a new
        // adapter, with every row unchecked.
        OkHttpUtils.post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // The callback can arrive after the fragment has left its activity, so the
                        // toast is skipped when there is no activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // 重新加载的行都未选中
                                handler.sendMessage(handler.obtainMessage(10, 0f));
                                // Sending false here also sets flag to true, so the first
                                // select-all click after a reload checks every row.
                                handler.sendMessage(handler.obtainMessage(11, false));
                                // A count of 0f becomes "0" in message 12, which keeps checkout,
                                // delete and collect blocked until a row is checked again.
                                handler.sendMessage(handler.obtainMessage(12, 0f));
                                // Status "0" shows the empty-cart view. Any status other than "0"
                                // or "1" changes only the totals reset above.
                                if (status.equals("0")) {
                                    ll_no_content.setVisibility(View.VISIBLE);
                                    buylistview.setVisibility(View.GONE);
                                } else if (status.equals("1")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // A fresh list keeps each row's position equal to its index in
                                    // the reply array.
                                    list3 = new ArrayList<shopBean>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        shopBean bean = new shopBean();
                                        bean.setShopId(jsonArray.getJSONObject(i).getString("id"));
                                        bean.setPid(jsonArray.getJSONObject(i).getString("pid"));
                                        bean.setShopPicture(jsonArray.getJSONObject(i).getString("picpath"));
                                        bean.setStoreName(jsonArray.getJSONObject(i).getString("product_title"));
                                        bean.setShopName(jsonArray.getJSONObject(i).getString("model_title"));
                                        bean.setShopDescription(jsonArray.getJSONObject(i).getString("parameter_title"));
                                        bean.setShopPrice(jsonArray.getJSONObject(i).getString("price"));
                                        bean.setShopNumber(jsonArray.getJSONObject(i).getString("buys"));
                                        bean.setChoosed(false);
                                        list3.add(bean);
                                    }
                                    // A status "1" reply with an empty array still shows the
                                    // empty-cart view.
                                    if (list3.size() == 0) {
                                        ll_no_content.setVisibility(View.VISIBLE);
                                        buylistview.setVisibility(View.GONE);
                                    } else {
                                        ll_no_content.setVisibility(View.GONE);
                                        buylistview.setVisibility(View.VISIBLE);
                                        // A new adapter is built on every load and receives the
                                        // handler along with the rows.
                                        adapter = new MyBuyCarAdapter(getActivity(), list3, handler);
                                        buylistview.setAdapter(adapter);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void guess_youlike() {
        // The loading dialog is created here and closed in the status "1" branch once the grid has
        // been filled.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");
        OkHttpUtils.post().url(urlStr3)
                .addParams("act", "1")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {

                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Status "0" shows the server's own message text.
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    JSONArray jsonArray = object.getJSONArray("shop");
                                    // The list is replaced rather than appended to, so the click
                                    // listener below indexes the same list the grid shows.
                                    list4 = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                        map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
                                        map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                        map.put("price", jsonArray.getJSONObject(i).getString("price"));
                                        map.put("sales", jsonArray.getJSONObject(i).getString("sales"));
                                        list4.add(map);
                                    }
                                    gridadapter = new MyWalletRecommendAdapter(getActivity(), list4);
                                    gridview.setAdapter(gridadapter);
                                    // Tapping an item opens its detail screen with flag "0", the
                                    // province saved at login, and the item's id as "pid".
                                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(getActivity(), NewGoodsDetailsActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("flag", "0");
                                            bundle.putString("provice", GinsengSharedPerferences.read(getActivity(), "logininfo", "provice"));
                                            bundle.putString("pid", list4.get(position).get("id").toString());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Toggles between checkout mode and edit mode, and does nothing before the first successful
     * cart load. Both directions uncheck every row, so a selection made for checkout cannot carry
     * over into a delete, or the reverse. In edit mode the button reads "完成" and the
     * delete/collect bar replaces the checkout bar.
     */
    private void editInCart() {
        if (list3 == null || adapter == null) {
            return;
        }
        isEdit = !isEdit;
        if (isEdit) {
            for (int i = 0; i < list3.size(); i++) {
                MyBuyCarAdapter.getIsSelected().put(i, false);
            }
            adapter.notifyDataSetChanged();
            tv_edit.setText("完成");
            rl_bianji.setVisibility(View.VISIBLE);
            rl_jiesuan.setVisibility(View.GONE);

        } else {
            for (int i = 0; i < list3.size(); i++) {
                MyBuyCarAdapter.getIsSelected().put(i, false);
            }
            adapter.notifyDataSetChanged();
            tv_edit.setText("编辑");
            rl_jiesuan.setVisibility(View.VISIBLE);
            rl_bianji.setVisibility(View.GONE);
        }
    }

    /**
     * Built with no looper argument, so it handles messages on the thread that creates the
     * fragment. Message 10 carries the total as a Float, 11 the select-all state as a Boolean, and
     * 12 the selected count as a Float.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                float price = (float) msg.obj;
                // The float is printed as is, so 12.5f shows as "合计：¥12.5".
                total_price.setText("合计：¥" + price);
            } else if (msg.what == 11) {
                // Keeps flag opposite to the boxes, so the next selectedAll call flips every row
                // to the other state.
                flag = !((Boolean) msg.obj);
                btn_check_all.setChecked((Boolean) msg.obj);
                btn_check_all1.setChecked((Boolean) msg.obj);
            } else if (msg.what == 12) {
                float total_num1 = (float) msg.obj;
                // The count arrives as a float, so 3f prints as "3.0" and the replace trims it to
                // "3". Likewise 0f becomes "0", the value onClick compares against.
                num = String.valueOf(total_num1).replace(".0", "");
                check_num.setText("去结算:(" + num + ")");
                check_num1.setText("删除:(" + num + ")");
            }
        }
    };

    //删除或者结算购物车的商品
    private String deleteOrCheckOutShop() {
        // Collects the positions of the checked rows as a comma list. For example, with rows 0 and
        // 2 checked the buffer holds "0,2,", and after the trailing comma is dropped it returns
        // "0,2". onClick only calls this when num is not "0", so at least one row is expected to
        // be checked.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list3.size(); i++) {
            if (MyBuyCarAdapter.getIsSelected().get(i)) {
                sb.append(i + ",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    // 删除购物车中选中的商品 shopIndex是要删除的商品的下标 以“，”分隔
    private void showDelete(String shopIndex) {
        // Maps each position back to its cart id. For example, "0,2" with ids 15 and 27 becomes
        // "15,27". The indexes refer to list3 as it stood when they were built.
        String[] shopIndexs = shopIndex.split(",");
        StringBuffer shop_id = new StringBuffer("");
        for (int i = 0; i < shopIndexs.length; i++) {
            int index = Integer.valueOf(shopIndexs[i]);
            shop_id.append(list3.get(index).getShopId() + ",");

        }
        if (shop_id.length() > 0) {
            my_shop_id = shop_id.substring(0, shop_id.length() - 1);
        }
        // The delete request is asynchronous and the list reloads from its success reply.
        // Meanwhile flag=false with selectedAll unchecks every row at once, before the server
        // answers.
        deleteshop(my_shop_id);
        flag = false;
        selectedAll();
    }

    // 批量收藏
    private void action_collect(String shopIndex) {
        // Builds two comma lists in the same order, one of cart ids and one of product ids, so
        // position k in one matches position k in the other. For example, rows 0 and 2 give
        // "15,27" and the two matching pids. Both lists go to the server in a single request.
        String[] shopIndexs = shopIndex.split(",");
        StringBuffer cardid = new StringBuffer("");
        StringBuffer mypid = new StringBuffer("");
        for (int i = 0; i < shopIndexs.length; i++) {
            int index = Integer.valueOf(shopIndexs[i]);
            cardid.append(list3.get(index).getShopId() + ",");
            mypid.append(list3.get(index).getPid() + ",");
        }
        if (cardid.length() > 0) {
            mycardid = cardid.substring(0, cardid.length() - 1);
        }
        if (mypid.length() > 0) {
            my_pid = mypid.substring(0, mypid.length() - 1);
        }
        add_collect(mycardid, my_pid);
        // Unchecks every row after sending; the cart is not reloaded here.
        flag = false;
        selectedAll();
    }

    //结算
    private void make_pay(String shopIndex) {
        // Joins the cart ids of the checked rows and opens the order screen with them as "cartid",
        // asking for a result under request code 0 so that coming back reloads the cart.
        String[] shopIndexs = shopIndex.split(",");
        StringBuffer cardid = new StringBuffer("");
        for (int i = 0; i < shopIndexs.length; i++) {
            int index = Integer.valueOf(shopIndexs[i]);
            cardid.append(list3.get(index).getShopId() + ",");
        }
        if (cardid.length() > 0) {
            myid = cardid.substring(0, cardid.length() - 1);
        }
        Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
        Bundle b = new Bundle();
        b.putString("cartid", myid);
        intent.putExtras(b);
        startActivityForResult(intent, requestCode);
        // The selection is cleared as soon as the order screen opens.
        flag = false;
        selectedAll();
    }

    // 删除购物车的商品
    private void deleteshop(String cartid) {
        // Sends the same login triple as the cart request plus the comma-joined cart ids. A status
        // "1" reply reloads the cart, so the removed rows disappear.
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("cartid", cartid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    buycar_list();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //批量搜藏
    private void add_collect(String cartid, String pid) {
        // Sends the matched pid and cartid lists. Either status only shows the server's message.
        OkHttpUtils.post().url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("pid", pid)
                .addParams("cartid", cartid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {

                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                } else if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Checkout, delete and collect each check num first, then turn the checked rows into an
        // index list and pass it on. Both select-all boxes share selectedAll.
        switch (v.getId()) {
            case R.id.shop_img:
                Intent intent = new Intent(getActivity(), QiJianDianActivity.class);
                Bundle bundle3 = new Bundle();
                // dpid is whatever the last banner reply set.
                bundle3.putString("supid", dpid);
                intent.putExtras(bundle3);
                startActivity(intent);
                break;
            case R.id.btn_check_all:
                selectedAll();
                break;
            case R.id.btn_check_all1:
                selectedAll();
                break;
            case R.id.tv_edit:
                editInCart();
                break;
            case R.id.check_num://结算
                if (num.equals("0")) {
                    Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    String shopIndex = deleteOrCheckOutShop();
                    make_pay(shopIndex);
                }
                break;
            case R.id.check_num1://删除
                if (num.equals("0")) {
                    Toast.makeText(getActivity(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();
                } else {
                    String shopIndex = deleteOrCheckOutShop();
                    showDelete(shopIndex);
                }

                break;
            case R.id.tv_danuoyi://搜藏
                if (num.equals("0")) {
                    Toast.makeText(getActivity(), "请选择要收藏的商品", Toast.LENGTH_SHORT).show();
                } else {
                    String shopIndex = deleteOrCheckOutShop();
                    action_collect(shopIndex);
                }
                break;
            default:
                break;
        }
    }

    private int getNum(TextView tvNum) {
        String num = tvNum.getText().toString().trim();
        return Integer.valueOf(num);
    }

    /**
     * Writes flag to every row of the static selection map and redraws, and does nothing before
     * the first cart load. showDelete, action_collect and make_pay set flag to false first, so
     * when they call it, it unchecks everything.
     */
    private void selectedAll() {
        if (list3 == null || adapter == null) {
            return;
        }
        for (int i = 0; i < list3.size(); i++) {
            MyBuyCarAdapter.getIsSelected().put(i, flag);
        }
        adapter.notifyDataSetChanged();
    }

    // 购物车广告图
    private void guang_gao() {
        // Fetches the cart banner. A status "1" reply stores the banner's id for the click handler
        // and loads its image into shop_img.
        OkHttpUtils.post().url(urlStr4)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {

                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int arg1) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    // The banner sits under data.cart. If its id or img field is
                                    // missing, parsing stops in the catch and the banner stays
                                    // unset.
                                    JSONObject ad1 = object.getJSONObject("data").getJSONObject("cart");
                                    String img1 = ad1.getString("img");
                                    dpid = ad1.getString("id");
                                    // Cached in memory and on disk. RGB_565 uses two bytes per
                                    // pixel instead of four for ARGB_8888, at the cost of
                                    // transparency.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    // The reply's image path is relative, so the host is prefixed
                                    // here.
                                    String guang_img1 = "http://app.shop.example/" + img1;
                                    ImageLoader.getInstance().displayImage(guang_img1, shop_img, options);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回键退出时 data 为 null
        if (data != null) {
            data.getStringExtra("state");
        }
        // Request code 0 is the one make_pay uses. Coming back from the order screen with any
        // result therefore empties the rows, redraws, and fetches the cart again.
        switch (requestCode) {
            case 0:
                list3.clear();
                adapter.notifyDataSetChanged();
                buycar_list();
                break;
            default:
                break;
        }
    }
}

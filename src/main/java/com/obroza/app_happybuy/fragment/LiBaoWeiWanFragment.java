/*
 * Shows orders loaded page by page. Each request POSTs the "logininfo" login fields, page as "p"
 * and k "3", and each status "1" reply turns its data entries into maps in list, shown through
 * LiBaoOrderAdapter. Pull-to-refresh, load-more, a broadcast receiver and the reply callback all
 * share page and list. Refresh, and a broadcast whose "data" extra is "1", reset page to "0" and
 * reload, while load-more requests the current page. page moves forward only inside a successful
 * reply, and a reply whose page changed meanwhile is dropped. Tapping a row opens
 * LiBaoOrderWeiWanDetailActivity with its carts_id.
 */
package com.obroza.app_happybuy.fragment;

import android.os.Build;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.LiBaoOrderWeiWanDetailActivity;
import com.obroza.app_happybuy.adapter.LiBaoOrderAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.obroza.app_happybuy.utils.PullToRefreshLayout;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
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

public class LiBaoWeiWanFragment extends Fragment {
    Unbinder unbinder;
    /**
     * Rows behind the list view, one map of ten string fields per data entry. A reply for page "0"
     * swaps in a new list and later pages append to it. The click listener indexes this field by
     * row position.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private String urlStr = "https://app.shop.example/index.php/app/user/wpsc_order_list";
    /**
     * Next page to request, kept as a decimal string and sent as "p". Each successful reply
     * advances it by one ("0" becomes "1", then "2"), and refresh and the broadcast set it back to
     * "0".
     */
    private String page = "0";
    private LiBaoOrderAdapter adapter;
    /**
     * Dialog of the latest request. initdata closes the old one before replacing it, and the
     * callbacks close whichever dialog is held when they run.
     */
    private Dialog mWeiboDialog;

    @BindView(R.id.mylistview)
    MyListView mylistview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_li_bao_wei_wan, container, false);
        unbinder = ButterKnife.bind(this, view);
        initdata();

        // The receiver is registered on the activity here and unregistered only in onDestroy. On
        // API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        IntentFilter intentFilter = new IntentFilter("com.yongway.action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }


        PullToRefreshLayout ptrl = (PullToRefreshLayout) view.findViewById(R.id.my_view);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
//                下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        page = "0";
                        list.clear();
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                //加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // page is not reset here because it already points past the last loaded
                        // page. After two successful loads this sends p=2, and that reply appends.
                        initdata();
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }
        });
        return view;
    }

    /**
     * Acts only when the "data" extra equals "1". It empties the rows, redraws the old adapter so
     * the list shows empty, then reloads from page "0".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getString("data").equals("1")) {
                list.clear();
                page = "0";
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                initdata();
            }
        }

    };

    private void initdata() {
        WeiboDialogUtils.closeDialog(mWeiboDialog);
        // Snapshot of the page this request asks for. Example: two quick load-mores both send p=1.
        // The first success moves page to "2", so the second reply sees "1" != "2" and is ignored
        // instead of appending the same rows twice.
        final String reqPage = page;
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "加载中...");

        OkHttpUtils
                .post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("p", page)
                .addParams("k", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!reqPage.equals(page)) {
                            return;
                        }
                        if (response != null) {
                            // mylistview is null once onDestroyView has unbound, so a reply
                            // arriving after the view is gone only closes the dialog.
                            if (mylistview == null) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                return;
                            }
                            try {

                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");

                                if (status.equals("1")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // For page "0" a fresh list replaces the rows, so refreshed
                                    // results are not added after the old ones.
                                    if (page.equals("0")) {
                                        list = new ArrayList<>();
                                    }
                                    // Converts the string to an int and back: "1" becomes 1 + 1 =
                                    // 2, then "2". It advances even when data is empty.
                                    page = Integer.valueOf(page) + 1 + "";
                                    // getString throws JSONException for a missing key, which ends
                                    // the loop and goes to the catch below.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("orderno", jsonArray.getJSONObject(i).getString("orderno"));
                                        map.put("picpath", jsonArray.getJSONObject(i).getString("picpath"));
                                        map.put("title", jsonArray.getJSONObject(i).getString("title"));
                                        map.put("one_price", jsonArray.getJSONObject(i).getString("one_price"));
                                        map.put("statusflag", jsonArray.getJSONObject(i).getString("statusflag"));
                                        map.put("buys", jsonArray.getJSONObject(i).getString("buys"));
                                        map.put("subtotal_amount", jsonArray.getJSONObject(i).getString("subtotal_amount"));
                                        map.put("spec_name", jsonArray.getJSONObject(i).getString("spec_name"));
                                        map.put("parts", jsonArray.getJSONObject(i).getString("parts"));
                                        map.put("carts_id", jsonArray.getJSONObject(i).getString("carts_id"));
                                        list.add(map);
                                    }


                                    adapter = new LiBaoOrderAdapter(getActivity(), list);
                                    mylistview.setAdapter(adapter);
                                    mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(getActivity(), LiBaoOrderWeiWanDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            // Reads the field list at click time, so i indexes the
                                            // rows currently shown.
                                            bundle.putString("carts_id", list.get(i).get("carts_id").toString());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        }

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. getActivity() still returns the host here,
        // because onDestroy comes before detach.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mylistview back to null, which pending replies check.
        unbinder.unbind();

    }
}

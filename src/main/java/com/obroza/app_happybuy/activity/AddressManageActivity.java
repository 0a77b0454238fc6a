/*
 * Lists the user's saved addresses, lets the user add new ones, and makes a tapped address the
 * default. onCreate finds the views and calls listdata, which fetches addresses with the stored
 * login credentials, refills list and builds a new adapter. Tapping a row posts setaddress for
 * that row; when the launching Intent's flag extra is "1", it also returns the row's fields to the
 * caller and finishes. Coming back from the add screen with flag "1" runs listdata again, and both
 * back paths return empty bank-related extras.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.AddressManageAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.OnItemClickLitener;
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

public class AddressManageActivity extends Activity implements View.OnClickListener {
    /**
     * One map per address, with keys id, phonenumber, province, city, area, address, states and
     * name. Each successful listdata replaces it, and setaddress and the click handler index into
     * it by adapter position.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private RecyclerView listview_address;
    private Button btn_tianjia;
    private ImageView bt_back;
    private LinearLayout ll_no_content;
    /**
     * urlStr returns the address list; urlStr1 marks one address as the default.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/user_address";
    private String urlStr1 = "https://app.shop.example/index.php/app/user/address_default";
    AddressManageAdapter adapter;
    /**
     * Every setResult here uses 0, so a pick and a back press differ only in their extras: address
     * fields versus empty bank fields.
     */
    private int resultCode = 0;
    /**
     * Request code for the add-address screen, matched by case 1 in onActivityResult.
     */
    private int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addressmanage);
        init();
        listdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        btn_tianjia = (Button) findViewById(R.id.btn_tianjia);
        listview_address = (RecyclerView) findViewById(R.id.recyclerView);
        ll_no_content = (LinearLayout) findViewById(R.id.ll_no_content);

        bt_back.setOnClickListener(this);
        btn_tianjia.setOnClickListener(this);
    }

    /**
     * Fetches the address list. On a network error nothing changes, so whatever was shown before
     * stays visible.
     */
    public void listdata() {
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(AddressManageActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(AddressManageActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(AddressManageActivity.this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Status "0" shows the empty-state layout in place of the list.
                                if (status.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    ll_no_content.setVisibility(View.VISIBLE);
                                    listview_address.setVisibility(View.GONE);
                                } else if (status.equals("1")) {
                                    // On status "1", msg is an array of address objects. A missing
                                    // key in any element throws JSONException, so the rebuild
                                    // stops before a new adapter is set.
                                    JSONArray msg = jsonObject.getJSONArray("msg");
                                    listview_address.setVisibility(View.VISIBLE);
                                    ll_no_content.setVisibility(View.GONE);
                                    // A fresh list replaces the old one so a reload does not add
                                    // duplicates; the adapter is recreated below so it sees the
                                    // new list.
                                    list = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < msg.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("id", msg.getJSONObject(i).getString("id"));
                                        map.put("phonenumber", msg.getJSONObject(i).getString("mobile"));
                                        map.put("province", msg.getJSONObject(i).getString("province"));
                                        map.put("city", msg.getJSONObject(i).getString("city"));
                                        map.put("area", msg.getJSONObject(i).getString("area"));
                                        map.put("address", msg.getJSONObject(i).getString("address"));
                                        map.put("states", msg.getJSONObject(i).getString("states"));
                                        map.put("name", msg.getJSONObject(i).getString("name"));
                                        list.add(map);
                                    }
                                    listview_address.setHasFixedSize(true);
                                    listview_address.setLayoutManager(new LinearLayoutManager(AddressManageActivity.this));
                                    adapter = new AddressManageAdapter(AddressManageActivity.this, list);
                                    listview_address.setAdapter(adapter);
                                    adapter.setOnItemClickLitener(new OnItemClickLitener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Highlights the row in the adapter and posts it as
                                            // the default before deciding whether to return it.
                                            adapter.setSelection(position);
                                            setaddress(position);
                                            // The launching Intent must carry a flag extra. "1"
                                            // returns the tapped address to the caller; "0" leaves
                                            // the screen open, so the tap only sets the default.
                                            if (getIntent().getExtras().getString("flag").equals("1")) {
                                                Intent intent = new Intent();
                                                intent.putExtra("name", list.get(position).get("name").toString());
                                                intent.putExtra("phonenumber", list.get(position).get("phonenumber").toString());
                                                intent.putExtra("province", list.get(position).get("province").toString());
                                                intent.putExtra("city", list.get(position).get("city").toString());
                                                intent.putExtra("area", list.get(position).get("area").toString());
                                                intent.putExtra("address", list.get(position).get("address").toString());
                                                intent.putExtra("id", list.get(position).get("id").toString());
                                                // Returns the tapped row's fields, including its id,
                                                // and closes the list, while the default-address
                                                // request from setaddress is still in flight.
                                                setResult(resultCode, intent);
                                                finish();
                                            } else if (getIntent().getExtras().getString("flag").equals("0")) {

                                            }

                                        }

                                        @Override
                                        public void onItemLongClick(View view, int position) {

                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the id of the row at position to the default-address endpoint; the toast shows a
     * confirmation or the server's msg.
     */
    private void setaddress(int position) {
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(AddressManageActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(AddressManageActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(AddressManageActivity.this, "logininfo", "uid"))
                .addParams("id", list.get(position).get("id").toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    Toast.makeText(AddressManageActivity.this, "已设为默认地址", Toast.LENGTH_SHORT).show();

                                } else if (status.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(AddressManageActivity.this, msg, Toast.LENGTH_SHORT).show();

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
        switch (v.getId()) {
            case R.id.bt_back:
                // The back button returns the same empty extras as onBackPressed, with result code
                // 0.
                Intent intent = new Intent();
                intent.putExtra("bankname", "");
                intent.putExtra("cardnum", "");
                intent.putExtra("realname", "");
                intent.putExtra("branch", "");
                intent.putExtra("qiaobao", "");
                setResult(resultCode, intent);
                finish();
                break;
            case R.id.btn_tianjia:
                // Started for result with requestCode 1, so onActivityResult can reload the list
                // when the add screen returns.
                Intent intent2 = new Intent(AddressManageActivity.this, AddNewAddressActivity.class);
                startActivityForResult(intent2, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read with no null check, so any result delivered here must carry an Intent. Only
        // a flag of "1" returned for request 1 triggers a reload.
        String flag = data.getStringExtra("flag");
        switch (requestCode) {
            case 1:
                if (flag.equals("1")) {
                    listdata();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bankname", "");
        intent.putExtra("cardnum", "");
        intent.putExtra("realname", "");
        intent.putExtra("branch", "");
        intent.putExtra("qiaobao", "");
        setResult(resultCode, intent);
        finish();
    }
}

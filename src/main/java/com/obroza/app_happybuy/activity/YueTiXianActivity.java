/*
 * Shows the user's balance and links to the balance detail, withdrawal and top-up pages. initdata
 * posts the logininfo time, key and uid to the user_tixian endpoint and writes the returned
 * qiaobao value into the balance text. It runs once in onCreate and again whenever a broadcast
 * with action com.yongway.action arrives with data set to "1". The receiver is registered in
 * onCreate and unregistered in onDestroy, so it refreshes the balance only while the page exists.
 */
package com.obroza.app_happybuy.activity;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class YueTiXianActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_mingxi)
    TextView tvMingxi;
    @BindView(R.id.tv_yu_e)
    TextView tvYuE;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    @BindView(R.id.tv_chongzhi)
    TextView tvChongzhi;
    private String urlStr = "https://app.shop.example/index.php/app/user/user_tixian";
    /**
     * Reloads the balance only when the extra data equals "1"; each broadcast must carry that
     * extra.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getExtras().getString("data").equals("1")){
                initdata();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_ti_xian);
        // Must come after setContentView so that the bound views exist.
        ButterKnife.bind(this);
        // Loads the balance once on open; later refreshes come only from the broadcast.
        initdata();
        //注册广播
        IntentFilter intentFilter = new IntentFilter("com.yongway.action");
        // On Android 13 and later, RECEIVER_NOT_EXPORTED is passed so that broadcasts from other
        // apps are not delivered; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @OnClick({R.id.bt_back, R.id.tv_mingxi, R.id.tv_tixian, R.id.tv_chongzhi})
    public void onViewClicked(View view) {
        // Each text link opens its own page and leaves this one on the back stack.
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_mingxi://余额明细
                Intent intent = new Intent(YueTiXianActivity.this,AccountBalanceActiivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tixian:
                Intent intent1 = new Intent(YueTiXianActivity.this,TixianActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_chongzhi:
                Intent intent2 = new Intent(YueTiXianActivity.this,OnlineChongzhiActivity.class);
                startActivity(intent2);
                break;
        }
    }

    private void initdata(){
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid", GinsengSharedPerferences.read(this,"logininfo","uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the balance text keeps whatever it showed before.
                        Toast.makeText(YueTiXianActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // A status of 1 carries the balance as qiaobao at the top level,
                                // and 0 carries an error in msg. Any other status leaves the page
                                // unchanged.
                                if(status.equals("1")){
                                    String qiaobao = object.getString("qiaobao");
                                    tvYuE.setText(qiaobao);
                                }else if(status.equals("0")){
                                    String message = object.getString("msg");
                                    Toast.makeText(YueTiXianActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the page is gone.
        unregisterReceiver(broadcastReceiver);
    }
}

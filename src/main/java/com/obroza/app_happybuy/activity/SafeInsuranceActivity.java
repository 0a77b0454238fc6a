/*
 * Shows a safe-box insurance screen that can be paid for through the Alipay SDK. On creation,
 * initdata asks user_safe for the user's state and shows either the pre-purchase views (rl_toubao,
 * ll_beforetoubao) or the post-purchase view (safe_toubao_after). Tapping rl_toubao runs
 * getordernum, which requests an order string and passes it to payV2. payV2 runs PayTask on a new
 * thread and sends the result map to mHandler as an SDK_PAY_FLAG message. The handler then
 * switches to the post-purchase view or toasts "支付失败".
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.PayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//安心保险箱
public class SafeInsuranceActivity extends Activity implements View.OnClickListener {

    private ImageView bt_back;
    private RelativeLayout rl_toubao;

    private LinearLayout ll_beforetoubao;
    private LinearLayout safe_toubao_after;

    private String urlStr = "https://app.shop-server.example/index.php/app/user/user_safe";
    private String urlStr1 = "https://app.shop-server.example/index.php/app/pay/alipay_order";

    /**
     * This is the message code for payment results, and it is the only message handled by
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * The handler is created while the activity is being built on the main thread, so it is tied
     * to the main looper. That lets handleMessage change views even though the message is sent
     * from the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the same three visibility changes are made as when initdata
                        // sees msg "2", so the screen matches what a reload would show.
                        rl_toubao.setVisibility(View.GONE);
                        ll_beforetoubao.setVisibility(View.GONE);
                        safe_toubao_after.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SafeInsuranceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safeinsurance);
        // init must run before initdata, because the response callback and the handler use the
        // view fields it assigns.
        init();
        initdata();
    }

    private void init() {
        rl_toubao = (RelativeLayout) findViewById(R.id.rl_toubao);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        ll_beforetoubao = (LinearLayout) findViewById(R.id.ll_beforetoubao);
        safe_toubao_after = (LinearLayout) findViewById(R.id.safe_toubao_after);
        rl_toubao.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }

    /**
     * Only status "1" changes the screen. With it, msg "2" shows the purchased view and msg "0"
     * shows the purchase prompt. Other msg values, other statuses, null replies and failed
     * requests leave the layout's default visibility.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // msg is read before status is checked, so a reply without msg
                                // throws here; the exception is only printed, whatever the status.
                                String msg = object.getString("msg");
                                if (status.equals("1")) {
                                    if (msg.equals("2")) {
                                        rl_toubao.setVisibility(View.GONE);
                                        ll_beforetoubao.setVisibility(View.GONE);
                                        safe_toubao_after.setVisibility(View.VISIBLE);
                                    } else if (msg.equals("0")) {
                                        rl_toubao.setVisibility(View.VISIBLE);
                                        ll_beforetoubao.setVisibility(View.VISIBLE);
                                        safe_toubao_after.setVisibility(View.GONE);
                                    }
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
                finish();
                break;
            case R.id.rl_toubao:
                getordernum();
                break;
        }
    }


    /**
     * PayTask.payV2 blocks until the payment flow returns a result map, which is why it runs in
     * its own thread. Calling it again starts a separate thread each time.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SafeInsuranceActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result goes back through mHandler rather than being applied here, because
                // views may only be changed on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * The orderno is "A" followed by the stored uid, so a uid of "1024" gives "A1024" every time
     * that user taps. Every failure path (network error, a status other than "1", or bad JSON)
     * shows the same "支付失败" toast.
     */
    private void getordernum() {
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "uid"))
                .addParams("orderno", "A" + GinsengSharedPerferences.read(SafeInsuranceActivity.this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SafeInsuranceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // With status "1", the msg field holds the order string that is
                                // handed as it is to the payment SDK.
                                if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    payV2(msg);
                                } else {
                                    Toast.makeText(SafeInsuranceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SafeInsuranceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}

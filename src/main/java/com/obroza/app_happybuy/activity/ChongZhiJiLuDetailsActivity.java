/*
 * Shows the details of one recharge record. onCreate sends the detail request first, then fills
 * the amount and a type label straight from the intent extras passed by the list screen. When the
 * reply arrives, the callback adds the phone number, time, order number and payment method. The
 * extras must hold "type", "id" and "amount", since both steps read them through getExtras()
 * without checks.
 */
package com.obroza.app_happybuy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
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

/**
 * @function充值记录详情
 */

public class ChongZhiJiLuDetailsActivity extends AppCompatActivity
{
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_haoma)
    TextView tvHaoma;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_jine)
    TextView tvJine;
    @BindView(R.id.tv_object)
    TextView tvObject;
    @BindView(R.id.tv_type)
    TextView tvType;
    private String urlStr = "https://app.shop.example/index.php/app/tool/order_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chong_zhi_ji_lu_details);
        ButterKnife.bind(this);
        // The request is asynchronous, so the labels below are set before its reply can arrive,
        // and the reply never touches them.
        initdata();
        String type = getIntent().getExtras().getString("type");
        tvJine.setText(getIntent().getExtras().getString("amount"));
        // Fixed type codes map to labels for phone bill, mobile data, water, electricity, gas and
        // fuel card; any other code leaves tvType with its layout text.
        if (type.equals("F"))
        {
            tvType.setText("话费充值");
        } else if (type.equals("L"))
        {
            tvType.setText("流量充值");
        } else if (type.equals("100"))
        {
            tvType.setText("水费缴纳");
        } else if (type.equals("200"))
        {
            tvType.setText("电费缴纳");
        } else if (type.equals("300"))
        {
            tvType.setText("燃气费缴纳");
        } else if (type.equals("Y"))
        {
            tvType.setText("油卡充值");
        }
    }

    private void initdata()
    {
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time",
                        GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key",
                        GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid",
                        GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("type",
                        getIntent().getExtras().getString("type"))
                .addParams("id",
                        getIntent().getExtras().getString("id"))
                .build()
                .execute(new StringCallback()
                {
                    // Failures are silent, so the screen keeps only what came from the extras.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {

                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        if (response != null)
                        {
                            try
                            {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1"))
                                {
                                    // All five values are read before any view is set. One missing
                                    // key in data therefore leaves every view unchanged, and the
                                    // catch block only logs it.
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    String phone = jsonObject.getString("phone");
                                    String paytype = jsonObject.getString("paytype");
                                    String addtime = jsonObject.getString("addtime");
                                    String orderno = jsonObject.getString("orderno");
                                    String stat = jsonObject.getString("status");
                                    tvHaoma.setText(phone);
                                    tvTime.setText(addtime);
                                    tvOrderNum.setText(orderno);

                                    // paytype "0" is shown as account balance, and "1" and "2" as
                                    // two payment services; any other value leaves tvPayType as it
                                    // is.
                                    if (paytype.equals("0"))
                                    {
                                        tvPayType.setText("余额");
                                    } else if (paytype.equals("1"))
                                    {
                                        tvPayType.setText("支付宝");
                                    } else if (paytype.equals("2"))
                                    {
                                        tvPayType.setText("微信");
                                    }
                                } else if (status.equals("0"))
                                {
                                    String msg = object.getString("msg");
                                    Toast.makeText(ChongZhiJiLuDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.bt_back)
    public void onViewClicked()
    {
        finish();
    }
}

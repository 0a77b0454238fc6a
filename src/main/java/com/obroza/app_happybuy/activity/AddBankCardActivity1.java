/*
 * First step of adding a card: the user types a card number, and it is posted with the stored
 * login credentials to the select_bank endpoint. On status "1" the returned bank, code and
 * cardType are bundled with the number and the incoming "type" and "realname" extras, and
 * AddBankCardActivity2 is started. On status "0" the server's text is shown. ButterKnife binds the
 * views and routes the back and submit clicks to onViewClicked.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AddBankCardActivity1 extends AppCompatActivity {

    private String urlStr = "https://api.shop.example/index.php/app/pay/select_bank";
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.et_bankcard)
    EditText etBankcard;
    @BindView(R.id.tv_bankcard)
    TextView tvBankcard;
    @BindView(R.id.rl_phone_num)
    RelativeLayout rlPhoneNum;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Static handle set in onCreate so other screens can reach this activity; it keeps pointing at
     * the latest created instance.
     */
    public static AddBankCardActivity1 instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_bank_card1);
        instance = this;
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);

        String realname = getIntent().getExtras().getString("realname");
        tvUsername.setText(realname);
    }

    @OnClick({R.id.bt_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            // The only local check is that the trimmed card number is not blank; the bank lookup
            // itself is left to the server.
            case R.id.bt_submit:
                if (etBankcard.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入银行卡卡号", Toast.LENGTH_SHORT).show();
                } else {
                    initdata();
                }
                break;
        }
    }

    /**
     * Sends time, key and uid from the "logininfo" preferences plus the trimmed card number. The
     * response must be JSON with "status", and a missing expected key ends in a logged
     * JSONException with no message to the user.
     */
    private void initdata() {
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("number", etBankcard.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AddBankCardActivity1.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    JSONObject data = object.getJSONObject("data");
                                    String bank = data.getString("bank");
                                    String code = data.getString("code");
                                    String cardType = data.getString("cardType");
                                    // This screen is not finished when the next step starts, so it
                                    // stays on the back stack.
                                    Intent intent = new Intent(AddBankCardActivity1.this, AddBankCardActivity2.class);
                                    Bundle bundle = new Bundle();
                                    // Forwards the extras this activity received, so the next step
                                    // gets the same type and holder name along with the looked-up
                                    // bank details.
                                    bundle.putString("type", getIntent().getExtras().getString("type"));
                                    bundle.putString("realname", getIntent().getExtras().getString("realname"));
                                    bundle.putString("bank", bank);
                                    bundle.putString("code", code);
                                    bundle.putString("cardType", cardType);
                                    bundle.putString("number", etBankcard.getText().toString().trim());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (status.equals("0")) {
                                    // On failure the error text is read from "data", not from a
                                    // "msg" key.
                                    String msg = object.getString("data");
                                    Toast.makeText(AddBankCardActivity1.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }
}

/*
 * Withdrawal screen. On open it requests the user's withdrawable balance and a notice text and
 * shows them. Tapping either card row opens MyBankCardActivity for a result; onActivityResult
 * stores the chosen card's fields and switches which of the two rows is visible. Submitting checks
 * that a card and an amount are present. It then posts to the same endpoint with act "tixian", the
 * amount and the stored card fields. On status "1" it shows the message, sends a broadcast with
 * the action below and closes.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends Activity implements View.OnClickListener {

    /**
     * Action of the broadcast sent after a successful withdrawal. The broadcast's "data" extra
     * holds the status string.
     */
    public static final String action = "com.yongway.action";
    /**
     * The only view bound by ButterKnife; init() looks up the rest with findViewById.
     */
    @BindView(R.id.tv_text)
    TextView tvText;
    private ImageView bt_back;
    private RelativeLayout rl_addr;
    private RelativeLayout rl_tixian;
    private TextView tixian;
    private TextView card_type;
    private TextView tv_cantTixian;
    private TextView tv_allTixian;
    private EditText tv_jine;
    private Button btn_tixian;

    /**
     * Used both for the balance query (no "act") and for the withdrawal (act "tixian").
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/user_tixian";
    /**
     * The request code for the card picker; onActivityResult handles it in case 0.
     */
    private int requestCode = 0;

    /**
     * Card details copied from the picker result and sent by tixian().
     */
    private String bankname;
    private String cardnum;
    private String realname;
    private String branch;
    private String qiaobao;

    /**
     * 加载对话框
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tixian);
        ButterKnife.bind(this);
        // Views must be looked up before initdata, whose callback writes into tv_cantTixian and
        // tvText.
        init();
        initdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        rl_addr = (RelativeLayout) findViewById(R.id.rl_addr);
        rl_tixian = (RelativeLayout) findViewById(R.id.rl_tixian);

        tixian = (TextView) findViewById(R.id.tixian);
        card_type = (TextView) findViewById(R.id.card_type);
        tv_cantTixian = (TextView) findViewById(R.id.tv_cantTixian);
        tv_allTixian = (TextView) findViewById(R.id.tv_allTixian);
        tv_jine = (EditText) findViewById(R.id.tv_jine);
        btn_tixian = (Button) findViewById(R.id.btn_tixian);

        bt_back.setOnClickListener(this);
        rl_addr.setOnClickListener(this);
        rl_tixian.setOnClickListener(this);
        tv_allTixian.setOnClickListener(this);
        btn_tixian.setOnClickListener(this);

    }

    /**
     * Posts only the login fields. Status "1" fills in the balance and notice; "0" shows the
     * server message.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(TixianActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(TixianActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(TixianActivity.this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    // A network failure is ignored, so the balance keeps its layout text.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");

                                if (status.equals("1")) {

                                    final String qiaobao = object.getString("qiaobao");
                                    String txt = object.getString("txt");

                                    tv_cantTixian.setText(qiaobao);
                                    tvText.setText(txt);
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TixianActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {

            case R.id.bt_back://返回
                finish();
                break;

            // Both card rows open the same picker with type "1". rl_addr is the row visible before
            // a card is chosen, and rl_tixian the one visible after.
            case R.id.rl_addr://银行卡选择

                intent = new Intent(TixianActivity.this, MyBankCardActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
                break;
                
            case R.id.rl_tixian://银行卡信息

                intent = new Intent(TixianActivity.this, MyBankCardActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
                break;

            case R.id.tv_allTixian://全部提现

                // Copies the displayed balance text into the amount field as is; it is not parsed
                // as a number.
                tv_jine.setText(tv_cantTixian.getText().toString().trim());
                break;

            case R.id.btn_tixian://立即提现

                // A card counts as chosen only when onActivityResult has filled both the bank name
                // and card number texts.
                if (tixian.getText().toString().trim().equals("") || card_type.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                }else if (tv_jine.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    tixian();
                }

                break;
        }
    }

    /**
     * Sends the trimmed amount text and the stored card fields. The amount is checked only for
     * emptiness before this point.
     */
    private void tixian() {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(TixianActivity.this, "加载中...");
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(TixianActivity.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(TixianActivity.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(TixianActivity.this, "logininfo", "uid"))
                .addParams("act", "tixian")
                .addParams("money", tv_jine.getText().toString().trim())
                .addParams("name", realname)
                .addParams("bankname", bankname)
                .addParams("number", cardnum)
                .addParams("branch", branch)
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

                                if (status.equals("1")) {

                                    String msg = object.getString("msg");
                                    Toast.makeText(TixianActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    // The broadcast is sent before finish(), so listeners hear
                                    // about the withdrawal while this screen closes.
                                    Intent intent = new Intent(action);
                                    intent.putExtra("data",status);
                                    sendBroadcast(intent);

                                    finish();
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TixianActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 0://银行卡信息
                bankname = data.getStringExtra("bankname");
                cardnum = data.getStringExtra("cardnum");
                realname = data.getStringExtra("realname");
                branch = data.getStringExtra("branch");

                // A non-empty bank name swaps to the card details row and shows the name and
                // number. An empty one brings the choose-card row back.
                if (!bankname.equals("")) {
                    rl_addr.setVisibility(View.GONE);
                    rl_tixian.setVisibility(View.VISIBLE);
                    tixian.setText(bankname);
                    card_type.setText(cardnum);
                } else if (bankname.equals("")) {
                    rl_addr.setVisibility(View.VISIBLE);
                    rl_tixian.setVisibility(View.GONE);
                }
                break;
        }


    }

}

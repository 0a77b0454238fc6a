/*
 * Runs a quick card payment as three server calls that share state through fields. Choosing a card
 * in MyBankCardActivity returns to onActivityResult, which calls make_order to create a payment
 * order and store its order number, trade number and bank id. get_yzm sends that bank id and trade
 * number to request a verification code and starts a 60-second resend countdown. pay sends the
 * same ids with the typed code to confirm the payment. Each request carries time, key and uid read
 * from the logininfo preferences, and the mytype extra decides which page follows a successful
 * payment.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付
 */

public class YinLianActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;
    private TextView tv_show_msg;
    private EditText et_input_yzm;
    private Button bt_get_yzm;
    private Button btn_next;  //提交按钮
    private RelativeLayout rl_choose_card;
    private RelativeLayout rl_get_yzm;
    /**
     * Passed to startActivityForResult for the card picker and matched by case 0 in
     * onActivityResult, so both must change together.
     */
    private int requestCode = 0;//注意 初始化,requestCode别改
    /**
     * The three endpoints run in this order: urlStr in make_order, urlStr1 in get_yzm, urlStr2 in
     * pay.
     */
    private String urlStr="https://app.shop.example/index.php/app/pay/quickPayOrderMap";
    private String urlStr1="https://app.shop.example/index.php/app/pay/quickGetMessageMap";
    private String urlStr2="https://app.shop.example/index.php/app/pay/quickPayConfirmMap";
    /**
     * Id of the card returned by the picker; sent as bankid when the order is created.
     */
    private String card_id;
    private String morderno;
    /**
     * mtrade_no and mbankid stay null until make_order succeeds; onClick checks them before
     * requesting a code, and both get_yzm and pay send them.
     */
    private String mtrade_no;
    private String mbankid;
    /**
     * Read from the launching intent in init; pay uses it to pick the page shown after a
     * successful payment.
     */
    private String mytype;
    /**
     * Starts empty and is filled only by a successful get_yzm, so an empty value tells onClick
     * that no code has been requested yet.
     */
    private String yzm="";
    /**
     * Holds the loading dialog from the latest make_order or pay call so that their callbacks can
     * close it.
     */
    private Dialog mWeiboDialog;
    /**
     * Keeps the latest resend countdown so that onDestroy can cancel it.
     */
    private CountDownTimer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is added, so this call has to come
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yinlian);
        init();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        tv_show_msg = (TextView) findViewById(R.id.tv_show_msg);
        et_input_yzm = (EditText) findViewById(R.id.et_input_yzm);
        bt_get_yzm = (Button) findViewById(R.id.bt_get_yzm);
        btn_next = (Button) findViewById(R.id.btn_next);
        rl_choose_card = (RelativeLayout) findViewById(R.id.rl_choose_card);
        rl_get_yzm = (RelativeLayout) findViewById(R.id.rl_get_yzm);

        // Submit stays disabled until a card is chosen; onActivityResult enables it.
        btn_next.setEnabled(false);

        bt_back.setOnClickListener(this);
        bt_get_yzm.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        rl_choose_card.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with mytype; pay compares it against "1", "2",
        // "3", "4" and "9".
        mytype = bundle.getString("mytype");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_get_yzm://发送验证码
                // The checks run in order: an empty card label means no card has been chosen, and
                // a null mbankid or mtrade_no means make_order has not succeeded yet, so there is
                // no trade to send a code for.
                if(tv_show_msg.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                }else if(mbankid == null || mtrade_no == null){
                    Toast.makeText(this, "订单未生成,请重新选择银行卡", Toast.LENGTH_SHORT).show();
                }else {
                    get_yzm();
                }
                break;
            case R.id.btn_next:
                // Requires a typed code and a code already requested through get_yzm; the typed
                // code is not compared with yzm here, because pay sends it to the server.
                if(et_input_yzm.getText().toString().equals("")){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else if(yzm.equals("")){
                    Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                }else {
                    pay();
                }
                break;
            case R.id.rl_choose_card:
                Intent intent = new Intent(YinLianActivity.this, MyBankCardActivity.class);
                Bundle bundle = new Bundle();
                // The card list page is opened with type 2; the card the user picks comes back in
                // onActivityResult.
                bundle.putString("type","2");
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * 生成订单号
     */
    private void make_order() {
        // The dialog is closed by onError and by each branch that handles a parsed response.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(YinLianActivity.this,"提交中...");
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("bankid", card_id)
                .addParams("orderno", getIntent().getExtras().getString("orderno"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(YinLianActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if(status.equals("1")){
                                    // A status of 1 carries a data object. The ids saved here are
                                    // the ones get_yzm and pay send later. If a key is missing, a
                                    // JSONException is thrown, the dialog closes and any field not
                                    // yet assigned keeps its earlier value.
                                    JSONObject data = object.getJSONObject("data");
                                    data.getString("kid");
                                    morderno = data.getString("orderno");
                                    mtrade_no = data.getString("trade_no");
                                    mbankid = data.getString("bankid");
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }else if(status.equals("0")){
                                    // A status of 0 carries a server message in msg, which is
                                    // shown as a toast.
                                    String message = object.getString("msg");
                                    Toast.makeText(YinLianActivity.this, message, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                }else {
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

    /**
     * 点击获取验证码
     */
    private void get_yzm() {
        // Unlike make_order and pay, this request shows no loading dialog.
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("bankid", mbankid)
                .addParams("trade_no",mtrade_no)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if(status.equals("1")){
                                    // On success, msg is stored in yzm, which unlocks submit in
                                    // onClick. It is also shown as a toast, and the resend button
                                    // is locked for 60 seconds.
                                    yzm = object.getString("msg");
                                    Toast.makeText(YinLianActivity.this, yzm, Toast.LENGTH_SHORT).show();
                                    reduce_time();
                                }else if(status.equals("0")){
                                    String message = object.getString("msg");
                                    Toast.makeText(YinLianActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * 点击提交按钮时执行，确认支付
     */
    private void pay(){
        // Confirms the payment with the ids from make_order and the trimmed typed code.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(YinLianActivity.this,"提交中...");
        OkHttpUtils
                .post()
                .url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("bankid", mbankid)
                .addParams("trade_no", mtrade_no)
                .addParams("verify_code", et_input_yzm.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        Toast.makeText(YinLianActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if(status.equals("1")){
                                    String message = object.getString("msg");
                                    Toast.makeText(YinLianActivity.this, message, Toast.LENGTH_SHORT).show();
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    // mytype 3 also closes ChoosePayTypeActivity through its
                                    // static instance, then closes this page.
                                    if(mytype.equals("3")){
                                        ChoosePayTypeActivity.instance.finish();
                                        finish();
                                    }else if(mytype.equals("1")){   //从商品订单页进来
                                        // Types 1, 2 and 4 open the next page without calling
                                        // finish, so this page stays on the back stack. Type 9
                                        // clears back to OutLineStoreActivity and finishes. Any
                                        // other value only shows the message.
                                        Intent intent = new Intent(YinLianActivity.this, OrdersForGoodsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flag","2");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else if(mytype.equals("2")){   //从提交参团页进来
                                        Intent intent = new Intent(YinLianActivity.this, HappyBuyPinTuanActivity.class);
                                        Bundle bundle = new Bundle();
                                        // pid, kid and oid are passed on unchanged from the extras
                                        // this page was launched with.
                                        bundle.putString("pid",getIntent().getExtras().getString("pid"));
                                        bundle.putString("kid",getIntent().getExtras().getString("kid"));
                                        bundle.putString("oid",getIntent().getExtras().getString("oid"));
                                        bundle.putString("flag","1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else if(mytype.equals("4")){   //捐款
                                        Intent intent = new Intent(YinLianActivity.this, JuanKuanSuccessActivity.class);
                                        startActivity(intent);
                                    }else if(mytype.equals("9")){//离线店支付
                                        Intent intent = new Intent(YinLianActivity.this, OutLineStoreActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
                                        // existing OutLineStoreActivity in the task, so that one
                                        // returns to the top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                }else if(status.equals("0")){
                                    String message = object.getString("msg");
                                    Toast.makeText(YinLianActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * 发送验证码,60秒减法
     */
    private void reduce_time() {
        // Counts down 60000 ms in 1000 ms steps. The label shows whole seconds by integer
        // division, so 42350 ms left shows "42s". onFinish restores the label and re-enables the
        // button.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bt_get_yzm.setText(millisUntilFinished / 1000 + "s");
                bt_get_yzm.setEnabled(false);
            }

            @Override
            public void onFinish() {
                bt_get_yzm.setText("获取");
                bt_get_yzm.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the page is destroyed; mTimer is
        // still null if no code was ever requested.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
    //选择银行卡后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0://requestCode说明，被哪个activity请求
                // The picker returns bankname, cardnum and card_id; a non-empty bankname counts as
                // a chosen card.
                String bankname = data.getStringExtra("bankname");
                String cardnum = data.getStringExtra("cardnum");
                card_id = data.getStringExtra("card_id");
                if (!bankname.equals("")) {
                    tv_show_msg.setText(cardnum);
                    btn_next.setBackgroundColor(getResources().getColor(R.color.onlin2));
                    btn_next.setTextColor(getResources().getColor(R.color.white));

                    rl_get_yzm.setVisibility(View.VISIBLE);
                    btn_next.setEnabled(true);

                    // Each new card choice creates a fresh order, and mtrade_no and mbankid are
                    // replaced once that order succeeds.
                    make_order();

                } else if (bankname.equals("")) {
                    // An empty bankname resets the page: the label is cleared, the submit button
                    // is greyed out and disabled, and the code row is hidden.
                    tv_show_msg.setText("");   //显示提示语
                    btn_next.setBackgroundColor(getResources().getColor(R.color.yinlian));
                    btn_next.setTextColor(getResources().getColor(R.color.liugejiu));

                    rl_get_yzm.setVisibility(View.GONE);
                    btn_next.setEnabled(false);

                }
                break;
            default:
                break;
        }


    }
}

/*
 * Second step of adding a bank card. It shows the card number and card type passed in the
 * launching Intent and collects a phone number; for credit cards it also collects an expiry and
 * the three digits from the back of the card. It then posts everything along with the saved login
 * credentials. onCreate reads the card type and sets flag and mybanktype, which the submit branch
 * of onViewClicked and add_bankcard rely on later. The date picker writes a YYMM value into
 * etYouxiao, and submit copies that into mydate. On status "1" it broadcasts action, finishes the
 * first step through its static instance and closes itself.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.DatePickerDialog;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity2 extends AppCompatActivity {
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.rl_phone_num)
    RelativeLayout rlPhoneNum;
    @BindView(R.id.tv_bankcard)
    TextView tvBankcard;
    @BindView(R.id.et_bankcard)
    TextView etBankcard;
    @BindView(R.id.tv_youxiao)
    TextView tvYouxiao;
    @BindView(R.id.et_youxiao)
    TextView etYouxiao;
    @BindView(R.id.rl_choose_date)
    LinearLayout rlChooseDate;
    @BindView(R.id.tv_vv2)
    TextView tvVv2;
    @BindView(R.id.et_vv2)
    EditText etVv2;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.rl_ccv2)
    LinearLayout rlCcv2;

    private String urlStr = "https://app.shop.example/index.php/app/pay/select_bank";
    /**
     * Endpoint that add_bankcard posts the card details to.
     */
    private String urlStr1 = "https://app.shop.example/index.php/app/user/edit_bank";
    /**
     * Intent action broadcast after a successful add, carrying the server status under the extra
     * "data".
     */
    public static final String action="com.yongway.action";
    private String flag;//jj表示借记卡 xy表示信用卡
    private String code;
    /**
     * Value sent as banktype, either DEBITCARD or CREDITCARD; it is set only in onCreate from the
     * cardType extra.
     */
    private String mybanktype;
    /**
     * mydate and mycvv2 are filled only in the submit branch of onViewClicked, so add_bankcard
     * must run after that branch.
     */
    private String mydate;
    private String mycvv2;
    private String bank;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_bank_card2);
        ButterKnife.bind(this);
        // The launching Intent must carry extras with number and cardType; getExtras() is read
        // with no null check.
        tvUsername.setText(getIntent().getExtras().getString("number"));
        String cardType = getIntent().getExtras().getString("cardType");
        etBankcard.setText(cardType);
        // Debit cards hide the expiry and CVV2 rows because their values are never read from the
        // inputs; credit cards show both rows. A cardType matching neither string leaves flag and
        // mybanktype null.
        if (cardType.equals("借记卡")) {
            rlChooseDate.setVisibility(View.GONE);
            rlCcv2.setVisibility(View.GONE);
            flag = "jj";
            mybanktype = "DEBITCARD";
        } else if (cardType.equals("信用卡")) {
            rlChooseDate.setVisibility(View.VISIBLE);
            rlCcv2.setVisibility(View.VISIBLE);
            flag = "xy";
            mybanktype = "CREDITCARD";
        }
    }

    @OnClick({R.id.bt_back, R.id.rl_choose_date, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_choose_date:
                //自定义日期对话框
                Calendar c = Calendar.getInstance();
                // The picker opens at today's year, month and day; onDateSet keeps only the chosen
                // year and month and ignores the day.
                DatePickerDialog dialog = new DatePickerDialog(
                        AddBankCardActivity2.this,
                        0, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                        // The picker's month is zero-based, hence the +1. For month index 2 this
                        // builds "<year>-3"; the code splits at the dash, keeps the last two year
                        // digits and pads the month to "03", so etYouxiao shows those two digits
                        // followed by 03.
                        String startTime = String.format("%d-%d", startYear, startMonthOfYear + 1);
                        String str_year = startTime.substring(0, startTime.lastIndexOf("-"));
                        String str_month = StringUtils.substringAfter(startTime, "-");
                        // substring(2) assumes a four-digit year and keeps only its last two
                        // digits.
                        String s_year = str_year.substring(2);
                        String s_month;
                        // Single-digit months get a leading zero, so the value is always two year
                        // digits plus two month digits.
                        if (str_month.length() < 2) {
                            s_month = "0" + str_month;
                        } else {
                            s_month = str_month;
                        }
                        etYouxiao.setText(s_year + s_month);

                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));

                dialog.show();
                break;
            case R.id.bt_submit:
                // Each failed check shows a toast and breaks out of the switch, so add_bankcard
                // runs only after every check for the current flag has passed.
                if (flag.equals("jj")) {
                    if (etPhoneNum.getText().toString().trim().equals("")) {
                        Toast.makeText(AddBankCardActivity2.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Debit cards send the literal "0" for cvv2 and valid_date, because
                        // add_bankcard always includes both parameters.
                        mycvv2 = "0";
                        mydate = "0";
                    }
                } else if (flag.equals("xy")) {
                    if (etPhoneNum.getText().toString().trim().equals("")) {
                        Toast.makeText(AddBankCardActivity2.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (etYouxiao.getText().toString().trim().equals("")) {
                        Toast.makeText(AddBankCardActivity2.this, "请输入信用卡有效期", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (etVv2.getText().toString().trim().equals("")) {
                        Toast.makeText(AddBankCardActivity2.this, "请输入信用卡背面的密码后三位", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Credit cards send the trimmed inputs as typed; only emptiness is
                        // checked, not length or digits.
                        mycvv2 = etVv2.getText().toString().trim();
                        mydate = etYouxiao.getText().toString().trim();
                    }
                }
                add_bankcard();
                break;
        }
    }

    /**
     * Combines time, key and uid stored under logininfo with the bank, realname, number, type and
     * code extras from the launching Intent, the trimmed phone input, and the fields set by
     * onCreate and the submit branch.
     */
    private void add_bankcard() {
        OkHttpUtils
                .post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(AddBankCardActivity2.this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(AddBankCardActivity2.this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(AddBankCardActivity2.this, "logininfo", "uid"))
                .addParams("bankname", getIntent().getExtras().getString("bank"))
                .addParams("name", getIntent().getExtras().getString("realname"))
                .addParams("number", getIntent().getExtras().getString("number"))
                .addParams("type", getIntent().getExtras().getString("type"))
                .addParams("phone", etPhoneNum.getText().toString().trim())
                .addParams("banktype", mybanktype)
                .addParams("cvv2", mycvv2)
                .addParams("valid_date", mydate)
                .addParams("code", getIntent().getExtras().getString("code"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or HTTP failure: the user gets a generic failure toast and the
                        // screen stays open.
                        Toast.makeText(AddBankCardActivity2.this, "添加失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                // Status "1" means success. Status "0" comes with a server message
                                // in msg, which is shown as a toast. Any other status does
                                // nothing.
                                if (status.equals("1")) {
                                    Toast.makeText(AddBankCardActivity2.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent(action);
                                    intent.putExtra("data",status);
                                    sendBroadcast(intent);
                                    // Closes the previous step through its static instance field,
                                    // so AddBankCardActivity1 must have set instance and still be
                                    // running.
                                    AddBankCardActivity1.instance.finish();
                                    finish();
                                } else if (status.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(AddBankCardActivity2.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                // Malformed JSON, or a response missing status, or msg on status
                                // "0", ends up here with a generic failure toast.
                                e.printStackTrace();
                                Toast.makeText(AddBankCardActivity2.this, "添加失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}

/*
 * Lets the user convert between two balances, in the direction given by the "flag" extra: "1" uses
 * urlStr1 and "2" uses urlStr2. On creation it posts act=select with the stored login time, key
 * and uid to fetch the current balance and the ratio bi. The amount field's watcher multiplies the
 * typed amount by bi for a live preview. The convert button opens a six-digit pay-password dialog
 * whose confirm posts act=submit with the amount and password to the same URL. A balance reply
 * with status "2" opens a non-cancellable dialog leading to SetPayPasswordActivity, and a "1"
 * result from there reloads the balance.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.PayPwdEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TransfersBetweenActivity extends Activity implements View.OnClickListener {

    //定义控件和变量
    private ImageView bt_back;
    /**
     * tv_ji_ou_yue shows the fetched balance, tv_all_tixian copies it into the amount field,
     * tv_textview shows the conversion preview, and zhuan_type and tv_type carry the direction
     * labels.
     */
    private TextView tv_ji_ou_yue, tv_all_tixian, tv_type, tv_textview, zhuan_type;
    private Button btn_zhuan;
    private EditText et_put_jine;
    /**
     * Used for both the balance query and the submit when flag is "1".
     */
    private String urlStr1 = "https://app.shop.example/index.php/app/user/jifen_to_oubei";
    /**
     * Used for both the balance query and the submit when flag is "2".
     */
    private String urlStr2 = "https://app.shop.example/index.php/app/user/oubei_to_jifen";
    /**
     * bi stays null until a balance reply with status "1" arrives. flag is read once in init and
     * decides every later branch; a value other than "1" or "2" sets no labels and sends no
     * request.
     */
    private String bi, flag;
    /**
     * deldialog is the pay-password dialog and is rebuilt on each convert press; deldialog1 is the
     * set-password dialog opened by a status "2" balance reply.
     */
    private AlertDialog deldialog, deldialog1;
    private InputMethodManager inputMethodManager;
    /**
     * Intent action broadcast after a successful flag "1" conversion, with the status string as
     * the "data" extra.
     */
    public static final String action = "com.yongway.action";
    /**
     * Passed to startActivityForResult for SetPayPasswordActivity and matched against 0 in
     * onActivityResult.
     */
    private int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_transfersbetween);
        init();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        zhuan_type = (TextView) findViewById(R.id.zhuan_type);
        tv_ji_ou_yue = (TextView) findViewById(R.id.tv_ji_ou_yue);
        tv_all_tixian = (TextView) findViewById(R.id.tv_all_tixian);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_textview = (TextView) findViewById(R.id.tv_textview);
        btn_zhuan = (Button) findViewById(R.id.btn_zhuan);
        et_put_jine = (EditText) findViewById(R.id.et_put_jine);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et_put_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty amount, or a ratio not yet received, clears the preview instead of parsing.
                if (s.length()==0 || bi == null){
                    tv_textview.setText("");
                }else {
                    // Both strings are parsed on each keystroke. For example, typing "10" with bi
                    // "0.5" gives 10 × 0.5 = 5.0, shown as 可转换5.0福豆 when flag is "1".
                    Float inputtext =Float.valueOf(s.toString());
                    Float bili = Float.valueOf(bi);
                    // Only the unit word differs: 福豆 for flag "1" and 旺点 for flag "2". Any other
                    // flag leaves the preview unchanged.
                    if (flag.equals("1")){
                        tv_textview.setText("可转换"+String.valueOf(inputtext*bili)+"福豆");
                    }else if (flag.equals("2")){
                        tv_textview.setText("可转换"+String.valueOf(inputtext*bili)+"旺点");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        tv_all_tixian.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        btn_zhuan.setOnClickListener(this);
        // The "flag" extra must be in the starting intent. It is read before any request starts,
        // so the watcher and the pay dialog always see it set.
        flag = getIntent().getExtras().getString("flag");
        if (flag.equals("1")) {
            zhuan_type.setText("旺点转福豆");
            tv_type.setText("旺点余额：");
            // The balance and bi arrive asynchronously; until then the preview stays blank.
            jifen_oubei_data();
        } else if (flag.equals("2")) {
            zhuan_type.setText("福豆转旺点");
            tv_type.setText("福豆余额：");
            oubei_jifen_data();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_all_tixian:
                // Copies the displayed balance text as is. Because this sets the field's text, the
                // watcher recomputes the preview.
                et_put_jine.setText(tv_ji_ou_yue.getText().toString().trim());
                break;
            case R.id.btn_zhuan:
                // Only an empty trimmed amount is rejected here; the server decides on any other
                // value.
                if (et_put_jine.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "金额不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                        // Toggles the soft keyboard state before the password dialog opens.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        pay_dialog();
                }
                break;
        }
    }
    //获取旺点余额数据
    private void jifen_oubei_data() {
        // The three login values are read from the "logininfo" preferences on every call. In the
        // reply, status "0" toasts msg, "1" stores data as the balance text and bi as the ratio,
        // and "2" opens the set-password dialog. A null reply or unparsable JSON only prints a
        // stack trace.
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", "select")
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TransfersBetweenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String data = object.getString("data");
                                    // Kept as a string and parsed again on each keystroke in the
                                    // watcher.
                                    bi = object.getString("bi");
                                    tv_ji_ou_yue.setText(data);

                                } else if (status.equals("2")) {
                                    // Opens the non-cancellable dialog; its result handler calls
                                    // this query again.
                                    setPwdDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures are ignored: the balance text and bi keep their previous values.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });

    }
    //获取福豆余额数据
    private void oubei_jifen_data() {
        // Same flow as jifen_oubei_data, but against urlStr2; the reply's data and bi fill the
        // same fields.
        OkHttpUtils.post().url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", "select")
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TransfersBetweenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String data = object.getString("data");
                                    bi = object.getString("bi");
                                    tv_ji_ou_yue.setText(data);
                                } else if (status.equals("2")) {
                                    setPwdDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
    }
    //福豆转换成旺点请求
    private void oubei_jifen_action(String pwd) {
        // The amount is sent under "oubei", read from the field at submit time rather than when
        // the dialog opened.
        OkHttpUtils.post().url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", "submit")
                .addParams("oubei", et_put_jine.getText().toString().trim())
                .addParams("pwd", pwd)
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TransfersBetweenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TransfersBetweenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // On success this calls initdata on the static instance held
                                    // by OuBeiActivity. The other direction notifies by broadcast
                                    // instead.
                                    OuBeiActivity.instance.initdata();
                                    finish();
                                    deldialog.cancel();
                                } else if (status.equals("2")) {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // No result arrived, so the password dialog stays open and the user is
                        // told to check the result.
                        Toast.makeText(TransfersBetweenActivity.this, "网络异常，请确认转换结果", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    //旺点转换成福豆请求
    private void jifen_oubei_action(String pwd) {
        // Mirrors oubei_jifen_action, but sends the amount under "jifen" to urlStr1.
        OkHttpUtils.post().url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", "submit")
                .addParams("jifen", et_put_jine.getText().toString().trim())
                .addParams("pwd", pwd)
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TransfersBetweenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(TransfersBetweenActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    // On success, anything registered for action receives the
                                    // broadcast before this screen closes.
                                    Intent intent = new Intent(action);
                                    intent.putExtra("data", status);
                                    sendBroadcast(intent);
                                    finish();
                                    deldialog.cancel();
                                } else if (status.equals("2")) {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(TransfersBetweenActivity.this, "网络异常，请确认转换结果", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    //支付密码弹框
    private void pay_dialog() {
        // A fresh dialog is created on each press, and the field now points to the newest one.
        deldialog = new AlertDialog.Builder(this).create();
        // Shown first so the dialog's window exists; the custom layout set next replaces its
        // default content.
        deldialog.show();
        Window window = deldialog.getWindow();
        window.setContentView(R.layout.dialog_paypsw);
        WindowManager.LayoutParams attributes = deldialog.getWindow().getAttributes(); //获取对话框当前的参数值
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Width is 80% of the display width, e.g. 1080 px gives (int)(1080 × 0.8) = 864 px; height
        // wraps the content.
        attributes.width = (int) (display.getWidth() * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        deldialog.getWindow().setAttributes(attributes);
        //允许弹框内的输入框获取焦点并弹出键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //取消按钮
        TextView dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancle);
        //确认按钮
        TextView dialog_confirm = (TextView) window.findViewById(R.id.dialog_confirm);
        final PayPwdEditText pay_edittext = (PayPwdEditText) window.findViewById(R.id.pay_edittext);
        //设置输入框风格，6个框
        pay_edittext.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
        //取消
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deldialog.dismiss();
            }
        });
        //完成
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty entry first, then one shorter than six characters; only a full
                // entry is submitted.
                if (pay_edittext.getPwdText().equals("")) {
                    Toast.makeText(TransfersBetweenActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                } else if (pay_edittext.getPwdText().length() < 6) {
                    Toast.makeText(TransfersBetweenActivity.this, "支付密码必须是六位数", Toast.LENGTH_SHORT).show();
                } else {
                    String pwd = pay_edittext.getPwdText();
                    // The request direction follows flag. The dialog stays open until a status "1"
                    // reply cancels it.
                    if (flag.equals("1")) {
                        jifen_oubei_action(pwd);
                    } else if (flag.equals("2")) {
                        oubei_jifen_action(pwd);
                    }
                }
            }
        });
    }
    //设置支付密码弹框
    private void setPwdDialog() {
        // Neither an outside touch nor the back key dismisses this dialog. It closes only through
        // its close button, which finishes the screen, or a successful password setup.
        deldialog1 = new AlertDialog.Builder(this).create();
        deldialog1.setCanceledOnTouchOutside(false);
        deldialog1.setCancelable(false);
        deldialog1.show();
        Window window = deldialog1.getWindow();
        window.setContentView(R.layout.dialog_tosetpwd);
        WindowManager.LayoutParams attributes = deldialog1.getWindow().getAttributes(); //获取对话框当前的参数值
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        attributes.width = (int) (display.getWidth() * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        deldialog1.getWindow().setAttributes(attributes);
        //允许弹框获取焦点并弹出键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //取消
        ImageButton dialog_cancel = (ImageButton) window.findViewById(R.id.dialog_cancel);
        //确认
        Button dialog_confirm = (Button) window.findViewById(R.id.dialog_confirm);
        //关闭
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this dialog leaves the whole screen, not just the dialog.
                finish();
            }
        });
        //去设置
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransfersBetweenActivity.this, SetPayPasswordActivity.class);
                // The result comes back in onActivityResult with the request code 0.
                startActivityForResult(intent, requestCode);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent is expected to carry a "status" extra.
        String status = data.getStringExtra("status");
        // Only status "1" reloads the balance and bi for the current direction and removes the
        // set-password dialog; any other status leaves it up.
        if (requestCode == 0&&status.equals("1")) {
            if (flag.equals("1")) {
                jifen_oubei_data();
                deldialog1.dismiss();

            } else if (flag.equals("2")) {
                oubei_jifen_data();
                deldialog1.dismiss();
            }
        }
    }


}

/*
 * Collects a bank card's details and posts them to the edit_bank endpoint, with the form's layout
 * and checks switched by the "type" extra: "1" shows a branch field, and "2" shows card-type and
 * phone fields. Tapping the bank field opens a bottom dialog. For type 1 it lists the fixed
 * banklist array, and for type 2 it lists banks fetched from the bank-list endpoint. Picking a row
 * fills tv_choose_bank and sets the shared fields code, cardTypes and banktype, which addbankcard
 * later sends. The card-type dialog depends on cardTypes, so a bank must be picked before it. On a
 * success status the screen broadcasts action and closes.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.ChooseBankAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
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

public class AddBankCardActivity extends Activity implements View.OnClickListener {
    /**
     * Broadcast action sent after a card is added successfully, with the extra "data" set to the
     * status string "1".
     */
    public static final String action = "com.yongway.action";
    private RelativeLayout ll_zhihang;
    private TextView tv_xian_e;
    private CheckBox rb_check;
    private RelativeLayout rl_choose_type;
    private TextView show_card_type;
    /**
     * Copy of the "type" extra. It is checked in init, onClick, dialog and the bank-row click, and
     * only "1" and "2" get their own branches there.
     */
    private String type;
    private LinearLayout rl_phone_num;
    /**
     * Sent as "phone". It is set to "0" on the type 1 submit path and to the typed number on the
     * type 2 path, just before addbankcard runs.
     */
    private String phonenumber;
    private TextView et_inputname;
    private EditText et_bankaccount;
    private EditText et_zhihang;
    private EditText et_phone_num;
    private Button bt_submit;
    private ImageView bt_back;
    private ListView listview;
    private TextView tv_choose_bank;
    /**
     * Rows behind the bank dialog's list. The row-click handler indexes into this field by
     * position, so it must be the same list the current adapter shows; both dialog and initdata
     * replace it before setting the adapter.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private List<Map<String, Object>> list2 = new ArrayList<>();
    /**
     * Card-type names split from cardTypes; rebuilt each time the card-type dialog opens.
     */
    private List<String> list1 = new ArrayList<>();
    private String urlStr = "https://api.shop.example/index.php/app/user/edit_bank";
    private String urlStr1 = "https://api.shop.example/index.php/app/pay/eapy_banklist";
    /**
     * Sent as "code": "0" when a type 1 bank is picked, or the picked bank's "code" value for type
     * 2.
     */
    private String code;
    /**
     * "DC" for 借记卡 or "CC" for 信用卡. It is reset to "" whenever a type 2 bank is picked, so a card
     * type chosen for an earlier bank is not submitted.
     */
    private String banktype = "";
    /**
     * Comma-separated card-type names taken from the picked type 2 bank's "type" value, e.g.
     * "借记卡,信用卡". It is assigned only on a type 2 row click.
     */
    private String cardTypes;
    private View view;
    private View view1;


    /**
     * Bank names offered for type 1, shown in this array's order.
     */
    private String[] banklist = {"上海银行", "华夏银行", "邮政储蓄", "杭州银行", "平安银行", "招商银行", "兴业银行", "中信银行", "交通银行", "南京银行", "广发银行", "浙商银行", "民生银行", "渤海银行", "中国银行", "农商银行", "建设银行", "浦发银行", "光大银行", "工商银行", "农业银行"};


    /**
     * Android requires requestWindowFeature before setContentView, so the no-title request must
     * stay first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addbankcard);
        init();

    }

    /**
     * Binds the views, prefills the account holder from the "realname" extra, registers this
     * activity as the click listener and shows or hides rows by type.
     */
    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        tv_choose_bank = (TextView) findViewById(R.id.tv_choose_bank);
        et_inputname = (TextView) findViewById(R.id.et_inputname);

        show_card_type = (TextView) findViewById(R.id.show_card_type);

        tv_xian_e = (TextView) findViewById(R.id.tv_xian_e);
        et_bankaccount = (EditText) findViewById(R.id.et_bankaccount);
        et_zhihang = (EditText) findViewById(R.id.et_zhihang);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        ll_zhihang = (RelativeLayout) findViewById(R.id.ll_zhihang);
        rl_phone_num = (LinearLayout) findViewById(R.id.rl_phone_num);
        rl_choose_type = (RelativeLayout) findViewById(R.id.rl_choose_type);

        view = findViewById(R.id.view);
        view1 = findViewById(R.id.view1);

        // The holder name is a TextView filled from the caller's extra, and its text is what
        // addbankcard sends as "name".
        et_inputname.setText(getIntent().getExtras().getString("realname"));

        bt_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_choose_bank.setOnClickListener(this);
        rl_choose_type.setOnClickListener(this);
        tv_xian_e.setOnClickListener(this);

        rb_check = (CheckBox) findViewById(R.id.rb_check);
        // Only swaps the checkbox background between two drawables; its checked state is not read
        // anywhere else in this class.
        rb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_check.setBackgroundResource(R.drawable.xuanze2);
                } else {
                    rb_check.setBackgroundResource(R.drawable.xuanze1);
                }
            }
        });
        type = getIntent().getExtras().getString("type");
        // Type "1" shows only the branch row. Type "2" shows the card-type and phone rows and the
        // view1 divider. Any other value leaves the layout's own visibilities.
        if (type.equals("1")) {
            ll_zhihang.setVisibility(View.VISIBLE);
            rl_choose_type.setVisibility(View.GONE);
            rl_phone_num.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            tv_xian_e.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            rl_choose_type.setVisibility(View.VISIBLE);
            ll_zhihang.setVisibility(View.GONE);
            rl_phone_num.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            tv_xian_e.setVisibility(View.GONE);
        }

    }

    /**
     * Posts with no parameters and expects a JSON array whose objects each have the keys name,
     * type, code, one and day. The adapter is set only after the whole loop, so a JSONException on
     * any element leaves the dialog without this data. For example, one element with type
     * "借记卡,信用卡" gives one row whose card-type dialog later offers two choices.
     */
    private void initdata() {
        OkHttpUtils
                .post()
                .url(urlStr1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast appears; the bank dialog stays open
                        // with an empty list.
                        Toast.makeText(AddBankCardActivity.this, "银行列表加载失败，请重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    @SuppressLint("NewApi")
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // listview was assigned by dialog() before this request started,
                                // so the adapter goes onto the list of the dialog that asked for
                                // it.
                                list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", jsonArray.getJSONObject(i).getString("name"));
                                    map.put("type", jsonArray.getJSONObject(i).getString("type"));
                                    map.put("code", jsonArray.getJSONObject(i).getString("code"));
                                    map.put("one", jsonArray.getJSONObject(i).getString("one"));
                                    map.put("day", jsonArray.getJSONObject(i).getString("day"));
                                    list.add(map);
                                }


                                ChooseBankAdapter adapter = new ChooseBankAdapter(AddBankCardActivity.this, list);
                                listview.setAdapter(adapter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            // Checks run in a fixed order: bank chosen, then card number, then the type-specific
            // field. A type other than "1" or "2" skips straight to addbankcard after the first
            // two checks.
            case R.id.bt_submit:
                if (tv_choose_bank.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
                } else {
                    if (et_bankaccount.getText().toString().trim().equals("")) {
                        Toast.makeText(AddBankCardActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (type.equals("1")) {

                            if (et_zhihang.getText().toString().trim().equals("")) {
                                Toast.makeText(AddBankCardActivity.this, "请输入所属支行", Toast.LENGTH_SHORT).show();
                            } else {
                                phonenumber = "0";
                                addbankcard();
                            }
                        } else if (type.equals("2")) {
                            if (et_phone_num.getText().toString().trim().equals("")) {
                                Toast.makeText(AddBankCardActivity.this, "请输入银行卡绑定的手机号", Toast.LENGTH_SHORT).show();
                            } else {
                                // Checks the shown card-type text rather than banktype; picking a
                                // new bank clears this text, which forces a fresh card-type
                                // choice.
                                if (show_card_type.getText().toString().trim().equals("借记卡") || show_card_type.getText().toString().trim().equals("信用卡")) {
                                    phonenumber = et_phone_num.getText().toString();
                                    addbankcard();
                                } else {
                                    Toast.makeText(AddBankCardActivity.this, "请选择银行卡类型", Toast.LENGTH_SHORT).show();
                                }


                            }
                        } else {
                            addbankcard();
                        }


                    }
                }
                break;
            // The card-type dialog splits cardTypes, which is set only when a bank row is clicked,
            // so it is blocked until a bank name is showing.
            case R.id.rl_choose_type:
                if (tv_choose_bank.getText().toString().trim().equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "请先选择开户银行", Toast.LENGTH_SHORT).show();
                } else {
                    choosetype_dialog();
                }

                break;
            case R.id.tv_choose_bank:
                dialog();
                break;
            case R.id.tv_xian_e:
                Intent intent = new Intent(AddBankCardActivity.this, PaylimitActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }


    }

    /**
     * Sends time, key and uid read from the "logininfo" preferences together with the form values.
     * For type 1, branch carries the typed branch, phone is "0" and banktype stays "". A response
     * status of "1" broadcasts and finishes, "0" shows the server's "msg", and any other status
     * does nothing.
     */
    private void addbankcard() {
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("bankname", tv_choose_bank.getText().toString().trim())
                .addParams("name", et_inputname.getText().toString().trim())
                .addParams("branch", et_zhihang.getText().toString().trim())
                .addParams("number", et_bankaccount.getText().toString().trim())
                .addParams("type", type)
                .addParams("phone", phonenumber)
                .addParams("banktype", banktype)
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AddBankCardActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    Toast.makeText(AddBankCardActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    // The broadcast goes out before finish(), so receivers
                                    // registered for action hear of the new card; the "data" extra
                                    // is the status, "1".
                                    Intent intent = new Intent(action);
                                    intent.putExtra("data", status);
                                    sendBroadcast(intent);
                                    finish();
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(AddBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });


    }

    /**
     * Builds a bottom-anchored AlertDialog with a custom layout. The content view is set after
     * show() because AlertDialog installs its own content when it is first shown.
     */
    private void dialog() {
        final AlertDialog dialog = new AlertDialog.Builder(AddBankCardActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_choosebank);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 650 pixels at full screen width.
        layoutParams.height = 650;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these flags and asking for a visible soft input lets the keyboard appear over
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Reassigned on every open so the async initdata callback fills this dialog's list.
        listview = (ListView) window.findViewById(R.id.listview);
        // Type 1 fills the list right away from banklist, while type 2 fills it when the network
        // response arrives.
        if (type.equals("1")) {
            list = new ArrayList<>();
            for (int i = 0; i < banklist.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", banklist[i]);
                list.add(map);
            }


            ChooseBankAdapter adapter = new ChooseBankAdapter(AddBankCardActivity.this, list);
            listview.setAdapter(adapter);
        } else if (type.equals("2")) {

            initdata();
        }

        // The listener is attached before type 2 data arrives, and it reads the list field at
        // click time, so it sees the rows loaded by initdata.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("1")) {
                    tv_choose_bank.setText(list.get(position).get("name").toString());
                    code = "0";
                } else if (type.equals("2")) {
                    tv_choose_bank.setText(list.get(position).get("name").toString());
                    code = list.get(position).get("code").toString();
                    cardTypes = list.get(position).get("type").toString();
                    show_card_type.setText("");
                    banktype = "";
                }

                dialog.cancel();
            }
        });

    }


    /**
     * Opens a centred dialog 80% of the display width, e.g. 864 pixels on a 1080-pixel display,
     * listing the card types of the picked bank.
     */
    private void choosetype_dialog() {
        final AlertDialog dialog = new AlertDialog.Builder(AddBankCardActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_choosetype);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView dialog_cancel = (TextView) window.findViewById(R.id.dialog_cancle);
        ListView type_list = (ListView) window.findViewById(R.id.type_list);


        list1 = new ArrayList<>();
        // Splitting "借记卡,信用卡" on commas yields two rows, in the order they appear in the string.
        String[] array = cardTypes.split(",");
        for (int i = 0; i < cardTypes.split(",").length; i++) {
            list1.add(array[i]);
        }

        ArrayAdapter adapter = new ArrayAdapter(AddBankCardActivity.this, R.layout.onetext, R.id.tv_card_type, list1);
        type_list.setAdapter(adapter);
        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type_name = list1.get(position);
                // Only these two names map to a banktype code. Any other name is still shown, but
                // it leaves banktype as it was and fails the submit check.
                if (type_name.equals("借记卡")) {
                    banktype = "DC";
                } else if (type_name.equals("信用卡")) {
                    banktype = "CC";
                }

                show_card_type.setText(type_name);
                dialog.cancel();
            }
        });
        // Cancel closes the dialog without changing banktype or the shown card type.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
}

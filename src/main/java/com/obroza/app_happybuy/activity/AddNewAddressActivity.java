/*
 * Collects a delivery address, checks that each field is filled, and posts it with the stored
 * login credentials. Validation in onClick gates save(), and the server's status decides whether
 * the screen closes with flag "1" and RESULT_OK. Both the top back button and system back go
 * through onBackPressed, which returns flag "0" with RESULT_CANCELED, so the caller gets a flag
 * either way.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 新增收货地址：保存后回传 flag "1"，地址列表据此刷新；返回时回传 flag "0"
 */
public class AddNewAddressActivity extends Activity implements View.OnClickListener {
    /**
     * Endpoint for adding an address; save posts the form here.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/address_add";
    private EditText et_name, et_mobile, et_province, et_city, et_area, et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addnewaddress);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_area = (EditText) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Fields are checked in screen order and only the first empty one is reported;
                // whitespace-only input counts as empty because text() trims.
                if (text(et_name).equals("")) {
                    Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                } else if (text(et_mobile).equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (text(et_province).equals("") || text(et_city).equals("") || text(et_area).equals("")) {
                    Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
                } else if (text(et_address).equals("")) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }
                break;
        }
    }

    /**
     * Trimmed field text, used both for validation and for the posted values so the two match.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void save() {
        // Each request carries time, key and uid read from the "logininfo" preferences, followed
        // by the trimmed form fields.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("name", text(et_name))
                .addParams("mobile", text(et_mobile))
                .addParams("province", text(et_province))
                .addParams("city", text(et_city))
                .addParams("area", text(et_area))
                .addParams("address", text(et_address))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure keeps the screen open so the user can retry with the
                        // same input.
                        Toast.makeText(AddNewAddressActivity.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The server's msg is shown whatever the status.
                            Toast.makeText(AddNewAddressActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (object.getString("status").equals("1")) {
                                // The result is set before finish so the caller's onActivityResult
                                // sees flag "1" and refreshes its list.
                                setResult(RESULT_OK, new Intent().putExtra("flag", "1"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response is treated as a failed save and the form stays
                            // open.
                            Toast.makeText(AddNewAddressActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Does not call super; setting the result and finishing here replaces the default back
        // handling so the cancel flag is delivered.
        setResult(RESULT_CANCELED, new Intent().putExtra("flag", "0"));
        finish();
    }
}

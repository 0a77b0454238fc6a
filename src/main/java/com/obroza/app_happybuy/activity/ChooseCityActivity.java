/*
 * Loads a list of rows from the server, shows one label per row, and on a tap broadcasts an Intent
 * built from the chosen row, then closes. onCreate is a fixed flow, while layout, params, label
 * and picked are hooks a subclass overrides to change the screen, the endpoint, the label field
 * and the broadcast extras. The rows field is shared between the response callback, which fills
 * it, and the click listener, which indexes it by list position.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择缴费城市：选中后广播 "com.yongway.action"（data "1"，place、code、pid），交给缴费页面，并关闭
 */
public class ChooseCityActivity extends Activity {
    /**
     * Shared action string; receivers tell a city pick from a company pick by the "data" extra,
     * "1" here.
     */
    public static final String action = "com.yongway.action";
    /**
     * Null until a successful response; list items exist only after the adapter is built from it,
     * so a tap can only happen once it is filled.
     */
    private JSONArray rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layout() can be overridden, letting a subclass swap the screen before any view lookup.
        setContentView(layout());
        final ListView listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The list position equals the index in rows because the names list is built
                    // in the same order.
                    sendBroadcast(picked(rows.getJSONObject(position)).setAction(action));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Login credentials are added first, then params() sets the URL and any extra fields.
        params(OkHttpUtils.post()
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ChooseCityActivity.this, "网络错误，请返回后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than "1" shows the server's msg and leaves the list
                            // empty.
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(ChooseCityActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            rows = object.getJSONArray("data");
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < rows.length(); i++) {
                                names.add(label(rows.getJSONObject(i)));
                            }
                            // Each label fills R.id.tv_card_type inside one R.layout.onetext row.
                            listview.setAdapter(new ArrayAdapter<>(ChooseCityActivity.this, R.layout.onetext,
                                    R.id.tv_card_type, names));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    protected int layout() {
        return R.layout.activity_choosecity;
    }

    protected PostFormBuilder params(PostFormBuilder post) {
        // The city list needs no parameters beyond the login fields.
        return post.url("http://app.shop.example/index.php/app/tool/sdm_city");
    }

    protected String label(JSONObject row) throws JSONException {
        return row.getString("place");
    }

    protected Intent picked(JSONObject row) throws JSONException {
        // A missing place, code or pid throws JSONException, which the click handler catches, so
        // nothing is sent and the screen stays open.
        return new Intent().putExtra("data", "1").putExtra("place", row.getString("place"))
                .putExtra("code", row.getString("code")).putExtra("pid", row.getString("pid"));
    }
}

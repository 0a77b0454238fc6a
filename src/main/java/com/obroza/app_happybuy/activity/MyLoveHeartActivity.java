/*
 * Loads a per-user list with the saved login fields and shows it. onCreate inflates layout() and
 * starts initdata, which posts the time, key and uid saved under logininfo to url(). A status-1
 * reply is turned into rows holding the fields named by keys() and handed to adapter(). Subclasses
 * override these four hooks to reuse the same flow for other lists.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MyLoveHeartAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的捐款：捐过的爱心项目。系统消息、物流消息两页是它的子类，换了地址、字段、行的显示和布局
 */
public class MyLoveHeartActivity extends Activity {
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layout() is inflated before the lookups below, so any layout it returns must contain
        // listview and bt_back views.
        setContentView(layout());
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initdata();
    }

    private void initdata() {
        // Credentials are read from the logininfo store filled at sign-in.
        OkHttpUtils.post()
                .url(url())
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, and the list stays empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(MyLoveHeartActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            // A new list per reply, built fully before the adapter sees it.
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // Each key from keys() must exist in every entry. A missing one
                                // throws JSONException, and no adapter is set.
                                for (String key : keys()) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            // Subclasses decide how rows look through adapter().
                            listview.setAdapter(adapter(list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Default hooks for the donation list; subclasses override them.
     */
    protected int layout() {
        return R.layout.activity_myloveheart;
    }

    protected String url() {
        return "http://app.shop.example/index.php/app/user/love_list";
    }

    /**
     * Includes count, which the full-list subclass drops.
     */
    protected String[] keys() {
        return new String[] {"id", "title", "money", "count", "parts", "banner"};
    }

    protected ListAdapter adapter(List<Map<String, Object>> list) {
        return new MyLoveHeartAdapter(this, list);
    }
}

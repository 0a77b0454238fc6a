/*
 * Shows a one-shot grid of goods for a home-page section. onCreate sets the title from title() and
 * posts one key/value pair from param() to url(). On a status-1 reply it turns each entry into a
 * map and binds a Home_NewGoodsAdapter, and tapping a cell opens details() with the product id.
 * Subclasses change the section by overriding these four hooks, all called from onCreate.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.Home_NewGoodsAdapter;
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
 * 首页专区（extra flag：1 必抢、2 特惠、3 品质、4 会员特供）的商品。回馈专区是它的子类，换了标题、地址、参数和商品详情页
 */
public class MustListActivity extends Activity {
    /**
     * Indexed by flag minus one, so flag must be 1 to 4.
     */
    private static final String[] TITLES = {"必抢", "特惠", "品质", "会员特供"};
    private GridView gridview;
    /**
     * Filled once per screen and never cleared; the click listener reads it by grid position.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mustlist);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        gridview = (GridView) findViewById(R.id.gridview);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // details() picks the target screen. The extras are the same for every subclass:
                // flag 0, the provice value saved in logininfo, and the cell's id.
                Intent intent = new Intent(MustListActivity.this, details());
                Bundle bundle = new Bundle();
                bundle.putString("flag", "0");
                bundle.putString("provice", GinsengSharedPerferences.read(MustListActivity.this, "logininfo", "provice"));
                bundle.putString("pid", list.get(position).get("id").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // param() is called twice here and must return a two-element array each time.
        OkHttpUtils.post()
                .url(url())
                .addParams(param()[0], param()[1])
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, and the grid stays empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(MustListActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // A field missing from any entry throws JSONException, and no
                                // adapter is set.
                                for (String key : new String[] {"id", "title", "picpath", "price", "sales"}) {
                                    map.put(key, data.getJSONObject(i).getString(key));
                                }
                                list.add(map);
                            }
                            // The adapter is attached only after all rows are in.
                            gridview.setAdapter(new Home_NewGoodsAdapter(MustListActivity.this, list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Example: flag 3 gives TITLES[2], 品质. A non-numeric flag throws NumberFormatException and one
     * outside 1 to 4 throws ArrayIndexOutOfBoundsException, both during onCreate.
     */
    protected String title() {
        return TITLES[Integer.parseInt(getIntent().getExtras().getString("flag")) - 1];
    }

    protected String url() {
        return "http://app.shop.example/index.php/app/index/must_list";
    }

    /**
     * Sends the flag extra back to the server unchanged, under the key flag.
     */
    protected String[] param() {
        return new String[] {"flag", getIntent().getExtras().getString("flag")};
    }

    protected Class<? extends Activity> details() {
        return NewGoodsDetailsActivity.class;
    }
}

/*
 * Searches scenic spots by keyword and lists each result as its name and city. The button handler
 * rejects a blank keyword before search posts the query. Each response sets a new adapter, so
 * results from earlier searches are replaced, not added to.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 旅游搜索：按关键字搜景区，列出景区名和城市
 */
public class TravelSousuoActivity extends Activity {
    /**
     * Search endpoint on a different host from the shop endpoints; requests to it carry no login
     * values.
     */
    private String urlStr = "http://www.quanjingke.com/index.php";
    private EditText et_keyword;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_travelsousuo);
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes input of only spaces count as empty, which shows the prompt
                // instead of sending a request.
                String keyword = et_keyword.getText().toString().trim();
                if (keyword.equals("")) {
                    Toast.makeText(TravelSousuoActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    search(keyword);
                }
            }
        });
    }

    private void search(String keyword) {
        // The page is fixed at "1", country at "1" and province at empty, so only the first page
        // of results ever appears.
        OkHttpUtils.post().url(urlStr)
                .addParams("m", "vryun")
                .addParams("a", "getJingQuData")
                .addParams("page", "1")
                .addParams("yunKeyWord", keyword)
                .addParams("country", "1")
                .addParams("province", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike several shop screens, a failed request is reported to the user
                        // here.
                        Toast.makeText(TravelSousuoActivity.this, "搜索失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // No status field is checked; a response without a data array throws,
                            // and the list keeps its previous results.
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                // Two spaces separate the name and city, e.g. jingName A with city
                                // B shows as "A  B".
                                names.add(data.getJSONObject(i).getString("jingName") + "  " + data.getJSONObject(i).getString("city"));
                            }
                            listview.setAdapter(new ArrayAdapter<>(TravelSousuoActivity.this, android.R.layout.simple_list_item_1, names));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

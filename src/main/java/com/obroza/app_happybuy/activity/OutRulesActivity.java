/*
 * Shows two lists of rule text that arrive in one server response. onCreate binds the views
 * through ButterKnife, then initdata posts the stored login credentials. On status "1" the rule1
 * and rule2 arrays each become a list of single-key maps for their own adapter and list view;
 * status "0" shows the server message, a network error shows a toast, and a parse error is only
 * logged.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.RuZhuRulesAdapter1;
import com.obroza.app_happybuy.adapter.RuZhuRulesAdapter2;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutRulesActivity extends AppCompatActivity {

    /**
     * Bound fields are package-private so OutRulesActivity_ViewBinding, in the same package, can
     * assign them.
     */
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.my_listview)
    MyListView myListview;
    @BindView(R.id.ll_liu)
    LinearLayout llLiu;
    @BindView(R.id.my_listview1)
    MyListView myListview1;
    @BindView(R.id.ll_you)
    LinearLayout llYou;
    private RuZhuRulesAdapter1 adapter1;
    private RuZhuRulesAdapter2 adapter2;
    private String urlStr="https://app.mall.example/index.php/app/line/rule";
    /**
     * list backs adapter1 and list2 backs adapter2; both are replaced with new lists on every
     * successful response.
     */
    private List<Map<String, Object>> list=new ArrayList<>();
    private List<Map<String, Object>> list2=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_rules);
        // bind must follow setContentView, because it looks the annotated views up in the
        // activity's content.
        ButterKnife.bind(this);
        initdata();
    }

    @OnClick(R.id.bt_back)
    public void onViewClicked() {
   finish();
    }

    /**
     * Sends time, key and uid from the "logininfo" preferences; the callback runs later, so the
     * lists stay empty until the response arrives.
     */
    public void initdata(){
        PostFormBuilder mypost = OkHttpUtils.post();
        mypost.url(urlStr);
        mypost.addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"));
        mypost.addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"));
        mypost.addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"));
        mypost.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(OutRulesActivity.this,"网络错误，请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            @SuppressLint("NewApi")
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        if (status.equals("0")) {
                            String msg=object.getString("msg");
                            Toast.makeText(OutRulesActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }else if(status.equals("1")){
                            JSONArray rule1=object.getJSONArray("rule1");
                            JSONArray rule2=object.getJSONArray("rule2");
                            list = new ArrayList<>();
                            list2 = new ArrayList<>();
                            for (int i=0;i<rule1.length();i++){
                                Map<String,Object>map=new HashMap<>();
                                // get(i) stores each raw element under the key "rules", the only
                                // key in each map; an empty array yields an empty list.
                                map.put("rules",rule1.get(i));
                                list.add(map);
                            }

                            adapter1 = new RuZhuRulesAdapter1(OutRulesActivity.this, list);
                            myListview.setAdapter(adapter1);

                            for (int i=0;i<rule2.length();i++){
                                Map<String,Object>map=new HashMap<>();
                                map.put("rules",rule2.get(i));
                                list2.add(map);
                            }

                            adapter2 = new RuZhuRulesAdapter2(OutRulesActivity.this, list2);
                            myListview1.setAdapter(adapter2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

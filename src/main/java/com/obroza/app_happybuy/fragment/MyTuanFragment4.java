/*
 * Lists the current user's group-buy orders for one order state, or shows an empty-state panel
 * whose button opens the group-buy activity. Building the view calls init, which binds the widgets
 * and starts one asynchronous POST. The response callback turns each returned object into a map,
 * replaces the list field and hands it to a fresh adapter. The reply's status field decides
 * whether the ListView or the empty panel is visible, and the two are toggled together so only one
 * shows.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.TuanBuyActivity;
import com.obroza.app_happybuy.adapter.MyTuanFragmentAdapter1;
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

public class MyTuanFragment4 extends Fragment implements View.OnClickListener {
    private ListView listview;
    /**
     * Starts empty and is replaced by a new list on each successful response rather than appended
     * to, so a reload never duplicates rows.
     */
    private List<Map<String,Object>> list=new ArrayList<>();
    private MyTuanFragmentAdapter1 adapter;
    /**
     * The single endpoint that initdata posts to.
     */
    private String urlStr="https://app.shop.example/index.php/app/user/user_tuan";
    /**
     * Empty-state panel, shown in place of listview when the reply's status is "0".
     */
    private LinearLayout ll_no_content;
    private TextView go_guang;
    //控制拼团的视图
    //生命周期函数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_mytuan4,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        listview= (ListView) view.findViewById(R.id.listview);
        ll_no_content= (LinearLayout) view.findViewById(R.id.ll_no_content);
        go_guang= (TextView) view.findViewById(R.id.go_guang);
        // The fragment itself is the listener, and onClick only reacts to this view's id.
        go_guang.setOnClickListener(this);
        // Runs last so that listview and ll_no_content are already bound before the response
        // callback can touch them.
        initdata();
    }

    /** The group-buy state this tab lists: "0" all, "1" pending, "2" done, "3" failed. */
    String act() {
        return "3";
    }

    /**
     * Sends the stored login time, key and uid with act() and p "0", so only the first page is
     * ever requested.
     */
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(),"logininfo","time"))
                .addParams("key",GinsengSharedPerferences.read(getActivity(),"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(getActivity(),"logininfo","uid"))
                .addParams("act",act())
                .addParams("p","0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The reply can arrive after the fragment is detached, when getActivity
                        // returns null and no Toast can be built, so the method stops there.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            try {
                                JSONObject object=new JSONObject(response);
                                // Only status "1" and "0" change the screen; any other status, or
                                // a JSONException, leaves both views as they were.
                                String status=object.getString("status");
                                if(status.equals("1")){
                                    ll_no_content.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray=object.getJSONArray("data");
                                    list=new ArrayList<Map<String,Object>>();
                                    // Every element must carry all fourteen keys, because
                                    // getString throws JSONException on the first missing one. The
                                    // catch below then skips the adapter step and the screen keeps
                                    // its old adapter. For example, a data array of two objects
                                    // gives a list of two maps, and an empty array still shows an
                                    // empty ListView and hides the empty panel.
                                    for (int i=0;i<jsonArray.length();i++){
                                        Map<String,Object> map=new HashMap<String,Object>();
                                        map.put("count",jsonArray.getJSONObject(i).getString("count"));
                                        map.put("quantity",jsonArray.getJSONObject(i).getString("quantity"));
                                        map.put("id",jsonArray.getJSONObject(i).getString("id"));
                                        map.put("status",jsonArray.getJSONObject(i).getString("status"));
                                        map.put("orderno",jsonArray.getJSONObject(i).getString("orderno"));
                                        map.put("buys",jsonArray.getJSONObject(i).getString("buys"));
                                        map.put("subtotal_amount",jsonArray.getJSONObject(i).getString("subtotal_amount"));
                                        map.put("title",jsonArray.getJSONObject(i).getString("title"));
                                        map.put("picpath",jsonArray.getJSONObject(i).getString("picpath"));
                                        map.put("endtime",jsonArray.getJSONObject(i).getString("endtime"));
                                        map.put("pid",jsonArray.getJSONObject(i).getString("pid"));
                                        map.put("kid",jsonArray.getJSONObject(i).getString("kid"));
                                        map.put("model_title",jsonArray.getJSONObject(i).getString("model_title"));
                                        map.put("parameter_title",jsonArray.getJSONObject(i).getString("parameter_title"));
                                        list.add(map);
                                    }
                               // A new adapter is built over the new list on each successful load
                               // instead of notifying the old adapter.
                               adapter=new MyTuanFragmentAdapter1(getActivity(),list);
                               listview.setAdapter(adapter);
                                }else if(status.equals("0")){
                                    ll_no_content.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // go_guang is the only view registered with this listener, so any other id falls through
        // the switch with no effect.
        switch (v.getId()){
            case R.id.go_guang:
                    Intent intent=new Intent(getActivity(), TuanBuyActivity.class);
                   startActivity(intent);
                break;
        }
    }
}

/*
 * Fetches the reviews of one product and shows them in a list. onCreateView inflates the layout,
 * finds pj_listview and calls initdata, which posts the pid taken from the hosting activity's
 * intent. A status "1" response is parsed into a list of maps and shown through a new
 * GoodsPingJiaAdapter. A status "0" response shows the server's msg as a toast, and a network
 * error shows a fixed toast. Both callbacks check getActivity before touching the UI.
 */
package com.obroza.app_happybuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.GoodsPingJiaAdapter;
import com.obroza.app_happybuy.utils.MyListView;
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

public class GoodsPingJiaFragment extends Fragment {

    private MyListView pj_listview;
    GoodsPingJiaAdapter adapter;
    /**
     * Each map copies nine string fields from one review entry; the whole list is replaced on
     * every successful response.
     */
    private List<Map<String, Object>> list=new ArrayList<>();
    private String urlStr="http://app.store.example/index.php/app/products/product_comment";
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_goodspingjia, container, false);


        pj_listview=(MyListView) view.findViewById(R.id.pj_listview);

        initdata();

        return view;
    }

    private void initdata() {
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("pid", getActivity().getIntent().getExtras().getString("pid"))
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {

                        // The response can arrive after the fragment is detached, when getActivity
                        // returns null and there is no context for a toast or an adapter.
                        if(response!=null && getActivity()!=null){

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                if (status.equals("0")){
                                    // For status "0" the server's msg text is shown to the user as
                                    // is.
                                    String msg = jsonObject.getString("msg");

                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                                else if (status.equals("1")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    // A new list each time means a repeated call replaces the
                                    // reviews instead of appending to them.
                                    list=new ArrayList<Map<String,Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        // getString throws JSONException if any entry lacks one of
                                        // these keys, which jumps to the catch and leaves the
                                        // adapter from before in place for the whole response.
                                        map.put("gtitle",jsonArray.getJSONObject(i).getString("gtitle"));
                                        map.put("ctitle",jsonArray.getJSONObject(i).getString("ctitle"));
                                        map.put("comm_content",jsonArray.getJSONObject(i).getString("comm_content"));
                                        map.put("addtime",jsonArray.getJSONObject(i).getString("addtime"));
                                        map.put("mobile",jsonArray.getJSONObject(i).getString("mobile"));
                                        map.put("score_1",jsonArray.getJSONObject(i).getString("score_1"));
                                        map.put("nickname",jsonArray.getJSONObject(i).getString("nickname"));
                                        map.put("ident",jsonArray.getJSONObject(i).getString("ident"));
                                        map.put("headimg",jsonArray.getJSONObject(i).getString("headimg"));
                                        list.add(map);
                                    }
                                    // The adapter is built from the finished list and then
                                    // attached, so the list view shows every parsed review at
                                    // once.
                                    adapter=new GoodsPingJiaAdapter(getActivity(), list);
                                    pj_listview.setAdapter(adapter);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same detached-fragment check as in onResponse, so the error toast is
                        // only shown while an activity is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}

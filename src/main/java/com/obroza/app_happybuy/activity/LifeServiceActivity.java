/*
 * Shows a three-tab service screen whose shared FrameLayout content1 holds one fragment at a time,
 * and loads the user's balance from a server at startup. onCreate binds views, then init wires the
 * click listeners and shows the LifeJiaoFei fragment with its tab highlighted, and initdata posts
 * stored login values and writes the returned balance into tv_yue. onClick swaps the fragment for
 * the tapped tab, calls clean to reset all three tabs to the unselected colours, then highlights
 * the chosen tab. Two other taps open the online charge screen and the records screen.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.LifeJiaoFeiFragment;
import com.obroza.app_happybuy.fragment.PhoneChongzhiFragment;
import com.obroza.app_happybuy.fragment.YouKaChongZhiFragment;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeServiceActivity extends Activity implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private PhoneChongzhiFragment frag1;
    private LifeJiaoFeiFragment frag2;
    private YouKaChongZhiFragment frag3;
    private FragmentTransaction transaction;
    private LinearLayout ll_phone_chongzhi,ll_life_jiaofei,ll_youka_chongzhi;
    private TextView tv_phone_chongzhi,tv_life_jiaofei,tv_youka_chongzhi,tv_yue,chongzhi;
    private View view1,view2,view3;
    private ImageView bt_back;
    /**
     * Endpoint that initdata posts to; the reply is parsed as JSON with status, msg and
     * data.yue.useryue.
     */
    private String urlStr = "https://app.mall.example/index.php/app/tool/select_yue";
    private FrameLayout content1;
    /**
     * Filled by ButterKnife.bind in onCreate rather than by findViewById; its tap is handled by
     * onViewClicked, not by onClick.
     */
    @BindView(R.id.tv_jilu)
    TextView tvJilu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lifeservice);
        // Binding must come after setContentView so that the annotated views already exist in the
        // hierarchy.
        ButterKnife.bind(this);

        init();
        initdata();
    }

    private void init() {
        fragmentManager = getFragmentManager();
        bt_back = (ImageView) findViewById(R.id.bt_back);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        chongzhi = (TextView) findViewById(R.id.chongzhi);
        tv_phone_chongzhi = (TextView) findViewById(R.id.tv_phone_chongzhi);
        tv_life_jiaofei = (TextView) findViewById(R.id.tv_life_jiaofei);
        tv_youka_chongzhi = (TextView) findViewById(R.id.tv_youka_chongzhi);
        ll_phone_chongzhi = (LinearLayout) findViewById(R.id.ll_phone_chongzhi);
        ll_life_jiaofei = (LinearLayout) findViewById(R.id.ll_life_jiaofei);
        ll_youka_chongzhi = (LinearLayout) findViewById(R.id.ll_youka_chongzhi);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        content1 = (FrameLayout) findViewById(R.id.content1);

        bt_back.setOnClickListener(this);
        ll_phone_chongzhi.setOnClickListener(this);
        ll_life_jiaofei.setOnClickListener(this);
        ll_youka_chongzhi.setOnClickListener(this);
        chongzhi.setOnClickListener(this);

        // The second tab is the starting one; clean is not called here because the other tabs
        // still have their layout colours.
        frag2 = new LifeJiaoFeiFragment();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content1, frag2);
        transaction.commit();
        tv_life_jiaofei.setTextColor(getResources().getColor(R.color.onlin2));
        view2.setBackgroundColor(getResources().getColor(R.color.onlin2));

    }

    /**
     * The POST carries time, key and uid, all read from the "logininfo" preferences store, so a
     * user with no stored login sends whatever read returns for missing entries.
     */
    private void initdata(){
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key",GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .build()
                .execute(new StringCallback() {
                    // Network failures are ignored, so tv_yue keeps its layout text.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A status of "1" fills the balance and "0" shows the server's msg as a
                        // toast; any other status does nothing, and a missing key throws
                        // JSONException, which is caught and printed while the balance stays as it
                        // was.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    JSONObject data = object.getJSONObject("data");
                                    JSONObject yue = data.getJSONObject("yue");
                                    String useryue = yue.getString("useryue");
                                    tv_yue.setText(useryue);
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(LifeServiceActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        // Each tab case builds a new fragment instance instead of reusing the field, so a
        // fragment's state is not kept when the user switches away and back.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_phone_chongzhi:
                frag1 = new PhoneChongzhiFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag1);
                transaction.commit();
                // clean must run before the highlight lines that follow it, or the reset would
                // wipe the new selection; the order relative to commit does not matter because
                // commit is queued.
                clean();
                tv_phone_chongzhi.setTextColor(getResources().getColor(R.color.onlin2));
                view1.setBackgroundColor(getResources().getColor(R.color.onlin2));

                break;
            case R.id.ll_life_jiaofei:
                frag2 = new LifeJiaoFeiFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag2);
                transaction.commit();
                clean();
                tv_life_jiaofei.setTextColor(getResources().getColor(R.color.onlin2));
                view2.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.ll_youka_chongzhi:
                frag3 = new YouKaChongZhiFragment();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag3);
                transaction.commit();
                clean();
                tv_youka_chongzhi.setTextColor(getResources().getColor(R.color.onlin2));
                view3.setBackgroundColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.chongzhi:
                Intent intent = new Intent(this, OnlineChargedActivity.class);
                startActivity(intent);
        }
    }

    /**
     * Puts all three tabs back to the unselected text colour with a white underline, so exactly
     * one tab ends up highlighted after onClick.
     */
    @SuppressLint("ResourceAsColor")
    private void clean() {
        tv_phone_chongzhi.setTextColor(getResources().getColor(R.color.liugeer));
        view1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_life_jiaofei.setTextColor(getResources().getColor(R.color.liugeer));
        view2.setBackgroundColor(getResources().getColor(R.color.white));
        tv_youka_chongzhi.setTextColor(getResources().getColor(R.color.liugeer));
        view3.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @OnClick(R.id.tv_jilu)
    public void onViewClicked() {
        Intent intent=new Intent(this,ChongZhiJiLuActivity.class);
        startActivity(intent);
    }


}

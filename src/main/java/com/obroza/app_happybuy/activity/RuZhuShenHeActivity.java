/*
 * Loads the current user's review record from the audit endpoint when the screen opens and shows
 * it as a progress image, a company name and a time. The reply's status decides the path: "0"
 * toasts the server's msg, and "1" reads the data object and fills the views. Network failures and
 * JSON parse failures each show their own fixed toast.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//入驻审核
public class RuZhuShenHeActivity extends AppCompatActivity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.iv_jindu)
    ImageView ivJindu;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private String urlStr = "https://app.shop-server.example/index.php/app/line/auditor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ru_zhu_shen_he);
        // Binding must come after setContentView, because ButterKnife looks the annotated views up
        // in the inflated layout. initdata runs after binding because its callback writes into
        // these fields.
        ButterKnife.bind(this);
        initdata();
    }

    /**
     * Both back controls do the same thing and just close the screen.
     */
    @OnClick({R.id.bt_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * The time, key and uid credentials are read from the "logininfo" preferences at the moment
     * the request is built. The same three values are sent by the other activities in this
     * package.
     */
    public void initdata() {
        PostFormBuilder mypost = OkHttpUtils.post();
        mypost.url(urlStr);
        mypost.addParams("time", GinsengSharedPerferences.read(RuZhuShenHeActivity.this, "logininfo", "time"));
        mypost.addParams("key", GinsengSharedPerferences.read(RuZhuShenHeActivity.this, "logininfo", "key"));
        mypost.addParams("uid", GinsengSharedPerferences.read(RuZhuShenHeActivity.this, "logininfo", "uid"));
        mypost.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RuZhuShenHeActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @SuppressLint("NewApi")
            @Override
            public void onResponse(String s, int id) {
                try {
                    // A null reply is skipped and shows no toast.
                    if (s != null) {
                        JSONObject object = new JSONObject(s);
                        // getString throws JSONException when a key is missing, so a reply without
                        // status, or a data object without status, addtime or company, ends in the
                        // parse-failure toast.
                        String status = object.getString("status");
                        // A top-level status other than "0" or "1" leaves the screen as it is.
                        if (status.equals("0")) {
                            String msg = object.getString("msg");
                            Toast.makeText(RuZhuShenHeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else if (status.equals("1")) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            String state = jsonObject.getString("status");
                            String addtime = jsonObject.getString("addtime");
                            String company = jsonObject.getString("company");
                            // The nested data.status picks the image: "0" gives out_shenhe3, "1"
                            // gives out_shenhe1 and "2" gives out_shenhe2. Any other value keeps
                            // the layout's image, while the company and time are still filled in.
                            if (state.equals("0")) {
                                ivJindu.setImageDrawable(getResources().getDrawable(R.drawable.out_shenhe3));
                            } else if (state.equals("1")) {
                                ivJindu.setImageDrawable(getResources().getDrawable(R.drawable.out_shenhe1));
                            } else if (state.equals("2")) {
                                ivJindu.setImageDrawable(getResources().getDrawable(R.drawable.out_shenhe2));
                            }
                            tvDanwei.setText(company);
                            tvTime.setText(addtime);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RuZhuShenHeActivity.this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

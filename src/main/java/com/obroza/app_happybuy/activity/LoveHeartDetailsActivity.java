/*
 * Shows one charity project. onCreate posts the id extra straight away. When the reply's status is
 * 1, it fills the title, fundraising line, description and banner from data; until then the views
 * stay as laid out.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 爱心项目详情（extra id）：图片、名称、已筹金额与介绍
 */
public class LoveHeartDetailsActivity extends Activity {
    private String urlStr = "http://app.shop.example/index.php/app/user/love_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loveheartdetails);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launching intent must carry an id extra. Without any extras, getExtras() is null and
        // onCreate throws.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("id", getIntent().getExtras().getString("id"))
                .build()
                .execute(new StringCallback() {
                    // Failures are silent, and the screen keeps its layout defaults.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A non-1 status only shows msg; nothing is filled in.
                            if (!object.getString("status").equals("1")) {
                                Toast.makeText(LoveHeartDetailsActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Unlike the list screens, data here is one object, not an array.
                            JSONObject data = object.getJSONObject("data");
                            ((TextView) findViewById(R.id.tv_title)).setText(data.getString("title"));
                            ((TextView) findViewById(R.id.tv_money)).setText("已筹" + data.getString("money") + "元，共"
                                    + data.getString("parts") + "份爱心");
                            ((TextView) findViewById(R.id.tv_content)).setText(data.getString("content"));
                            // A missing title, money, parts or content field throws before this
                            // point, so the banner loads only when every text field was present.
                            // Memory caching is not enabled here, unlike the list rows' options.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.loading_img).showImageOnFail(R.drawable.loading_img).build();
                            // The banner file name is appended to the upload folder address.
                            ImageLoader.getInstance().displayImage("http://app.shop.example/Public/upload/"
                                    + data.getString("banner"), (ImageView) findViewById(R.id.iv_banner), options);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Displays profile details saved at login under logininfo: the nickname and phone as text, and a
 * head image loaded from a fixed public path followed by the stored headimg value. Nothing is
 * fetched from the server here except that image, and nothing can be edited.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;

/**
 * 个人资料：登录时保存的头像、昵称和手机号
 */
public class PersonalDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personaldata);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_nickname)).setText(GinsengSharedPerferences.read(this, "logininfo", "nickname"));
        ((TextView) findViewById(R.id.tv_phone)).setText(GinsengSharedPerferences.read(this, "logininfo", "userphone"));
        // If the image load fails, the loading placeholder is shown in its place.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
                .showImageOnFail(R.drawable.loading_img).build();
        // The stored headimg is appended directly to a fixed base path, so it is expected to be a
        // path relative to that base.
        ImageLoader.getInstance().displayImage("http://app.shop.example/Public/customer/Home/"
                + GinsengSharedPerferences.read(this, "logininfo", "headimg"), (ImageView) findViewById(R.id.iv_head), options);
    }
}

/*
 * Fetches an image path for the signed-in user from the server and shows that image in ivMa.
 * onCreate sets the layout, binds btBack and ivMa through ButterKnife, then calls initdata.
 * initdata posts the stored login time, key and uid. On status 1, data is a relative image path
 * that is loaded into ivMa; on status 0, the server's msg appears as a toast. Tapping back closes
 * the screen.
 */
package com.obroza.app_happybuy.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianErWeiMaActivity extends AppCompatActivity {
    /**
     * ButterKnife assigns these fields from the binding class, so they must not be private.
     */
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.iv_ma)
    ImageView ivMa;
    private String urlStr2 = "https://app.shop.example/index.php/App/User/recommendQrcode";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tui_jian_er_wei_ma);
        // Binding must follow setContentView so the views exist, and must precede initdata because
        // its callback uses ivMa.
        ButterKnife.bind(this);
        initdata();
    }
    private void initdata() {
        OkHttpUtils.post()
                .url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(this,"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(this,"logininfo","uid"))
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the image view as the layout sets it, with no
                    // message.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object=new JSONObject(response);
                                String status=object.getString("status");
                                if (status.equals("1")){
                                    // data holds a path relative to the site root, which is
                                    // prefixed below to form the image address.
                                    String img=object.getString("data");
                                    // The placeholder covers an empty path and a failed load;
                                    // RGB_565 uses two bytes per pixel.
                                    DisplayImageOptions options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading_img)
                                            .showImageOnFail(R.drawable.loading_img)
                                            .cacheInMemory(true)
                                            .cacheOnDisk(true)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .build();
                                    String photo= "http://app.shop.example/"+img;
                                    ImageLoader.getInstance().displayImage(photo, ivMa,options);
                                }else if (status.equals("0")){
                                    String msg=object.getString("msg");
                                    Toast.makeText(TuiJianErWeiMaActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Wired to bt_back by the binding class through a debouncing listener.
     */
    @OnClick(R.id.bt_back)
    public void onViewClicked() {
        finish();
    }
}

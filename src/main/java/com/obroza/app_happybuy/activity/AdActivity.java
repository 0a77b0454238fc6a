/*
 * Shows a full-screen ad image from the "img" extra with a countdown; tapping the image opens
 * AdDetailsActivity on the "url" extra. A Timer ticks once a second, and each tick is posted to
 * the UI thread, where it decrements recLen and updates the label. At zero the timer is cancelled
 * and a POST with the stored login values is sent. On status "1" the reply's message is shown,
 * action is broadcast and the activity finishes; status "0" only shows the message.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AdActivity extends AppCompatActivity {

    @BindView(R.id.iv_start_img)
    ImageView ivStartImg;
    /**
     * Starts at 11 and is decremented before display, so the first tick at 1 s shows "剩余10s" and
     * the eleventh tick at 11 s reaches 0 and calls initdata.
     */
    private int recLen = 11;
    @BindView(R.id.tv_delay)
    TextView tvDelay;
    /**
     * Cancelled at zero and in onDestroy; a cancelled Timer cannot schedule tasks again.
     */
    Timer timer = new Timer();
    private String  urlStr = "https://app.shop.example/index.php/app/user/wd_to_fd";
    private Dialog mWeiboDialog;
    /**
     * True only between onResume and onPause.
     */
    private Boolean isFront = false;
    /**
     * Broadcast action sent with extra "data" set to "1" when the server reply has status "1".
     */
    public static final String action = "com.yongway.action";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        String img = getIntent().getExtras().getString("img");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(img, ivStartImg, options);
        // First run after 1000 ms, then every 1000 ms; task is a field initialised before onCreate
        // runs, so it already exists here.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.iv_start_img)
    public void onViewClicked() {
        Intent intent = new Intent(AdActivity.this,AdDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",getIntent().getExtras().getString("url"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The Timer runs tasks on its own background thread, so the label and recLen are
            // changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tvDelay.setText("剩余" + recLen + "s");
                    if (recLen == 0) {
                        // Cancelling here stops the count from going negative and initdata from
                        // running more than once.
                        timer.cancel();
                        initdata();
                    }
                }
            });
        }
    };

    public void initdata() {
        // The dialog is closed on status "0", on status "1", on a JSON error and on a network
        // error.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AdActivity.this, "加载中...");
        OkHttpUtils.post().url(urlStr).addParams("time", GinsengSharedPerferences.read(AdActivity.this,"logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(AdActivity.this,"logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(AdActivity.this,"logininfo", "uid"))
                .build().execute(new StringCallback() {

            @SuppressLint("NewApi")
            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        if (status.equals("0")) {
                            String msg = object.getString("msg");
                            Toast.makeText(AdActivity.this,msg,Toast.LENGTH_SHORT).show();
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        } else if (status.equals("1")) {
                            String msg = object.getString("msg");
                            Toast.makeText(AdActivity.this,msg,Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(action);
                            intent.putExtra("data", status);
                            // Notifies receivers registered for action before the activity
                            // finishes.
                            sendBroadcast(intent);
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            AdActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });
    }
}

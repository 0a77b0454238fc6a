/*
 * Loads a server-built page into a WebView and lets the user share it to WeChat. onCreate reads
 * the "type" extra. For "1", initdata posts to urlStr with pid, pack_id and model_id. For "2",
 * initdata1 posts to urlStr1 with pid sent as rid. Both requests carry time, key and uid read from
 * the "logininfo" preferences. A handled reply copies its "share" object into the title, content,
 * img and url fields, loads that url with the login values appended, and installs a WebViewClient
 * that opens the share sheet in dialog(). The sheet's buttons read those four fields when clicked.
 */
package com.obroza.app_happybuy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class KanJiaDetailsActivity extends AppCompatActivity {
    /**
     * Posted to by initdata1 (type "2"), with the "pid" extra sent as rid.
     */
    private String urlStr1 = "https://app.shop.example/index.php/app/kanjia/record_detail";
    /**
     * Posted to by initdata (type "1"), with the pid, pack_id and model_id extras.
     */
    private String urlStr = "https://app.shop.example/index.php/app/kanjia/add_record";
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.my_webview)
    WebView myWebview;
    private Dialog mWeiboDialog;
    /**
     * title, content, img and url hold the last "share" object received. The response handlers
     * write them and the share buttons in dialog() read them, so they stay null until a handled
     * reply arrives.
     */
    private String title;
    private String content;
    private String img;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kan_jia_details);
        ButterKnife.bind(this);
        // The intent must carry extras with a "type" key; without extras getExtras() returns null
        // and this line throws. A type other than "1" or "2" sends no request, so the WebView
        // stays blank.
        String type = getIntent().getExtras().getString("type");
        if (type.equals("1")){
            initdata();
        }else if (type.equals("2")){
            initdata1();
        }

    }
    //发起帮忙砍价
    private void initdata() {
        // Signs the request with the three login values stored under "logininfo" and passes the
        // product ids taken from the launching intent.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(KanJiaDetailsActivity.this,"logininfo","time"))
                .addParams("key",GinsengSharedPerferences.read(KanJiaDetailsActivity.this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(KanJiaDetailsActivity.this,"logininfo","uid"))
                .addParams("pid",getIntent().getExtras().getString("pid"))
                .addParams("pack_id",getIntent().getExtras().getString("pack_id"))
                .addParams("model_id",getIntent().getExtras().getString("model_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast is shown; nothing is retried and the page stays empty.
                        Toast.makeText(KanJiaDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A status other than "1" or "0" is ignored. A reply missing any key read
                        // below throws JSONException, which is only printed, so the page stays
                        // empty.
                        if (response!=null){
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")){
                                    JSONObject myobject = object.getJSONObject("share");
                                    title = myobject.getString("title");
                                    content = myobject.getString("content");
                                    img = myobject.getString("img");
                                    url = myobject.getString("url");

                                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(KanJiaDetailsActivity.this, "加载中...");
                                    String time = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "time");
                                    String key = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "key");
                                    String uid = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "uid");
                                    // The share url must already hold a query string, because the
                                    // login values are joined with "&". For example, url
                                    // "h/p?id=5" with time "t", key "k" and uid "7" gives
                                    // "h/p?id=5&time=t&key=k&uid=7". The url field keeps the plain
                                    // link, and that plain link is what gets shared.
                                    String myurl = url + "&time=" + time + "&key=" + key + "&uid=" + uid;
                                    myWebview.loadUrl(myurl);
                                    myWebview.getSettings().setJavaScriptEnabled(true);
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    // Returning true keeps the WebView from following any link
                                    // itself. A link whose text after "?" (as returned by
                                    // ActiveActivity.substringAfter) is exactly "share" opens the
                                    // share sheet, and every other tapped link does nothing. The
                                    // url parameter here hides the url field.
                                    myWebview.setWebViewClient(new WebViewClient(){
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            String substring = ActiveActivity.substringAfter(url, "?");
                                            if (substring.equals("share")){
                                                dialog();
                                            }
                                            return true;
                                        }
                                    });


                                }else if (status.equals("0")){
                                    // On status "0" the server's msg is shown, but the returned
                                    // share page is still loaded and made shareable, just as for
                                    // status "1".
                                    String msg = object.getString("msg");
                                    Toast.makeText(KanJiaDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    JSONObject myobject = object.getJSONObject("share");
                                    title = myobject.getString("title");
                                    content = myobject.getString("content");
                                    img = myobject.getString("img");
                                    url = myobject.getString("url");

                                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(KanJiaDetailsActivity.this, "加载中...");
                                    String time = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "time");
                                    String key = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "key");
                                    String uid = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "uid");
                                    String myurl = url + "&time=" + time + "&key=" + key + "&uid=" + uid;
                                    myWebview.loadUrl(myurl);
                                    myWebview.getSettings().setJavaScriptEnabled(true);
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    myWebview.setWebViewClient(new WebViewClient(){
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            String substring = ActiveActivity.substringAfter(url, "?");
                                            if (substring.equals("share")){
                                                dialog();
                                            }
                                            return true;
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Opens an existing record. It is signed the same way as initdata, but the "pid" extra goes
     * out as rid and no pack or model ids are sent.
     */
    private void initdata1() {
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(KanJiaDetailsActivity.this,"logininfo","time"))
                .addParams("key",GinsengSharedPerferences.read(KanJiaDetailsActivity.this,"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(KanJiaDetailsActivity.this,"logininfo","uid"))
                .addParams("rid",getIntent().getExtras().getString("pid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(KanJiaDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response!=null){
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")){
                                    JSONObject myobject = object.getJSONObject("share");
                                    title = myobject.getString("title");
                                    content = myobject.getString("content");
                                    img = myobject.getString("img");
                                    url = myobject.getString("url");

                                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(KanJiaDetailsActivity.this, "加载中...");
                                    String time = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "time");
                                    String key = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "key");
                                    String uid = GinsengSharedPerferences.read(KanJiaDetailsActivity.this, "logininfo", "uid");
                                    String myurl = url + "&time=" + time + "&key=" + key + "&uid=" + uid;
                                    myWebview.loadUrl(myurl);
                                    myWebview.getSettings().setJavaScriptEnabled(true);
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    myWebview.setWebViewClient(new WebViewClient(){
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            String substring = ActiveActivity.substringAfter(url, "?");
                                            if (substring.equals("share")){
                                                dialog();
                                            }
                                            return true;
                                        }
                                    });


                                }else if (status.equals("0")){
                                    // In this request status "0" only shows msg. No share data is
                                    // read, so the page stays empty and the share fields keep
                                    // whatever they held before.
                                    String msg = object.getString("msg");
                                    Toast.makeText(KanJiaDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Builds a new bottom share sheet each time the page asks for "share". Its buttons read the
     * shared fields at click time, not when the sheet was built.
     */
    private void dialog() {
        final AlertDialog dialog = new AlertDialog.Builder(KanJiaDetailsActivity.this).create();
        // show() comes before setContentView because AlertDialog sets up its own layout when first
        // shown, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置为底部
        window.setContentView(R.layout.dialog_share);

        // Stretches the sheet to the full screen width and lets its height follow the content.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Clearing these two flags lets the dialog window take focus and work with the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        LinearLayout ll_friend = (LinearLayout) window.findViewById(R.id.ll_friend);
        LinearLayout ll_quan = (LinearLayout) window.findViewById(R.id.ll_quan);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);

        ll_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a web-page card built from the plain share url, without the login values
                // added for the WebView.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setUrl(url);
                sp.setText(content);
                sp.setImageUrl(img);
                sp.setShareType(Platform.SHARE_WEBPAGE);

                // Sends to a WeChat chat. The ll_quan handler below is the same except that it
                // uses WechatMoments.NAME.
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // These callbacks only write to the log, so the user gets no sign of success,
                // failure or cancel.
                weChat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d("ShareSDK", "onComplete ---->  分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d("ShareSDK", "onError ---->  分享失败"+throwable.getStackTrace().toString());
                        Log.d("ShareSDK", "onError ---->  分享失败"+throwable.getMessage());
                        throwable.getMessage();
                        throwable.printStackTrace();

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.d("ShareSDK", "onCancel ---->  分享取消");
                    }
                });
                weChat.share(sp);
            }
        });
        ll_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setUrl(url);
                sp.setText(content);
                sp.setImageUrl(img);
                sp.setShareType(Platform.SHARE_WEBPAGE);

                // Same card as the chat share, sent to WeChat Moments instead.
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.d("ShareSDK", "onComplete ---->  分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.d("ShareSDK", "onError ---->  分享失败"+throwable.getStackTrace().toString());
                        Log.d("ShareSDK", "onError ---->  分享失败"+throwable.getMessage());
                        throwable.getMessage();
                        throwable.printStackTrace();

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.d("ShareSDK", "onCancel ---->  分享取消");
                    }
                });
                weChat.share(sp);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the sheet; a share already handed to the platform goes on.
                dialog.cancel();
            }
        });

    }


    /**
     * Bound to the back button by the generated view binding; it closes this page.
     */
    @OnClick(R.id.bt_back)
    public void onViewClicked() {
        finish();
    }
}

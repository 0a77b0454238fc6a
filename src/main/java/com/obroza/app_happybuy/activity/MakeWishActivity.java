/*
 * Shows a list of wishes fetched from the server and lets the user post a new one through a
 * dialog. initdata() posts the saved time, key and uid to urlStr; when status is "1", it turns the
 * data array into maps for MakeWishAdapter and starts a Timer running TimeTaskScroll over the
 * list. Tapping rl_makewish opens fabuWish()'s dialog, whose submit button checks the inputs and
 * calls makewish(). That method posts the same credentials plus act=add to the same URL and, on
 * success, closes the dialog and reloads through initdata(). The timer is shared state: each
 * reload replaces it and onDestroy cancels it.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.MakeWishAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.obroza.app_happybuy.utils.TimeTaskScroll;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeWishActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_makewish;
    private ImageView bt_back;
    private ListView makewish;
    MakeWishAdapter adapter;
    int index;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * One endpoint serves both reading and adding wishes; the add request is told apart only by
     * its act parameter.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/user_xyq";
    private AlertDialog deldialog;
    /**
     * Drives TimeTaskScroll; only one timer is kept at a time, because initdata() cancels the old
     * one before creating another.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_makewish);
        init();
        initdata();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        rl_makewish = (RelativeLayout) findViewById(R.id.rl_makewish);
        makewish = (ListView) findViewById(R.id.makewish);

        bt_back.setOnClickListener(this);
        rl_makewish.setOnClickListener(this);
    }

    private void initdata() {
        // Credentials are read from the "logininfo" preferences at call time, so a reload after
        // posting uses the values current at that moment.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    // On failure nothing is shown and the list keeps its previous contents.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Status "0" shows the server's msg and "1" rebuilds the list. Any other
                        // status, or a body that is not valid JSON (caught below), leaves the
                        // screen unchanged.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(MakeWishActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // A fresh list is built each time, so a reload replaces
                                    // entries rather than appending. Each map holds nickname,
                                    // content and addtime as strings; a missing field throws
                                    // JSONException before the adapter is set, so nothing from
                                    // that response is shown.
                                    list = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("nickname", jsonArray.getJSONObject(i).getString("nickname"));
                                        map.put("content", jsonArray.getJSONObject(i).getString("content"));
                                        map.put("addtime", jsonArray.getJSONObject(i).getString("addtime"));
                                        list.add(map);
                                    }
                                    adapter = new MakeWishAdapter(MakeWishActivity.this, list);
                                    makewish.setAdapter(adapter);
                                    // The previous timer is cancelled first because initdata()
                                    // runs again after every successful post; without this, two
                                    // scroll tasks would run at once.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new Timer();
                                    // The scroll task first runs after 20 ms and then repeats
                                    // every 20 ms over the newly built list.
                                    timer.schedule(new TimeTaskScroll(MakeWishActivity.this, makewish, list), 20, 20);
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
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_makewish:
                fabuWish();
                break;

        }
    }

    private void fabuWish() {
        // A new dialog is built on each tap and kept in deldialog so makewish() can close it after
        // a successful post.
        deldialog = new AlertDialog.Builder(this).create();
        deldialog.show();
        Window window = deldialog.getWindow();
        // The custom layout is set after show(), so it replaces the content the AlertDialog
        // installs when it is first shown.
        window.setContentView(R.layout.dialog_makewish);
        WindowManager.LayoutParams lp = deldialog.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog width is 80% of the display width, truncated to an int; a 1080-pixel display
        // gives 864.
        int width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        lp.width = width;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        deldialog.getWindow().setAttributes(lp);
        // Clearing these flags and requesting a visible soft input lets the EditTexts in the
        // custom layout take keyboard input as soon as the dialog opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText et_title = (EditText) window.findViewById(R.id.et_title);
        final EditText et_content = (EditText) window.findViewById(R.id.et_content);
        Button btn_submit = (Button) window.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick_name = et_title.getText().toString().trim();
                String mycontent = et_content.getText().toString().trim();
                // Both fields are trimmed first, so whitespace-only input counts as empty. The
                // nickname is checked before the content, and only one toast is shown per tap.
                if (nick_name.equals("")) {
                    Toast.makeText(MakeWishActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mycontent.equals("")) {
                    Toast.makeText(MakeWishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays open here; it is closed only when the server answers with
                // status "1".
                makewish(nick_name, mycontent);
            }
        });
    }

    private void makewish(String nickname, String content) {
        // Sends the same request as initdata(), plus act=add, name and content.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("act", "add")
                .addParams("name", nickname)
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    Toast.makeText(MakeWishActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (status.equals("1")) {
                                    // On success the dialog is cancelled and the list reloaded,
                                    // which also restarts the scroll timer; on status "0" the
                                    // dialog stays open and the server message is shown.
                                    Toast.makeText(MakeWishActivity.this, "许愿成功", Toast.LENGTH_SHORT).show();
                                    deldialog.cancel();
                                    initdata();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scroll task so it no longer runs after the activity is gone; timer is still
        // null if no list was ever loaded.
        if (timer != null) {
            timer.cancel();
        }
    }
}

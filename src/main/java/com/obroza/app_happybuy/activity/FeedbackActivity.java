/*
 * Takes free-text feedback, rejects it when empty, and posts it with the stored login fields. The
 * response decides the outcome: its msg is shown first, and only status "1" closes the screen.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 意见反馈：写下意见提交给后台
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    /**
     * Feedback endpoint used by submit.
     */
    private String urlStr = "https://app.shop.example/index.php/app/user/feedback";
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        ImageView bt_back = (ImageView) findViewById(R.id.bt_back);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        et_content = (EditText) findViewById(R.id.et_content);
        bt_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimming means whitespace-only text counts as empty and no request is sent.
                if (et_content.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * Sends time, key and uid from the "logininfo" preferences followed by the trimmed content;
     * the content is read again here, so it is what the field holds at send time.
     */
    private void submit() {
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo", "uid"))
                .addParams("content", et_content.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The screen stays open with the text intact so the user can resend.
                        Toast.makeText(FeedbackActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(FeedbackActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            // On any other status the screen stays open for another try.
                            if (object.getString("status").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON or lacks msg or status is only logged;
                            // the user sees no message and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }
}

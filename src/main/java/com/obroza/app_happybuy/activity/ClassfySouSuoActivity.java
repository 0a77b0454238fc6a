/*
 * Search entry screen: takes a keyword and opens SouSuoResultActivity with it, staying on the back
 * stack so the user can search again.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.obroza.app_happybuy.R;

/**
 * 商品搜索：输入关键字，打开搜索结果
 */
public class ClassfySouSuoActivity extends Activity {
    private EditText et_sousuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_classfysousuo);
        et_sousuo = (EditText) findViewById(R.id.et_sousuo);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a whitespace-only entry is rejected as empty.
                String keyword = et_sousuo.getText().toString().trim();
                // An empty keyword shows a toast and starts nothing.
                if (keyword.equals("")) {
                    Toast.makeText(ClassfySouSuoActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ClassfySouSuoActivity.this, SouSuoResultActivity.class);
                Bundle bundle = new Bundle();
                // The result screen receives flag "1" together with the trimmed keyword in one
                // Bundle.
                bundle.putString("flag", "1");
                bundle.putString("keyword", keyword);
                intent.putExtras(bundle);
                // There is no finish here, so going back from the results returns to this screen
                // with the keyword still entered.
                startActivity(intent);
            }
        });
    }
}

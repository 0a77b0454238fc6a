/*
 * Reuses the city chooser's load-and-broadcast flow against the company endpoint, labelling rows
 * by name and broadcasting data "2" with name and picoid.
 */
package com.obroza.app_happybuy.activity;

import android.content.Intent;

import com.obroza.app_happybuy.R;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择缴费单位（extras cid 城市代码，type 缴费种类）：选中后广播 "com.yongway.action"（data "2"，name、picoid），
 * 交给缴费页面，并关闭
 */
public class ChooseCompanyActivity extends ChooseCityActivity {

    @Override
    protected int layout() {
        return R.layout.activity_choosecompany;
    }

    @Override
    protected PostFormBuilder params(PostFormBuilder post) {
        // The starting Intent must carry the extras cid and type; without any extras getExtras()
        // returns null and this call throws.
        return post.url("http://app.shop.example/index.php/app/tool/sdm_company")
                .addParams("cid", getIntent().getExtras().getString("cid"))
                .addParams("type", getIntent().getExtras().getString("type"));
    }

    @Override
    protected String label(JSONObject row) throws JSONException {
        return row.getString("name");
    }

    @Override
    protected Intent picked(JSONObject row) throws JSONException {
        // The data "2" extra tells receivers of the shared action that this is a company pick.
        return new Intent().putExtra("data", "2").putExtra("name", row.getString("name"))
                .putExtra("picoid", row.getString("picoid"));
    }
}

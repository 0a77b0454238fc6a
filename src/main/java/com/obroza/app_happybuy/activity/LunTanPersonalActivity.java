/*
 * Two-tab screen for the user's forum activity. Each tap swaps a fresh fragment into the content
 * container and recolours the tab labels, and the liked tab opens first.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.AlreadyZanFragment;
import com.obroza.app_happybuy.fragment.WoFuBuFragment;

/**
 * 我的论坛：已赞和我发布的两个标签页
 */
public class LunTanPersonalActivity extends Activity implements View.OnClickListener {
    /**
     * Tab labels, kept so show can recolour them.
     */
    private TextView tv_yizan, tv_wofabu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_luntanpersonal);
        tv_yizan = (TextView) findViewById(R.id.tv_yizan);
        tv_wofabu = (TextView) findViewById(R.id.tv_wofabu);
        findViewById(R.id.bt_back).setOnClickListener(this);
        tv_yizan.setOnClickListener(this);
        tv_wofabu.setOnClickListener(this);
        show(new AlreadyZanFragment(), tv_yizan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_yizan:
                // A new fragment is created each time, so tapping the current tab again rebuilds
                // it.
                show(new AlreadyZanFragment(), tv_yizan);
                break;
            case R.id.tv_wofabu:
                show(new WoFuBuFragment(), tv_wofabu);
                break;
        }
    }

    /**
     * Every tab is first reset to the plain colour, then the chosen one takes the highlight. This
     * leaves exactly one label highlighted, whatever was selected before.
     */
    private void show(Fragment fragment, TextView tab) {
        // replace drops whatever fragment the container held.
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        tv_yizan.setTextColor(getResources().getColor(R.color.liugesan));
        tv_wofabu.setTextColor(getResources().getColor(R.color.liugesan));
        tab.setTextColor(getResources().getColor(R.color.onlin2));
    }
}

/*
 * A screen with a back button and one checkbox whose background follows its checked state. init
 * finds both views and routes back clicks to onClick, which closes the activity. It also swaps the
 * checkbox background between life_check2 when checked and life_check1 when not.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.obroza.app_happybuy.R;

public class TvActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;
    private CheckBox rb_check;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tv);
        init();
    }

    private void init() {
        bt_back = (ImageView) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(this);
        rb_check=(CheckBox) findViewById(R.id.rb_check);
        // The listener fires only on later changes, so the starting background comes from the
        // layout until the first toggle.
        rb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // 选中状态
                    rb_check.setBackgroundResource(R.drawable.life_check2);
                } else {
                    // 未选中
                    rb_check.setBackgroundResource(R.drawable.life_check1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; other ids fall through to
        // default.
        switch (v.getId()) {
            case R.id.bt_back: //返回
                finish();
                break;
            default:
                break;
        }
    }

}

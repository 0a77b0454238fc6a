/*
 * Collects a city, a company and an account number for a payment, then opens ConfirmActivity with
 * them. City and company choices arrive as broadcasts on the action "com.yongway.action". The
 * receiver reads a "data" extra to decide which fields to fill, and it writes into fields that
 * onViewClicked reads later. The city code gates both choosing a company and going on. The company
 * id (picoid) and a non-blank account number also gate going on. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it exists only while the activity does.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obroza.app_happybuy.R;

public class RanQiFeiActivity extends Activity {
    private String pid;
    private String name;
    private String place;
    /**
     * code and picoid start as empty strings, not null, so the equals("") checks in onViewClicked
     * work before any broadcast arrives; they stay empty until a matching broadcast sets them.
     */
    private String code="";
    private String picoid="";
    @BindView(R.id.rb_check)
    CheckBox rbCheck;
    @BindView(R.id.tv_shuifei)
    TextView tvShuifei;
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.rl_choose_city)
    RelativeLayout rlChooseCity;
    @BindView(R.id.rl_choose_danwei)
    RelativeLayout rlChooseDanwei;
    @BindView(R.id.input_huhao)
    EditText inputHuhao;
    @BindView(R.id.btn_next)
    Button btnNext;
    private CheckBox rb_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ranqifei);
        ButterKnife.bind(this);
        init();
        // Only broadcasts with this exact action string reach broadcastReceiver.
        IntentFilter filter =new IntentFilter("com.yongway.action");
        // From API 33 on, the three-argument overload with RECEIVER_NOT_EXPORTED keeps the
        // receiver from taking broadcasts sent by other apps; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    private void init() {
        // Looked up by the same id that ButterKnife bound to rbCheck, so both refer to one view.
        rb_check = (CheckBox) findViewById(R.id.rb_check);
        // Only the background drawable follows the checked state; nothing else in this class reads
        // it.
        rb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rb_check.setBackgroundResource(R.drawable.life_check2);
                } else {
                    rb_check.setBackgroundResource(R.drawable.life_check1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "data" picks which fields this broadcast updates: "1" sets place, code and pid and
            // shows the city, "2" sets name and picoid and shows the company; any other value
            // changes nothing.
            String data=intent.getExtras().getString("data");
            if(data.equals("1")){
               place=intent.getExtras().getString("place");
                code=intent.getExtras().getString("code");
                pid=intent.getExtras().getString("pid");
                tvCity.setText(place);
            }else if(data.equals("2")){
                name=intent.getExtras().getString("name");
                picoid=intent.getExtras().getString("picoid");
                tvDanwei.setText(name);
            }
        }
    };
    /**
     * ButterKnife routes clicks on these four ids to this method after bind() in onCreate.
     */
    @OnClick({R.id.bt_back, R.id.rl_choose_city, R.id.rl_choose_danwei, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_choose_city:
                Intent intent =new Intent(this, ChooseCityActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_choose_danwei:
                // The company list is scoped by the chosen city, so code is sent as "cid" together
                // with type "300".
                if(code.equals("")){
                    Toast.makeText(this,"请先选择缴费城市", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent2 =new Intent(this, ChooseCompanyActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("cid",code);
                    bundle.putString("type","300");
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                break;
            case R.id.btn_next:
                // The checks run in the order city, company, account, so only the first missing
                // item is reported.
                if(code.equals("")){
                    Toast.makeText(this,"请先选择缴费城市", Toast.LENGTH_SHORT).show();
                }else if(picoid.equals("")){
                    Toast.makeText(this,"请先选择缴费公司", Toast.LENGTH_SHORT).show();
                }else if(inputHuhao.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入缴费户号", Toast.LENGTH_SHORT).show();
                }else {
                // The account is the trimmed input, and protype "300" matches the type given to
                // the company picker; place and name are passed so the next screen can show them.
                Intent intent1 =new Intent(this, ConfirmActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("pid",pid);
                    bundle.putString("cid",code);
                    bundle.putString("picoid",picoid);
                    bundle.putString("protype","300");
                    bundle.putString("account",inputHuhao.getText().toString().trim());
                    bundle.putString("type","3");
                    bundle.putString("city", place);
                    bundle.putString("name", name);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
        }
    }
}

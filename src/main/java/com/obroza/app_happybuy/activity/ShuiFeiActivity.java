/*
 * Gathers the inputs for a payment and forwards them to ConfirmActivity: a city and a company
 * chosen in other screens, plus an account number typed here. The chooser screens are opened with
 * startActivity, and their choices arrive as broadcasts on the action "com.yongway.action". A
 * receiver registered in onCreate and unregistered in onDestroy copies those choices into place,
 * code, pid, name and picoid. The company chooser opens only once a city code has arrived. The
 * next step also needs a company id and a non-empty account number.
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

public class ShuiFeiActivity extends Activity {



    // UI references.
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_choose_city)
    RelativeLayout rlChooseCity;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.rl_choose_danwei)
    RelativeLayout rlChooseDanwei;
    @BindView(R.id.input_huhao)
    EditText inputHuhao;
    @BindView(R.id.btn_next)
    Button btnNext;
    private CheckBox rb_check;
    /**
     * place, name and pid stay null until a broadcast sets them.
     */
    private String place, name,pid;//传到下一界面的参数


    /**
     * code and picoid start as empty strings because the click checks call equals("") on them to
     * detect "not chosen yet".
     */
    private String code = "";//传到下一界面的参数
    private String picoid = "";//传到下一界面的参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shuifei);
        ButterKnife.bind(this);
        init();
        IntentFilter filter = new IntentFilter("com.yongway.action");
        // On TIRAMISU and later the exported flag is passed explicitly; RECEIVER_NOT_EXPORTED
        // accepts broadcasts only from this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }

    }

    private void init() {
        rb_check = (CheckBox) findViewById(R.id.rb_check);
        rb_check.setOnCheckedChangeListener(new PasswordCheck());


    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra selects which choice arrived: "1" carries a city (place, code,
            // pid), "2" carries a company (name, picoid). Any other value is ignored.
            String data = intent.getExtras().getString("data");
            if (data.equals("1")) {

                // 当recevier接收到时会执行的代码
                place = intent.getExtras().getString("place");
                //城市名称
                code = intent.getExtras().getString("code");
                //城市code
                pid = intent.getExtras().getString("pid");
                //城市pid
                tvCity.setText(place);
            } else if (data.equals("2")) {
                name = intent.getExtras().getString("name");
                //单位名称
                picoid = intent.getExtras().getString("picoid");
                //单位picoid
                tvCompany.setText(name);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; without it the receiver, and through it this
        // activity, would stay registered after destruction.
        unregisterReceiver(broadcastReceiver);

    }

    @OnClick({R.id.bt_back, R.id.rl_choose_city, R.id.rl_choose_danwei, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_choose_city:
                Intent intent = new Intent(this, ChooseCityActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_choose_danwei:
                // Company choices depend on the city, so the city code goes to the chooser as cid,
                // along with a type of "100" that the next screen also receives as protype.
                if (code.equals("")){
                    Toast.makeText(this,"请先选择缴费城市",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent1 = new Intent(this, ChooseCompanyActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("cid", code);
                    bundle1.putString("type", "100");
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_next:
                // Checks stop at the first missing value: city, then company, then account number.
                // The account number is trimmed, so spaces alone count as empty.
                if (code.equals("")){
                    Toast.makeText(this,"请先选择缴费城市",Toast.LENGTH_SHORT).show();
                }else if (picoid.equals("")){
                    Toast.makeText(this,"请先选择缴费公司",Toast.LENGTH_SHORT).show();
                }else if (inputHuhao.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入缴费户号",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent2 = new Intent(this, ConfirmActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    bundle.putString("cid", code);
                    bundle.putString("picoid", picoid);
                    bundle.putString("protype", "100");
                    bundle.putString("account",inputHuhao.getText().toString().trim());
                    // type is "1" here, separate from protype, which carries the "100" also given
                    // to the company chooser.
                    bundle.putString("type", "1");
                    bundle.putString("city", place);
                    bundle.putString("name", name);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                break;
        }
    }


    /**
     * Only swaps the checkbox background between two drawables to reflect its state; nothing else
     * in this class reads whether it is checked.
     */
    class PasswordCheck implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                rb_check.setBackgroundResource(R.drawable.life_check2);
            } else {
                rb_check.setBackgroundResource(R.drawable.life_check1);
            }
        }

    }



}

/*
 * Collects the details for a bill payment in three steps: a city, a company and an account number,
 * then hands them to ConfirmActivity. City and company are chosen on separate screens, and their
 * results arrive here as "com.yongway.action" broadcasts handled by broadcastReceiver. The
 * receiver is registered in onCreate and unregistered in onDestroy. code and picoid hold "" until
 * a choice arrives, and the click handler uses that to require the steps in order.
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

public class DianFeiActivity extends Activity {

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_choose_city)
    RelativeLayout rlChooseCity;
    @BindView(R.id.tv_shuifei)
    TextView tvShuifei;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.rl_choose_danwei)
    RelativeLayout rlChooseDanwei;
    @BindView(R.id.input_huhao)
    EditText inputHuhao;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rb_check)
    CheckBox rbCheck;
    /**
     * City code from the city broadcast. An empty string means no city has been chosen yet.
     */
    private String code = "";
    private String pid;
    /**
     * Company id from the company broadcast. It is reset to "" whenever the city changes.
     */
    private String picoid = "";
    private String place;
    private String name;
    /**
     * Found again by id in init; its check state only changes its own background and is not read
     * by btn_next.
     */
    private CheckBox rb_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dianfei);
        ButterKnife.bind(this);
        init();

        IntentFilter filter = new IntentFilter("com.yongway.action");
        // From API 33 on, the receiver is registered as not exported, so broadcasts sent by other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    private void init() {

        rb_check = findViewById(R.id.rb_check);
        rb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_check.setBackgroundResource(R.drawable.life_check2);
                } else {
                    rb_check.setBackgroundResource(R.drawable.life_check1);
                }
            }
        });

    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // data "1" carries a city choice and "2" a company choice; any other value is ignored.
            String data = intent.getStringExtra("data");
            if ("1".equals(data)) {
                place = intent.getStringExtra("place");
                String newCode = intent.getStringExtra("code");
                // A missing extra is turned into "" so the equals checks in onViewClicked cannot
                // hit null.
                code = newCode != null ? newCode : "";
                pid = intent.getStringExtra("pid");
                tvCity.setText(place);
                // A new city clears the chosen company, so a company picked for the previous city
                // is never sent along with the new code.
                name = null;
                picoid = "";
                tvDanwei.setText("");

            } else if ("2".equals(data)) {
                name = intent.getStringExtra("name");
                String newPicoid = intent.getStringExtra("picoid");
                picoid = newPicoid != null ? newPicoid : "";
                tvDanwei.setText(name);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @OnClick({R.id.bt_back, R.id.rl_choose_city, R.id.rl_choose_danwei, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_choose_city:
                Intent intent = new Intent(DianFeiActivity.this, ChooseCityActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_choose_danwei:
                // The company picker needs a city code, so it stays closed until one has arrived.
                if (code.equals("")) {
                    Toast.makeText(this, "请先选择缴费城市", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(DianFeiActivity.this, ChooseCompanyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", code);
                    bundle.putString("type", "200");
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_next:
                // Checks in order: city, then company, then account number. Only the first missing
                // item is reported.
                if (code.equals("")) {
                    Toast.makeText(this, "请先选择缴费城市", Toast.LENGTH_SHORT).show();
                } else if (picoid.equals("")) {
                    Toast.makeText(this, "请先选择缴费公司", Toast.LENGTH_SHORT).show();
                } else {

                    if (inputHuhao.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "请输入缴费户号", Toast.LENGTH_SHORT).show();
                    } else {

                        Intent intent1 = new Intent(DianFeiActivity.this, ConfirmActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", pid);
                        bundle.putString("cid", code);
                        bundle.putString("picoid", picoid);
                        bundle.putString("protype", "200");
                        bundle.putString("account", inputHuhao.getText().toString().trim());
                        // The fixed values: protype "200" matches the type sent to the company
                        // picker, and type "2" goes with it. place and name may still be null if
                        // their extras were absent.
                        bundle.putString("type", "2");
                        bundle.putString("city", place);
                        bundle.putString("name", name);
                        intent1.putExtras(bundle);
                        startActivity(intent1);


                    }
                }
                break;
        }
    }
}

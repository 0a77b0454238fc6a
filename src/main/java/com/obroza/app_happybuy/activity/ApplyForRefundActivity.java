/*
 * Lets the user file a refund or return request for one order item, identified by the "cartid" and
 * "oid" intent extras. On start, initdata() posts the saved login credentials and those ids to the
 * customer-service endpoint and fills the contact name and phone views from the reply. Two
 * bottom-sheet dialogs fill in the form: one picks the request type and sets the shared `type`
 * field, the other fills the reason text from a fixed list. The next button checks that both are
 * set, then submit_data() posts the whole form to the same endpoint with act=save.
 */
package com.obroza.app_happybuy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.adapter.ShenQingTk_ListAdapter;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForRefundActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rl_xuanze_type;
    /**
     * One endpoint serves both calls: without an "act" parameter it returns the contact details,
     * and with act=save it stores the request.
     */
    private String urlStr = "https://api.shop.example/index.php/app/orders/customer_service";
    /**
     * Shows the label of the chosen type. An empty label is how the next button decides that no
     * type has been picked yet.
     */
    private TextView editText1;
    private RelativeLayout rl_tui_reason;
    private TextView reason;
    private ImageView bt_back;

    private ImageView checked;
    private Button btn_next;
    private EditText et_input_yuanyin;
    private TextView tv_num;
    ShenQingTk_ListAdapter adapter;
    private TextView et_input_num;

    /**
     * Set to "1" or "2" by the type dialog and sent as return_status. It stays null until a row in
     * that dialog is tapped.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_applyforrefund);
        init();
        // Runs after init() because its response callback writes into et_input_num and tv_num,
        // which must already be bound.
        initdata();
    }

    private void init() {
        rl_xuanze_type = (RelativeLayout) findViewById(R.id.rl_xuanze_type);
        rl_tui_reason = (RelativeLayout) findViewById(R.id.rl_tui_reason);
        editText1 = (TextView) findViewById(R.id.editText1);
        et_input_yuanyin = (EditText) findViewById(R.id.et_input_yuanyin);
        et_input_num = (TextView) findViewById(R.id.et_input_num);
        tv_num = (TextView) findViewById(R.id.tv_num);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        btn_next = (Button) findViewById(R.id.btn_next);

        rl_xuanze_type.setOnClickListener(this);
        rl_tui_reason.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }
    /**
     * Reads time, key and uid from the "logininfo" preferences for the request. On status "1" it
     * copies data.name into et_input_num and data.mobile into tv_num. On status "0" it shows the
     * server's msg. Any other status, a null body or malformed JSON leaves both fields unchanged.
     */
    private void initdata() {
        OkHttpUtils.post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo","key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo","uid"))
                .addParams("cartid",this.getIntent().getExtras().getString("cartid"))
                .addParams("oid",this.getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(response!=null){
                            try {
                                JSONObject object= new JSONObject(response);
                                String status=object.getString("status");
                                if(status.equals("1")){
                                    JSONObject jsonObject=object.getJSONObject("data");
                                    String name =jsonObject.getString("name");
                                    String mobile = jsonObject.getString("mobile");
                                    // These two views are later read back by submit_data() as the
                                    // "name" and "phone" parameters, so what is shown here is what
                                    // gets submitted unless the user edits it.
                                    et_input_num.setText(name);
                                    tv_num.setText(mobile);
                                }else if (status.equals("0")){
                                    String msg=object.getString("msg");
                                    Toast.makeText(ApplyForRefundActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Sends type, the trimmed reason text and the displayed contact fields, plus the same
     * credentials and ids as initdata(). It is only reached through the next button, after the
     * type label and the reason have been checked as non-empty.
     */
    private void submit_data() {
        OkHttpUtils.post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(this, "logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(this, "logininfo","key"))
                .addParams("uid", GinsengSharedPerferences.read(this, "logininfo","uid"))
                .addParams("cartid",this.getIntent().getExtras().getString("cartid"))
                .addParams("act","save")
                .addParams("return_status",type)
                .addParams("return_info",et_input_yuanyin.getText().toString().trim())
                .addParams("name",et_input_num.getText().toString().trim())
                .addParams("phone",tv_num.getText().toString().trim())
                .addParams("oid",ApplyForRefundActivity.this.getIntent().getExtras().getString("oid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ApplyForRefundActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(response!=null){
                            try {
                                JSONObject object= new JSONObject(response);
                                String status=object.getString("status");
                                // Success and failure both just show the server's msg. The
                                // activity stays open either way, so the user can press next again
                                // and submit again.
                                if(status.equals("1")){
                                    String msg=object.getString("msg");
                                    Toast.makeText(ApplyForRefundActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }else if (status.equals("0")){
                                    String msg=object.getString("msg");
                                    Toast.makeText(ApplyForRefundActivity.this, msg, Toast.LENGTH_SHORT).show();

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
            case R.id.rl_tui_reason:
                showReasonDialog();
                break;
            case R.id.btn_next:
                // Checks run in order: type first, then reason, so only the first missing field is
                // reported. A reason counts as present when the trimmed text is non-empty, whether
                // picked from the list or typed by hand.
                if(editText1.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请选择退款类型", Toast.LENGTH_SHORT).show();
                }else if(et_input_yuanyin.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
                }else {
                    submit_data();
                }
                break;
            case R.id.rl_xuanze_type:
                showRefundTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a full-width dialog pinned to the bottom with two type rows and a cancel row. It
     * highlights the current choice, and on a pick it stores the type code and copies that row's
     * text into editText1.
     */
    private void showRefundTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window so that AlertDialog's own layout setup
        // has already run and does not replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_shen_tui1);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        // Clearing these flags lets the dialog window take focus and show the soft keyboard,
        // together with the soft input mode below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final RelativeLayout onclick_kuan = (RelativeLayout) window.findViewById(R.id.onclick_kuan);
        final RelativeLayout onclick_huo = (RelativeLayout) window.findViewById(R.id.onclick_huo);
        final RelativeLayout onclick_cancle = (RelativeLayout) window.findViewById(R.id.onclick_cancle);
        final TextView type_kuan = (TextView) window.findViewById(R.id.type_kuan);
        final TextView type_huo = (TextView) window.findViewById(R.id.type_huo);
        final ImageView checked1 = (ImageView) window.findViewById(R.id.checked1);
        final ImageView checked2 = (ImageView) window.findViewById(R.id.checked2);
        // The current choice is found by comparing the label text with these literals. The
        // highlight only appears if the layout's row text matches them exactly.
        if(editText1.getText().toString().trim().equals("我要退款")){
            type_kuan.setTextColor(getResources().getColor(R.color.onlin2));
            checked1.setVisibility(View.VISIBLE);

        }else if(editText1.getText().toString().trim().equals("我要退货")){
            type_huo.setTextColor(getResources().getColor(R.color.onlin2));
            checked2.setVisibility(View.VISIBLE);

        }

        onclick_kuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Tapping the first row stores code "1", takes the label from the row's own
                    // text, and swaps the check mark and text color from the second row to this
                    // one.
                    type="1";
                    editText1.setText(type_kuan.getText().toString());
                    type_huo.setTextColor(getResources().getColor(R.color.titlecolor));
                    checked2.setVisibility(View.GONE);
                    type_kuan.setTextColor(getResources().getColor(R.color.onlin2));
                    checked1.setVisibility(View.VISIBLE);

                    dialog.dismiss();


            }
        });
        onclick_huo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Tapping the second row does the same as the first, with code "2".
                    type="2";
                    editText1.setText(type_huo.getText().toString());
                    type_kuan.setTextColor(getResources().getColor(R.color.titlecolor));
                    checked1.setVisibility(View.GONE);
                    type_huo.setTextColor(getResources().getColor(R.color.onlin2));
                    checked2.setVisibility(View.VISIBLE);


                dialog.dismiss();
            }
        });
        onclick_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Shows a bottom dialog listing six fixed reasons. Tapping one copies its text into
     * et_input_yuanyin; cancel closes the dialog without changing anything.
     */
    private void showReasonDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_shen_tui2);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the width is forced here; unlike the type dialog, the height is left at the
        // window's default.
        dialog.getWindow().setAttributes(wl);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ListView listview = (ListView) window.findViewById(R.id.listview);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        // Each reason is wrapped in a map under the key "reason", which is the shape
        // ShenQingTk_ListAdapter is given and the key read back on tap.
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
       String [] msgs =new String []{"配送信息有误","商品买错了（颜色、尺寸、数量等弄错了）","重复下单/误下单","其他渠道价格更低","不想买了","其他原因"};
        for (int i = 0; i < msgs.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("reason", msgs[i]);
            list.add(map);
        }
        // A new adapter is built every time the dialog opens and stored in the field, so the item
        // click handler below works on this dialog's list.
        adapter=new ShenQingTk_ListAdapter(ApplyForRefundActivity.this, list);
        listview.setAdapter(adapter);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is recorded in the adapter and the list is invalidated so it
                // redraws the selection before the dialog closes.
                adapter.setSelectItem(position);
                adapter.notifyDataSetInvalidated();
                et_input_yuanyin.setText(list.get(position).get("reason").toString());
                dialog.cancel();
            }
        });
    }
}

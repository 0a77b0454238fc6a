/*
 * Phone top-up screen: the user picks one of eight amount tiles and enters or picks a phone
 * number, and an 11-character number triggers a lookup that fills the carrier label and the pid,
 * cid and coid fields. The next button places an order only after that lookup has succeeded. The
 * order posts those ids, the number, the amount parsed back out of the selected-amount label and
 * login values from shared preferences. On success it opens ChoosePayTypeActivity with the
 * returned order number. Both requests are asynchronous and share state through fields rather than
 * return values.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.ChoosePayTypeActivity;
import com.obroza.app_happybuy.utils.GinsengSharedPerferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费充值界面
 */

public class HuaFeiChongzhiFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Shows the province followed by the carrier name from a successful lookup. chaxun blanks it
     * before each request.
     */
    @BindView(R.id.tv_guishu)
    TextView tvGuishu;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Amount labels of the eight tiles; the selected tile's text is copied into tv_checked_jine
     * and later becomes the order amount.
     */
    private TextView tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,tv_seven,tv_eight;
    /**
     * Second label on each tile; these are only recolored on selection and never read.
     */
    private TextView tv_one1,tv_two1,tv_three1,tv_four1,tv_five1,tv_six1,tv_seven1,tv_eight1;
    /**
     * The eight clickable amount tiles. The selected one gets the youkachongzhi background and
     * clean() resets the rest to whiteborder.
     */
    private LinearLayout ll_one,ll_two,ll_three,ll_four,ll_five,ll_six,ll_seven,ll_eight;
    /**
     * Holds "¥ " plus the selected amount. make_order reads the amount back from this label, so
     * its format must stay "symbol, space, amount".
     */
    private TextView tv_checked_jine;
    private ImageView huoqu_phone_num;
    private EditText phone_num;
    /**
     * Last text seen by onTextChanged, read by afterTextChanged for the 11-character check.
     */
    private CharSequence temp;
    /**
     * Lookup endpoint; chaxun posts the trimmed number as "tel".
     */
    private String urlStr="https://api.shop.example/index.php/app/Tool/mobile_tel_segment";
    /**
     * Order endpoint used by make_order.
     */
    private String urlStr1="https://api.shop.example/index.php/app/Tool/recharge_addorder";
    /**
     * Set only by a successful chaxun() response. Each lookup clears them first, so they stay null
     * until the lookup for the current number succeeds.
     */
    private String pid,cid,coid;
    /**
     * Display name of the contact picked in onActivityResult.
     */
    String username;
    /**
     * Last phone number read for the picked contact in onActivityResult.
     */
    String usernumber;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without attaching, and the returned view is added by the
        // framework.
        View view=inflater.inflate(R.layout.fragment_huafeichongzhi,container,false);
        // Binding must happen before init, because a text change can reach chaxun, which writes to
        // tvGuishu.
        unbinder = ButterKnife.bind(this, view);
        init(view);

        return view;
    }

    /**
     * Looks up the tiles and labels, routes tile and contact-icon clicks to onClick, preselects
     * the first tile and installs the length watcher on the number field.
     */
    private void init(View view) {
        ll_one= (LinearLayout) view.findViewById(R.id.ll_one);
        ll_two= (LinearLayout) view.findViewById(R.id.ll_two);
        ll_three= (LinearLayout) view.findViewById(R.id.ll_three);
        ll_four= (LinearLayout) view.findViewById(R.id.ll_four);
        ll_five= (LinearLayout) view.findViewById(R.id.ll_five);
        ll_six= (LinearLayout) view.findViewById(R.id.ll_six);
        ll_seven= (LinearLayout) view.findViewById(R.id.ll_seven);
        ll_eight= (LinearLayout) view.findViewById(R.id.ll_eight);
        huoqu_phone_num= (ImageView) view.findViewById(R.id.huoqu_phone_num);
        phone_num= (EditText) view.findViewById(R.id.phone_num);

        tv_one= (TextView) view.findViewById(R.id.tv_one);
        tv_two= (TextView) view.findViewById(R.id.tv_two);
        tv_three= (TextView) view.findViewById(R.id.tv_three);
        tv_four= (TextView) view.findViewById(R.id.tv_four);
        tv_five= (TextView) view.findViewById(R.id.tv_five);
        tv_six= (TextView) view.findViewById(R.id.tv_six);
        tv_seven= (TextView) view.findViewById(R.id.tv_seven);
        tv_eight= (TextView) view.findViewById(R.id.tv_eight);

        tv_one1= (TextView) view.findViewById(R.id.tv_one1);
        tv_two1= (TextView) view.findViewById(R.id.tv_two1);
        tv_three1= (TextView) view.findViewById(R.id.tv_three1);
        tv_four1= (TextView) view.findViewById(R.id.tv_four1);
        tv_five1= (TextView) view.findViewById(R.id.tv_five1);
        tv_six1= (TextView) view.findViewById(R.id.tv_six1);
        tv_seven1= (TextView) view.findViewById(R.id.tv_seven1);
        tv_eight1= (TextView) view.findViewById(R.id.tv_eight1);

        tv_checked_jine= (TextView) view.findViewById(R.id.tv_checked_jine);


        // All eight tiles and the contact icon share one listener, and onClick tells them apart by
        // view id.
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        ll_six.setOnClickListener(this);
        ll_seven.setOnClickListener(this);
        ll_eight.setOnClickListener(this);
        huoqu_phone_num.setOnClickListener(this);

        // Preselects tile one the same way the ll_one case in onClick does. clean() is not needed
        // because nothing is highlighted yet.
        tv_one.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
        tv_one1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
        ll_one.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
        // For example, if tv_one shows "30", the label becomes "¥ 30" and make_order later sends
        // amount "30".
        tv_checked_jine.setText("¥ "+tv_one.getText().toString().trim());

        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp=s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only when the field holds exactly 11 characters, so every edit
                // that reaches 11 sends a new request. Text filled in from a contact is the number
                // alone, so an 11-character number also triggers a lookup.
                if(temp.length()==11){
                    //输入满11位时查询号码归属地
                    chaxun();
                }
            }
        });
    }
    //查询号码归属地
    private void chaxun(){
        // Asynchronous request. pid, cid, coid and the carrier label are cleared first, so a
        // network error or a status other than "1" leaves them empty.
        pid=null;
        cid=null;
        coid=null;
        tvGuishu.setText("");
        // Uses the field's current trimmed text, not temp, as the "tel" value.
        OkHttpUtils.post()
                .url(urlStr)
                .addParams("tel",phone_num.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A missing "status", "gsd" or "city" key makes getString or
                            // getJSONObject throw JSONException. The catch below then leaves pid,
                            // cid and coid null as chaxun set them.
                            if(response!=null){
                                JSONObject jsonObject=new JSONObject(response);
                                String status=jsonObject.getString("status");
                                if(status.equals("1")){
                                    // Carrier and province come from the "gsd" object, while the
                                    // ids sent with the order come from the separate "city"
                                    // object.
                                    JSONObject gsd=jsonObject.getJSONObject("gsd");
                                    JSONObject city=jsonObject.getJSONObject("city");
                                    String province=gsd.getString("province");
                                    // The value is not kept, but the call still throws if "city"
                                    // is missing from gsd, which skips the rest of this branch.
                                    gsd.getString("city");
                                    String sp=gsd.getString("sp");
                                    // Maps the carrier name to coid 1, 2 or 3. Any other name
                                    // leaves coid unset.
                                    if(sp.equals("移动")){
                                        coid="1";
                                    }else if(sp.equals("联通")){
                                        coid="2";
                                    }else if(sp.equals("电信")){
                                        coid="3";
                                    }
                                    // pid and cid are set even when coid stayed null, so
                                    // onViewClicked still refuses the order in that case.
                                    pid=city.getString("pid");
                                    cid=city.getString("cid");
                                    // After onDestroyView, ButterKnife's unbind clears the bound
                                    // field, so a late response skips the label update.
                                    if(tvGuishu!=null){
                                        tvGuishu.setText(province+sp);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //查询后发起订单
    private void make_order(){
         // Drops the first character of the label and the space after it. For example, "¥ 50"
         // becomes "50".
         String jine=tv_checked_jine.getText().toString().trim().substring(1).trim();
        // Every parameter is read when the request is built. The three login values come from the
        // "logininfo" preferences entry, and pid, cid and coid are non-null here because
        // onViewClicked, the only caller, checks them first.
        OkHttpUtils.post()
                .url(urlStr1)
                .addParams("time", GinsengSharedPerferences.read(getActivity(),"logininfo","time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(),"logininfo","key"))
                .addParams("uid",GinsengSharedPerferences.read(getActivity(),"logininfo","uid"))
                .addParams("pid",pid)
                .addParams("cid",cid)
                .addParams("phone",phone_num.getText().toString().trim())
                .addParams("coid",coid)
                .addParams("amount",jine)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                       // The response can arrive after the fragment is detached. Without an
                       // Activity, neither the Intent nor the Toast below can be built, so it
                       // returns early.
                       if(getActivity()==null) return;
                       if(response!=null){
                           try {
                               JSONObject jsonObject=new JSONObject(response);
                               String status=jsonObject.getString("status");
                               // Status "1" carries the new order number, which is handed to the
                               // payment screen.
                               if(status.equals("1")){
                                   String orderno=jsonObject.getString("orderno");
                                   Intent intent=new Intent(getActivity(),ChoosePayTypeActivity.class);
                                   Bundle bundle=new Bundle();
                                   // oid is fixed to "0" and mytype to "5" for every top-up order
                                   // opened from here.
                                   bundle.putString("oid","0");
                                   bundle.putString("orderno",orderno);
                                   bundle.putString("mytype","5");
                                   intent.putExtras(bundle);
                                   startActivity(intent);
                               }else if(status.equals("0")){
                                 String msg=jsonObject.getString("msg");
                                   Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every tile case follows the same steps: reset all tiles, highlight both labels and the
        // background of the clicked tile, then copy its amount into tv_checked_jine. Changing the
        // selection therefore changes only the amount sent, not the lookup results.
        switch (view.getId()){
            case R.id.ll_one:
                // Clearing first keeps exactly one tile highlighted after each click.
                clean();
                tv_one.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_one1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_one.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_one.getText().toString().trim());
                break;
            case R.id.ll_two:
                clean();
                tv_two.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_two1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_two.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_two.getText().toString().trim());
                break;
            case R.id.ll_three:
                clean();
                tv_three.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_three1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_three.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_three.getText().toString().trim());
                break;
            case R.id.ll_four:
                clean();
                tv_four.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_four1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_four.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_four.getText().toString().trim());
                break;
            case R.id.ll_five:
                clean();
                tv_five.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_five1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_five.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_five.getText().toString().trim());
                break;
            case R.id.ll_six:
                clean();
                tv_six.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_six1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_six.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_six.getText().toString().trim());
                break;
            case R.id.ll_seven:
                clean();
                tv_seven.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_seven1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_seven.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_seven.getText().toString().trim());
                break;
            case R.id.ll_eight:
                clean();
                tv_eight.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_eight1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_eight.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                tv_checked_jine.setText("¥ "+tv_eight.getText().toString().trim());
                break;
            // Opens the system contact picker. The result comes back in onActivityResult, which
            // checks only the result code, not the request code 0.
            case R.id.huoqu_phone_num:
                Intent intent= new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult( intent,0 );

                break;
        }
    }
    /**
     * Restores every tile to whiteborder and every label of both rows to liugesan. It leaves
     * tv_checked_jine unchanged, so callers must set it after highlighting.
     */
    private void clean(){
        ll_one.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_two.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_three.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_four.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_five.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_six.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_seven.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_eight.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));

        tv_one.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_two.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_three.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_four.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_five.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_six.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_seven.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_eight.setTextColor(getActivity().getResources().getColor(R.color.liugesan));

        tv_one1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_two1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_three1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_four1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_five1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_six1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_seven1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_eight1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
    }

    /**
     * When a contact was picked, it reads the contact row for name and id, then queries the phone
     * table by contact_id and writes the numbers into the field. A cancelled pick returns
     * something other than RESULT_OK and changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){

            // This resolver is used for the phone-number query. The contact row itself goes
            // through managedQuery, whose cursor the Activity manages.
            ContentResolver reContentResolverol = getActivity().getContentResolver();

            Uri contactData = data.getData();

            //查询就是输入URI等参数,其中URI是必须的,其他是可选的,如果系统能找到URI地址database就会返回一个cursor

            Cursor cursor = getActivity().managedQuery(contactData, null, null, null,

                    null);

            // The picked URI names a single contact, so its data is read from the first row.
            cursor.moveToFirst();

            username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            // The contact id is kept as a string because it is passed as the selection argument
            // for "contact_id = ?".
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //得到联系人ID了之后我们需要拿着联系人的ID获取用户的电话号码信息

            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);

            // Loops over all numbers stored for the contact. Each pass overwrites the field, so
            // the last number wins. Only the number goes into the field and is sent as the phone
            // parameter.
            while (phone.moveToNext())

            {

                // Each setText fires the TextWatcher, so a stored number that is exactly 11
                // characters starts chaxun. A number saved with spaces, such as 3-4-4 digits, is
                // 13 characters long and starts no lookup.
                usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) ;

                phone_num.setText(usernumber);

            }
            // Only the phone cursor is closed here, because the contact cursor belongs to
            // managedQuery.
            phone.close();

        }

    }

    /**
     * Handler for btnNext through ButterKnife, separate from the View.OnClickListener used for the
     * tiles.
     */
    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Checks that the field is not blank and that a lookup filled pid, cid and coid. It does
        // not check the length.
        if(phone_num.getText().toString().trim().equals("")){
            Toast.makeText(getActivity(),"请输入手机号码",Toast.LENGTH_SHORT).show();
        }else if(pid==null||cid==null||coid==null){
            Toast.makeText(getActivity(),"未查询到号码归属地",Toast.LENGTH_SHORT).show();
        }else {
            // Starts the asynchronous order request; the payment screen opens only from its
            // response.
            make_order();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. Callbacks still in flight can arrive after
        // this, which the tvGuishu and getActivity guards above handle.
        unbinder.unbind();
    }
}

/*
 * Shows a grid of eight data-package tiles, looks up the carrier and region of a typed or picked
 * phone number, and places an order for the chosen package before opening the payment screen. When
 * the view is created, initdata fetches the package list into list and fills the tile labels. A
 * tile click calls clean, highlights that tile, and shows its 省内 and/or 全国 price rows. An
 * 11-character number in phone_num triggers chaxun, which stores pid, cid and coid. A buy button
 * then reads the price back from the visible row and calls make_order, which sends those shared
 * fields together.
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
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tiles one to five are found by hand in init and routed to onClick. Tiles six to eight and the
 * two buy buttons are bound by ButterKnife and routed to onViewClicked. Both handlers share the
 * same selection logic and the same fields.
 */
public class LiuLiangChongZhiFragment extends Fragment implements View.OnClickListener {
    /**
     * Tile containers for list indexes 0 to 4; clean resets their backgrounds, and a click gives
     * one of them the highlighted drawable.
     */
    private LinearLayout ll_one, ll_two, ll_three, ll_four, ll_five;
    /**
     * Package-list endpoint posted to by initdata with the stored login time, key and uid.
     */
    private String urlStr = "https://api.flowshop.example/index.php/app/tool/select_yue";
    /**
     * Number-lookup endpoint posted to by chaxun; its response supplies the region and carrier
     * used by make_order.
     */
    private String urlStr1 = "https://api.flowshop.example/index.php/app/Tool/mobile_tel_segment";
    private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_one1, tv_two1, tv_three1, tv_four1, tv_five1, tv_checked_jine;
    /**
     * One map per package from the last successful initdata response: key "type" holds a
     * JSONObject of prices keyed by area, and key "flow" holds the label string. Index i backs
     * tile i+1. The list is empty until that response arrives, which is why every tile click
     * checks isEmpty first.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private ImageView huoqu_phone_num;
    /**
     * Request code passed to startActivityForResult for the contact picker; onActivityResult does
     * not compare against it, so any RESULT_OK result is treated as a contact pick.
     */
    private static final int PHONE_RESULT = 0;
    /**
     * Display name of the last contact picked in onActivityResult.
     */
    String username;
    /**
     * Last phone number read from the picked contact; the same value is written into phone_num.
     */
    String usernumber;
    private EditText phone_num;
    /**
     * province, mycity and sp come from the chaxun lookup; pid, cid and coid are sent by
     * make_order. myflow is the selected tile's label, and amount and usearea are set by a buy
     * button just before make_order. The lookup fields stay unset until a lookup succeeds.
     */
    private String province, mycity, sp, cid, pid, coid, myflow, amount, usearea;
    /**
     * Order endpoint posted to by make_order; a success response carries the order number passed
     * on to ChoosePayTypeActivity.
     */
    private String urlStr2 = "https://api.flowshop.example/index.php/app/tool/liuliang_addorder";
    /**
     * Latest text reported by onTextChanged, kept so afterTextChanged can check its length.
     */
    private CharSequence temp;
    /**
     * Handle from ButterKnife.bind in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Row showing the 省内 price; it is made visible only when the selected package has a 省内 entry.
     */
    @BindView(R.id.rl_province)
    RelativeLayout rlProvince;
    @BindView(R.id.tv_quanguo)
    TextView tvQuanguo;
    @BindView(R.id.rl_quanguo)
    RelativeLayout rlQuanguo;
    @BindView(R.id.tv_shengnei)
    TextView tvShengnei;
    @BindView(R.id.buy_province)
    Button buyProvince;
    @BindView(R.id.buy_now)
    Button buyNow;
    @BindView(R.id.tv_guishu)
    TextView tvGuishu;
    @BindView(R.id.ll_six)
    LinearLayout llSix;
    @BindView(R.id.ll_seven)
    LinearLayout llSeven;
    @BindView(R.id.ll_eight)
    LinearLayout llEight;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.tv_eight)
    TextView tvEight;
    @BindView(R.id.tv_six1)
    TextView tvSix1;
    @BindView(R.id.tv_seven1)
    TextView tvSeven1;
    @BindView(R.id.tv_eight1)
    TextView tvEight1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_liuliangchongzhi, container, false);
        // Binding must come before initdata, because its response callback writes to the bound
        // tvSix, tvSeven and tvEight and to the bound price rows.
        unbinder = ButterKnife.bind(this, view);
        init(view);
        initdata();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the @BindView fields must not
        // be used after this point.
        unbinder.unbind();
    }

    /**
     * Looks up and wires the five hand-bound tiles, the contact-picker icon and the phone field.
     * It then marks tile one as selected to match initdata, which also defaults myflow and the
     * price rows to list index 0.
     */
    private void init(View view) {
        ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
        ll_four = (LinearLayout) view.findViewById(R.id.ll_four);
        ll_five = (LinearLayout) view.findViewById(R.id.ll_five);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_three = (TextView) view.findViewById(R.id.tv_three);
        tv_four = (TextView) view.findViewById(R.id.tv_four);
        tv_five = (TextView) view.findViewById(R.id.tv_five);
        tv_one1 = (TextView) view.findViewById(R.id.tv_one1);
        tv_two1 = (TextView) view.findViewById(R.id.tv_two1);
        tv_three1 = (TextView) view.findViewById(R.id.tv_three1);
        tv_four1 = (TextView) view.findViewById(R.id.tv_four1);
        tv_five1 = (TextView) view.findViewById(R.id.tv_five1);
        tv_checked_jine = (TextView) view.findViewById(R.id.tv_checked_jine);
        huoqu_phone_num = (ImageView) view.findViewById(R.id.huoqu_phone_num);
        phone_num = (EditText) view.findViewById(R.id.phone_num);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        huoqu_phone_num.setOnClickListener(this);
        // Tile one starts highlighted before any data arrives; if the user clicks nothing else,
        // the order uses package index 0.
        tv_one.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
        tv_one1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
        ll_one.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
        // Triggers a carrier lookup as soon as the field holds exactly 11 characters. This applies
        // to typing, pasting, and the setText call from the contact picker alike.
        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the reference is stored; afterTextChanged reads its length right after this
                // callback for the same edit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int v = 11;
                // The raw, untrimmed length is compared, so " 1380013800" (a space plus ten
                // digits) also fires. A formatted contact number such as 13 characters with spaces
                // does not fire, and chaxun is not called for it.
                if (temp.length() == v) {
                    chaxun();
                }
            }
        });
    }

    /**
     * Fetches the package list and, on success, rebuilds list, fills the eight tile labels, and
     * applies the default selection of index 0. Network errors are ignored, so the tiles keep
     * their layout text and list stays empty.
     */
    private void initdata() {
        // time, key and uid are read from the "logininfo" preferences store on every request.
        OkHttpUtils.post().url(urlStr)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .build()
                .execute(new StringCallback() {
                    // No retry and no message; the fragment stays as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response can arrive after the fragment has been detached; returning
                        // here avoids using a null Activity for resources or toasts.
                        if (getActivity() == null) return;
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Only "1" and "0" are handled; any other status value leaves the
                                // screen unchanged.
                                if (status.equals("1")) {
                                    JSONObject data = object.getJSONObject("data");
                                    JSONArray flow = data.getJSONArray("flow");
                                    // Replaces the list object rather than clearing it, so
                                    // repeated calls never accumulate old entries.
                                    list = new ArrayList();
                                    for (int i = 0; i < flow.length(); i++) {
                                        Map<String, Object> map = new HashMap<>();
                                        // Each entry is expected to have a "type" object and a
                                        // "flow" string; a missing key throws JSONException, and
                                        // the outer catch abandons the rest of the update.
                                        map.put("type", flow.getJSONObject(i).getJSONObject("type"));
                                        map.put("flow", flow.getJSONObject(i).getString("flow"));
                                        list.add(map);
                                    }
                                    // Fills all eight tiles by fixed index, so the response must
                                    // hold at least eight entries. Extra entries are kept in list
                                    // but never shown.
                                    tv_one.setText(list.get(0).get("flow").toString());
                                    tv_two.setText(list.get(1).get("flow").toString());
                                    tv_three.setText(list.get(2).get("flow").toString());
                                    tv_four.setText(list.get(3).get("flow").toString());
                                    tv_five.setText(list.get(4).get("flow").toString());
                                    tvSix.setText(list.get(5).get("flow").toString());
                                    tvSeven.setText(list.get(6).get("flow").toString());
                                    tvEight.setText(list.get(7).get("flow").toString());
                                    // Applies the same price-row rules as a click on tile one, so
                                    // the screen opens with index 0 fully selected.
                                    JSONObject jsonObject1 = (JSONObject) list.get(0).get("type");
                                    Boolean isbaohan1 = jsonObject1.has("省内");
                                    Boolean all_isbaohan1 = jsonObject1.has("全国");
                                    myflow = list.get(0).get("flow").toString();
                                    // With only 省内 present, the 省内 row shows and the 全国 row hides.
                                    // The next two checks may override this choice.
                                    if (isbaohan1 == true) {
                                        try {
                                            String pro = jsonObject1.getString("省内");
                                            rlProvince.setVisibility(View.VISIBLE);
                                            rlQuanguo.setVisibility(View.GONE);
                                            tvShengnei.setText("实付：¥" + pro);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // With 全国 present, this hides the 省内 row. If 省内 was also
                                    // present, the following block restores it.
                                    if (all_isbaohan1 == true) {
                                        try {
                                            String pro = jsonObject1.getString("全国");
                                            rlProvince.setVisibility(View.GONE);
                                            rlQuanguo.setVisibility(View.VISIBLE);
                                            tvQuanguo.setText("实付：¥" + pro);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // For type {"省内":"5","全国":"8"}, the first block shows only 省内
                                    // and the second shows only 全国. This block then shows both
                                    // rows, with "实付：¥5" and "实付：¥8". With neither key present,
                                    // the rows keep whatever state they had before.
                                    if (isbaohan1 & all_isbaohan1) {
                                        String pro;
                                        try {
                                            pro = jsonObject1.getString("省内");
                                            String ctr = jsonObject1.getString("全国");
                                            rlProvince.setVisibility(View.VISIBLE);
                                            rlQuanguo.setVisibility(View.VISIBLE);
                                            tvShengnei.setText("实付：¥" + pro);
                                            tvQuanguo.setText("实付：¥" + ctr);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (status.equals("0")) {
                                    // The server message is shown as is.
                                    String msg = object.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the trimmed phone number to the lookup endpoint and, on status "1", stores region and
     * carrier data for make_order and shows province plus carrier in tvGuishu. Errors and other
     * statuses leave the earlier lookup values in place.
     */
    private void chaxun() {
        OkHttpUtils.post().url(urlStr1)
                .addParams("tel", phone_num.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Skips the update if the fragment was detached while the lookup was in
                        // flight.
                        if (getActivity() == null) return;
                        try {
                            if (response != null) {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    // The response carries two objects: "gsd" holds the readable
                                    // province, city and carrier names, and "city" holds the pid
                                    // and cid ids sent with the order.
                                    JSONObject gsd = jsonObject.getJSONObject("gsd");
                                    JSONObject city = jsonObject.getJSONObject("city");
                                    province = gsd.getString("province");
                                    mycity = gsd.getString("city");
                                    sp = gsd.getString("sp");
                                    // Maps each of the three recognised carrier names to flowclass
                                    // "1", "2" or "3". Any other name leaves coid at its previous
                                    // value, or unset if no lookup has matched yet.
                                    if (sp.equals("移动")) {
                                        coid = "1";
                                    } else if (sp.equals("联通")) {
                                        coid = "2";
                                    } else if (sp.equals("电信")) {
                                        coid = "3";
                                    }
                                    pid = city.getString("pid");
                                    cid = city.getString("cid");
                                    // Shows, for example, the province name directly followed by
                                    // the carrier name, with no separator.
                                    tvGuishu.setText(province + sp);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles the five hand-bound tiles and the contact-picker icon. Each tile case does the same
     * work for its own list index, covering indexes 0 to 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one:
                // Without a loaded list there is nothing to select, so the click is ignored and
                // the current highlight stays.
                if (list.isEmpty()) break;
                // Resets all eight tiles first, so exactly one tile is highlighted after each
                // click.
                clean();
                tv_one.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_one1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_one.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile one selects list index 0. myflow becomes the flowname sent by make_order,
                // and the price rows below decide which buy buttons the user can see.
                myflow = list.get(0).get("flow").toString();
                JSONObject jsonObject1 = (JSONObject) list.get(0).get("type");
                Boolean isbaohan1 = jsonObject1.has("省内");
                Boolean all_isbaohan1 = jsonObject1.has("全国");
                if (isbaohan1 == true) {
                    try {
                        String pro = jsonObject1.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (all_isbaohan1 == true) {
                    try {
                        String pro = jsonObject1.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When both 省内 and 全国 keys exist, this final block wins over the two single-key
                // blocks above and shows both rows.
                if (isbaohan1 & all_isbaohan1) {
                    String pro;
                    try {
                        pro = jsonObject1.getString("省内");
                        String ctr = jsonObject1.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.ll_two:
                if (list.isEmpty()) break;
                clean();
                tv_two.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_two1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_two.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile two selects list index 1; the rest follows the same three-step price-row
                // rule as tile one.
                myflow = list.get(1).get("flow").toString();
                JSONObject jsonObject2 = (JSONObject) list.get(1).get("type");
                Boolean isbaohan2 = jsonObject2.has("省内");
                Boolean pisbaohan = jsonObject2.has("全国");
                if (isbaohan2 == true) {
                    try {
                        String pro = jsonObject2.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (pisbaohan == true) {
                    try {
                        String pro = jsonObject2.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan2 & pisbaohan) {
                    try {
                        String pro = jsonObject2.getString("省内");
                        String ctr = jsonObject2.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.ll_three:
                if (list.isEmpty()) break;
                clean();
                tv_three.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_three1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_three.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile three selects list index 2.
                myflow = list.get(2).get("flow").toString();
                JSONObject jsonObject3 = (JSONObject) list.get(2).get("type");
                Boolean isbaohan3 = jsonObject3.has("省内");
                Boolean all_isbaohan3 = jsonObject3.has("全国");
                if (isbaohan3 == true) {
                    try {
                        String pro = jsonObject3.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (all_isbaohan3 == true) {
                    try {
                        String pro = jsonObject3.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan3 & all_isbaohan3) {
                    try {
                        String pro = jsonObject3.getString("省内");
                        String ctr = jsonObject3.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.ll_four:
                if (list.isEmpty()) break;
                clean();
                tv_four.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_four1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_four.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile four selects list index 3.
                myflow = list.get(3).get("flow").toString();
                JSONObject jsonObject4 = (JSONObject) list.get(3).get("type");
                Boolean isbaohan4 = jsonObject4.has("省内");
                Boolean pisbaohan4 = jsonObject4.has("全国");
                if (isbaohan4 == true) {
                    try {
                        String pro = jsonObject4.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (pisbaohan4 == true) {
                    try {
                        String pro = jsonObject4.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan4 & pisbaohan4) {
                    try {
                        String pro = jsonObject4.getString("省内");
                        String ctr = jsonObject4.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.ll_five:
                if (list.isEmpty()) break;
                clean();
                tv_five.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tv_five1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                ll_five.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile five selects list index 4.
                myflow = list.get(4).get("flow").toString();
                JSONObject jsonObject5 = (JSONObject) list.get(4).get("type");
                Boolean isbaohan5 = jsonObject5.has("省内");
                Boolean all_isbaohan5 = jsonObject5.has("全国");
                if (isbaohan5 == true) {
                    try {
                        String pro = jsonObject5.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (all_isbaohan5 == true) {
                    try {
                        String pro = jsonObject5.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan5 & all_isbaohan5) {
                    try {
                        String pro = jsonObject5.getString("省内");
                        String ctr = jsonObject5.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.huoqu_phone_num:
                // Opens the system contact picker; the chosen contact comes back in
                // onActivityResult with request code PHONE_RESULT.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PHONE_RESULT);
                break;
        }
    }

    /**
     * Puts every one of the eight tiles back into the unselected look, with the whiteborder
     * background and the liugesan colour on both text lines. It does not touch myflow or the price
     * rows; the caller sets those.
     */
    private void clean() {
        ll_one.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_two.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_three.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_four.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        ll_five.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        llSix.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        llSeven.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        llEight.setBackground(getActivity().getResources().getDrawable(R.drawable.whiteborder));
        tv_one.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_two.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_three.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_four.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_five.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tvSix.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tvSeven.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tvEight.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_one1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_two1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_three1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_four1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tv_five1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tvSix1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tvSeven1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
        tvEight1.setTextColor(getActivity().getResources().getColor(R.color.liugesan));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is processed; a cancelled picker leaves phone_num unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Cursor cursor = null;
            ContentResolver reContentResolverol = getActivity().getContentResolver();
            // Content URI of the picked contact row, returned by the picker.
            Uri contactData = data.getData();
            // Reads the contact row itself; moveToFirst then positions on its single row before
            // the columns are read.
            cursor = getActivity().managedQuery(contactData, null, null,
                    null, null);
            cursor.moveToFirst();
            username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // Reads the contact's "_id" column; the phone query below uses it to find that
            // contact's numbers.
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Data._ID));
            // Queries every phone number stored for the contact, using the id as a bound selection
            // argument.
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = ?", new String[]{contactId}, null);
            // With several numbers, each one overwrites the last, so the field ends with the final
            // row's number. Each setText also passes through the text watcher and may trigger
            // chaxun.
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phone_num.setText(usernumber);
            }
        }
    }

    /**
     * Handles the ButterKnife-bound views: tiles six to eight, for list indexes 5 to 7, and the 省内
     * and 全国 buy buttons.
     */
    @OnClick({R.id.buy_province, R.id.buy_now,R.id.ll_six, R.id.ll_seven, R.id.ll_eight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_six:
                if (list.isEmpty()) break;
                clean();
                tvSix.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tvSix1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                llSix.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile six selects list index 5, which exists only when initdata received at least
                // six entries.
                myflow = list.get(5).get("flow").toString();
                JSONObject jsonObject6 = (JSONObject) list.get(5).get("type");
                Boolean isbaohan6 = jsonObject6.has("省内");
                Boolean all_isbaohan6 = jsonObject6.has("全国");
                if (isbaohan6 == true) {
                    try {
                        String pro = jsonObject6.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (all_isbaohan6 == true) {
                    try {
                        String pro = jsonObject6.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan6 & all_isbaohan6) {
                    try {
                        String pro = jsonObject6.getString("省内");
                        String ctr = jsonObject6.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_seven:
                if (list.isEmpty()) break;
                clean();
                tvSeven.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tvSeven1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                llSeven.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                JSONObject jsonObject7 = (JSONObject) list.get(6).get("type");
                Boolean isbaohan7 = jsonObject7.has("省内");
                Boolean all_isbaohan7 = jsonObject7.has("全国");
                // Tile seven selects list index 6; here myflow is set after the price keys are
                // read, which gives the same result as the other cases.
                myflow = list.get(6).get("flow").toString();
                if (isbaohan7 == true) {
                    try {
                        String pro = jsonObject7.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (all_isbaohan7 == true) {
                    try {
                        String pro = jsonObject7.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan7 & all_isbaohan7) {
                    try {
                        String pro = jsonObject7.getString("省内");
                        String ctr = jsonObject7.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_eight:
                if (list.isEmpty()) break;
                clean();
                tvEight.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                tvEight1.setTextColor(getActivity().getResources().getColor(R.color.onlin2));
                llEight.setBackground(getActivity().getResources().getDrawable(R.drawable.youkachongzhi));
                // Tile eight selects list index 7, the last tile filled by initdata.
                myflow = list.get(7).get("flow").toString();
                JSONObject jsonObject8 = (JSONObject) list.get(7).get("type");
                Boolean isbaohan8 = jsonObject8.has("省内");
                Boolean all_isbaohan8 = jsonObject8.has("全国");
                if (isbaohan8 == true) {
                    try {
                        String pro = jsonObject8.getString("省内");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.GONE);
                        tvShengnei.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (all_isbaohan8 == true) {
                    try {
                        String pro = jsonObject8.getString("全国");
                        rlProvince.setVisibility(View.GONE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvQuanguo.setText("实付：¥" + pro);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isbaohan8 & all_isbaohan8) {
                    try {
                        String pro = jsonObject8.getString("省内");
                        String ctr = jsonObject8.getString("全国");
                        rlProvince.setVisibility(View.VISIBLE);
                        rlQuanguo.setVisibility(View.VISIBLE);
                        tvShengnei.setText("实付：¥" + pro);
                        tvQuanguo.setText("实付：¥" + ctr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.buy_province:
                // An empty or blank phone field stops the order with a prompt. Any non-blank text
                // is accepted here, whether or not a lookup has filled pid, cid and coid.
                if (phone_num.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // usearea is sent as "usedarea" and tells make_order which of the two prices
                    // is being paid.
                    usearea = "省内";
                    // The amount is parsed back from the displayed row text: "实付：¥5" becomes "5".
                    // The value is whatever the row last showed, even if the row is currently
                    // hidden.
                    amount = StringUtils.substringAfter(tvShengnei.getText().toString().trim(), "¥");
                    make_order();
                }
                break;
            case R.id.buy_now:
                if (phone_num.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    usearea = "全国";
                    // Same as the 省内 button, but reads the 全国 row; for example, "实付：¥8" becomes
                    // "8".
                    amount = StringUtils.substringAfter(tvQuanguo.getText().toString().trim(), "¥");
                    make_order();
                }
                break;
        }
    }

    /**
     * Posts the order built from the shared state: login credentials, pid and cid from the lookup,
     * the trimmed phone, coid, amount, myflow and usearea. On status "1" it opens the payment-type
     * screen with the returned order number.
     */
    private void make_order() {
        OkHttpUtils.post().url(urlStr2)
                .addParams("time", GinsengSharedPerferences.read(getActivity(), "logininfo", "time"))
                .addParams("key", GinsengSharedPerferences.read(getActivity(), "logininfo", "key"))
                .addParams("uid", GinsengSharedPerferences.read(getActivity(), "logininfo", "uid"))
                .addParams("province", pid)
                .addParams("city", cid)
                .addParams("phone", phone_num.getText().toString().trim())
                .addParams("flowclass", coid)
                .addParams("amount", amount)
                .addParams("flowname", myflow)
                .addParams("usedarea", usearea)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Avoids starting an Activity when the fragment has already been detached.
                        if (getActivity() == null) return;
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    String orderno = object.getString("orderno");
                                    Intent intent = new Intent(getActivity(), ChoosePayTypeActivity.class);
                                    Bundle bundle = new Bundle();
                                    // ChoosePayTypeActivity receives oid "0", the server's order
                                    // number, and mytype "7".
                                    bundle.putString("oid", "0");
                                    bundle.putString("orderno", orderno);
                                    bundle.putString("mytype", "7");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if (status.equals("0")) {
                                    String msg = object.getString("msg");
                                    // Status "0" shows the server's message; the user stays on
                                    // this screen and can retry.
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

/*
 * Shows five selectable amount tiles, reads a number typed by the user and posts both, with stored
 * login values, to a server endpoint that creates an order. The selected amount lives only in
 * tv_checked_jine's text: init and onClick write "¥ " plus the chosen tile's amount there, and
 * make_order reads it back. onClick calls clean to reset all five tiles before highlighting one,
 * so only one tile looks selected. ButterKnife binds the input and button in onCreateView and
 * releases them in onDestroyView. A "1" status in the response opens ChoosePayTypeActivity with
 * the returned order number.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * @desc 油卡充值
 * 
 */

public class YouKaChongZhiFragment extends Fragment implements
        View.OnClickListener {

    /**
     * These are the five tappable tiles; init sets this fragment as the click listener for each
     * one.
     */
    private LinearLayout ll_one, ll_two, ll_three, ll_four, ll_five;
    /**
     * Amount text of each tile; its trimmed text is copied into tv_checked_jine when the tile is
     * selected.
     */
    private TextView tv_one, tv_two, tv_three, tv_four, tv_five;
    /**
     * Second text of each tile, recoloured together with the amount text but never read.
     */
    private TextView tv_one1, tv_two1, tv_three1, tv_four1, tv_five1;
    /**
     * Holds "¥ " plus the chosen amount. It is the only record of the current selection, and
     * make_order reads it.
     */
    private TextView tv_checked_jine;
    /**
     * Set by ButterKnife.bind; it is null before onCreateView and after unbind.
     */
    @BindView(R.id.et_input_kahao)
    EditText etInputKahao;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, so the bound views are not held
     * after the view is gone.
     */
    Unbinder unbinder;
    /**
     * Endpoint for the order request; make_order posts form parameters to it.
     */
    private String urlStr = "https://app.shop.example/index.php/app/tool/youka_addorder";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_youkachongzhi,
                container, false);
        // Binding here connects etInputKahao, btnNext and the onViewClicked handler to this view.
        unbinder = ButterKnife.bind(this, view);
        init(view);

        return view;
    }

    private void init(View view) {
        // find views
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
        // set listeners
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);

        // default check state
        tv_one.setTextColor(getActivity().getResources().getColor(
                R.color.onlin2));
        tv_one1.setTextColor(getActivity().getResources().getColor(
                R.color.onlin2));
        ll_one.setBackground(getActivity().getResources().getDrawable(
                R.drawable.youkachongzhi));
        // For example, if tv_one reads "50", the summary becomes "¥ 50".
        tv_checked_jine.setText("¥ "+tv_one.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same order: clean first, then highlight the tapped tile, then copy
        // its amount into the summary. Skipping clean would leave the previous tile highlighted
        // too.
        switch (v.getId()) {
        case R.id.ll_five:
            clean();
            tv_five.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            tv_five1.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            ll_five.setBackground(getActivity().getResources().getDrawable(
                    R.drawable.youkachongzhi));
            tv_checked_jine.setText("¥ "+tv_five.getText().toString().trim());
            break;
        case R.id.ll_four:
            clean();
            tv_four.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            tv_four1.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            ll_four.setBackground(getActivity().getResources().getDrawable(
                    R.drawable.youkachongzhi));
            tv_checked_jine.setText("¥ "+tv_four.getText().toString().trim());
            break;
        case R.id.ll_one:
            clean();
            tv_one.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            tv_one1.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            ll_one.setBackground(getActivity().getResources().getDrawable(
                    R.drawable.youkachongzhi));
            tv_checked_jine.setText("¥ "+tv_one.getText().toString().trim());
            break;
        case R.id.ll_three:
            clean();
            tv_three.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            tv_three1.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            ll_three.setBackground(getActivity().getResources().getDrawable(
                    R.drawable.youkachongzhi));
            tv_checked_jine.setText("¥ "+tv_three.getText().toString().trim());
            break;
        case R.id.ll_two:
            clean();
            tv_two.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            tv_two1.setTextColor(getActivity().getResources().getColor(
                    R.color.onlin2));
            ll_two.setBackground(getActivity().getResources().getDrawable(
                    R.drawable.youkachongzhi));
            tv_checked_jine.setText("¥ "+tv_two.getText().toString().trim());
            break;

        default:
            break;
        }
    }

    /**
     * Returns every tile to the white border and every text to the unselected colour, including
     * the tile that is about to be selected again.
     */
    private void clean() {
        ll_one.setBackground(getActivity().getResources().getDrawable(
                R.drawable.whiteborder));
        ll_two.setBackground(getActivity().getResources().getDrawable(
                R.drawable.whiteborder));
        ll_three.setBackground(getActivity().getResources().getDrawable(
                R.drawable.whiteborder));
        ll_four.setBackground(getActivity().getResources().getDrawable(
                R.drawable.whiteborder));
        ll_five.setBackground(getActivity().getResources().getDrawable(
                R.drawable.whiteborder));
        tv_one.setTextColor(getActivity().getResources()
                .getColor(R.color.liugesan));
        tv_two.setTextColor(getActivity().getResources()
                .getColor(R.color.liugesan));
        tv_three.setTextColor(getActivity().getResources().getColor(
                R.color.liugesan));
        tv_four.setTextColor(getActivity().getResources()
                .getColor(R.color.liugesan));
        tv_five.setTextColor(getActivity().getResources()
                .getColor(R.color.liugesan));
        tv_one1.setTextColor(getActivity().getResources().getColor(
                R.color.liugesan));
        tv_two1.setTextColor(getActivity().getResources().getColor(
                R.color.liugesan));
        tv_three1.setTextColor(getActivity().getResources().getColor(
                R.color.liugesan));
        tv_four1.setTextColor(getActivity().getResources().getColor(
                R.color.liugesan));
        tv_five1.setTextColor(getActivity().getResources().getColor(
                R.color.liugesan));
    }

    /**
     * ButterKnife wires this to btn_next; it does not go through onClick.
     */
    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // An empty or whitespace-only entry is rejected with a toast, and no request is sent.
        if (etInputKahao.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入油卡号", Toast.LENGTH_SHORT).show();
        } else {
            make_order();
        }
    }

    /**
     * 提交并生成油卡充值订单
     */
    private void make_order() {
        // Drops the first character, the "¥" that init or onClick put there; the rest is sent as
        // amount.
        String amount = tv_checked_jine.getText().toString().trim().substring(1);
        // Posts time, key and uid read from the "logininfo" store, plus the typed number and the
        // amount, to urlStr; the callback runs when the response arrives.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams(
                        "time",
                        GinsengSharedPerferences.read(getActivity(), "logininfo",
                                "time"))
                .addParams(
                        "key",
                        GinsengSharedPerferences.read(getActivity(), "logininfo",
                                "key"))
                .addParams(
                        "uid",
                        GinsengSharedPerferences.read(getActivity(), "logininfo",
                                "uid")).addParams("oilnumber", etInputKahao.getText().toString().trim()).addParams("amount", amount)
                .build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The fragment may have been detached while the request was in flight;
                        // without an activity neither the Intent nor the Toast can be built.
                        if (getActivity() == null) return;
                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Only "1" and "0" are handled; any other status leaves the screen
                                // unchanged.
                                String status = obj.getString("status");
                                if (status.equals("1")) {
                                    // On success, the server's order number goes to
                                    // ChoosePayTypeActivity together with the fixed oid and mytype
                                    // values.
                                    String orderno = obj.getString("orderno");
                                    Intent it = new Intent(getActivity(),
                                            ChoosePayTypeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("oid", "0");
                                    bundle.putString("orderno", orderno);
                                    bundle.putString("mytype", "8");
                                    it.putExtras(bundle);
                                    startActivity(it);
                                }else if(status.equals("0")){
                                    // The server's own msg text is shown as the failure reason.
                                    String msg = obj.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks status, orderno or msg,
                                // is only logged, and the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, which runs again for each new view, so each binding
        // is released once.
        unbinder.unbind();
    }
}

/*
 * Shows a layout of eight LinearLayout entries bound by ButterKnife. Only ll_shuifei, ll_dianfei
 * and ll_ranqifei react to taps, each starting ShuiFeiActivity, DianFeiActivity or
 * RanQiFeiActivity. The other five are bound but get no click handler.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.DianFeiActivity;
import com.obroza.app_happybuy.activity.RanQiFeiActivity;
import com.obroza.app_happybuy.activity.ShuiFeiActivity;

public class LifeJiaoFeiFragment extends Fragment {


    @BindView(R.id.ll_shuifei)
    LinearLayout llShuifei;
    @BindView(R.id.ll_dianfei)
    LinearLayout llDianfei;
    @BindView(R.id.ll_ranqifei)
    LinearLayout llRanqifei;
    @BindView(R.id.ll_tv)
    LinearLayout llTv;
    @BindView(R.id.ll_wuye)
    LinearLayout llWuye;
    @BindView(R.id.ll_kuandai)
    LinearLayout llKuandai;
    @BindView(R.id.ll_chexian)
    LinearLayout llChexian;
    @BindView(R.id.ll_qidai)
    LinearLayout llQidai;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_lifejiaofei, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Handles the three ids listed in the annotation. The switch has no default, so any other id
     * would do nothing.
     */
    @OnClick({R.id.ll_shuifei, R.id.ll_dianfei, R.id.ll_ranqifei})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_shuifei:
                intent = new Intent(getActivity(), ShuiFeiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_dianfei:
                intent = new Intent(getActivity(), DianFeiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ranqifei:
                intent = new Intent(getActivity(), RanQiFeiActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the eight view fields and removes the click listeners set during binding.
        unbinder.unbind();
    }
}

/*
 * Hosts two recharge tabs whose labels swap a child fragment inside the R.id.content frame. init
 * binds the labels, shows a HuaFeiChongzhiFragment first and highlights its label. Each later
 * click builds a new instance of the chosen fragment and replaces whatever is in the frame. It
 * also recolors both labels, so the chosen one uses onlin2 and the other uses liugeer.
 */
package com.obroza.app_happybuy.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;

/**
 * 手机充值页面
 */

public class PhoneChongzhiFragment extends Fragment implements View.OnClickListener{
    private TextView huafei_chongzhi;
    private TextView liuliang_chongzhi;
    private FrameLayout content;
    private FragmentManager fragmentManager;
    private HuaFeiChongzhiFragment frag1;
    private LiuLiangChongZhiFragment frag2;
    /**
     * Kept as a field, but each use opens a new transaction first, because a transaction that has
     * been committed cannot be committed again.
     */
    private FragmentTransaction transaction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_phonechongzhi,container,false);
        init(view);
        return  view;
    }

    private void init(View view) {
        // Child fragments added through this manager are tied to this fragment's lifecycle rather
        // than to the activity's.
        fragmentManager = getChildFragmentManager();
        huafei_chongzhi= (TextView) view.findViewById(R.id.huafei_chongzhi);
        liuliang_chongzhi= (TextView) view.findViewById(R.id.liuliang_chongzhi);
        content= (FrameLayout) view.findViewById(R.id.content);
        huafei_chongzhi.setOnClickListener(this);
        liuliang_chongzhi.setOnClickListener(this);
        frag1=new HuaFeiChongzhiFragment();
        // Uses the child manager from getChildFragmentManager to fill R.id.content.
        transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.content,frag1);
        transaction.commit();
        // Only the first label is colored here; the second keeps its layout color until a click
        // sets liugeer on it.
        huafei_chongzhi.setTextColor(getResources().getColor(R.color.onlin2));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.huafei_chongzhi:
                // Clicking the tab that is already shown still creates a new instance and replaces
                // the old one, so the old one's state is not kept.
                frag1=new HuaFeiChongzhiFragment();
                transaction=fragmentManager.beginTransaction();
                transaction.replace(R.id.content,frag1);
                transaction.commit();
                // The labels are recolored on every click, so the highlight always follows the
                // fragment that was just placed in the frame.
                liuliang_chongzhi.setTextColor(getResources().getColor(R.color.liugeer));
                huafei_chongzhi.setTextColor(getResources().getColor(R.color.onlin2));
                break;
            case R.id.liuliang_chongzhi:
                frag2=new LiuLiangChongZhiFragment();
                transaction=fragmentManager.beginTransaction();
                transaction.replace(R.id.content,frag2);
                transaction.commit();
                huafei_chongzhi.setTextColor(getResources().getColor(R.color.liugeer));
                liuliang_chongzhi.setTextColor(getResources().getColor(R.color.onlin2));
                break;
        }
    }
}

/*
 * Hosts two tabs for returns and exchanges in one container, swapping TuiHuanHuoFragment1 and
 * TuiHuanHuoFragment2 into content1. init wires the back button and both tab headers, then shows
 * the first fragment with its header highlighted. Each tab click builds a new fragment instance
 * and replaces whatever the container holds. It then resets both headers to the unselected colours
 * through clean and highlights the chosen header.
 */
package com.obroza.app_happybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.fragment.TuiHuanHuoFragment1;
import com.obroza.app_happybuy.fragment.TuiHuanHuoFragment2;

/*
* 查看退换货activity
* */
public class TuiHuanHuoActivity extends Activity implements View.OnClickListener {
    private ImageView bt_back;

    /**
     * Platform fragment manager from getFragmentManager, so both fragments must be
     * android.app.Fragment subclasses.
     */
    private FragmentManager fragmentManager;
    /**
     * A transaction can be committed only once, so a new one is begun for every switch and stored
     * here.
     */
    private FragmentTransaction transaction;

    private LinearLayout ll_tuihuo;
    private TextView tv_shen_tui;
    private View view1;

    private LinearLayout ll_tuihuo_jindu;
    private TextView tv_shen_jindu;
    private View view2;

    /**
     * Looked up but not otherwise used; replace refers to the container by its id.
     */
    private FrameLayout content1;

    /**
     * Each tab click creates a new instance, and replace without a back stack discards the old one
     * along with its state.
     */
    private TuiHuanHuoFragment1 frag1;
    private TuiHuanHuoFragment2 frag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tuihuanhuo);
        init();
    }

    private void init() {
        fragmentManager = getFragmentManager();
        bt_back = (ImageView) findViewById(R.id.bt_back);
        ll_tuihuo = (LinearLayout) findViewById(R.id.ll_tuihuo);
        ll_tuihuo_jindu = (LinearLayout) findViewById(R.id.ll_tuihuo_jindu);
        tv_shen_tui = (TextView) findViewById(R.id.tv_shen_tui);
        tv_shen_jindu = (TextView) findViewById(R.id.tv_shen_jindu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        content1 = (FrameLayout) findViewById(R.id.content1);

        bt_back.setOnClickListener(this);
        ll_tuihuo.setOnClickListener(this);
        ll_tuihuo_jindu.setOnClickListener(this);

        frag1 = new TuiHuanHuoFragment1();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content1, frag1);
        transaction.commit();
        // The first tab is highlighted directly, without clean, because the second header starts
        // with the colours from the layout.
        tv_shen_tui.setTextColor(getResources().getColor(R.color.tuihuanhuo));
        view1.setBackgroundColor(getResources().getColor(R.color.tuihuanhuo));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_tuihuo:
                /**退货**/
                frag1 = new TuiHuanHuoFragment1();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag1);
                transaction.commit();
                // clean must run before the highlight lines, or it would overwrite the colours of
                // the tab just selected.
                clean();
                tv_shen_tui.setTextColor(getResources().getColor(R.color.tuihuanhuo));
                view1.setBackgroundColor(getResources().getColor(R.color.tuihuanhuo));
                break;
            case R.id.ll_tuihuo_jindu:
                /**进度查询**/
                frag2 = new TuiHuanHuoFragment2();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content1, frag2);
                transaction.commit();
                clean();
                tv_shen_jindu.setTextColor(getResources().getColor(R.color.tuihuanhuo));
                view2.setBackgroundColor(getResources().getColor(R.color.tuihuanhuo));
                break;
            default:
                break;
        }
    }

    /**
     * Resets both headers to the unselected text and underline colours; the caller then highlights
     * one of them.
     */
    @SuppressLint("ResourceAsColor")
    private void clean() {
        tv_shen_tui.setTextColor(getResources().getColor(R.color.liugeer));
        view1.setBackgroundColor(getResources().getColor(R.color.ceng));
        tv_shen_jindu.setTextColor(getResources().getColor(R.color.liugeer));
        view2.setBackgroundColor(getResources().getColor(R.color.ceng));
    }
}

/*
 * Acts as a tab host inside an activity: its child fragment manager swaps a
 * HappyHeartSheQuFragment or a BuyerShowFragment into its content frame when the title or
 * maijiaxiu header is tapped. Each switch also reports a flag string to the host through
 * MyListener, "1" for the title page and "0" for maijiaxiu, and changes the icon of the
 * rb_generalize RadioButton in the host's layout. The back icon opens SheQuMsgActivity and
 * lun_personal opens LunTanPersonalActivity. The host must implement MyListener and contain
 * rb_generalize.
 */
package com.obroza.app_happybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obroza.app_happybuy.R;
import com.obroza.app_happybuy.activity.LunTanPersonalActivity;
import com.obroza.app_happybuy.activity.SheQuMsgActivity;

public class PromotionFragment extends Fragment implements OnClickListener{

	private TextView title,maijiaxiu;
	private FrameLayout content;
	private ImageView bt_back,lun_personal;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private HappyHeartSheQuFragment frag1;
	private BuyerShowFragment frag2;
	/**
	 * Set in onAttach from the host activity; onClick calls it without a null check, so taps rely
	 * on the fragment having been attached.
	 */
	public MyListener listener;
	String flag1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_promotion, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		// Child manager, because these pages are nested inside this fragment rather than placed
		// directly in the activity.
		fragmentManager = getChildFragmentManager();
		bt_back = (ImageView) view.findViewById(R.id.bt_back);
		title = (TextView) view.findViewById(R.id.title);
		maijiaxiu = (TextView) view.findViewById(R.id.maijiaxiu);
		content = (FrameLayout) view.findViewById(R.id.content);
		lun_personal = (ImageView) view.findViewById(R.id.lun_personal);
		title.setOnClickListener(this);
		maijiaxiu.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		lun_personal.setOnClickListener(this);
		frag1 = new HappyHeartSheQuFragment();
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content, frag1);
		transaction.commit();
		title.setTextColor(getResources().getColor(R.color.yhj));
	}

	@SuppressLint("CutPasteId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			Intent intent = new Intent(getActivity(), SheQuMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.title:
			// Flag handed to the host: "1" here, "0" in the maijiaxiu branch.
			flag1 = "1";
			listener.transmit(flag1);
			// swap the host activity's tab icon to match the selected sub-page
			RadioButton tv = (RadioButton) getActivity().findViewById(R.id.rb_generalize);
			Drawable top = getResources().getDrawable(R.drawable.fenxiao1);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			frag1 = new HappyHeartSheQuFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content, frag1);
			transaction.commit();
			clean();
			title.setTextColor(getResources().getColor(R.color.yhj));
			break;
		case R.id.maijiaxiu:
			// Same steps as the title branch, with the other flag, icon and page.
			flag1 = "0";
			listener.transmit(flag1);
			RadioButton tv1 = (RadioButton) getActivity().findViewById(R.id.rb_generalize);
			Drawable top1 = getResources().getDrawable(R.drawable.shaidan);
			tv1.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
			frag2 = new BuyerShowFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content, frag2);
			transaction.commit();
			clean();
			maijiaxiu.setTextColor(getResources().getColor(R.color.yhj));
			break;
		case R.id.lun_personal:
			Intent intent2 = new Intent(getActivity(), LunTanPersonalActivity.class);
			startActivity(intent2);
			break;
		}
	}
	@SuppressLint("ResourceAsColor")
	private void clean() {
		title.setTextColor(getResources().getColor(R.color.liugeliu));
		maijiaxiu.setTextColor(getResources().getColor(R.color.liugeliu));
	}
	/**
	 * Callback the host activity implements to learn which sub-page is shown; transmit receives
	 * "1" or "0".
	 */
	public interface MyListener {
		void transmit(String flag1);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement MyListener.
		listener = (MyListener) activity;
		super.onAttach(activity);
	}
}

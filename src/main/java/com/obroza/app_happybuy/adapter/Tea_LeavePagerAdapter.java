/*
 * Feeds a ViewPager the fragments of a given list: the page count is the list size and page N is
 * the fragment at index N.
 */
package com.obroza.app_happybuy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Tea_LeavePagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Fragments are returned in list order, exactly as given.
	 */
	private ArrayList<Fragment> leave_ArrList;
	public Tea_LeavePagerAdapter(FragmentManager fm,ArrayList<Fragment> leave_ArrList) {
		super(fm);
		this.leave_ArrList = leave_ArrList;
	}
	public Tea_LeavePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return leave_ArrList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return leave_ArrList.get(position);
	}

}

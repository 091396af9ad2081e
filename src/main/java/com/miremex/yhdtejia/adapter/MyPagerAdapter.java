/*
 * Feeds a ViewPager a fixed list of fragments and takes the tab titles from the main_tabs string
 * array, read through the pager's resources. The page count comes from the fragment list, so the
 * array needs at least that many entries or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.miremex.yhdtejia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.miremex.yhdtejia.R;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, ViewPager pager) {
		super(fm);
		this.fragments = fragments;
		titles = pager.getResources().getStringArray(R.array.main_tabs);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}

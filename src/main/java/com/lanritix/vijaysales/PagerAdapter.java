/*
 * Maps pager positions 0, 1 and 2 to three fragment classes, with a new instance for each page.
 */
package com.lanritix.vijaysales;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** The three swipe pages of Viewpager. */
public class PagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new Fragment_Tab_2();
			case 1:
				// Position 1 takes the Fragment_Tab_2 of the selridor package, not the one from
				// this package used at 0.
				return new selridor.Fragment_Tab_2();
			default:
				return new Fragment_Tab_3();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}

/*
 * Gives subclasses a titled, swipeable set of pages. They supply titles() and page(position), and
 * onCreateView wires both into the pager of fragment_tabs through a FragmentPagerAdapter.
 */
package com.lanritix.vijaysales;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Shows its pages as swipeable tabs with titles (FragmentHome, FragmentMobileCare). */
public abstract class TabsFragment extends Fragment {

	protected abstract String[] titles();

	protected abstract Fragment page(int position);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs, container, false);
		ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		// The child fragment manager makes the pages children of this fragment, which is where the
		// home test finds them.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return page(position);
			}

			@Override
			public int getCount() {
				// The page count is the length of titles(), so page() must answer every index
				// below it.
				return titles().length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles()[position];
			}
		});
		return v;
	}
}

package com.lanritix.vijaysales;

import android.support.v4.app.Fragment;

/** Home: the category tiles, the bills and the customer's own devices. */
public class FragmentHome extends TabsFragment {

	@Override
	protected String[] titles() {
		return new String[]{"Categories", "Bills", "My Devices"};
	}

	@Override
	protected Fragment page(int position) {
		switch (position) {
			case 0:
				return new LayoutOne();
			case 1:
				return new LayoutTwo();
			default:
				return new LayoutThree();
		}
	}
}

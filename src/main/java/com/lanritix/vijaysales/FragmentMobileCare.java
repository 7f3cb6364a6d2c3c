package com.lanritix.vijaysales;

import android.support.v4.app.Fragment;

/** Mobile care: service centres of mobile brands and of other brands, and the toll-free numbers. */
public class FragmentMobileCare extends TabsFragment {

	@Override
	protected String[] titles() {
		return new String[]{"Mobile", "Desktop", "Toll Free"};
	}

	@Override
	protected Fragment page(int position) {
		switch (position) {
			case 0:
				return new MobileDesktop();
			case 1:
				return new TabDesktop();
			default:
				return new TabTollFreeNumbers();
		}
	}
}

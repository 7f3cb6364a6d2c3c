package com.lanritix.vijaysales;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/**
 * Constants and helpers shared by the screens. list and imgid are the drawer rows, in the order of
 * every drawer screen's click switch.
 */
public final class CommonUtilities {

	public static String[] list = {"Home", "My Purchases", "Online Shop", "Mobile Care", "All Brand Toll Free",
			"Customer Care", "Store Locator", "Feedback", "Mission", "Disclaimer", "About Company", "About App",
			"Privacy Policy"};

	public static Integer[] imgid = {R.drawable.mydevices, R.drawable.complainthistory, R.drawable.ic_shop,
			R.drawable.mobilecare, R.drawable.ic_tollfree, R.drawable.ic_customercare, R.drawable.storelocator,
			R.drawable.ic_feedback, R.drawable.ic_mission, R.drawable.ic_disclaimer, R.drawable.ic_about,
			R.drawable.setting, R.drawable.ic_privacy};

	/** Short month names, indexed by the zero-based month of a date picker. */
	public static String[] mMonth = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/** Server date (2015-03-04T00:00:00+05:30) as dd MMM yyyy; other text unchanged. */
	public static String FormateDate(String date) {
		return MainClass.reformat(date, "yyyy-MM-dd", "dd MMM yyyy", 0);
	}

	/** Writes the bitmap as a JPEG file in external storage. */
	public static void storeImage(Bitmap image, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
		}
	}
}

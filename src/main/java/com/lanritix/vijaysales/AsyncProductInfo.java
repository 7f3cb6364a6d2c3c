package com.lanritix.vijaysales;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads the customer's purchased items into Devicedtls, which the home tiles count per item
 * code: the same purchases as AsyncComplaintHistory, so a tile's count matches the list it opens.
 */
public class AsyncProductInfo extends AsyncTask<Integer, Integer, Void> {
	private final Context context;

	public AsyncProductInfo(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		try {
			String sSql = "SELECT CUST_CODE, CUST_NAME, BILL_NO, BILL_DATE, ITEM_CODE AS ItemCode "
					+ AsyncComplaintHistory.purchasesOf(context);
			new MainClass(context).downloadTable(sSql, "Devicedtls", "CUST_CODE", "CUST_NAME", "BILL_NO", "BILL_DATE", "ItemCode");
		} catch (Exception e) {
			MainActivity.ErrorLog("AsyncProductInfo", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
		return null;
	}
}

/*
 * Refreshes the local ProductCodes table from the server's table of the same name, on a background
 * thread, through MainClass.downloadTable.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads the product codes (item, brand, model) that the add-device spinners offer.
 */
public class AsyncLocalData extends AsyncTask<Integer, Integer, Void> {
	private final Context context;

	public AsyncLocalData(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		try {
			new MainClass(context).downloadTable("SELECT ItemName, ItemCode, CompanyName, ModelCode FROM ProductCodes",
					"ProductCodes", "ItemName", "ItemCode", "CompanyName", "ModelCode");
		} catch (Exception e) {
			// A failure is only reported, through MainActivity.ErrorLog with its top stack frame.
			// The local table keeps the rows it had.
			MainActivity.ErrorLog("AsyncLocalData", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
		return null;
	}
}

package com.lanritix.vijaysales;

import android.os.AsyncTask;

/**
 * Deletes a device on the server, then lets the view screen delete it locally and close.
 */
public class AsyncDeleteDeviceData extends AsyncTask<String, Integer, Void> {
	private final ViewDeviceFragmentDialog activity;

	public AsyncDeleteDeviceData(ViewDeviceFragmentDialog activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		String sSql = "DELETE FROM MobileAppDevice WHERE MobileAppDeviceID = '" + params[0].replace("'", "''") + "'";
		new MainClass(activity.getApplicationContext()).CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.callBack();
	}
}

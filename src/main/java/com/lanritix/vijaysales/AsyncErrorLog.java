package com.lanritix.vijaysales;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Sends one ErrorLog INSERT to the server. It is started from background work and application
 * contexts, so it shows nothing, and it never logs its own failure.
 */
public class AsyncErrorLog extends AsyncTask<String, Integer, Void> {
	private final Context context;

	public AsyncErrorLog(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		new MainClass(context).CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", params[0]);
		return null;
	}
}

// Stand-in for Google's GCM client library class com.google.android.gcm.GCMRegistrar (push service
// not available here). There is no push server: a registration id exists only once a REGISTRATION
// intent carrying one has been delivered to the app's GCMIntentService, which keeps it here.
package com.google.android.gcm;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The stand-in needs no Google services on the device, so every device can use it. */
	public static void checkDevice(Context context) {
	}

	/** Throws IllegalStateException unless the manifest declares GCMBroadcastReceiver. */
	public static void checkManifest(Context context) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Package not found: " + context.getPackageName());
		}
		if (info.receivers != null) {
			for (ActivityInfo receiver : info.receivers) {
				if (GCMBroadcastReceiver.class.getName().equals(receiver.name)) {
					return;
				}
			}
		}
		throw new IllegalStateException("No receiver declared for " + GCMBroadcastReceiver.class.getName());
	}

	/** No push server is reachable, so no registration id comes back from here. */
	public static void register(Context context, String... senderIds) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	private static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

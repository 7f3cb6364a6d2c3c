/*
 * Handles Google Cloud Messaging callbacks through GCMBaseIntentService. When the device
 * registers, the id is saved to shared preferences. When a message arrives, its "message" extra is
 * posted as a notification. The badge number comes from a counter in SearchResults that is read,
 * raised by one and written back for each message. Every notification uses id 0, so each new one
 * replaces the last. Errors and unregistration are only logged.
 */
package com.lanritix.vijaysales;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "===GCMIntentService===";
    SearchResults sr = new SearchResults();

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @SuppressWarnings("deprecation")
    private static void generateNotification(Context context, String message) {
        try

        {
            int icon = R.drawable.notification_icon;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            String title = context.getString(R.string.app_name);

            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // Entry 0 is the foreground task. The list is empty when none of the app's tasks runs.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
            ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
            if (componentInfo != null && componentInfo.getPackageName().toString().equalsIgnoreCase(context.getPackageName()
                    .toString())) {
            }

            // A stored count of 2 becomes 3, is written back, and then shows as the notification
            // number.
            int newNotificationsCount = SearchResults.getPendingNotificationsCount();
            newNotificationsCount += 1;
            SearchResults.setPendingNotificationsCount(newNotificationsCount);

            notification.number = newNotificationsCount;
            // The fixed id 0 replaces any earlier notification from this app, so only the latest
            // message is visible and its number carries the running total.
            notificationManager.notify(0, notification);

        } catch (Exception e)

        {
            // The context is passed in because this static method has no instance of its own.
            MainActivity.ErrorLog("GCMIntentService", "generateNotification", e.toString(), String.valueOf(e.getStackTrace()[0]), context);

        }


    }


    @Override
    protected void onRegistered(Context context, String regId) {
        Log.i(TAG, "Device registered: regId = " + regId);

        // The id is saved under "regid" in the "VijaySales" preferences file, and commit writes
        // synchronously.
        SharedPreferences prefs = GCMIntentService.this.getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regid", regId);
        editor.commit();

    }

    @Override
    protected void onUnregistered(Context context, String regId) {


        Log.i(TAG, "unregistered = " + regId);

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "new message= ");
        // getStringExtra returns null when the intent has no "message" extra, and the notification
        // is then built with null text.
        String message = intent.getStringExtra("message");
        generateNotification(context, message);

    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);

    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // The superclass decides whether to retry after this error.
        return super.onRecoverableError(context, errorId);
    }


}

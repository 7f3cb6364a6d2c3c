/*
 * Drives the app's entry points the way the platform would: push intents pass through the GCM
 * broadcast receiver into the service it starts, the alert screen's two buttons are clicked, and a
 * synthetic touch gesture turns the pager. In the push test, the registration must be stored
 * before any messages are counted. The faked running-task list is then switched, so a message
 * arrives both while an app task is on top and while none runs. AppTestBase supplies app, prefs()
 * and waitFor, which the tests use to hold until a condition is true.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gcm.GCMBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Entry points the host starts: push messages (J28), the alert screen (J29) and the swipe pages (J30). */
public class HostEntryTest extends AppTestBase {

	/** Delivers the intent to the manifest's GCM receiver and runs the service it starts. */
	private void push(Intent intent) {
		// The intent carries the package name as its category before the receiver sees it. The
		// receiver starts a service rather than doing the work itself, so the next line collects
		// that started intent.
		new GCMBroadcastReceiver().onReceive(app, intent.addCategory(app.getPackageName()));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the service is built from the
		// captured intent and startCommand runs it once, with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void pushKeepsRegistrationIdAndCountsMessages() throws Exception {
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		// The registration is checked through the stored "regid" preference. It is polled rather
		// than asserted at once, so work the service finishes later still counts.
		waitFor(() -> "reg-42".equals(prefs().getString("regid", null)));

		// A fake task whose top activity is MainActivity makes the app look as if it is in front
		// while the first two messages arrive.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The count comes from a static method, so it is read first; after two messages the
		// notification's number must be exactly two higher.
		int before = SearchResults.getPendingNotificationsCount();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your service is due"));
		// Every message here is expected under notification id 0, so a later one replaces the
		// earlier one; that is why the following waits compare tickerText instead of looking for a
		// new id.
		waitFor(() -> shadowOf(notifications).getNotification(0) != null);
		assertEquals("Your service is due", shadowOf(notifications).getNotification(0).tickerText);
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your bill is ready"));
		waitFor(() -> "Your bill is ready".equals(shadowOf(notifications).getNotification(0).tickerText));
		// For example, if before is 3, the second message must leave number at 5.
		assertEquals(before + 2, shadowOf(notifications).getNotification(0).number);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList()); // no task of the app runs
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your order shipped"));
		waitFor(() -> "Your order shipped".equals(shadowOf(notifications).getNotification(0).tickerText));
	}

	@Test
	public void alertLeadsIntoTheAppOrLeaves() {
		// setup() runs the activity through create, start and resume, so the two buttons exist
		// before they are clicked.
		DisplayAlrm alert = Robolectric.buildActivity(DisplayAlrm.class).setup().get();
		alert.findViewById(R.id.insideapp).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());

		alert.findViewById(R.id.outsideapp).performClick();
		assertTrue(alert.isFinishing());
	}

	private static void swipeLeft(View v) {
		// All events of the gesture share the down time t and step 10 ms apart, ending with the
		// lift at t + 90.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		// On a view 1000 px wide the finger goes down at x 900, moves in eight steps to x 100, and
		// lifts there, a leftward drag of 80% of the width.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - i * 0.1f), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
		// Idling runs the work queued on the main looper, such as the pager settling on its new
		// page, before the caller reads getCurrentItem.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void swipePagesTurnUntilPagingIsDisabled() {
		// visible() attaches the window so the pager is laid out; swipeLeft builds its coordinates
		// from getWidth and getHeight.
		Viewpager screen = Robolectric.buildActivity(Viewpager.class).setup().visible().get();
		CustomViewPager pager = (CustomViewPager) screen.getPager();
		assertEquals(3, pager.getAdapter().getCount());

		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		List<Class<?>> pages = new ArrayList<>();
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			pages.add(f.getClass());
		}
		// After two swipes all three pages exist in manager order; two different classes named
		// Fragment_Tab_2 are used, one from the selridor package.
		assertEquals(Arrays.asList(Fragment_Tab_2.class, selridor.Fragment_Tab_2.class, Fragment_Tab_3.class), pages);

		// The jump to page 0 has no animation, so the same swipe that turned pages before can show
		// that DisablePaging now holds the pager at 0.
		pager.setCurrentItem(0, false);
		screen.DisablePaging();
		swipeLeft(pager);
		assertEquals(0, pager.getCurrentItem());
	}
}

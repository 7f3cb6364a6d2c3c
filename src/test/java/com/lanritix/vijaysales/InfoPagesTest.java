/*
 * Checks the feedback and information screens by tapping rows of the drawer list on a Mission
 * screen, then reading the intent each row starts or the URL its WebView was asked to load. tapRow
 * feeds open, which asserts the started class and builds that screen from the same intent. page
 * reads only the URL the shadow WebView recorded. Further cases remove the stored name or go
 * offline.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Feedback (J25) and the information pages (J26), reached from a drawer. */
public class InfoPagesTest extends AppTestBase {
	/**
	 * This screen is rebuilt before every test; tapRow reads both its list and the activities it
	 * starts.
	 */
	Mission drawerScreen;

	@Before
	public void openDrawerScreen() {
		// The name is committed before the screen is built, so the screen is created with a stored
		// customer name.
		prefs().edit().putString("CustomerName", "Asha").commit();
		drawerScreen = Robolectric.buildActivity(Mission.class).setup().get();
	}

	private Intent tapRow(int position) {
		ListView list = (ListView) drawerScreen.findViewById(R.id.drawerlist);
		// populateItems makes the list create its row views, so performItemClick has a row at the
		// position to click.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		// This returns null when the row started nothing, and the offline test relies on that.
		return shadowOf(drawerScreen).getNextStartedActivity();
	}

	private <T extends Activity> T open(int position, Class<T> screen) {
		Intent started = tapRow(position);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The target is built from the started intent, so any extras the row put on it reach the
		// screen.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String page(Activity a, int webViewId) {
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	@Test
	public void feedbackIsMailedThroughAChooser() {
		ActivityFeedBack feedback = open(7, ActivityFeedBack.class);
		((EditText) feedback.findViewById(R.id.feedback)).setText("Great service");
		feedback.findViewById(R.id.btn_submit).performClick();

		// The mail is not sent directly: it goes through a chooser, with the ACTION_SEND intent
		// wrapped as its EXTRA_INTENT.
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{"feedback@retailer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("FeedBack About Retail Store", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Great service", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void drawerOpensShopMissionAndTheInformationPages() {
		// Row 2 starts a VIEW intent for a web address instead of an app screen.
		Intent shop = tapRow(2);
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://www.shop.example/", shop.getDataString());
		open(8, Mission.class);
		assertEquals("http://www.servicedesk.example/Disclaimer.htm", page(open(9, Disclaimer.class), R.id.webView1));
		assertEquals("http://www.retailer-info.example/AboutUs.htm", page(open(10, AboutVijaySales.class), R.id.webView1));
		// The version text includes a line break between the name and the version.
		assertEquals("Retail Store \n Version 1.0", ((TextView) open(11, AboutApp.class).findViewById(R.id.txt_version)).getText().toString());
		assertEquals("http://www.appservice.example/PrivacyPolicy.htm", page(open(12, PrivacyPolicy.class), R.id.webView2));
	}

	@Test
	public void pagesOpenBeforeANameIsSaved() {
		// The name is removed before any page is built, so each page starts without it.
		prefs().edit().remove("CustomerName").commit();
		for (Class<? extends Activity> page : Arrays.asList(ActivityFeedBack.class, AboutVijaySales.class, AboutApp.class, PrivacyPolicy.class)) {
			Activity a = Robolectric.buildActivity(page).setup().get();
			// On every page, the view with id edit leads to MyProfile.
			a.findViewById(R.id.edit).performClick();
			assertEquals(MyProfile.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void onlinePagesStayClosedOffline() {
		offline();
		// Offline, the feedback and web-page rows (7, 9, 10, 12) start nothing, while row 11 for
		// AboutApp still opens.
		for (int row : new int[]{7, 9, 10, 12}) {
			assertNull(tapRow(row));
		}
		assertEquals(AboutApp.class.getName(), tapRow(11).getComponent().getClassName());
	}
}

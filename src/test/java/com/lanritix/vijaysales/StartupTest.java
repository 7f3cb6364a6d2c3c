/*
 * Tests SplashScreen1's sync of splash images and the welcome message into local tables,
 * SplashScreen2's greeting and timed hand-off, the upload of error logs, and the MainClass and
 * CommonUtilities date helpers. Local tables are seeded and read through MainClass, server tables
 * through serverSql and serverRows. Tests wait on isFinishing or on local rows because the syncs
 * complete after setup returns.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** J1 splash, J2 welcome, J31 error log, and the date rules they and the warranty code rest on. */
public class StartupTest extends AppTestBase {

	/**
	 * Encodes a blank bitmap of the given width and height 10 as one-line Base64 PNG; distinct
	 * widths let a test tell which stored image was drawn.
	 */
	private static String png(int width) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Gives the first column of the first row, or null when the query returns none.
	 */
	private String local(String sql) {
		Cursor c = new MainClass(app).getLocalData(sql);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/**
	 * With no stored images the splash draws the bundled splash_2 placeholder, then stores both
	 * server images and the welcome text before opening SplashScreen2.
	 */
	@Test
	public void splashWithNothingStoredShowsPlaceholderPullsEverythingAndOpensWelcome() throws Exception {
		serverSql("UPDATE MobileAppWelcomeMsg SET MobileAppWelcomeMsg = 'Welcome back'");
		serverSql("INSERT INTO MobileAppSplashImg(MobileAppSplashImgID, MobileAppSplashImgDesc, ModifiedOn, MobileAppSplashImg)"
				+ " VALUES ('s1', 'one', '2015-03-04 10:00:00', '" + png(20) + "'), ('s2', 'two', '2015-03-05 10:00:00', '" + png(30) + "')");
		SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
		ImageView image = splash.findViewById(R.id.imgsplsh);
		assertEquals(R.drawable.splash_2, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Finishing alone is not enough; the wait also needs both images stored.
		waitFor(() -> splash.isFinishing() && "2".equals(local("SELECT COUNT(*) FROM MobileAppSplashImg")));
		assertEquals(SplashScreen2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Welcome back", local("SELECT MobileAppWelcomeMsg FROM MobileAppWelcomeMsg"));
		// The later of the two server change times is what ends up stored.
		assertEquals("2015-03-05 10:00:00", local("SELECT MAX(ModifiedOn) FROM MobileAppSplashImg"));
	}

	/**
	 * Stored images are drawn at once, and the sync fetches only rows changed after the newest
	 * stored ModifiedOn.
	 */
	@Test
	public void splashWithStoredImagesShowsOneAndPullsOnlyNewerChanges() throws Exception {
		MainClass db = new MainClass(app);
		db.executeSql("INSERT INTO MobileAppSplashImg VALUES ('s1', 'one', '2015-03-04 10:00:00', '" + png(20) + "')");
		db.executeSql("INSERT INTO MobileAppSplashImg VALUES ('s2', 'two', '2015-03-05 10:00:00', '" + png(20) + "')");
		db.executeSql("INSERT INTO MobileAppWelcomeMsg VALUES ('1', 'old text')");
		// s1 changed at the stored newest time: not pulled again; s2 changed two seconds later and s3 new: pulled
		serverSql("INSERT INTO MobileAppSplashImg VALUES ('s1', 'one again', '2015-03-05 10:00:00', '" + png(40) + "'),"
				+ " ('s2', 'two new', '2015-03-05 10:00:02', '" + png(50) + "'), ('s3', 'three', '2015-03-05 10:00:03', '" + png(30) + "')");
		serverSql("UPDATE MobileAppWelcomeMsg SET MobileAppWelcomeMsg = 'new text'");

		SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.imgsplsh)).getDrawable()).getBitmap();
		// Width 20 shows the picture came from the local store; the server copies are 40, 50 and
		// 30 wide.
		assertEquals(20, shown.getWidth());

		waitFor(() -> splash.isFinishing() && "three".equals(local("SELECT MobileAppSplashImgDesc FROM MobileAppSplashImg WHERE MobileAppSplashImgID = 's3'")));
		assertEquals("two new", local("SELECT MobileAppSplashImgDesc FROM MobileAppSplashImg WHERE MobileAppSplashImgID = 's2'"));
		assertEquals("one", local("SELECT MobileAppSplashImgDesc FROM MobileAppSplashImg WHERE MobileAppSplashImgID = 's1'"));
		assertEquals("new text", local("SELECT MobileAppWelcomeMsg FROM MobileAppWelcomeMsg"));
		// The updated message replaces the stored row instead of adding a second.
		assertEquals("1", local("SELECT COUNT(*) FROM MobileAppWelcomeMsg"));
	}

	/**
	 * A server with no welcome row and no splash table still lets the splash finish and open the
	 * welcome screen.
	 */
	@Test
	public void splashGoesOnWithoutWelcomeRowsAndWhenImagesFail() throws Exception {
		serverSql("DELETE FROM MobileAppWelcomeMsg");
		serverSql("DROP TABLE MobileAppSplashImg");
		SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
		waitFor(() -> splash.isFinishing());
		assertEquals(SplashScreen2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A message under a new id replaces the old row: one row remains, now with id 2.
	 */
	@Test
	public void welcomeSyncReplacesTheStoredMessageOfAnotherId() throws Exception {
		new MainClass(app).executeSql("INSERT INTO MobileAppWelcomeMsg VALUES ('1', 'old text')");
		serverSql("UPDATE MobileAppWelcomeMsg SET MobileAppWelcomeMsgID = '2', MobileAppWelcomeMsg = 'new text'");
		new SyncData(app).SyncWelcomeMsg();
		waitFor(() -> "2".equals(local("SELECT MobileAppWelcomeMsgID FROM MobileAppWelcomeMsg")));
		assertEquals("new text", local("SELECT MobileAppWelcomeMsg FROM MobileAppWelcomeMsg"));
		assertEquals("1", local("SELECT COUNT(*) FROM MobileAppWelcomeMsg"));
	}

	/**
	 * Offline, the splash finishes during setup without waiting for any sync.
	 */
	@Test
	public void splashOfflineOpensWelcomeAtOnce() {
		offline();
		SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
		assertTrue(splash.isFinishing());
		assertEquals(SplashScreen2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Saves the name unless null, stores a local welcome message, then opens SplashScreen2.
	 */
	private SplashScreen2 welcome(String name) {
		if (name != null) {
			prefs().edit().putString("CustomerName", name).commit();
		}
		new MainClass(app).executeSql("INSERT INTO MobileAppWelcomeMsg VALUES ('w1', 'Good to see you')");
		return Robolectric.buildActivity(SplashScreen2.class).setup().get();
	}

	private String shownName(SplashScreen2 s) {
		return ((TextView) s.findViewById(R.id.welcomeusername)).getText().toString();
	}

	/**
	 * Each word is shown capitalised with the rest lowercase; with a saved id and password the
	 * screen opens MainActivity after a delay between 3.9 and 4.1 seconds.
	 */
	@Test
	public void welcomeGreetsSavedCustomerAndOpensHomeWhenLoginIsSaved() {
		prefs().edit().putString("CustomerID", "9800000001").putString("Password", "pw").commit();
		SplashScreen2 s = welcome("aNIL kumar SHAH");
		assertEquals("Anil Kumar Shah", shownName(s));
		assertEquals("Good to see you", ((TextView) s.findViewById(R.id.welcomeuser)).getText().toString());
		// At 3.9 s nothing has started; 0.2 s more and MainActivity starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(s).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * All-caps RAVI becomes Ravi and "a B c D e" becomes "A b c d e"; with preferences cleared
	 * both texts are empty and after 4 s the Login screen starts.
	 */
	@Test
	public void welcomeNameRulesAndLoginWithoutSavedPassword() {
		assertEquals("Ravi", shownName(welcome("RAVI")));
		assertEquals("A b c d e", shownName(welcome("a B c D e")));
		prefs().edit().clear().commit();
		SplashScreen2 nobody = Robolectric.buildActivity(SplashScreen2.class).setup().get();
		assertEquals("", shownName(nobody));
		assertEquals("", ((TextView) nobody.findViewById(R.id.welcomeuser)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(Login.class.getName(), shadowOf(nobody).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Apostrophes in module and message reach the server unchanged; offline, no row is added.
	 */
	@Test
	public void errorLogReachesServerOnlineWithQuotesKept() throws Exception {
		MainActivity.ErrorLog("Module's", "method", "it's broken", "at x", app);
		waitFor(() -> serverRows("SELECT ErrorMessage FROM ErrorLog").size() == 1);
		assertEquals("it's broken", serverRows("SELECT ErrorMessage, ModuleName FROM ErrorLog").get(0).getProperty("ErrorMessage").toString());
		assertEquals("Module's", serverRows("SELECT ModuleName FROM ErrorLog").get(0).getProperty("ModuleName").toString());

		offline();
		MainActivity.ErrorLog("Offline", "method", "lost", "at y", app);
		// The pause gives any background send time to land before the count.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, serverRows("SELECT ErrorLogID FROM ErrorLog").size());
	}

	/**
	 * ConvertDate2 turns an ISO time into a 12-hour form with AM/PM, e.g. 22:11:12 into 10:11:12
	 * PM, and returns unparseable text unchanged. Both FormateDate helpers give day, short month
	 * and year. Dateconvert output sorts in time order, and AddSecToDate adds one second, carrying
	 * across a year end.
	 */
	@Test
	public void dateConversionsKeepTheFormsTheirCallersParse() throws Exception {
		MainClass db = new MainClass(app);
		String bill = db.ConvertDate2("2015-03-04T00:00:00+05:30");
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2015-03-04"),
				new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa").parse(bill));
		assertEquals("2015-03-04 10:11:12 PM", db.ConvertDate2("2015-03-04T22:11:12+05:30"));
		assertEquals("not a date", db.ConvertDate2("not a date"));

		assertEquals("04 Mar 1980", db.FormateDate("1980-03-04T00:00:00+05:30"));
		assertEquals("01 Jan 1900", CommonUtilities.FormateDate("1900-01-01T00:00:00+05:30"));

		// 09:59:59 sorts before 10:00:00.5, and one second after it is 10:00:00.
		String earlier = db.Dateconvert("2015-03-04T09:59:59+05:30");
		String later = db.Dateconvert("2015-03-04T10:00:00.5+05:30");
		assertTrue(earlier.compareTo(later) < 0);
		assertEquals("2015-03-04 10:00:00", db.AddSecToDate(earlier));
		assertEquals("2016-01-01 00:00:00", db.AddSecToDate("2015-12-31 23:59:59"));
	}
}

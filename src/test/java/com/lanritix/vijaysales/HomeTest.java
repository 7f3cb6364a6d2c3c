/*
 * Runs the home screen and its background downloads against the shared SOAP test server. Each test
 * inserts server rows with serverSql, sets the login preferences, then either starts the tasks or
 * builds MainActivity with Robolectric. It then checks the local tables, the views and the intents
 * that were started. waitFor lets the asynchronous tasks finish before the checks, and offline()
 * removes the network where a test needs only what is already stored. The private helpers make
 * test photos, read the drawer photo width and text views, and turn local queries into counts or
 * joined strings.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;
import com.lanritix.vijaysales.addDeviceDB.TollFreeNumData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J7 home, J8 drawer, J9 category tiles, J19 data downloads. */
public class HomeTest extends AppTestBase {

	/**
	 * The server's profile photo is 7 pixels wide and the photo in the preferences is 5. The width
	 * of the drawer photo therefore shows which one is in place, just as the header name changes
	 * from the short name in the preferences to the server's full name once the profile comes
	 * down.
	 */
	@Test
	public void homeShowsDrawerAndTabsRefreshesInBackgroundAndAsksBeforeExit() throws Exception {
		serverSql("INSERT INTO MobileAppUser(MobileAppUserID, CustomerName, RegionID, ProfilePicture) VALUES ('u1', 'Asha Rao', 'r1', '"
				+ photo(7, 6) + "')");
		serverSql("INSERT INTO ProductCodes VALUES ('Mobile', 'MP', 'Nokia', 'N1')");
		serverSql("INSERT INTO MobileAppServiceCenters(MobileAppServiceCentersID, Brand, Item) VALUES ('s1', 'Nokia', 'Mobile')");
		serverSql("INSERT INTO MobileAppBrandTollFreeNumbers(MobileAppBrandTollFreeNumbersID, Brand, MobilePhone) VALUES ('t1', 'Nokia', '1800')");
		prefs().edit().putString("CustomerName", "Asha").putString("MobileAppUserID", "u1").putString("Photo", photo(5, 4)).commit();

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Before any download, the header shows the name held in the preferences.
		assertEquals("Asha", text(home, R.id.username));
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Going to page 2 and idling makes the pager create the third page, so all three child
		// fragments are listed for the check below.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> pages = new ArrayList<>();
		for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.main_relative_layout).getChildFragmentManager().getFragments()) {
			pages.add(f.getClass().getSimpleName());
		}
		assertEquals(Arrays.asList("LayoutOne", "LayoutTwo", "LayoutThree"), pages);

		// background refresh: product codes, profile (and drawer photo), service centres, toll-free numbers
		waitFor(() -> count("ProductCodes") == 1 && DBAdapter.getServiceCenterCount() == 1 && DBAdapter.getTollFreeNumCount() == 1
				&& "Asha Rao".equals(prefs().getString("CustomerName", "")) && drawerPhotoWidth(home) == 7);

		// Pressing back on home asks first, and only the dialog's positive button finishes the
		// activity.
		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void drawerRowsOpenTheirScreensOnEveryDrawerLayout() throws Exception {
		prefs().edit().putString("CustomerName", "Asha").putString("MobileAppUserID", "u1").putString("Photo", photo(5, 4)).commit();
		// The network is off before the activity is built, so no profile download replaces the
		// 5-pixel photo from the preferences.
		NetworkInfo network = offline();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(5, drawerPhotoWidth(home));

		ListView rows = (ListView) home.findViewById(R.id.drawerlist);
		ListAdapter adapter = rows.getAdapter();
		assertEquals(13, adapter.getCount());
		for (int i = 0; i < 13; i++) {
			View row = adapter.getView(i, null, rows);
			assertEquals(CommonUtilities.list[i], ((TextView) row.findViewById(R.id.label)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
		}
		// Indexed like CommonUtilities.list. The null at 2 is Online Shop, which opens a web page
		// instead of a screen.
		Class<?>[] screens = {MainActivity.class, ComplaintHistory1.class, null, MobileCare.class, AllBrandTollFreeActivity.class,
				VSCustomerCareActivity.class, StoreLocatorMain.class, ActivityFeedBack.class, Mission.class, Disclaimer.class,
				AboutVijaySales.class, AboutApp.class, PrivacyPolicy.class};
		// Feedback, Disclaimer, About Company and Privacy Policy start nothing while offline. They
		// are clicked again once the network is back.
		List<Integer> onlineOnly = Arrays.asList(7, 9, 10, 12);
		for (int i = 0; i < 13; i++) {
			// A click with a null view still reaches the drawer's item listener with the position.
			rows.performItemClick(null, i, i);
			Intent started = shadowOf(home).getNextStartedActivity();
			if (onlineOnly.contains(i)) {
				assertNull(started);
			} else if (i == 2) {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals("http", started.getData().getScheme());
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			}
		}
		// Restores the NetworkInfo that offline() returned.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		for (int i : onlineOnly) {
			rows.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.edit).performClick();
		assertEquals(MyProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// every drawer screen's layout holds FragDrawer as fragment1, with the header views
		int[] layouts = {R.layout.activity_main, R.layout.log_complaint, R.layout.mobile_care, R.layout.storelocatormain,
				R.layout.act_feedback, R.layout.mission, R.layout.disclaimer, R.layout.about_app, R.layout.privacy_policy, R.layout.myprofile};
		// A bare AppCompatActivity hosts each layout, so the check covers the layout files
		// themselves and not the screens' code.
		for (int layout : layouts) {
			AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
			host.setContentView(layout);
			assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment1) instanceof FragDrawer);
			for (int id : new int[]{R.id.drawerlist, R.id.drawerimage, R.id.edit, R.id.username}) {
				assertNotNull(host.findViewById(id));
			}
		}
	}

	@Test
	public void tilesCountPurchasesAndOwnDevicesAndOpenTheirCategory() throws Exception {
		serverSql("INSERT INTO Product(ProductID, ProductName, WarrantyPeriod) VALUES ('p1', 'Phone X', 12)");
		// Customer C1 has r1 and r2 with item code MP and r3 with LAP, while r4 belongs to C2.
		// AsyncProductInfo therefore brings three rows into Devicedtls.
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, BILL_NO, BILL_DATE, ITEM_CODE, ProductIdFromWings) VALUES "
				+ "('r1', 'C1', 'B1', '2015-03-04', 'MP', 'p1'), ('r2', 'C1', 'B1', '2015-03-04', 'MP', 'p1'), "
				+ "('r3', 'C1', 'B2', '2015-03-05', 'LAP', 'p1'), ('r4', 'C2', 'B3', '2015-03-05', 'AC', 'p1')");
		// Two of the user's own devices, which the tiles count alongside the purchases.
		serverSql("INSERT INTO MobileAppDevice(MobileAppDeviceID, MobileAppUserID, DeviceName, ItemCode) VALUES ('d1', 'u1', 'Tab', 'TAB'), ('d2', 'u1', 'Cooler', 'AO')");
		prefs().edit().putString("CustomerName", "Asha").putString("MobileAppUserID", "u1").putString("CustomerIDBilling", "C1").commit();
		new AsyncProductInfo(app).execute();
		new AsyncgetDeviceData(app).execute();
		waitFor(() -> count("Devicedtls") == 3 && DBAdapter.getDeviceDataCount() == 2);
		// The network is off from here, so the screen works only on the rows just stored.
		offline();

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no Photo preference set, the drawer shows the profile_reg drawable.
		assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.profile_reg).getWidth(), drawerPhotoWidth(home));
		assertEquals("3", text(home, R.id.txtmobile));
		assertEquals("1", text(home, R.id.txtcomputer));
		assertEquals("1", text(home, R.id.txtac));
		// An empty tile shows (0) in brackets, unlike the bare numbers of the others, and tapping
		// it below only shows a toast.
		assertEquals("(0)", text(home, R.id.txtaccessories));

		home.findViewById(R.id.mobile).performClick();
		Intent mobile = shadowOf(home).getNextStartedActivity();
		assertEquals(ComplaintHistory.class.getName(), mobile.getComponent().getClassName());
		assertEquals("mobile", mobile.getStringExtra("ID"));
		assertEquals(7, mobile.getIntExtra("devNo", 0));
		assertEquals("digital", mobile.getStringExtra("Deviceinfo"));
		// The mobile tile's intent carries no FLAG extra, while the computer tile's carries FLAG
		// true.
		assertFalse(mobile.hasExtra("FLAG"));
		home.findViewById(R.id.computer).performClick();
		Intent computer = shadowOf(home).getNextStartedActivity();
		assertEquals("computer", computer.getStringExtra("ID"));
		assertTrue(computer.getBooleanExtra("FLAG", false));

		home.findViewById(R.id.laccessories).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("There is no Item", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsFillTheLocalTables() throws Exception {
		serverSql("INSERT INTO Product(ProductID, ProductName, WarrantyPeriod) VALUES ('p1', 'Phone X', 12)");
		// r2 belongs to C2, and r3's product id matches no Product row. The inner join in
		// purchasesOf therefore leaves only r1 for C1, in both RawSaleDatabaseLcl and Devicedtls.
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, CUST_NAME, BILL_NO, BILL_DATE, Branch, ITEM_CODE, ProductIdFromWings) "
				+ "VALUES ('r1', 'C1', 'Asha', 'B1', '2015-03-04', 'Andheri', 'MP', 'p1'), ('r2', 'C2', 'Ravi', 'B2', '2015-03-04', 'Andheri', 'TV', 'p1'), "
				+ "('r3', 'C1', 'Asha', 'B3', '2015-03-04', 'Andheri', 'LAP', 'unknown')");
		// d3 belongs to user u2 and is not downloaded. The empty serial and dealer of d2 read back
		// below as the text null.
		serverSql("INSERT INTO MobileAppDevice(MobileAppDeviceID, MobileAppUserID, DeviceName, ItemCode, SerialNo, DealerName) VALUES "
				+ "('d1', 'u1', 'Fridge', 'FR', 'SN1', 'Shop'), ('d2', 'u1', 'Oven', 'MW', '', ''), ('d3', 'u2', 'Fan', 'FAN', '', '')");
		// b2 is inactive and must not reach Regionlcl.
		serverSql("INSERT INTO BranchMaster(BranchID, BranchName, RegionID, BranchType, IsActive, Ph1) VALUES "
				+ "('b1', 'Andheri', 'e908615a-425f-450d-b003-20c1e8d20d1e', 'Show Room', 1, '022'), "
				+ "('b2', 'Closed', 'e908615a-425f-450d-b003-20c1e8d20d1e', 'Show Room', 0, '022')");
		serverSql("INSERT INTO ProductCodes VALUES ('Mobile', 'MP', 'Nokia', 'N1')");
		serverSql("INSERT INTO MobileAppServiceCenters(MobileAppServiceCentersID, Brand, Item) VALUES ('s1', 'Nokia', 'Mobile')");
		serverSql("INSERT INTO MobileAppBrandTollFreeNumbers(MobileAppBrandTollFreeNumbersID, Brand, MobilePhone) VALUES ('t1', 'Nokia', '1800')");
		prefs().edit().putString("MobileAppUserID", "u1").putString("CustomerIDBilling", "C1").commit();

		// as Login starts them, then home and the lists
		new AsyncgetDeviceData(app).execute();
		new AsyncComplaintHistory(app).execute();
		new AsyncStoreLocator(app).execute();
		new AsyncProductInfo(app).execute();
		new AsyncLocalData(app).execute();
		new AsyncServiceCenter(app).execute();
		AsyncTollFreeNum last = new AsyncTollFreeNum(app);
		last.execute();
		// AsyncTask.execute runs tasks one at a time, in order, by default. Once the last one is
		// finished, every earlier task has run too.
		waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);

		assertEquals(2, DBAdapter.getDeviceDataCount());
		DeviceData oven = DBAdapter.getDeviceDataByDeviceID("d2").get(0);
		assertEquals("Oven|null|null", oven.getDevice() + "|" + oven.getSerialNo() + "|" + oven.getDealerName());
		// Serial reads as null because the sale rows carry no CHASIS_NOS. WarrantyStatus still
		// holds the 12 months of WarrantyPeriod, and substr cuts BILL_DATE to its date part.
		assertEquals("r1|Phone X|MP|Andheri|null|B1|12|2015-03-04", rows(
				"SELECT PkId, Product, ItemCode, Branch, Serial, InvNo, WarrantyStatus, substr(BILL_DATE, 1, 10) FROM RawSaleDatabaseLcl"));
		assertEquals("C1|B1|MP", rows("SELECT CUST_CODE, BILL_NO, ItemCode FROM Devicedtls"));
		assertEquals("Andheri|Mumbai|022", rows("SELECT BranchName, RegionName, Ph1 FROM Regionlcl"));
		assertEquals("Mobile|MP|Nokia|N1", rows("SELECT * FROM ProductCodes"));
		assertEquals("Nokia", DBAdapter.getAllMobileServiceCenterData().get(0).getBrand());
		assertEquals("1800", DBAdapter.getTollFreeNums().get(0).getMobilePhone());

		// devices come down only when the server holds more than the phone
		AsyncgetDeviceData again = new AsyncgetDeviceData(app);
		again.execute();
		waitFor(() -> again.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(2, DBAdapter.getDeviceDataCount());
	}

	@Test
	public void tollFreeRefreshKeepsTheServiceCentresAndItsOwnRows() throws Exception {
		serverSql("INSERT INTO MobileAppServiceCenters(MobileAppServiceCentersID, Brand, Item) VALUES ('s1', 'Nokia', 'Mobile')");
		serverSql("INSERT INTO MobileAppBrandTollFreeNumbers(MobileAppBrandTollFreeNumbersID, Brand, MobilePhone) VALUES ('t1', 'Nokia', '1800')");
		// Starting both tasks twice must leave one row each, so a repeated refresh replaces rows
		// rather than adding them.
		for (int start = 0; start < 2; start++) {
			// as home starts them, twice
			new AsyncServiceCenter(app).execute();
			AsyncTollFreeNum tollFree = new AsyncTollFreeNum(app);
			tollFree.execute();
			// FINISHED is set only after onPostExecute, which waitFor lets run by idling the main
			// looper.
			waitFor(() -> tollFree.getStatus() == AsyncTask.Status.FINISHED);
		}
		assertEquals(1, DBAdapter.getServiceCenterCount());
		assertEquals(1, DBAdapter.getTollFreeNumCount());

		serverSql("INSERT INTO MobileAppBrandTollFreeNumbers(MobileAppBrandTollFreeNumbersID, Brand, MobilePhone) VALUES ('t2', 'Sony', '1900')");
		// The two-argument form, as a swipe refresh starts it, must pick up the newly added second
		// number and keep both the first number and the service centre.
		AsyncTollFreeNum swipe = new AsyncTollFreeNum(app, true);
		swipe.execute();
		waitFor(() -> swipe.getStatus() == AsyncTask.Status.FINISHED);
		List<String> numbers = new ArrayList<>();
		for (TollFreeNumData d : DBAdapter.getTollFreeNums()) {
			numbers.add(d.getBrand() + " " + d.getMobilePhone());
		}
		assertEquals(Arrays.asList("Nokia 1800", "Sony 1900"), numbers);
		assertEquals(1, DBAdapter.getServiceCenterCount());
	}

	/**
	 * A blank PNG of the given size as Base64 text, the form in which the preferences and the
	 * server hold photos. The tests tell photos apart by width.
	 */
	private static String photo(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	private static int drawerPhotoWidth(Activity a) {
		// Assumes the drawer image holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.drawerimage)).getDrawable()).getBitmap().getWidth();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts every row of a local table through MainClass and closes the cursor.
	 */
	private int count(String table) {
		Cursor c = new MainClass(app).getLocalData("SELECT * FROM " + table);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** The rows of a local query, columns joined by | and rows by ;. */
	private String rows(String sql) {
		Cursor c = new MainClass(app).getLocalData(sql);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// The first column of each row after the first gets ; before it, and later columns
				// get |. Rows (a,b) and (c,d) give a|b;c|d.
				sb.append(i > 0 ? "|" : sb.length() > 0 ? ";" : "").append(c.getString(i));
			}
		}
		c.close();
		return sb.toString();
	}
}

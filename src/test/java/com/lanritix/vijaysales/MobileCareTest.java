/*
 * Exercises the care screens that show data downloaded from the server into local storage. The
 * download tasks run on AsyncTask's serial executor and are drained before screens are opened from
 * the Mission drawer or built directly. Lists are read through their adapters, so each row view is
 * built on demand. A refresh calls the SwipeRefreshLayout's listener directly, and the rows
 * inserted on the server beforehand decide what the screen must show after it. Going offline must
 * leave stored data in place.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/** J21 mobile care, J22 all-brand toll-free numbers, J24 store locator, and the customer care bill list. */
public class MobileCareTest extends AppTestBase {

	@Before
	public void signedIn() {
		// A customer name is committed before each test.
		prefs().edit().putString("CustomerName", "Asha").commit();
	}

	/**
	 * These prefixes insert by position, so the values that follow must match the table's column
	 * order.
	 */
	private static final String CENTRE = "INSERT INTO MobileAppServiceCenters VALUES ";
	private static final String TOLL_FREE = "INSERT INTO MobileAppBrandTollFreeNumbers VALUES ";
	private static final String BRANCH = "INSERT INTO BranchMaster VALUES ";

	@Test
	public void mobileCareBrandsCentresSearchAndRefresh() throws Exception {
		serverSql(CENTRE + "('1','West','Mobile','Samsung','C1','Pune','Camp','Samsung Care Pune','1 MG Road','020 1111')");
		serverSql(CENTRE + "('2','West','Mobile','Samsung','C1','Mumbai','Andheri','Samsung Care Andheri','2 Link Road','022 2222')");
		serverSql(CENTRE + "('3','West','Laptop','HP','C2','Mumbai','Dadar','HP World','3 Station Road','022 3333')");
		serverSql(TOLL_FREE + "('1','Samsung','C1','1800 11','1800 22/1800 33','')");
		// the home screen's background downloads
		new AsyncTollFreeNum(app).execute();
		// Each task is drained, so its results are stored and delivered on the main looper before
		// the next step reads them.
		drain();
		new AsyncServiceCenter(app).execute();
		drain();

		MobileCare care = (MobileCare) open(3);
		MobileDesktop mobilePage = page(care, 0, MobileDesktop.class);
		ListView mobiles = list(mobilePage);
		// Only the brand with Mobile rows is listed here; the HP row has the category Laptop.
		assertEquals(Arrays.asList("Samsung"), texts(mobiles, R.id.brand_name));
		// a swipe shows what it downloads
		serverSql(CENTRE + "('5','West','Mobile','Sony','C3','Pune','Camp','Sony Care','5 MG Road','020 5555')");
		swipe(mobilePage.getView().findViewById(R.id.swipe2Refresh));
		assertEquals(Arrays.asList("Samsung", "Sony"), texts(mobiles, R.id.brand_name));

		// other brands: a swipe brings the server's change
		TabDesktop others = page(care, 1, TabDesktop.class);
		// The HP row's brand changes on the server, and the other-brands tab must show Dell only
		// after its swipe.
		serverSql("UPDATE MobileAppServiceCenters SET Brand = 'Dell' WHERE MobileAppServiceCentersID = '3'");
		swipe(others.getView().findViewById(R.id.swipe2Refresh));
		assertEquals(Arrays.asList("Dell"), texts(list(others), R.id.brand_name));

		TabTollFreeNumbers tollFree = page(care, 2, TabTollFreeNumbers.class);
		// The number "1800 22/1800 33" is shown as "180022,180033": spaces are dropped and the
		// slash becomes a comma.
		assertEquals(Arrays.asList("180022,180033"), texts(list(tollFree), R.id.mobPh1));
		CustomEditText search = tollFree.getView().findViewById(R.id.editSearch);
		search.setText("xyz");
		assertEquals(0, list(tollFree).getCount());
		// A tap at x 1 leaves the query alone; a tap at the last pixel column clears it, bringing
		// back the one row.
		tap(search, 1);
		assertEquals("xyz", search.getText().toString());
		tap(search, search.getWidth() - 1);
		assertEquals(1, list(tollFree).getCount());
		serverSql(TOLL_FREE + "('2','Sony','C4','','1800 44','')");
		swipe(tollFree.getView().findViewById(R.id.swipe2Refresh));
		// The new Sony row appears after the swipe, giving 2 rows.
		assertEquals(2, list(tollFree).getCount());

		// a brand opens its service centres by city
		shadowOf(mobiles).populateItems();
		shadowOf(mobiles).performItemClick(0);
		Intent brand = shadowOf(care).getNextStartedActivity();
		TabDesktopDetails centres = Robolectric.buildActivity(TabDesktopDetails.class, brand).setup().get();
		ListView list = (ListView) centres.findViewById(R.id.list);
		// Mumbai is listed before Pune even though the Pune centre was inserted first.
		assertEquals(Arrays.asList("Mumbai", "Pune"), texts(list, R.id.sc_city));
		search = (CustomEditText) centres.findViewById(R.id.editSearch);
		search.setText("pun");
		// The lower-case query "pun" finds the Pune centre.
		assertEquals(Arrays.asList("Samsung Care Pune"), texts(list, R.id.sc_name));
		tap(search, search.getWidth() - 1);
		assertEquals("", search.getText().toString());
		// After clearing, the same two rows are read by area instead of by city.
		assertEquals(Arrays.asList("Andheri", "Camp"), texts(list, R.id.sc_area));

		serverSql(CENTRE + "('4','West','Mobile','Samsung','C1','Nagpur','Sitabuldi','Samsung Care Nagpur','4 Main Road','0712 444')");
		swipe(centres.findViewById(R.id.swipe2Refresh));
		assertEquals(Arrays.asList("Mumbai", "Nagpur", "Pune"), texts(list, R.id.sc_city));

		// a swipe offline keeps the stored centres
		offline();
		swipe(centres.findViewById(R.id.swipe2Refresh));
		// After the offline swipe, a screen rebuilt from the same brand intent still lists all
		// three cities from local storage.
		centres = Robolectric.buildActivity(TabDesktopDetails.class, brand).setup().get();
		assertEquals(Arrays.asList("Mumbai", "Nagpur", "Pune"), texts((ListView) centres.findViewById(R.id.list), R.id.sc_city));
	}

	/** The swipe needs issue 4's mend of AsyncTollFreeNum's swipe branch. */
	@Test
	public void allBrandTollFreeSearchAndRefresh() throws Exception {
		serverSql(TOLL_FREE + "('1','Samsung','C1','','1800 22','1800 33/1800 44')");
		serverSql(TOLL_FREE + "('2','LG','C2','1800 55','','1800 55')");
		// Nokia's row, whose last number column is empty, is the one the list leaves out.
		serverSql(TOLL_FREE + "('3','Nokia','C3','','1800 66','')");
		new AsyncTollFreeNum(app).execute();
		drain();

		AllBrandTollFreeActivity screen = (AllBrandTollFreeActivity) open(4);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(Arrays.asList("LG", "Samsung"), texts(list, R.id.brand));
		// LG's "1800 55" becomes "180055", and Samsung's "1800 33/1800 44" becomes
		// "180033,180044".
		assertEquals(Arrays.asList("180055", "180033,180044"), texts(list, R.id.Ph1));
		CustomEditText search = (CustomEditText) screen.findViewById(R.id.editSearch);
		search.setText("sam");
		assertEquals(Arrays.asList("Samsung"), texts(list, R.id.brand));
		tap(search, search.getWidth() - 1);
		assertEquals(2, list.getCount());

		serverSql("DELETE FROM MobileAppBrandTollFreeNumbers WHERE Brand = 'LG'");
		serverSql(TOLL_FREE + "('4','Sony','C4','','','1800 77')");
		swipe(screen.findViewById(R.id.swipe2Refresh));
		// The swipe replaces the list: the deleted LG row goes and Sony comes in.
		assertEquals(Arrays.asList("Samsung", "Sony"), texts(list, R.id.brand));

		// a swipe offline keeps the stored numbers
		offline();
		swipe(screen.findViewById(R.id.swipe2Refresh));
		screen = (AllBrandTollFreeActivity) open(4);
		assertEquals(Arrays.asList("Samsung", "Sony"), texts((ListView) screen.findViewById(R.id.list), R.id.brand));
	}

	@Test
	public void customerCareBillsRefreshShowEmptyFieldsAndReportMailFailure() throws Exception {
		// The billing id C1 matches the CUST_CODE that sale() writes.
		prefs().edit().putString("CustomerIDBilling", "C1").putString("MobileAppUserID", "U1").commit();
		// The branch goes into the SQL as written, so 'Andheri' is quoted and NULL is not.
		sale("S1", "'Andheri'");
		new AsyncComplaintHistory(app).execute();
		drain();
		VSCustomerCareActivity screen = Robolectric.buildActivity(VSCustomerCareActivity.class).setup().get();
		ListView bills = (ListView) screen.findViewById(R.id.bill_list);
		assertEquals(Arrays.asList("Andheri"), texts(bills, R.id.branch));

		// a swipe shows the new bill; its missing branch shows empty, also in a reused row
		sale("S2", "NULL");
		swipe(screen.findViewById(R.id.swipe2Refresh));
		assertEquals(2, bills.getAdapter().getCount());
		// Row 0's view is built first and then passed as convertView for row 1, whose branch is
		// NULL, so the branch text must be "" and not the leftover "Andheri".
		assertEquals("", text(bills.getAdapter().getView(1, bills.getAdapter().getView(0, null, bills), bills), R.id.branch));

		// a mail the server could not send is not reported as sent
		serverSql("DROP TABLE Outbox");
		// The send runs as a background task, so it is drained before the toast is read; the toast
		// must report the error and not a sent mail.
		bills.getAdapter().getView(0, null, bills).findViewById(R.id.img_cc).performClick();
		drain();
		assertEquals("Error Occured!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void careScreensOpenWithoutAStoredName() throws Exception {
		prefs().edit().remove("CustomerName").commit();
		serverSql(TOLL_FREE + "('1','LG','C2','1800 55','','1800 55')");
		serverSql("INSERT INTO Region VALUES ('1','Mumbai')");
		serverSql(BRANCH + "('1','M01','Andheri','1 Link Road','','','022 111','','1','Show Room',1)");
		new AsyncTollFreeNum(app).execute();
		// Both tasks are queued before one drain; the serial executor runs them in order, and
		// drain's marker runs after both.
		new AsyncStoreLocator(app).execute();
		drain();

		AllBrandTollFreeActivity tollFree = Robolectric.buildActivity(AllBrandTollFreeActivity.class).setup().get();
		assertEquals(Arrays.asList("LG"), texts((ListView) tollFree.findViewById(R.id.list), R.id.brand));
		VSCustomerCareActivity care = Robolectric.buildActivity(VSCustomerCareActivity.class).setup().get();
		assertNotNull(care.findViewById(R.id.bill_list));
		StoreLocatorMain stores = Robolectric.buildActivity(StoreLocatorMain.class).setup().get();
		// Only the shop row is given, and it must show under its region with no stored name.
		assertEquals("{Mumbai=[Andheri]}", stores(stores).toString());
	}

	@Test
	public void storeLocatorByCityRefreshAndRegionBranches() throws Exception {
		serverSql("INSERT INTO Region VALUES ('1','Mumbai'), ('2','Pune')");
		serverSql(BRANCH + "('1','M01','Andheri','1 Link Road','Andheri West','','022 111','','1','Show Room',1)");
		serverSql(BRANCH + "('2','M02','Dadar','2 Station Road','','','022 222','','1','Show Room',1)");
		serverSql(BRANCH + "('3','P01','Camp','3 MG Road','','','020 333','camp@shop.example','2','Show Room',1)");
		// The Warehouse row must not appear in the locator; only Show Room rows are listed.
		serverSql(BRANCH + "('4','M03','Bhiwandi','','','','','','1','Warehouse',1)");
		// after login
		new AsyncStoreLocator(app).execute();
		drain();

		StoreLocatorMain stores = (StoreLocatorMain) open(6);
		assertEquals("{Mumbai=[Andheri, Dadar], Pune=[Camp]}", stores(stores).toString());

		// Deactivating Dadar and adding Kothrud both show up only after the swipe.
		serverSql("UPDATE BranchMaster SET IsActive = 0 WHERE BranchID = '2'");
		serverSql(BRANCH + "('5','P02','Kothrud','5 Paud Road','','','020 555','','2','Show Room',1)");
		swipe(stores.findViewById(R.id.swipe2Refresh));
		assertEquals("{Mumbai=[Andheri], Pune=[Camp, Kothrud]}", stores(stores).toString());

		StoreLocatorList branches = Robolectric.buildActivity(StoreLocatorList.class,
				new Intent(app, StoreLocatorList.class).putExtra("Region", "Pune")).setup().get();
		// The branch list is drained before it is read, so the background work started for the
		// Pune extra has finished first.
		drain();
		ListView list = (ListView) branches.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Camp", "Kothrud"), texts(list, R.id.txt_header));
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		list.getChildAt(0).findViewById(R.id.txt_call).performClick();
		Intent call = shadowOf(branches).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The tel URI is built from the branch phone as stored, space included.
		assertEquals("tel:020 333", call.getDataString());
		list.getChildAt(0).findViewById(R.id.txt_email).performClick();
		// The mail goes through a chooser, so the recipient is read from the wrapped EXTRA_INTENT.
		Intent mail = shadowOf(branches).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[]{"camp@shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	private void sale(String id, String branch) {
		serverSql("INSERT INTO Product(ProductID, ProductName, WarrantyPeriod) VALUES ('P" + id + "', 'Phone', 12)");
		// For example, sale("S2", "NULL") inserts sale S2 with bill INV-S2, product PS2 and a NULL
		// branch.
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, BILL_NO, BILL_DATE, Branch, ITEM_CODE, ProductIdFromWings) "
				+ "VALUES ('" + id + "', 'C1', 'INV-" + id + "', '2015-03-04', " + branch + ", 'MP', 'P" + id + "')");
	}

	/** Opens a drawer row from a drawer screen and starts the screen it names. */
	private Activity open(int row) throws Exception {
		Mission from = Robolectric.buildActivity(Mission.class).setup().get();
		shadowOf((ListView) from.findViewById(R.id.drawerlist)).performItemClick(row);
		Intent next = shadowOf(from).getNextStartedActivity();
		// The started class is loaded by name, so any drawer target can be built from its own
		// intent.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** Picks a tab of the mobile care pager and returns its page. */
	private <T extends Fragment> T page(MobileCare care, int n, Class<T> type) {
		// The tabs live in a fragment inside main_relative_layout, and the pages are its child
		// fragments; idling after setCurrentItem lets the pager attach the selected page before
		// the search by class.
		Fragment tabs = care.getSupportFragmentManager().findFragmentById(R.id.main_relative_layout);
		((ViewPager) tabs.getView().findViewById(R.id.pager)).setCurrentItem(n);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no page " + n);
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.list);
	}

	/** Pulls the list down, and lets the download that it starts finish. */
	private void swipe(View swipeRefresh) throws Exception {
		// The private mListener field is read by reflection and its onRefresh is called, the same
		// callback a finished pull calls, without simulating the gesture; this depends on the
		// support library's field name.
		ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipeRefresh, "mListener")
				.onRefresh();
		drain();
	}

	/** Waits until the tasks started so far have run and delivered their results. */
	private void drain() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The marker task on the serial executor runs only after every task queued before it, so
		// the latch reaching 0 means their background work has ended.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
		// Idling then runs the results those tasks posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View box, int x) {
		// Both events share time 0 and sit at half the box's height, so only x decides where the
		// tap lands.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, box.getHeight() / 2f, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, box.getHeight() / 2f, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each position.
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	/** The store locator's groups, each with its stores' names. */
	private static Map<String, List<String>> stores(StoreLocatorMain screen) {
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.exp_list);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// A TreeMap sorts the group names, so toString gives a stable order such as
		// "{Mumbai=[Andheri, Dadar], Pune=[Camp]}".
		Map<String, List<String>> shown = new TreeMap<>();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			List<String> names = new ArrayList<>();
			for (int c = 0; c < groups.getChildrenCount(g); c++) {
				names.add(text(groups.getChildView(g, c, false, null, list), R.id.txt_header));
			}
			shown.put(text(groups.getGroupView(g, false, null, list), R.id.group_name), names);
		}
		return shown;
	}
}

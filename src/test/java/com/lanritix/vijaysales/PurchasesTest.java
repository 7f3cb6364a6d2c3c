/*
 * Robolectric tests for the purchase, bill, complaint and review screens. Each test seeds server
 * tables with serverSql, where purchase() adds a Product row and a sale row per id. It then copies
 * them to the device with download(), may add own devices through DBAdapter, and builds an
 * activity or hosts LayoutTwo. Checks read populated list rows, started intents, toasts and
 * dialogs, and server rows through server() and serverRows(). Most tests keep the order seed,
 * download, build; the refresh tests instead add a purchase after the screen is open and pull it
 * in with swipe().
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.model.DeviceDetailsData;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** J10-J15, J20, J23: purchases with warranty state, complaints, bills and reviews. */
public class PurchasesTest extends AppTestBase {

	/**
	 * Runs before every test and stores a logged-in customer in shared preferences; its customer
	 * code matches the CUST_CODE 'C1' that every seeded sale row carries.
	 */
	@Before
	public void loggedIn() {
		// commit() writes synchronously, so the values are in place before any screen built later
		// reads them.
		prefs().edit().putString("CustomerIDBilling", "C1").putString("CustomerName", "Asha")
				.putString("MobileAppUserID", "U1").putString("RegionID", "R1").commit();
	}

	/**
	 * The TV category lists the TV-coded purchases (item codes TV and LE) with their warranty
	 * state, then own TV devices; AC-coded items stay out.
	 */
	@Test
	public void categoryListShowsPurchasesWithWarrantyStateThenOwnDevices() throws Exception {
		purchase("S1", "TV", "Old TV", false, "2015-03-04");
		// Billed a month before today, inside the 12-month WarrantyPeriod that purchase() writes,
		// so this row must read In Warranty while the older bill reads Out of Warranty.
		purchase("S2", "LE", "New TV", false, LocalDate.now().minusMonths(1).toString());
		purchase("S3", "AC", "Cooler", true, "2015-03-04");
		download();
		ownDevice("D1", "Bedroom TV", "TV", "NO");
		ownDevice("D2", "Hall AC", "AC", "NO");
		ComplaintHistory screen = category("tv", 4);
		ListView list = list(screen, android.R.id.list);
		// Two TV-coded purchases plus Bedroom TV gives 3; Cooler and Hall AC are AC-coded.
		assertEquals(3, list.getCount());
		// The expected state is picked from each row's product name, so the check holds whichever
		// order the two purchases come in.
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(text(row, R.id.secondVal).equals("Old TV") ? "Out of Warranty" : "In Warranty", text(row, R.id.fourVal));
		}
		// Own devices come after the purchase rows.
		assertEquals("Bedroom TV", text(list.getChildAt(2), R.id.firstValue));
		// Position 2 is an own device, which shows no warranty text, so the reused purchase row
		// must have its fourth field cleared.
		assertEquals("", text(list.getAdapter().getView(2, list.getChildAt(0), list), R.id.fourVal)); // a purchase row's view reused
		// next() consumes each started intent in turn, so each button's screen is checked right
		// after its click.
		screen.findViewById(R.id.btnStorelocator).performClick();
		assertEquals(StoreLocatorMain.class.getName(), next().getComponent().getClassName());
		screen.findViewById(R.id.btnTollfree).performClick();
		assertEquals(AllBrandTollFreeActivity.class.getName(), next().getComponent().getClassName());
	}

	/**
	 * LayoutTwo's bill list holds S1's bill, S2's bill without a number, then Fridge with a bill
	 * image and Oven without. Reused rows must not keep values from the row they were taken from,
	 * and an empty sale table leaves only the devices.
	 */
	@Test
	public void billRowsReusedShowOnlyTheirOwnRowAndAnEmptiedBillListShowsTheDevicesAlone() throws Exception {
		purchase("S1", "TV", "Telly", false, "2015-03-04");
		// A bare sale row with no bill number, name or date that points at S1's product PS1.
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, ITEM_CODE, ProductIdFromWings) VALUES ('S2', 'C1', 'TV', 'PS1')");
		download();
		ownDevice("D1", "Fridge", "FR", "YES", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
		ownDevice("D2", "Oven", "MW", "NO");
		// A plain FragmentActivity hosts the fragment; commitNow attaches it synchronously so the
		// bill list exists when it is looked up.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LayoutTwo()).commitNow();
		ListView list = list(host.get(), R.id.bill_list);
		assertEquals("INV-S1", text(list.getChildAt(0), R.id.firstValue));
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list); // the bill without number in S1's row
		// The invoice text must be empty and the mail button's tag must name S2, giving "|S2".
		assertEquals("|S2", text(reused, R.id.firstValue) + "|" + reused.findViewById(R.id.mail).getTag());
		reused = list.getAdapter().getView(3, list.getChildAt(2), list); // the Oven, without bill image, in the Fridge's row
		// Comparing with a fresh view for the same position shows the Fridge image was not carried
		// into the Oven's row.
		assertTrue(billImage(reused).sameAs(billImage(list.getAdapter().getView(3, null, list))));

		// With every server sale gone, a new download and a pause/resume leave only the two own
		// devices in the adapter.
		serverSql("DELETE FROM [Raw Sale Database]");
		download();
		host.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
	}

	/**
	 * The casts require the row's ImageView to hold a BitmapDrawable; anything else fails the test
	 * with a ClassCastException.
	 */
	private static Bitmap billImage(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.billImage)).getDrawable()).getBitmap();
	}

	/**
	 * A complaint on a washing-machine purchase opens CaryIn with the bill details, refuses an
	 * empty description, and posts a Complaint row once text is typed.
	 */
	@Test
	public void purchaseComplaintIsLoggedWithCallNumber() throws Exception {
		purchase("S1", "WM", "Washer", true, "2015-03-04");
		download();
		list(category("washingmachine", 3), android.R.id.list).getChildAt(0).findViewById(R.id.mail).performClick();
		// The intent the mail click started is reused, so CaryIn gets the same extras the list
		// sent.
		CaryIn screen = Robolectric.buildActivity(CaryIn.class, next()).setup().get();
		// The details arrive asynchronously; waiting on the invoice keeps the next checks from
		// reading empty fields.
		waitFor(() -> text(screen, R.id.txt_CarInv).equals("INV-S1"));
		// Only the prefix is checked, since the date may be shown with a time part.
		assertTrue(text(screen, R.id.txt_CarDate).startsWith("2015-03-04"));
		assertEquals("Washer", text(screen, R.id.txt_CarProd));
		assertEquals("SN-S1", text(screen, R.id.txt_CarSerial));
		// The seeded bill is years older than the 12-month warranty.
		assertEquals("Out of Warranty", text(screen, R.id.txt_CarCaption));
		screen.findViewById(R.id.btnLogComplaint).performClick();
		// An empty feedback box stops the submit with a toast.
		assertEquals("Please enter details!", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edt_logfeedback)).setText("Drum stuck");
		screen.findViewById(R.id.btnLogComplaint).performClick();
		assertEquals("Your CallID:1", callDialogMessage());
		assertFalse(screen.isFinishing()); // the call number is shown before the screen closes
		// The stored complaint carries the customer name saved in preferences, the typed text, the
		// invoice and status Logged.
		assertEquals("Asha|Drum stuck|INV-S1|Logged", server("SELECT CustName, Instruction, Inv_No, CallStatus FROM Complaint"));
	}

	/**
	 * Which help block CaryIn shows depends on the item. Without breakdown service a mobile phone
	 * shows mobile care and a TV shows toll-free. A laptop with breakdown service, reached from
	 * the computer category, shows the mobilecare button.
	 */
	@Test
	public void productsWithoutBreakdownServiceShowMobileCareOrTollFree() throws Exception {
		purchase("S1", "MP", "Phone", false, "2015-03-04");
		purchase("S2", "TV", "Telly", false, "2015-03-04");
		// Opened straight with Pkid and ItemCode extras rather than through a list row.
		CaryIn phone = carryIn("S1", "MP");
		assertEquals(View.VISIBLE, phone.findViewById(R.id.mobilecare_layout).getVisibility());
		assertEquals(View.GONE, phone.findViewById(R.id.lin_logcomplaint).getVisibility());
		assertEquals(View.GONE, phone.findViewById(R.id.tollfree_layout).getVisibility());
		CaryIn telly = carryIn("S2", "TV");
		assertEquals(View.VISIBLE, telly.findViewById(R.id.tollfree_layout).getVisibility());
		assertEquals(View.GONE, telly.findViewById(R.id.mobilecare_layout).getVisibility());
		assertEquals(View.GONE, telly.findViewById(R.id.mobilecare).getVisibility());

		purchase("S3", "LAP", "Laptop", true, "2015-03-04");
		download();
		// The computer category uses devNo 6, Deviceinfo "digital" and FLAG, unlike the "normal"
		// categories that category() builds.
		ComplaintHistory computers = Robolectric.buildActivity(ComplaintHistory.class, new Intent(app, ComplaintHistory.class)
				.putExtra("ID", "computer").putExtra("devNo", 6).putExtra("Deviceinfo", "digital").putExtra("FLAG", true)).setup().get();
		list(computers, android.R.id.list).getChildAt(0).findViewById(R.id.mail).performClick();
		CaryIn laptop = Robolectric.buildActivity(CaryIn.class, next()).setup().get();
		assertEquals(View.VISIBLE, laptop.findViewById(R.id.mobilecare).getVisibility());
	}

	/**
	 * In the AC category row 0 is the purchase and rows 1 and 2 are the own devices Old AC and New
	 * AC. The device with warranty YES has a visible mail button that opens CaryIn2.
	 */
	@Test
	public void ownAcComplaintShowsThatDeviceAndIsLogged() throws Exception {
		purchase("S1", "AC", "Split AC", true, "2015-03-04");
		download();
		ownDevice("D1", "Old AC", "AC", "NO");
		ownDevice("D2", "New AC", "AC", "YES");
		ListView list = list(category("ac", 1), android.R.id.list);
		list.getChildAt(0).findViewById(R.id.mail).performClick();
		// A purchase row opens CaryIn, not CaryIn2.
		assertEquals(CaryIn.class.getName(), next().getComponent().getClassName());
		View mail = list.getChildAt(2).findViewById(R.id.mail);
		assertEquals(View.VISIBLE, mail.getVisibility());
		mail.performClick();
		CaryIn2 screen = Robolectric.buildActivity(CaryIn2.class, next()).setup().get();
		// CaryIn2 fills its fields from the stored device: bill B-D2, the purchase date, name,
		// model M-D2 as serial, and In Warranty from the YES flag.
		assertEquals("B-D2", text(screen, R.id.txt_CarInv));
		assertEquals("2024-01-10", text(screen, R.id.txt_CarDate));
		assertEquals("New AC", text(screen, R.id.txt_CarProd));
		assertEquals("M-D2", text(screen, R.id.txt_CarSerial));
		assertEquals("In Warranty", text(screen, R.id.txt_CarCaption));
		((EditText) screen.findViewById(R.id.edt_logfeedback)).setText("No cooling");
		screen.findViewById(R.id.btnLogComplaint).performClick();
		assertEquals("Your CallID:1", callDialogMessage());
		// The complaint's ProdCode is the device model number.
		assertEquals("M-D2|No cooling|Logged", server("SELECT ProdCode, Instruction, CallStatus FROM Complaint"));
	}

	/**
	 * With only an own TV in the category, its mail button opens AddDeviceComplain showing the
	 * name, brand and item built by ownDevice(); its toll-free button leads to MobileCare.
	 */
	@Test
	public void ownDeviceComplaintPageOpensMobileCare() throws Exception {
		ownDevice("D1", "Telly", "TV", "YES");
		list(category("tv", 4), android.R.id.list).getChildAt(0).findViewById(R.id.mail).performClick();
		AddDeviceComplain screen = Robolectric.buildActivity(AddDeviceComplain.class, next()).setup().get();
		assertEquals("Telly", text(screen, R.id.firstValue));
		assertEquals("Brand Telly", text(screen, R.id.secondVal));
		assertEquals("Item Telly", text(screen, R.id.thirdVal));
		screen.findViewById(R.id.btntollfree).performClick();
		assertEquals(MobileCare.class.getName(), next().getComponent().getClassName());
	}

	/**
	 * ComplaintHistory1 shows invoice, product and warranty for each purchase; its icons open the
	 * complaint screen with the sale id and open the review dialog.
	 */
	@Test
	public void allPurchasesShowWarrantyStateAndOpenComplaintAndReview() throws Exception {
		purchase("S1", "WM", "Washer", true, LocalDate.now().minusMonths(1).toString());
		download();
		// Clearing the static context checks that this screen does not depend on one left there by
		// a screen opened earlier.
		Myclass.context = null;
		ComplaintHistory1 screen = Robolectric.buildActivity(ComplaintHistory1.class).setup().get();
		View row = list(screen, android.R.id.list).getChildAt(0);
		assertEquals("INV-S1|Washer|In Warranty", text(row, R.id.txt_PH_InvNo) + "|" + text(row, R.id.txt_PH_ProName)
				+ "|" + text(row, R.id.txt_CH_wtystatus));
		row.findViewById(R.id.img_cc).performClick();
		assertEquals("S1", next().getStringExtra("Pkid"));
		review(screen, 3, "Fine", "Quiet");
		assertEquals("Ratings saved..", ShadowToast.getTextOfLatestToast());
		// A first save stores the rating with VsOther 'VS'.
		assertEquals("3|VS", server("SELECT StarRating, VsOther FROM MobileAppReview"));
	}

	/**
	 * With CustomerName removed after the download, the list still builds and a review still
	 * saves.
	 */
	@Test
	public void purchasesAndReviewOpenWithoutSavedCustomerName() throws Exception {
		purchase("S1", "WM", "Washer", true, "2015-03-04");
		download();
		prefs().edit().remove("CustomerName").commit();
		ComplaintHistory1 screen = Robolectric.buildActivity(ComplaintHistory1.class).setup().get();
		assertEquals(1, list(screen, android.R.id.list).getCount());
		review(screen, 3, "Fine", "Quiet");
		assertEquals("3", server("SELECT StarRating FROM MobileAppReview"));
	}

	/**
	 * S2 has only ids and a Product row holding only its id. When S1's filled row is reused for
	 * position 1, all four fields must come back empty, in both the category list and
	 * ComplaintHistory1.
	 */
	@Test
	public void recycledRowsShowNoValueThePurchaseLacks() throws Exception {
		purchase("S1", "TV", "Telly", false, "2015-03-04");
		serverSql("INSERT INTO Product(ProductID) VALUES ('PS2')");
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, ITEM_CODE, ProductIdFromWings) VALUES ('S2', 'C1', 'TV', 'PS2')");
		download();
		ListView list = list(category("tv", 4), android.R.id.list);
		View row = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("|||", text(row, R.id.firstValue) + "|" + text(row, R.id.secondVal) + "|" + text(row, R.id.thirdVal) + "|" + text(row, R.id.fourVal));
		list = list(Robolectric.buildActivity(ComplaintHistory1.class).setup().get(), android.R.id.list);
		row = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("|||", text(row, R.id.txt_PH_InvNo) + "|" + text(row, R.id.txt_PH_ProName) + "|" + text(row, R.id.txt_PH_Serial)
				+ "|" + text(row, R.id.txt_CH_wtystatus));
	}

	/**
	 * Opening a second category screen and a second ComplaintHistory1 after more purchases must
	 * not change the adapters already showing: the TV list keeps Telly and the first all-purchases
	 * list keeps one row.
	 */
	@Test
	public void listsKeepTheirOwnRowsWhenAnotherListOpens() throws Exception {
		purchase("S1", "TV", "Telly", false, "2015-03-04");
		download();
		ListView tv = list(category("tv", 4), android.R.id.list);
		ListView all = list(Robolectric.buildActivity(ComplaintHistory1.class).setup().get(), android.R.id.list);
		purchase("S2", "WM", "Washer", false, "2015-03-04");
		download();
		category("washingmachine", 3);
		Robolectric.buildActivity(ComplaintHistory1.class).setup();
		assertEquals("Telly", text(tv.getAdapter().getView(0, null, tv), R.id.secondVal));
		assertEquals(1, all.getAdapter().getCount());
	}

	/**
	 * LayoutTwo lists each invoice with branch, date and product, then own devices with bill
	 * images. Tapping an image opens DialogBillImageVIew with share and close, a confirmed mail on
	 * a bill adds an Outbox row, and a swipe pulls new purchases.
	 */
	@Test
	public void billsListInvoicesAndDeviceBillImagesWithShareAndMail() throws Exception {
		purchase("S1", "TV", "Telly", false, "2015-03-04");
		download();
		ownDevice("D1", "Fridge", "FR", "YES", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LayoutTwo()).commitNow();
		ListView list = list(host, R.id.bill_list);
		View bill = list.getChildAt(0);
		assertEquals("INV-S1|Andheri|Telly", text(bill, R.id.firstValue) + "|" + text(bill, R.id.secondVal) + "|" + text(bill, R.id.fourVal));
		assertTrue(text(bill, R.id.thirdVal).startsWith("2015-03-04"));
		assertEquals("Fridge", text(list.getChildAt(1), R.id.firstValue));

		list.getChildAt(1).findViewById(R.id.billImage).performClick();
		// Runs the queued fragment transaction so the dialog is attached before it is looked up by
		// tag.
		idle();
		DialogBillImageVIew dialog = (DialogBillImageVIew) host.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
		assertTrue(((ImageView) dialog.getView().findViewById(R.id.billimage)).getDrawable() != null);
		dialog.getView().findViewById(R.id.share).performClick();
		// The share button starts a chooser, and the ACTION_SEND intent rides in its EXTRA_INTENT.
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The image is written to a real file and shared by a file URI.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
		assertEquals("file", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		dialog.getView().findViewById(R.id.button).performClick();
		idle();
		// After close and another idle the dialog fragment is removed.
		assertNull(host.getSupportFragmentManager().findFragmentByTag("FragmentDialog"));

		bill.findViewById(R.id.mail).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to send mail !!", shadowOf(ask).getMessage());
		// Only the positive answer sends; the toast is awaited because the send finishes later.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Request Sent..".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Bill S1", server("SELECT Subject FROM Outbox"));

		purchase("S2", "WM", "Washer", false, "2015-03-04");
		swipe(host);
		// Two purchases are stored locally and the list holds both bills plus the Fridge.
		waitFor(() -> purchasesStored() == 2 && list.getAdapter().getCount() == 3);
	}

	/**
	 * A review saved from the category list is updated from the same list and from AppReview,
	 * which loads it by product id; when the server cannot store it, an error toast shows.
	 */
	@Test
	public void reviewIsSavedThenUpdatedFromListAndReviewScreen() throws Exception {
		purchase("S1", "TV", "Telly", false, "2015-03-04");
		download();
		ComplaintHistory screen = category("tv", 4);
		review(screen, 4, "Good", "Bright picture");
		assertEquals("Ratings saved..", ShadowToast.getTextOfLatestToast());
		assertEquals("4|Good|Bright picture|VS", server("SELECT StarRating, Type, Review, VsOther FROM MobileAppReview"));
		// A null summary keeps the loaded "Good", so only rating and comments change and the toast
		// reports an update rather than a save.
		review(screen, 2, null, "Dimmer now");
		assertEquals("Ratings updated..", ShadowToast.getTextOfLatestToast());
		assertEquals("2|Good|Dimmer now", server("SELECT StarRating, Type, Review FROM MobileAppReview"));

		// PS1 is the product id purchase() wrote for S1.
		AppReview page = Robolectric.buildActivity(AppReview.class, new Intent(app, AppReview.class).putExtra("ProductID", "PS1")).setup().get();
		waitFor(() -> text(page, R.id.edtreview_comments).equals("Dimmer now"));
		((RatingBar) page.findViewById(R.id.ratingBar1)).setRating(5);
		// Counting toasts before submit lets the wait end only on the toast this submit shows.
		int shown = ShadowToast.shownToastCount();
		page.findViewById(R.id.btnappreviewsubmit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("Ratings updated..", ShadowToast.getTextOfLatestToast());
		assertEquals("5|Dimmer now", server("SELECT StarRating, Review FROM MobileAppReview"));

		serverSql("DROP TABLE MobileAppReview"); // the service cannot save reviews
		review(screen, 1, "Bad", "Broke");
		assertEquals("Error Occured!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * VSCustomerCareActivity lists purchases by invoice and branch; each row's img_cc adds a MAIL
	 * row in Outbox for that bill, and a swipe pulls new purchases.
	 */
	@Test
	public void customerCareListsPurchasesWithBillMailAndRefreshes() throws Exception {
		purchase("S1", "TV", "Telly", false, "2015-03-04");
		purchase("S2", "WM", "Washer", false, "2015-03-04");
		download();
		VSCustomerCareActivity screen = Robolectric.buildActivity(VSCustomerCareActivity.class).setup().get();
		// Runs posted main-thread work so the list is filled before rows are read.
		idle();
		ListView list = list(screen, R.id.bill_list);
		View row = list.getChildAt(0);
		assertEquals("INV-S1|Andheri", text(row, R.id.inv_no) + "|" + text(row, R.id.branch));
		row.findViewById(R.id.img_cc).performClick();
		list.getChildAt(1).findViewById(R.id.img_cc).performClick();
		waitFor(() -> serverRows("SELECT Kind FROM Outbox").size() == 2);
		// Ordered by subject so index 0 is S1's mail whichever click the server stored first.
		List<SoapObject> mails = serverRows("SELECT Kind, Subject FROM Outbox ORDER BY Subject");
		assertEquals("MAIL|Bill S1", mails.get(0).getProperty(0) + "|" + mails.get(0).getProperty(1));
		assertEquals("Bill S2", mails.get(1).getProperty(1).toString());
		purchase("S3", "AC", "Cooler", false, "2015-03-04");
		swipe(screen);
		waitFor(() -> purchasesStored() == 3);
	}

	/** Opens the row's review dialog, rates it, types the summary (unless null: keep the loaded one) and comments, submits. */
	private void review(Activity screen, int stars, String summary, String comments) throws Exception {
		// Only the first list row's review is used.
		list(screen, android.R.id.list).getChildAt(0).findViewById(R.id.feedback).performClick();
		// Runs posted work so the loading dialog and feedback fragment are up before the wait.
		idle();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the stored review is loaded
		// The shown review fragment is reached through the static Myclass.fragFeedBack field.
		View v = Myclass.fragFeedBack.getView();
		if (summary != null) {
			((EditText) v.findViewById(R.id.edtreview_summary)).setText(summary);
		}
		((RatingBar) v.findViewById(R.id.ratingBar1)).setRating(stars);
		((EditText) v.findViewById(R.id.edtreview_comments)).setText(comments);
		// The wait below ends only on a toast shown after this count, not one left from an earlier
		// step.
		int shown = ShadowToast.shownToastCount();
		v.findViewById(R.id.btnappreviewsubmit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
	}

	/**
	 * Seeds one purchase on the server: a Product row with id "P"+id, breakdown flag 1 or 0 and a
	 * 12-month warranty, and a sale row for customer C1 pointing at it. For id S1 this gives
	 * product PS1, bill INV-S1 and serial SN-S1.
	 */
	private void purchase(String id, String code, String product, boolean breakdown, String billDate) {
		serverSql("INSERT INTO Product(ProductID, ProductName, IsBreakdownService, WarrantyPeriod) VALUES ('P" + id + "', '"
				+ product + "', " + (breakdown ? 1 : 0) + ", 12)");
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, CUST_NAME, BILL_NO, BILL_DATE, Branch, ITEM_CODE, "
				+ "CHASIS_NOS, ProductIdFromWings) VALUES ('" + id + "', 'C1', 'Asha', 'INV-" + id + "', '" + billDate
				+ "', 'Andheri', '" + code + "', 'SN-" + id + "', 'P" + id + "')");
	}

	/**
	 * Counts purchases in the local RawSaleDatabaseLcl table and closes the cursor before
	 * returning.
	 */
	private int purchasesStored() {
		Cursor c = new MainClass(app).getLocalData("SELECT * FROM RawSaleDatabaseLcl");
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Runs AsyncComplaintHistory and blocks on get() until it finishes, so its local copy is done
	 * before the next step.
	 */
	private void download() throws Exception {
		new AsyncComplaintHistory(app).execute().get();
	}

	/**
	 * Adds an own device with the literal bill image "empty", the value used here for a device
	 * without a bill picture.
	 */
	private void ownDevice(String id, String name, String code, String warranty) {
		ownDevice(id, name, code, warranty, "empty");
	}

	/**
	 * Stores an own device whose fields derive from id and name: for D2 "New AC" the brand is
	 * "Brand New AC", the model M-D2 and the bill B-D2, with a fixed purchase date.
	 */
	private void ownDevice(String id, String name, String code, String warranty, String billImage) {
		DeviceDetailsData d = new DeviceDetailsData();
		d.setMobileAppDeviceID(id);
		d.setDevicename(name);
		d.setBrandname("Brand " + name);
		d.setItemname("Item " + name);
		d.setWarranty(warranty);
		d.setModelno("M-" + id);
		d.setPurchasedate("2024-01-10");
		d.setBillImage(billImage);
		d.setBillNo("B-" + id);
		d.setItemCode(code);
		DBAdapter.init(app);
		DBAdapter.addDeviceData(d);
	}

	/**
	 * Opens ComplaintHistory for one category id and device number with Deviceinfo "normal".
	 */
	private ComplaintHistory category(String id, int devNo) {
		return Robolectric.buildActivity(ComplaintHistory.class, new Intent(app, ComplaintHistory.class).putExtra("ID", id)
				.putExtra("devNo", devNo).putExtra("Deviceinfo", "normal")).setup().get();
	}

	/**
	 * Returns only after the screen shows invoice INV-pkid, so callers read its loaded state.
	 */
	private CaryIn carryIn(String pkid, String itemCode) throws Exception {
		CaryIn screen = Robolectric.buildActivity(CaryIn.class, new Intent(app, CaryIn.class).putExtra("Pkid", pkid)
				.putExtra("ItemCode", itemCode)).setup().get();
		waitFor(() -> text(screen, R.id.txt_CarInv).equals("INV-" + pkid));
		return screen;
	}

	/**
	 * Waits for an alert whose message starts with Your CallID, since another dialog can be the
	 * latest one first; String.valueOf keeps a null message from throwing.
	 */
	private String callDialogMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Your CallID"));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Triggers a pull-to-refresh without a gesture by reading SwipeRefreshLayout's private
	 * mListener through reflection and calling onRefresh(); this relies on that field name in the
	 * support library.
	 */
	private void swipe(Activity screen) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe2Refresh))).onRefresh();
	}

	/** The columns of the query's only row, joined with |. */
	private String server(String sql) {
		// Fails unless exactly one row comes back, then joins its properties in column order, e.g.
		// "3|VS".
		List<SoapObject> rows = serverRows(sql);
		assertEquals(1, rows.size());
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.get(0).getPropertyCount(); i++) {
			s.append(i > 0 ? "|" : "").append(rows.get(0).getProperty(i));
		}
		return s.toString();
	}

	/**
	 * Runs every task queued on the main looper.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call takes the next started activity intent off the queue, so consecutive calls see
	 * consecutive starts.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * populateItems lays the rows out so getChildAt returns views.
	 */
	private static ListView list(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Searches the whole window through the decor view.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}

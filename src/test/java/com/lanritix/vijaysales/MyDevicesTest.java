/*
 * Robolectric tests for the My Devices tab of the home screen and the add, view, edit and delete
 * screens it opens. Helpers build a signed-in home on the third pager page. They seed devices into
 * both the phone's device database and the test server's MobileAppDevice table, drive spinners,
 * the date picker and the bill photo chooser, and read rows back from the server. Each test checks
 * what reaches both stores. Server uploads finish asynchronously, so tests poll with waitFor
 * before reading server rows.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;
import com.lanritix.vijaysales.model.DeviceDetailsData;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J16-J18: the customer's own devices, from home tab 3. */
public class MyDevicesTest extends AppTestBase {

	/** Home of a logged-in customer, on tab 3 (My Devices). */
	private ActivityController<MainActivity> home() {
		// The name and user ID must be in preferences before setup, because the user ID is what
		// stored devices and server rows are keyed by ("U1").
		prefs().edit().putString("CustomerName", "Asha").putString("MobileAppUserID", "U1").commit();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewPager) home.get().findViewById(R.id.pager)).setCurrentItem(2);
		idle();
		return home;
	}

	private void idle() {
		// Runs every task queued on the main looper, so posted UI work such as dialog callbacks
		// and spinner selection listeners has happened before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A device kept on the phone (and on the server, as an earlier add left it). */
	private void stored(String id, String serial) {
		// The same device goes to the local database (through DBAdapter) and to the server table
		// (through SQL), so tests can check either side. The server copy carries only the key
		// columns.
		DeviceDetailsData d = new DeviceDetailsData();
		d.setMobileAppDeviceID(id);
		d.setMobileAppUserID("U1");
		d.setDevicename("TV");
		d.setBrandname("Sony");
		d.setItemname("KD-1");
		d.setWarranty("NO");
		d.setModelno("Bravia");
		d.setSerialno(serial);
		d.setPurchasedate("4 / Mar / 2015");
		d.setDealername("Shop");
		// The bill is a real encoded bitmap, so the view screen has an image to show.
		d.setBillImage(AddDeviceFragmentDialog.encodeTobase64(photo(0xffff0000)));
		d.setBillNo("B1");
		d.setItemCode("TV01");
		// Marks the local copy as already sent to the server.
		d.setFlagforserver("true");
		// DBAdapter is initialised here because a test may seed devices before any activity that
		// would do it has been built.
		DBAdapter.init(app);
		DBAdapter.addDeviceData(d);
		serverSql("INSERT INTO MobileAppDevice(MobileAppDeviceID,MobileAppUserID,DeviceName,SerialNo,PurchaseDate) VALUES ('"
				+ id + "','U1','TV','" + serial + "','2015-03-04')");
	}

	private void productCodes() {
		// Four rows: two device types, three brands, three models under TV/Sony. The add-screen
		// spinner assertions and the waitFor count of 4 depend on exactly this set.
		serverSql("INSERT INTO ProductCodes VALUES ('TV','TV01','Sony','KD-1'),('TV','TV01','Sony','KD-2'),('TV','TV01','LG','LG-2'),('Fridge','RF01','LG','F-3')");
	}

	private Intent fromFab(MainActivity main) {
		((View) Myclass.list.getParent()).findViewById(R.id.fab).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private AddDeviceFragmentDialog addScreen(ActivityController<MainActivity> home) throws Exception {
		// The product codes reach the phone's local data only after the home screen downloads
		// them. Opening the add screen earlier would leave its spinners without these choices.
		waitFor(() -> new MainClass(app).getLocalData("SELECT * FROM ProductCodes").getCount() == 4);
		return Robolectric.buildActivity(AddDeviceFragmentDialog.class, fromFab(home.get())).setup().get();
	}

	private void pickDate(Activity a, int year, int month, int day) {
		a.findViewById(R.id.imageButton1).performClick();
		idle();
		// The date picker is a dialog, so it is fetched from ShadowDialog rather than from the
		// activity's views.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as DatePicker takes it. For example, 2 is the third month,
		// which the add test then expects shown as "Mar".
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private Intent fromRow(MainActivity main, int row) {
		// The shadow ListView has no child views until populateItems builds them, and
		// performItemClick needs them.
		shadowOf(Myclass.list).populateItems();
		shadowOf(Myclass.list).performItemClick(row);
		return shadowOf(main).getNextStartedActivity();
	}

	private String[] entries(Spinner spinner) {
		String[] s = new String[spinner.getAdapter().getCount()];
		for (int i = 0; i < s.length; i++) {
			// Each adapter entry is turned into text. The first entry in every spinner here is
			// empty, as the "[, ...]" assertions show.
			s[i] = spinner.getAdapter().getItem(i).toString();
		}
		return s;
	}

	private void select(Activity a, int spinner, String value) {
		Spinner s = a.findViewById(spinner);
		// indexOf returns -1 when the value is not an entry. The chosen value must be among the
		// spinner's current entries.
		s.setSelection(Arrays.asList(entries(s)).indexOf(value));
		idle();
	}

	/** Opens the bill photo chooser and picks its item (0 gallery, 1 camera). */
	private Intent choosePhoto(Activity a, int item) {
		a.findViewById(R.id.btnCamera).performClick();
		// The chooser is a support-library AlertDialog. Its list is populated before the click for
		// the same reason as in fromRow.
		ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(items).populateItems();
		shadowOf(items).performItemClick(item);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private Bitmap photo(int color) {
		// An 8 by 6 bitmap filled with one colour. Any pixel, including the corner (7, 5), then
		// identifies which photo arrived after encoding, cropping and upload.
		Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private String col(SoapObject row, String name) {
		// Every server column is compared as text. A null column would throw here.
		return row.getProperty(name).toString();
	}

	private SoapObject serverDevice(String id) {
		List<SoapObject> rows = serverRows("SELECT * FROM MobileAppDevice WHERE MobileAppDeviceID = '" + id + "'");
		// Returns null rather than throwing when the server has no such device, so waitFor can
		// poll it.
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Test
	public void myDevicesTabListsDevicesOpensAddAndViewAndRebuildsOnReturn() throws Exception {
		stored("d1", "S1");
		ActivityController<MainActivity> home = home();
		assertEquals(1, Myclass.list.getAdapter().getCount());
		assertEquals(AddDeviceFragmentDialog.class.getName(), fromFab(home.get()).getComponent().getClassName());
		Intent view = fromRow(home.get(), 0);
		assertEquals(ViewDeviceFragmentDialog.class.getName(), view.getComponent().getClassName());
		assertEquals("d1", view.getStringExtra("DeviceID"));

		stored("d2", "S2");
		// Pausing and resuming is enough for the list to pick up the device added behind its back,
		// growing from 1 row to 2.
		home.pause().resume();
		assertEquals(2, Myclass.list.getAdapter().getCount());
	}

	@Test
	public void addDeviceWithDateAndCroppedCameraBillIsStoredAndUploaded() throws Exception {
		productCodes();
		ActivityController<MainActivity> home = home();
		AddDeviceFragmentDialog add = addScreen(home);

		add.findViewById(R.id.add_device).performClick();
		// An add with nothing chosen is refused with this toast, before any spinner is touched.
		assertEquals("Add Device,Brand,Model are mandatory fields", ShadowToast.getTextOfLatestToast());

		assertEquals("[, Fridge, TV]", Arrays.toString(entries((Spinner) add.findViewById(R.id.spndevice))));
		// Each selection narrows the next spinner. TV gives only the brands that have TV codes,
		// and Sony then gives only its TV models.
		select(add, R.id.spndevice, "TV");
		assertEquals("[, LG, Sony]", Arrays.toString(entries((Spinner) add.findViewById(R.id.spnbrand))));
		select(add, R.id.spnbrand, "Sony");
		assertEquals("[, KD-1, KD-2]", Arrays.toString(entries((Spinner) add.findViewById(R.id.spnitem))));
		select(add, R.id.spnitem, "KD-2");
		((RadioButton) add.findViewById(R.id.no)).performClick();
		((EditText) add.findViewById(R.id.etSerialNo)).setText("S9");

		pickDate(add, 2015, 2, 4);
		assertEquals("4 / Mar / 2015", ((TextView) add.findViewById(R.id.purchaseDate)).getText().toString());

		// the camera's picture goes to the crop screen, whose result comes back through AppController
		Intent camera = choosePhoto(add, 1);
		// The camera result returns the picture as the "data" extra. The screen answers by
		// starting the crop screen for a result.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo(0xff0000ff)));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		ActivityImagePreview preview = Robolectric.buildActivity(ActivityImagePreview.class, crop).setup().get();
		preview.findViewById(R.id.btnDone).performClick();
		assertTrue(preview.isFinishing());
		// The preview's result code and intent are fed back by hand, since Robolectric does not
		// deliver results between activities.
		shadowOf(add).receiveResult(crop, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		ImageView picked = (ImageView) add.findViewById(R.id.setimg);
		assertEquals(View.VISIBLE, picked.getVisibility());
		// The cropped bill is set as the ImageView's background, not its drawable.
		assertTrue(picked.getDrawable() == null && picked.getBackground() instanceof BitmapDrawable); // nothing drawn over the bill

		add.findViewById(R.id.add_device).performClick();
		assertEquals("Device Added Successfully !!!", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		List<DeviceData> local = DBAdapter.getAllDeviceData();
		assertEquals(1, local.size());
		assertEquals("S9", local.get(0).getSerialNo());
		assertEquals("4 / Mar / 2015", local.get(0).getPurchaseDate());
		// The home list grows at once, without a pause and resume, after the add screen finishes.
		assertEquals(1, Myclass.list.getAdapter().getCount());

		String id = local.get(0).getDeviceID();
		// The upload runs off the main thread, so the server row is polled for.
		waitFor(() -> serverDevice(id) != null);
		SoapObject row = serverDevice(id);
		assertEquals("TV|Sony|KD-2|NO|S9|TV01|U1", col(row, "DeviceName") + "|" + col(row, "BrandName")
				+ "|" + col(row, "ItemName") + "|" + col(row, "IsInWarranty") + "|"
				+ col(row, "SerialNo") + "|" + col(row, "ItemCode") + "|"
				+ col(row, "MobileAppUserID"));
		// The server stores the displayed day / month / year text as a date-time, so only the
		// leading part is compared.
		assertTrue(col(row, "PurchaseDate").startsWith("2015-03-04T00"));
		// Flag 0 is Base64.DEFAULT, which matches how the bill was encoded.
		byte[] bill = Base64.decode(col(row, "BillImage"), 0);
		// A corner pixel still carrying the camera photo's colour shows that the cropped bill, not
		// the seeded one, was uploaded.
		assertEquals(0xff0000ff, BitmapFactory.decodeByteArray(bill, 0, bill.length).getPixel(7, 5));

		// without a purchase date: SQL Server's '' date
		add = addScreen(home);
		select(add, R.id.spndevice, "Fridge");
		add.findViewById(R.id.add_device).performClick();
		// Index 1 is the second local device, the undated fridge.
		String undated = DBAdapter.getAllDeviceData().get(1).getDeviceID();
		waitFor(() -> serverDevice(undated) != null);
		// With no date picked, an empty date is sent, which the server turns into its base date.
		assertTrue(col(serverDevice(undated), "PurchaseDate").startsWith("1900-01-01T00"));
	}

	@Test
	public void viewShowsDeviceEditUpdatesWithGalleryBillAndDeleteRemovesIt() throws Exception {
		productCodes();
		stored("d1", "S1");
		ActivityController<MainActivity> home = home();
		// The product codes must be local before the view screen fills its spinners, or they
		// cannot select the stored TV, Sony and KD-1.
		waitFor(() -> new MainClass(app).getLocalData("SELECT * FROM ProductCodes").getCount() == 4);
		ViewDeviceFragmentDialog view = Robolectric.buildActivity(ViewDeviceFragmentDialog.class, fromRow(home.get(), 0)).setup().get();
		assertEquals("TV", ((Spinner) view.findViewById(R.id.spndevice)).getSelectedItem());
		assertEquals("Sony", ((Spinner) view.findViewById(R.id.spnbrand)).getSelectedItem());
		assertEquals("KD-1", ((Spinner) view.findViewById(R.id.spnitem)).getSelectedItem());
		assertEquals("S1", ((EditText) view.findViewById(R.id.etSerialNo)).getText().toString());
		assertEquals("4 / Mar / 2015", ((EditText) view.findViewById(R.id.purchaseDate)).getText().toString());
		assertTrue(((RadioButton) view.findViewById(R.id.no)).isChecked());
		assertEquals(View.VISIBLE, view.findViewById(R.id.setimg).getVisibility()); // the stored bill
		// The update button stays hidden until edit is pressed.
		assertEquals(View.GONE, view.findViewById(R.id.update_device).getVisibility());

		view.findViewById(R.id.edit_device).performClick();
		idle();
		assertEquals(View.VISIBLE, view.findViewById(R.id.update_device).getVisibility());
		assertEquals("TV|Sony|KD-1", ((Spinner) view.findViewById(R.id.spndevice)).getSelectedItem() + "|"
				+ ((Spinner) view.findViewById(R.id.spnbrand)).getSelectedItem() + "|" + ((Spinner) view.findViewById(R.id.spnitem)).getSelectedItem());
		select(view, R.id.spndevice, "Fridge");
		// Changing the device to Fridge rebuilds the model list from the fridge codes alone,
		// leaving only F-3.
		assertEquals("[, F-3]", Arrays.toString(entries((Spinner) view.findViewById(R.id.spnitem))));
		((EditText) view.findViewById(R.id.etSerialNo)).setText("S2");
		Intent gallery = choosePhoto(view, 0);
		// The gallery result is handled from the "data" extra too, not only from a URI.
		shadowOf(view).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", photo(0xff00ff00)));
		view.findViewById(R.id.update_device).performClick();
		assertEquals("Device Updeated Successfully !!!", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());
		DeviceData local = DBAdapter.getDeviceDataByDeviceID("d1").get(0);
		// The item code follows the newly chosen model, RF01, rather than the stored TV01.
		assertEquals("Fridge|LG|F-3|S2|RF01", local.getDevice() + "|" + local.getBrand() + "|" + local.getModel() + "|"
				+ local.getSerialNo() + "|" + local.getItemCode());
		// The server update is asynchronous, so polling waits for the new serial.
		waitFor(() -> "S2".equals(col(serverDevice("d1"), "SerialNo")));
		assertEquals("Fridge", col(serverDevice("d1"), "DeviceName"));
		byte[] bill = Base64.decode(col(serverDevice("d1"), "BillImage"), 0);
		assertEquals(0xff00ff00, BitmapFactory.decodeByteArray(bill, 0, bill.length).getPixel(0, 0));

		// delete, from a fresh view of the same device
		ViewDeviceFragmentDialog again = Robolectric.buildActivity(ViewDeviceFragmentDialog.class, fromRow(home.get(), 0)).setup().get();
		// On the view screen the add_device button acts as delete, and asks for confirmation
		// first.
		again.findViewById(R.id.add_device).performClick();
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to delete item?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete finishes the screen only after it has run, so finishing is polled.
		waitFor(again::isFinishing);
		assertEquals(null, serverDevice("d1"));
		assertEquals(0, DBAdapter.getAllDeviceData().size());
	}

	@Test
	public void deviceViewShowsOneDeviceAndItsDeleteButtonDeletesAndCloses() throws Exception {
		stored("d1", "S1");
		stored("d2", "S2");
		AddDeviceFragmentView view = Robolectric.buildActivity(AddDeviceFragmentView.class,
				new Intent(app, AddDeviceFragmentView.class).putExtra("DeviceID", "d2")).setup().get();
		assertEquals("S2", ((TextView) view.findViewById(R.id.serial)).getText().toString());
		assertEquals("Sony", ((TextView) view.findViewById(R.id.brand)).getText().toString());
		view.findViewById(R.id.delete).performClick();
		assertTrue(view.isFinishing());
		assertEquals(1, DBAdapter.getAllDeviceData().size());
		assertEquals("d1", DBAdapter.getAllDeviceData().get(0).getDeviceID());
	}

	@Test
	public void deviceThatDoesNotReachTheServerIsKeptWithItsServerFlagOff() throws Exception {
		productCodes();
		ActivityController<MainActivity> home = home();
		// refused: a serial longer than the server's column
		AddDeviceFragmentDialog add = addScreen(home);
		select(add, R.id.spndevice, "Fridge");
		pickDate(add, 2015, 2, 4);
		((EditText) add.findViewById(R.id.etSerialNo)).setText(new String(new char[201]).replace('\0', '7'));
		add.findViewById(R.id.add_device).performClick();
		// The local row appears even though the upload fails.
		waitFor(() -> DBAdapter.getDeviceData().size() == 1);
		// offline: not sent
		offline();
		add = addScreen(home);
		select(add, R.id.spndevice, "Fridge");
		add.findViewById(R.id.add_device).performClick();
		assertEquals("Device Added Successfully !!!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, DBAdapter.getDeviceData().size());
		assertEquals("F-3", DBAdapter.getDeviceData().get(1).getModel());
		// Neither device reached the server: the first was refused and the second was never sent.
		assertTrue(serverRows("SELECT * FROM MobileAppDevice").isEmpty());
		// an offline edit is kept, unsent, and listed
		ViewDeviceFragmentDialog view = Robolectric.buildActivity(ViewDeviceFragmentDialog.class, fromRow(home.get(), 1)).setup().get();
		view.findViewById(R.id.edit_device).performClick();
		idle();
		((EditText) view.findViewById(R.id.etSerialNo)).setText("S5");
		view.findViewById(R.id.update_device).performClick();
		DeviceData kept = DBAdapter.getDeviceData().get(1);
		assertEquals("S5|Fridge|LG|F-3", kept.getSerialNo() + "|" + kept.getDevice() + "|" + kept.getBrand() + "|" + kept.getModel());
		// Editing does not add a row; both devices are still listed.
		assertEquals(2, Myclass.list.getAdapter().getCount());
	}
}

/*
 * Robolectric tests for the profile screen and for the profile download the home screen performs.
 * Before each test, preferences hold a signed-in user, and the test server's MobileAppUser table
 * holds that user's row, including birthday, anniversary and region. The tests reach the profile
 * through the Mission screen's edit button. They then check loading, the date picker, the gallery
 * and camera photo paths, saving to server and preferences, refusals, a download failure and the
 * navigation drawer.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ProfileTest extends AppTestBase {

	@Before
	public void signedIn() {
		prefs().edit().putString("CustomerName", "Asha").putString("MobileAppUserID", "u1").commit();
		// The region ID comes from the app's string resource, so the profile spinner can map it
		// back to a region name.
		serverSql("INSERT INTO MobileAppUser(MobileAppUserID, CustomerName, PhoneNo, EmailIDFromMobile, EmailID, RegionID, Password, "
				+ "DateOfBirth, AnniversaryDate) VALUES ('u1', 'Asha', '9820000001', 'asha@example.com', 'alt@example.com', '"
				+ app.getString(R.string.Pune_id) + "', 'pw1', '1990-03-04', '2012-11-20')");
	}

	private MyProfile openProfile() throws Exception {
		// The profile is opened the way a user reaches it, so the test also checks that the edit
		// button starts MyProfile.
		Mission host = Robolectric.buildActivity(Mission.class).setup().get();
		host.findViewById(R.id.edit).performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(MyProfile.class.getName(), started.getComponent().getClassName());
		MyProfile p = Robolectric.buildActivity(MyProfile.class, started).setup().get();
		// The profile fields fill only after an asynchronous load. A non-empty birthday is taken
		// as the sign that loading has finished.
		waitFor(() -> text(p, R.id.edtdob).length() > 0);
		return p;
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loadsEditsAndSavesProfile() throws Exception {
		MyProfile p = openProfile();
		// Server dates are shown as two-digit day, short month name and four-digit year.
		assertEquals("04 Mar 1990", text(p, R.id.edtdob));
		assertEquals("20 Nov 2012", text(p, R.id.edtann));
		assertEquals("9820000001", text(p, R.id.edtmobile));
		assertEquals("Pune", ((Spinner) p.findViewById(R.id.profile_region)).getSelectedItem());

		p.findViewById(R.id.edtdob).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 4 becomes "May" in the field.
		picker.updateDate(1991, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("06 May 1991", text(p, R.id.edtdob));

		p.findViewById(R.id.ivprofile).performClick();
		// Item 0 of the photo chooser is the gallery, and item 1 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, picked);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri chosen = Uri.parse("content://media/external/images/media/7"); // most pickers answer with a URI
		// The shadow content resolver serves the PNG bytes for this URI, so a result carrying only
		// the URI can be decoded.
		shadowOf(p.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
		p.findViewById(R.id.ivprofile).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(chosen));
		// An 8-pixel-wide image shows that the URI's PNG was used, not the earlier 4-pixel bitmap.
		assertEquals(8, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.ivprofile)).getDrawable()).getBitmap().getWidth());
		p.findViewById(R.id.ivprofile).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)));
		assertEquals(6, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.ivprofile)).getDrawable()).getBitmap().getWidth());

		((EditText) p.findViewById(R.id.edtname)).setText("Asha D'Souza");
		p.findViewById(R.id.btnupdate).performClick();
		// The save runs off the main thread, so polling waits for its toast.
		waitFor(() -> "Profile Saved!".equals(ShadowToast.getTextOfLatestToast()));

		SoapObject row = serverRows("SELECT CustomerName, DateOfBirth, ProfilePicture FROM MobileAppUser WHERE MobileAppUserID = 'u1'").get(0);
		assertEquals("Asha D'Souza", row.getProperty("CustomerName").toString());
		assertTrue(row.getProperty("DateOfBirth").toString().startsWith("1991-05-06T00"));
		assertFalse(row.getProperty("ProfilePicture").toString().isEmpty());
		// A successful save also updates the name, birthday and photo held in preferences, then
		// starts the home screen.
		assertEquals("Asha D'Souza", prefs().getString("CustomerName", null));
		assertEquals("06 May 1991", prefs().getString("DOB", null));
		assertFalse(prefs().getString("Photo", "").isEmpty());
		assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusesMissingFieldsAndReportsServerRefusal() throws Exception {
		MyProfile p = openProfile();
		((EditText) p.findViewById(R.id.edtemail)).setText("");
		p.findViewById(R.id.btnupdate).performClick();
		assertEquals("Please fill mandatory fields!", ShadowToast.getTextOfLatestToast());

		((EditText) p.findViewById(R.id.edtemail)).setText("asha@example.com");
		((EditText) p.findViewById(R.id.edtmobile)).setText("98200000019820000001982"); // longer than PhoneNo holds
		p.findViewById(R.id.btnupdate).performClick();
		waitFor(() -> "Error Occured!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Asha", prefs().getString("CustomerName", null));
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void opensWithoutSavedName() throws Exception {
		prefs().edit().remove("CustomerName").commit();
		MyProfile p = Robolectric.buildActivity(MyProfile.class).setup().get();
		// With no saved name, the name field is still filled, from the server row.
		waitFor(() -> "Asha".equals(text(p, R.id.edtname)));
	}

	@Test
	public void homeStoresProfileWithoutRegionAndKeepsItWhenTheServerFails() throws Exception {
		// Renaming the table makes the profile query fail without touching other tables.
		serverSql("ALTER TABLE MobileAppUser RENAME TO MobileAppUserOff"); // the server fails the query
		serverSql("INSERT INTO MobileAppServiceCenters(MobileAppServiceCentersID, Brand, Item) VALUES ('s1', 'Nokia', 'Mobile')");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The service centre download comes after the profile, so once it lands the failed profile
		// fetch is over and the saved name can be checked.
		waitFor(() -> DBAdapter.getServiceCenterCount() == 1); // downloaded after the profile
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Asha", prefs().getString("CustomerName", null));

		serverSql("ALTER TABLE MobileAppUserOff RENAME TO MobileAppUser");
		// A null region must not stop the rest of the profile from being stored.
		serverSql("UPDATE MobileAppUser SET CustomerName = 'Asha Rao', RegionID = NULL");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "Asha Rao".equals(prefs().getString("CustomerName", null)));
		assertEquals("04 Mar 1990", prefs().getString("DOB", null));
	}

	@Test
	public void drawerRowsOpenWhatTheirLabelsSay() throws Exception {
		MyProfile p = openProfile();
		ListView drawer = (ListView) p.findViewById(R.id.drawerlist);
		// The drawer holds 10 rows. Row 4 is labelled "Mission" and must open the Mission screen.
		assertEquals(10, drawer.getAdapter().getCount());
		assertEquals("Mission", drawer.getAdapter().getItem(4));
		shadowOf(drawer).populateItems();
		shadowOf(drawer).performItemClick(4);
		assertEquals(Mission.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}
}

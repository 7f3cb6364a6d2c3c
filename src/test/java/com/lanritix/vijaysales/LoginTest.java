/*
 * Walks the sign-in flow end to end. The terms box on Login opens Termsconditions, and after its
 * Accept, SearchResults.getacceptterms returns 1. The Login button then checks the input, the
 * terms and the server account before saving the profile to preferences and opening MainActivity.
 * The registration and password-recovery screens are reached from Login's links; their results are
 * read back through server rows and an Outbox table with serverSql and serverRows from
 * AppTestBase. Views are found by their visible text, and toasts are awaited because the server
 * checks finish after the click returns.
 */
package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J3 terms, J4 login, J5 register, J6 forgot password. */
public class LoginTest extends AppTestBase {

	@Before
	public void termsNotYetAccepted() {
		// The accept flag is static, so it survives from one test to the next; resetting it makes
		// each test start with the terms unaccepted, whatever order the tests run in.
		SearchResults.accept = 0;
	}

	/** Clicks the view showing this text, as a user taps it. */
	static void tap(View v, String text) {
		// The walk does not stop at a match, so every view in the tree with exactly this text is
		// clicked; a view that matches is not searched further.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tap(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	static void tap(Activity a, String text) {
		// The decor view is the root of the whole window, so the search covers every view on the
		// screen.
		tap(a.getWindow().getDecorView(), text);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Ticks Login's terms box and accepts the terms page it opens. */
	Termsconditions acceptTerms(Login login) {
		((CheckBox) login.findViewById(R.id.chkTerms)).setChecked(true);
		// Ticking the box is itself what starts the terms screen.
		Intent opened = shadowOf(login).getNextStartedActivity();
		assertEquals(Termsconditions.class.getName(), opened.getComponent().getClassName());
		Termsconditions terms = Robolectric.buildActivity(Termsconditions.class, opened).setup().get();
		tap(terms, "Accept");
		return terms;
	}

	Login login(String id, String password) {
		// A fresh Login for each attempt keeps the typed values and started intents of earlier
		// attempts from carrying over.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edCustID, id);
		type(login, R.id.edPassword, password);
		return login;
	}

	String toastAfterLogin(Login login) throws Exception {
		// The toast record is cleared first, so an older toast cannot be taken as the answer to
		// this click.
		ShadowToast.reset();
		tap(login, "Login");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	List<SoapObject> outbox() {
		// Ordering by OutboxID puts the first message sent at index 0.
		return serverRows("SELECT Kind, Recipient, Body FROM Outbox ORDER BY OutboxID");
	}

	@Test
	public void termsPageLoadsAndAcceptCloses() {
		Termsconditions terms = acceptTerms(Robolectric.buildActivity(Login.class).setup().get());
		assertEquals("http://www.storechain-terms.example/TermsOfUse.htm",
				shadowOf((WebView) terms.findViewById(R.id.terms)).getLastLoadedUrl());
		// A new SearchResults still reports the accepted state, because the flag is static.
		assertEquals(1, new SearchResults().getacceptterms());
		assertTrue(terms.isFinishing());
	}

	@Test
	public void loginSavesProfileWritesGcmIdAndOpensHome() throws Exception {
		// the push service delivers this device's registration id
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42");
		// The registration is delivered straight to the service, and the wait makes sure an id
		// exists before login writes it to the server row.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().startCommand(0, 1);
		waitFor(() -> GCMRegistrar.isRegistered(app));
		// The account's CustomerIDBilling C77 matches the CUST_CODE of the sale row below, which
		// ties bill B9 to this user.
		serverSql("INSERT INTO MobileAppUser(MobileAppUserID, CustomerID, CustomerIDBilling, CustomerName, PhoneNo, AlternatePhone,"
				+ " EmailID, Password, DateOfBirth, AnniversaryDate, ProfilePicture) VALUES ('u1', '9820012345', 'C77', 'Asha Rao',"
				+ " '9820012345', '9820099999', 'asha@example.com', 'pw1', '1980-05-06', '1900-01-01', 'cGhvdG8=')");
		serverSql("INSERT INTO Product(ProductID, ProductName) VALUES ('p1', 'Fridge')");
		serverSql("INSERT INTO [Raw Sale Database](RowSaleDbID, CUST_CODE, BILL_NO, BILL_DATE, ProductIdFromWings) VALUES ('r1', 'C77', 'B9', '2015-03-04', 'p1')");
		Login login = login("9820012345", "pw1");
		acceptTerms(login);
		tap(login, "Login");
		// The screen finishes only on the success path, so this wait also proves that the login
		// passed.
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences p = prefs();
		assertEquals("u1", p.getString("MobileAppUserID", null));
		assertEquals("Asha Rao", p.getString("CustomerName", null));
		assertEquals("cGhvdG8=", p.getString("Photo", null));
		assertEquals("9820012345", p.getString("MobileNo", null));
		assertEquals("asha@example.com", p.getString("EmailID", null));
		assertEquals("pw1", p.getString("Password", null));
		assertEquals("9820012345", p.getString("CustomerID", null));
		assertEquals("C77", p.getString("CustomerIDBilling", null));
		// The account row gives no region, yet RegionID must equal the Mumbai_id string resource.
		assertEquals(app.getString(R.string.Mumbai_id), p.getString("RegionID", null));
		assertEquals("9820099999", p.getString("AltMobileNo", null));
		// The stored date 1980-05-06 is saved as "06 May 1980", while the anniversary 1900-01-01
		// is saved as an empty string.
		assertEquals("06 May 1980", p.getString("DOB", null));
		assertEquals("", p.getString("ANIVERSERY", null));
		// The server row must now hold the same GcmID that the registration delivered.
		assertEquals("reg-42", serverRows("SELECT GcmID FROM MobileAppUser").get(0).getProperty("GcmID").toString());
		// the downloads have started: the last of them brings the customer's bill into the local Devicedtls
		waitFor(() -> {
			// The local table is read through MainClass, and try-with-resources closes the cursor
			// on every poll.
			try (Cursor c = new MainClass(app).getLocalData("SELECT BILL_NO FROM Devicedtls WHERE BILL_NO = 'B9'")) {
				return c.getCount() == 1;
			}
		});
	}

	@Test
	public void loginShowsEachCheck() throws Exception {
		serverSql("INSERT INTO MobileAppUser(MobileAppUserID, CustomerID, Password) VALUES ('u1', '98200', 'pw1')");
		// An empty password is rejected before the terms or the server are checked.
		assertEquals("Enter UserID or Password!", toastAfterLogin(login("98200", "")));
		Login login = login("98200", "pw1");
		((CheckBox) login.findViewById(R.id.chkTerms)).setChecked(true); // ticked, but the terms page not accepted
		// The tick alone is not enough, since the accept flag is still 0 from the setup step.
		assertEquals("Please accept our Terms and Conditions!", toastAfterLogin(login));
		login = login("11111", "pw1");
		acceptTerms(login);
		// An unknown id and a wrong password get the same message.
		assertEquals("Invalid Login!", toastAfterLogin(login));
		login = login("98200", "wrong");
		acceptTerms(login);
		assertEquals("Invalid Login!", toastAfterLogin(login));
		serverSql("DROP TABLE MobileAppUser"); // the server fails the query
		// A failed server query and having no network both give the same toast.
		assertEquals("No Network Access !", toastAfterLogin(login));
		offline();
		assertEquals("No Network Access !", toastAfterLogin(login));
		// None of the failed attempts closed the screen.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registerSendsPasswordBySms() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		tap(login, "New user");
		NewUser user = Robolectric.buildActivity(NewUser.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(user, R.id.edCustName, "Ravi Shah");
		type(user, R.id.edPhoneNo, "9833300000");
		tap(user, "Register");
		// This toast is checked at once, without waiting, because the missing fields are caught
		// before any server call.
		assertEquals("Please fill all the details before submission!", ShadowToast.getTextOfLatestToast());
		type(user, R.id.edEmailID, "ravi@");
		tap(user, "Register");
		// An address with nothing after the @ is rejected.
		assertEquals("Please enter a valid EmailID!", ShadowToast.getTextOfLatestToast());
		type(user, R.id.edEmailID, "ravi@example.com");
		((Spinner) user.findViewById(R.id.spinner_region)).setSelection(3); // Pune
		tap(user, "Register");
		waitFor(() -> user.isFinishing());
		SoapObject row = serverRows("SELECT CustomerName, RegionID, Password FROM MobileAppUser WHERE CustomerID = '9833300000'").get(0);
		assertEquals("Ravi Shah", row.getProperty("CustomerName").toString());
		// The chosen spinner position must be saved as the Pune_id string resource.
		assertEquals(app.getString(R.string.Pune_id), row.getProperty("RegionID").toString());
		SoapObject sms = outbox().get(0);
		assertEquals("SMS", sms.getProperty("Kind").toString());
		// The phone number gets the prefix 91, so 9833300000 is sent to 919833300000.
		assertEquals("919833300000", sms.getProperty("Recipient").toString());
		// The user never types a password; the test reads whatever the server row holds and
		// expects the same value in the SMS text.
		assertTrue(sms.getProperty("Body").toString().contains("login id -  9833300000 and Password - "
				+ row.getProperty("Password") + "."));
	}

	@Test
	public void registerAnswersOtherThanSuccess() throws Exception {
		// The customer id already exists, so registering with it must answer that the user is
		// already registered.
		serverSql("INSERT INTO MobileAppUser(MobileAppUserID, CustomerID) VALUES ('u1', '9833300000')");
		NewUser user = Robolectric.buildActivity(NewUser.class).setup().get();
		type(user, R.id.edPhoneNo, "9833300000");
		type(user, R.id.edEmailID, "ravi@example.com");
		type(user, R.id.edCustName, "Ravi");
		tap(user, "Register");
		waitFor(() -> "You are already registered!".equals(ShadowToast.getTextOfLatestToast()));
		type(user, R.id.edPhoneNo, "9833300001");
		type(user, R.id.edCustName, new String(new char[201]).replace('\0', 'x')); // too long for the server's column
		tap(user, "Register");
		waitFor(() -> "Error occured while registering.".equals(ShadowToast.getTextOfLatestToast()));
		// A failed registration writes nothing to the outbox and leaves the screen open.
		assertEquals(0, outbox().size());
		assertTrue(!user.isFinishing());
		serverSql("DROP TABLE Outbox"); // registered, but the SMS service fails
		type(user, R.id.edCustName, "Ravi");
		tap(user, "Register");
		// The screen closes even though the SMS failed, and the toast points the user to password
		// recovery.
		waitFor(() -> user.isFinishing());
		assertEquals("Registered, but the SMS with your password could not be sent. Please use Forgot password.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordMailsAndTextsThePassword() throws Exception {
		serverSql("INSERT INTO MobileAppUser(MobileAppUserID, CustomerID, PhoneNo, EmailIDFromMobile, Password)"
				+ " VALUES ('u1', '9820012345', '9820012345', 'asha@example.com', 'pw1')");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		tap(login, "Forgot password?");
		Forgot_Password forgot = Robolectric.buildActivity(Forgot_Password.class, shadowOf(login).getNextStartedActivity()).setup().get();
		tap(forgot, "Submit");
		// An empty number is rejected at once.
		assertEquals("Please enter your mobile number!", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.edtforgotemail, "9000000000");
		tap(forgot, "Submit");
		// The wait matches only the start of the toast, because it appears after the server lookup
		// ends.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("This Mobile Number"));
		assertEquals("This Mobile Number is not matching with registered Mobile Number!", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.edtforgotemail, "9820012345");
		tap(forgot, "Submit");
		// Both outbox rows and the success toast are awaited, since the mail and the SMS arrive
		// separately.
		waitFor(() -> outbox().size() == 2 && ShadowToast.getTextOfLatestToast().startsWith("Your"));
		assertEquals("Your password is sent to your mail id asha@example.com", ShadowToast.getTextOfLatestToast());
		List<SoapObject> sent = outbox();
		// The mail is sent first and the SMS second; the SMS goes to the mobile number with the
		// prefix 91.
		assertEquals("MAIL asha@example.com", sent.get(0).getProperty("Kind") + " " + sent.get(0).getProperty("Recipient"));
		assertTrue(sent.get(0).getProperty("Body").toString().contains("pw1"));
		assertEquals("SMS 919820012345", sent.get(1).getProperty("Kind") + " " + sent.get(1).getProperty("Recipient"));
		assertEquals("Dear Customer,your VSCare mobile app password is - pw1", sent.get(1).getProperty("Body").toString());
	}
}

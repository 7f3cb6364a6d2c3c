/*
 * Signs a customer in. The login button checks that both fields are filled and that the terms are
 * accepted, then runs LoginValidation, which fetches the user's row by customer ID through the
 * SOAP helper on MainClass. If exactly one row comes back and its stored password equals the typed
 * one, the row's fields go into shared preferences. UpdateGCM then writes the device's push
 * registration ID against that user over SOAP, starts four background data loads and opens
 * MainActivity. The registration ID is kept in StrRegID, and Reg() refills it whenever it is still
 * empty: in onCreate, on each login click and after the lookup.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login extends ActionBarActivity {
	/**
	 * Web service helper used by LoginValidation to run the customer lookup query.
	 */
	MainClass objDb = new MainClass(Login.this);
	EditText edCustID, edPassword;
	CheckBox chkTerms;
	/**
	 * Per-login copies of the fetched row's columns, each set to "" when the column is absent or
	 * empty, so the editor calls below never see null.
	 */
	String CustomerName, PhoneNo, EmailID, Password, ProfilePicture,
			MobileAppUserID;
	String AlternatePhone, DateOfBirth, AnniversaryDate, GcmID;
	String CustomerIDBilling;
	String RegionID;
	SearchResults sr = new SearchResults();
	int flag = 0;
	/**
	 * Push registration ID; empty means none is known yet, which is why each caller checks it
	 * before calling Reg() again.
	 */
	String StrRegID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, otherwise Android throws when the window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SearchResults.setLaunch(0);
		edCustID = (EditText) findViewById(R.id.edCustID);
		edPassword = (EditText) findViewById(R.id.edPassword);
		chkTerms = (CheckBox) findViewById(R.id.chkTerms);
		// The field starts as "", so this always runs on creation; Reg() may still return ""
		// because registration finishes asynchronously.
		if (StrRegID.equalsIgnoreCase("")) {
			StrRegID = Reg();
		}

		// Ticking the box opens the terms screen only when a network is available; unticking does
		// nothing here.
		chkTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (MainClass.isNetworkAvailable(Login.this)) {

					if (isChecked) {
						Intent intent = new Intent(getApplicationContext(),
								Termsconditions.class);
						startActivity(intent);
					}
				}

			}
		});
	}

	public void txtForgotPasswordClick(View v) {
		Intent intent = new Intent(getApplicationContext(),
				Forgot_Password.class);
		startActivity(intent);
	}

	public void btnNewUserClick(View v) {
		Intent intent = new Intent(getApplicationContext(), NewUser.class);
		startActivity(intent);
	}

	public void btnLoginClick(View v) {
		if (StrRegID.equalsIgnoreCase("")) {
			StrRegID = Reg();
		}
		if ((edCustID.getText().toString().equals(""))
				|| (edPassword.getText().toString().equals(""))) {
			Toast.makeText(getApplicationContext(),
					"Enter UserID or Password!", Toast.LENGTH_LONG).show();
		} else {

			// Both the ticked box and getacceptterms() returning 1 are required; if either is
			// missing, the terms message is shown instead of signing in.
			if (chkTerms.isChecked() && sr.getacceptterms() == 1) {

				if (MainClass.isNetworkAvailable(this)) {
					LoginValidation objSync = new LoginValidation();
					// The argument is not read by doInBackground.
					objSync.execute(10);
				} else {
					Toast.makeText(getApplicationContext(),
							"No Network Access !", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Please accept our Terms and Conditions!",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	/**
	 * Returns the registration ID stored before any new request, so on a device's first call it
	 * returns "" while register() completes in the background.
	 */
	public String Reg() {
		// These GCMRegistrar checks throw if the device or the manifest cannot use GCM, which
		// would stop the caller.
		GCMRegistrar.checkDevice(Login.this);
		GCMRegistrar.checkManifest(Login.this);
		if (GCMRegistrar.isRegistered(Login.this)) {
			Log.d("info", GCMRegistrar.getRegistrationId(Login.this));
		}
		final String regId = GCMRegistrar.getRegistrationId(Login.this);
		if (regId.equals("")) {

			// Registration is asynchronous, so the ID logged on the next line is normally still
			// empty.
			GCMRegistrar.register(getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
			Log.d("info",
					GCMRegistrar.getRegistrationId(getApplicationContext()));

		} else {
			Log.d("info", "already registered as" + regId);
		}
		return regId;
	}

	protected class UpdateGCM extends AsyncTask<Integer, Integer, Void> {
		ProgressDialog mProgressDialog;
		/**
		 * Read when the task is created, after LoginValidation has committed MobileAppUserID, so
		 * the lookup below finds the just-saved value.
		 */
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("VijaySales", MODE_PRIVATE);

		@Override
		protected Void doInBackground(Integer... params) {

			// Writes StrRegID into the GcmID column of the row whose MobileAppUserID was saved at
			// login.
			String sSql = "UPDATE MobileAppUser SET GcmID = '" + StrRegID
					+ "' WHERE MobileAppUserID = '"
					+ preferences.getString("MobileAppUserID", null) + "'";
			SoapObject request = new SoapObject(
					getResources().getString(R.string.WSDL_TARGET_NAMESPACE),
					"ExecuteSQL");
			request.addProperty("sSQL", sSql);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			// Makes ksoap2 encode the parameters in the style .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(getResources().getString(
					R.string.SOAP_ADDRESS));
			// Any exception is discarded and the result is not inspected, so the flow continues to
			// the main screen whether or not the update succeeded.
			try {
				se.call("http://tempuri.org/ExecuteSQL", envelope);
				envelope.getResponse();
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			SearchResults.setLaunch(0);
			// The four loads start only when a network is available; the main screen opens either
			// way.
			if (MainClass.isNetworkAvailable(Login.this)) {

				AsyncgetDeviceData asyncdevicegetData = new AsyncgetDeviceData(
						getApplicationContext());
				asyncdevicegetData.execute();
				AsyncComplaintHistory asyncGetData = new AsyncComplaintHistory(
						getApplicationContext());
				asyncGetData.execute();
				AsyncStoreLocator storeLocator = new AsyncStoreLocator(
						getApplicationContext());
				storeLocator.execute();
				AsyncProductInfo productdtls = new AsyncProductInfo(
						getApplicationContext());
				productdtls.execute();
			}

			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			// Removes Login from the back stack so Back from MainActivity does not return here.
			finish();

		}

	}

	protected class LoginValidation extends AsyncTask<Integer, Integer, Void> {
		ProgressDialog mProgressDialog;

		/**
		 * Raw lookup result, shared from the background thread with onPostExecute; a null is
		 * reported to the user as no network.
		 */
		Object resp;

		@Override
		protected void onPreExecute() {

			mProgressDialog = new ProgressDialog(Login.this);
			mProgressDialog.setMessage("Signing in...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Single quotes are doubled so the customer ID stays a string literal
			String sSql = "SELECT MobileAppUserID,ProfilePicture,CustomerName,PhoneNo,AlternatePhone,DateOfBirth,AnniversaryDate,EmailID,RegionID,Password,CustomerIDBilling FROM MobileAppUser WHERE CustomerID = '"
					+ edCustID.getText().toString().replace("'", "''") + "'";

			// The query is passed as the third argument to the GetDataTable operation.
			resp = objDb.CallWebsevice("GetDataTable",
					"http://tempuri.org/GetDataTable", sSql);
			// Another chance to pick up an ID that finished registering since the screen opened.
			if (StrRegID.equalsIgnoreCase("")) {
				StrRegID = Reg();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before every branch, including the early return, so the non-cancelable
			// dialog never stays on screen.
			mProgressDialog.dismiss();
			if (resp == null) {
				Toast.makeText(getApplicationContext(), "No Network Access !",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The rows are read from property 1 of the response; ksoap2 prints an element with no
			// content as "anyType{}", which is treated here as no matching customer.
			SoapObject resultOne1 = (SoapObject) ((SoapObject) resp).getProperty(1);
			if (resultOne1.toString().equals("anyType{}")) {
				Toast.makeText(getApplicationContext(), "Invalid Login!",
						Toast.LENGTH_LONG).show();
			} else {
				// The number of properties here is the row count: 0 rows or more than 1 row gives
				// "Invalid Login!", and only exactly 1 row is parsed.
				SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
				if ((resultOne2.getPropertyCount() == 0)) {
					Toast.makeText(getApplicationContext(), "Invalid Login!",
							Toast.LENGTH_LONG).show();
				}

				if ((resultOne2.getPropertyCount() == 1)) {
					SoapObject resultOne3 = (SoapObject) resultOne2
							.getProperty(0);
					// Every column follows the same rule: missing or empty ("anyType{}") becomes
					// "", otherwise the primitive's string value is kept.
					if ((resultOne3.hasProperty("CustomerIDBilling"))) {
						if ((resultOne3.getProperty("CustomerIDBilling")
								.toString().equals("anyType{}"))) {
							CustomerIDBilling = "";
						} else {
							CustomerIDBilling = ((SoapPrimitive) resultOne3
									.getProperty("CustomerIDBilling"))
									.toString();
						}

					} else {
						CustomerIDBilling = "";
					}
					if ((resultOne3.hasProperty("MobileAppUserID"))) {
						if ((resultOne3.getProperty("MobileAppUserID")
								.toString().equals("anyType{}"))) {
							MobileAppUserID = "";
						} else {
							MobileAppUserID = ((SoapPrimitive) resultOne3
									.getProperty("MobileAppUserID")).toString();
						}

					} else {
						MobileAppUserID = "";
					}
					if ((resultOne3.hasProperty("CustomerName"))) {
						if ((resultOne3.getProperty("CustomerName").toString()
								.equals("anyType{}"))) {
							CustomerName = "";
						} else {
							CustomerName = ((SoapPrimitive) resultOne3
									.getProperty("CustomerName")).toString();
						}

					} else {
						CustomerName = "";
					}
					if ((resultOne3.hasProperty("PhoneNo"))) {
						if ((resultOne3.getProperty("PhoneNo").toString()
								.equals("anyType{}"))) {
							PhoneNo = "";
						} else {
							PhoneNo = ((SoapPrimitive) resultOne3
									.getProperty("PhoneNo")).toString();
						}

					} else {
						PhoneNo = "";
					}
					if ((resultOne3.hasProperty("EmailID"))) {
						if ((resultOne3.getProperty("EmailID").toString()
								.equals("anyType{}"))) {
							EmailID = "";
						} else {
							EmailID = ((SoapPrimitive) resultOne3
									.getProperty("EmailID")).toString();
						}

					} else {
						EmailID = "";
					}
					if ((resultOne3.hasProperty("RegionID"))) {
						if ((resultOne3.getProperty("RegionID").toString()
								.equals("anyType{}"))) {
							RegionID = "";
						} else {
							RegionID = ((SoapPrimitive) resultOne3
									.getProperty("RegionID")).toString();
						}

					} else {
						RegionID = "";
					}
					if ((resultOne3.hasProperty("Password"))) {
						if ((resultOne3.getProperty("Password").toString()
								.equals("anyType{}"))) {
							Password = "";
						} else {
							Password = ((SoapPrimitive) resultOne3
									.getProperty("Password")).toString();
						}

					} else {
						Password = "";
					}
					if ((resultOne3.hasProperty("AlternatePhone"))) {
						if ((resultOne3.getProperty("AlternatePhone")
								.toString().equals("anyType{}"))) {
							AlternatePhone = "";
						} else {
							AlternatePhone = ((SoapPrimitive) resultOne3
									.getProperty("AlternatePhone")).toString();
						}

					} else {
						AlternatePhone = "";
					}
					if ((resultOne3.hasProperty("DateOfBirth"))) {
						if ((resultOne3.getProperty("DateOfBirth").toString()
								.equals("anyType{}"))) {
							DateOfBirth = "";
						} else {
							// The formatted date must have at least 11 characters, or substring
							// throws. A value whose first 11 characters are "01 Jan 1900" is
							// treated as no date and stored as "".
							String date = CommonUtilities
									.FormateDate(((SoapPrimitive) resultOne3
											.getProperty("DateOfBirth"))
											.toString());
							if (!date.substring(0, 11).equals("01 Jan 1900")) {
								DateOfBirth = date;
							} else {
								DateOfBirth = "";
							}
						}

					} else {
						DateOfBirth = "";
					}
					if ((resultOne3.hasProperty("AnniversaryDate"))) {
						if ((resultOne3.getProperty("AnniversaryDate")
								.toString().equals("anyType{}"))) {
							AnniversaryDate = "";
						} else {
							String date = CommonUtilities
									.FormateDate(((SoapPrimitive) resultOne3
											.getProperty("AnniversaryDate"))
											.toString());
							if (!date.substring(0, 11).equals("01 Jan 1900")) {
								AnniversaryDate = date;
							} else {
								AnniversaryDate = "";
							}
						}

					} else {
						AnniversaryDate = "";
					}
					if ((resultOne3.hasProperty("ProfilePicture"))) {
						if ((resultOne3.getProperty("ProfilePicture")
								.toString().equals("anyType{}"))) {
							ProfilePicture = "";
						} else {
							ProfilePicture = ((SoapPrimitive) resultOne3
									.getProperty("ProfilePicture")).toString();
						}

					} else {
						ProfilePicture = "";
					}

					// Exact, case-sensitive comparison of the stored password with the typed text;
					// on mismatch nothing is saved.
					if (Password.toString().equals(
							edPassword.getText().toString())) {
						SharedPreferences preferences = getApplicationContext()
								.getSharedPreferences("VijaySales", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("MobileAppUserID",
								MobileAppUserID.toString());
						editor.putString("CustomerName",
								CustomerName.toString());
						editor.putString("Photo", ProfilePicture.toString());
						editor.putString("MobileNo", PhoneNo.toString());
						editor.putString("EmailID", EmailID.toString());
						editor.putString("Password", Password.toString());
						editor.putString("CustomerID", edCustID.getText()
								.toString());
						editor.putString("CustomerIDBilling", CustomerIDBilling);
						// An empty region falls back to the fixed region ID below.
						if (!RegionID.equals("")) {
							editor.putString("RegionID", RegionID.toString());
						} else {
							editor.putString("RegionID",
									"e908615a-425f-450d-b003-20c1e8d20d1e");
						}
						editor.putString("AltMobileNo",
								AlternatePhone.toString());
						editor.putString("DOB", DateOfBirth);
						editor.putString("ANIVERSERY", AnniversaryDate);
						// commit() writes synchronously, so the values are stored before UpdateGCM
						// is constructed and reads MobileAppUserID.
						editor.commit();
						UpdateGCM gcm = new UpdateGCM();
						// Navigation continues from UpdateGCM.onPostExecute, not from here.
						gcm.execute(10);
					} else {
						Toast.makeText(getApplicationContext(),
								"Invalid Login!", Toast.LENGTH_LONG).show();
					}
				}
				// More than one row for a customer ID is rejected rather than picking one.
				if ((resultOne2.getPropertyCount() > 1)) {
					Toast.makeText(getApplicationContext(), "Invalid Login!",
							Toast.LENGTH_LONG).show();
				}

			}

		}

	}
}

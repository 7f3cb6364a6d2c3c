/*
 * Recovers a user's password from the entered mobile number. btnSendEmail checks that the field is
 * not empty and that a network is available, then runs GetUserPassword, which queries GetDataTable
 * for the Password and EmailIDFromMobile of the row whose PhoneNo matches. When exactly one row
 * comes back, its values go into the cust_mail and cust_password fields, and two tasks start.
 * SendPassword calls ForgotPasswordMail with the number, password and mail. SentSms sends a text
 * to "91" plus the number through a SendSMS SOAP call. The shared fields link the tasks, so
 * SendPassword and SentSms must only be created after GetUserPassword has filled them.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Forgot_Password extends Activity {

	EditText edtforgotemail;

	String PrimaryEmail = "";
	MainClass objDb = new MainClass(this);
	String cust_mail, cust_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.forgot_password);
			edtforgotemail = (EditText) findViewById(R.id.edtforgotemail);
		} catch (Exception e) {
			MainActivity.ErrorLog("Forgot_Password", "onCreate",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					Forgot_Password.this);
		}
	}

	public void btnSendEmail(View v) {
		try {
			// The text is matched against PhoneNo, so an empty field is rejected here before any
			// network call.
			if (edtforgotemail.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter your mobile number!", Toast.LENGTH_LONG)
						.show();
			} else {
				hideKeypad(v);
				if (MainClass.isNetworkAvailable(this)) {
					GetUserPassword objSync = new GetUserPassword();
					// The integer passed to execute is not read by doInBackground.
					objSync.execute(10);
				}
			}
		} catch (Exception e) {
			MainActivity.ErrorLog("Forgot_Password", "btnSendEmail",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					Forgot_Password.this);
		}

	}

	public void hideKeypad(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	protected class SendPassword extends AsyncTask<Integer, Integer, Void> {

		ProgressDialog mProgressDialog;
		String status;

		@Override
		protected void onPreExecute() {
			try {

				mProgressDialog = new ProgressDialog(Forgot_Password.this);
				mProgressDialog.setMessage("Sending Mail...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			} catch (Exception e) {
				MainActivity.ErrorLog("Forgot_Password",
						"SendPassword-onPreExecute", e.toString(),
						String.valueOf(e.getStackTrace()[0]),
						Forgot_Password.this);
			}
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {

				// Keys and values pair by index: CustID gets the trimmed entered number, followed
				// by the password and mail found by GetUserPassword.
				String[] sKey = { "CustID", "CustPassword", "CustEmail" };
				String[] sValue = {
						edtforgotemail.getText().toString().trim(),
						cust_password, cust_mail };

				status = objDb.webServiceCall("ForgotPasswordMail", sKey,
						sValue);

			} catch (Exception e) {
				MainActivity.ErrorLog("Forgot_Password",
						"SendPassword-doInBackground", e.toString(),
						String.valueOf(e.getStackTrace()[0]),
						Forgot_Password.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();
				// If the web call threw, status stays null and this line throws, which is logged.
				// Any reply other than "Success" shows nothing.
				if (status.equalsIgnoreCase("Success")) {
					Toast.makeText(
							getApplicationContext(),
							"Your password is sent to your mail id "
									+ cust_mail, Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				MainActivity.ErrorLog("Forgot_Password",
						"SendPassword-onPostExecute", e.toString(),
						String.valueOf(e.getStackTrace()[0]),
						Forgot_Password.this);
			}
		}

	}

	protected class GetUserPassword extends AsyncTask<Integer, Integer, Void> {

		ProgressDialog mProgressDialog;
		Object resp;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(Forgot_Password.this);
			mProgressDialog.setMessage("Verifying...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// Quotes are doubled so the entered number stays inside the SQL literal
				String sSql = "SELECT Password,EmailIDFromMobile FROM MobileAppUser WHERE PhoneNo = '"
						+ edtforgotemail.getText().toString().trim().replace("'", "''") + "'";
				// The reply is kept as a raw Object and parsed on the UI thread in onPostExecute.
				resp = objDb.CallWebsevice("GetDataTable",
						"http://tempuri.org/GetDataTable", sSql);
			} catch (Exception e) {
				MainActivity.ErrorLog("Forgot_Password",
						"GetUserPassword-doInBackground", e.toString(),
						String.valueOf(e.getStackTrace()[0]),
						Forgot_Password.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				mProgressDialog.dismiss();

				// The table sits in property 1 of the reply, and the literal "anyType{}" marks an
				// empty result, meaning no user has this number.
				SoapObject resultOne1 = (SoapObject) ((SoapObject) resp)
						.getProperty(1);
				if (resultOne1.toString().equals("anyType{}")) {
					Toast.makeText(
							getApplicationContext(),
							"This Mobile Number is not matching with registered Mobile Number!",
							Toast.LENGTH_LONG).show();
				} else {
					SoapObject resultOne2 = (SoapObject) resultOne1
							.getProperty(0);

					// Only a result with exactly one matching row continues. Zero or several rows
					// end silently, with no message and no tasks started.
					if (resultOne2.getPropertyCount() == 1) {

						SoapObject resultOne3 = (SoapObject) resultOne2
								.getProperty(0);

						// A missing field, or one that reads "anyType{}", becomes an empty string.
						if (resultOne3.hasProperty("EmailIDFromMobile")) {
							if (resultOne3.getProperty("EmailIDFromMobile")
									.toString().equals("anyType{}")) {
								cust_mail = "";
							} else {
								cust_mail = ((SoapPrimitive) resultOne3
										.getProperty("EmailIDFromMobile"))
										.toString();
							}
						} else {
							cust_mail = "";
						}
						if (resultOne3.hasProperty("Password")) {
							if (resultOne3.getProperty("Password").toString()
									.equals("anyType{}")) {
								cust_password = "";
							} else {
								cust_password = ((SoapPrimitive) resultOne3
										.getProperty("Password")).toString();
							}
						} else {
							cust_password = "";
						}

						// Both tasks read cust_mail and cust_password, which must be set above
						// before the tasks are created.
						SendPassword objSync = new SendPassword();
						objSync.execute(1);
						SentSms objSentSMS = new SentSms();
						objSentSMS.execute(1);
					}
				}

			} catch (Exception e) {
				MainActivity.ErrorLog("Forgot_Password",
						"GetUserPassword-onCreate", e.toString(),
						String.valueOf(e.getStackTrace()[0]),
						Forgot_Password.this);
			}
		}

	}

	protected class SentSms extends AsyncTask<Integer, Integer, Void> {

		/**
		 * The message is built when the task object is constructed, so cust_password must already
		 * hold its value at new SentSms().
		 */
		String txtmsg = "Dear Customer,your VSCare mobile app password is - "
				+ cust_password;

		Object response;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Integer... params) {

			// The number is prefixed with 91 but not trimmed, unlike in the lookup query. For
			// example, 9000000000 becomes 919000000000, and a trailing space would be sent too.
			String phno = "91" + edtforgotemail.getText().toString();

			try {

				SoapObject request = new SoapObject(
						"http://tempuri.org/", "SendSMS");
				request.addProperty("Receipiant", phno);

				request.addProperty("Msg", txtmsg);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.bodyOut = request;

				// dotNet makes ksoap2 encode the request the way .NET web services expect.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				// The endpoint comes from the SOAP_ADDRESS string resource.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						getString(R.string.SOAP_ADDRESS));
				androidHttpTransport.call("http://tempuri.org/SendSMS",
						envelope);

				response = envelope.getResponse();

			} catch (Exception e) {
				MainActivity.ErrorLog("ForgotPassword", "SentSms-doInBackground",e.toString(),String.valueOf(e.getStackTrace()[0]), Forgot_Password.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}
}

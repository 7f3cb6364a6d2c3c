/*
 * Registration screen: it prefills the email field from the device accounts, checks the form on
 * the button click and runs two background tasks one after the other. NewUserRegistration makes a
 * six-character password and sends the form to the RegisterUser service through objDb. Its
 * onPostExecute reads the returned status string, and on success it starts SentSms. SentSms sends
 * the login id and password to the entered phone number through a SOAP SendSMS call, then closes
 * the screen. The two tasks share the Password field, so SentSms must be built only after the
 * registration task has set it.
 */
package com.lanritix.vijaysales;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NewUser extends Activity
{
	/**
	 * Built with this activity as its context and used only for the RegisterUser call in the
	 * background.
	 */
	MainClass objDb = new MainClass(this);
	EditText edCustName;
	EditText edPhoneNo;
	EditText edAlternatePhone;
	EditText edEmailID;
	Spinner spinner_region;
	/**
	 * Stays "" when no account name looks like an email, which leaves the email field blank for
	 * the user to fill in.
	 */
	String PrimaryEmail = "";
	String StrRegID;
	boolean check;
	/**
	 * Written in NewUserRegistration.doInBackground and read when SentSms is built, so it links
	 * the two tasks.
	 */
	String Password;
	
	// Member variables 
	private String TAG = "** pushAndroidActivity **";

    // Characters to be used for generating random password
    private static final String ALLOWED_CHARACTERS ="0123456789QweRtyUiOpAsdfGhjklzxcVbnm";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.new_user);
		
		

			// Make sure the sender id is configured.
			checkNotNull("YOUR_SENDER_ID", "SENDER_ID");
			edCustName = (EditText) findViewById(R.id.edCustName);	
			edPhoneNo = (EditText) findViewById(R.id.edPhoneNo);
			edAlternatePhone = (EditText) findViewById(R.id.edAlternatePhone);
			edEmailID = (EditText) findViewById(R.id.edEmailID);	
			spinner_region=(Spinner) findViewById(R.id.spinner_region);

			Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					PrimaryEmail=account.name;
				}
			}
			edEmailID.setText(PrimaryEmail);
		}
		catch (Exception e) {
			MainActivity.ErrorLog("NewUser", "OnCreate",e.toString(),String.valueOf( e.getStackTrace()[0]), NewUser.this);
		}
		
	}
	
	public void btnRequestClick(View v)
	{
		try
		{
			// Only name, phone and email are required; an empty alternate phone is still sent, as
			// "".
			if(edCustName.getText().toString().equals("")||edPhoneNo.getText().toString().equals("")||edEmailID.getText().toString().equals(""))
			{
				Toast.makeText(getApplicationContext(), "Please fill all the details before submission!", Toast.LENGTH_LONG).show();

			}
			else
			{
			
				Boolean check;
				// The local Boolean hides the field of the same name; only this local is read
				// below.
				check=Emailvaliddation(edEmailID.getText().toString());
				if(check==true)
				{
					// When this returns false, this method shows nothing and starts no task.
					if(MainClass.isNetworkAvailable(NewUser.this))
					{
						NewUserRegistration objSync = new NewUserRegistration();
						// The argument is ignored, since doInBackground never reads params.
						objSync.execute(10);					
					}

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please enter a valid EmailID!", Toast.LENGTH_LONG).show();
				}

			}
		}
		catch (Exception e) {
			MainActivity.ErrorLog("NewUser", "btnRequestClick",e.toString(),String.valueOf( e.getStackTrace()[0]), NewUser.this);
		}
	}

	protected class NewUserRegistration extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog mProgressDialog;
		String status;
		protected void onPreExecute() {

			mProgressDialog = new ProgressDialog(NewUser.this);
			mProgressDialog.setMessage("Registering...");
			// Not cancelable, so the user cannot close the dialog while the request is pending.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try
			{
				// The password is stored on the activity before the call so that SentSms can put
				// it in its message later.
				Password = getRandomString(6);
				String sKey[]={"CustName","MobileNo","AltMobileNo","EmailID","Region","Password"};
				// Values pair with sKey by index, so both arrays must keep the same order. An
				// empty spinner gives a null selection, and the exception is logged with status
				// left null.
				String sValue[]={edCustName.getText().toString(),edPhoneNo.getText().toString(),edAlternatePhone.getText().toString(),edEmailID.getText().toString(),spinner_region.getSelectedItem().toString(),Password};
				status = objDb.webServiceCall("RegisterUser", sKey, sValue);
			}
			catch (Exception e) {
				MainActivity.ErrorLog("NewUser", "doInBackground",e.toString(),String.valueOf( e.getStackTrace()[0]), NewUser.this);
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			try
			{
				mProgressDialog.setMessage("Registered");
				mProgressDialog.dismiss();
				// The match ignores case, so "REGISTRATION SUCCESSFUL" also counts as success.
				if("Registration Successful".equalsIgnoreCase(status))
				{

					SentSms objSync = new SentSms();
					objSync.execute(10);
				}
				else if (status == null || status.equalsIgnoreCase("Error") || status.toString().equalsIgnoreCase("Email Sending Failed"))
				{
					Toast.makeText(getApplicationContext(), "Error occured while registering.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You are already registered!", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e) {
				MainActivity.ErrorLog("NewUser", "onPostExecute",e.toString(),String.valueOf( e.getStackTrace()[0]), NewUser.this);
			}
		}
	}
	/**
	 * Each character index comes from SecureRandom.nextInt(36), which is in 0..35, so every symbol
	 * is equally likely.
	 */
	private static String getRandomString(int sizeOfRandomString)
	{
		SecureRandom random = new SecureRandom();

		StringBuilder sb = new StringBuilder();

		for(int i = 0 ; i < sizeOfRandomString ; ++i)
			sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));

		return sb.toString();
	}

	private boolean Emailvaliddation(String email)
	{
		Pattern pattern = android.util.Patterns.EMAIL_ADDRESS;
		return pattern.matcher(email).matches();

	}

	
	protected class SentSms extends AsyncTask<Integer, Integer, Void> {
		Object response ;
        ProgressDialog mProgressDialog;
		/**
		 * Built when the task object is constructed on the UI thread in onPostExecute, after
		 * Password has been set.
		 */
		String txtmsg="Thank you for downloading Shopfront App. Your login id -  "+edPhoneNo.getText().toString()+" and Password - "+Password+". Now enjoy sales & service at your finger tips.";
		@Override
		protected void onPreExecute() {

			mProgressDialog = new ProgressDialog(NewUser.this);
			mProgressDialog.setMessage("Wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();


		}

		@Override
		protected Void doInBackground(Integer... params) {

			// The number gets the "91" prefix as typed: "9876543210" becomes "919876543210".
			String phoneNo="91"+edPhoneNo.getText().toString();
			try
			{
			final String URL=getString(R.string.SOAP_ADDRESS);
			final String NAMESPACE="http://tempuri.org/";
			final String METHOD_NAME = "SendSMS";
			final String SOAP_ACTION = "http://tempuri.org/SendSMS";

			final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("Receipiant", phoneNo);
			request.addProperty("Msg",txtmsg);
			
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				// dotNet makes ksoap2 encode the request in the form .NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE httpTransport = new HttpTransportSE(URL);

				httpTransport.call(SOAP_ACTION, envelope);
				// If the call throws, response stays null, and onPostExecute then shows the
				// fallback message.
				response = envelope.getResponse();
				
			}
			catch (Exception e) {
				MainActivity.ErrorLog("NewUser", "SentSms-doInBackground",e.toString(),String.valueOf( e.getStackTrace()[0]), NewUser.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			if (response == null) {
				Toast.makeText(getApplicationContext(), "Registered, but the SMS with your password could not be sent. Please use Forgot password.", Toast.LENGTH_LONG).show();
			}
			// The screen closes whether or not the SMS was sent.
			finish();
		}
	}
	/**
	 * Throws a NullPointerException whose text is the error_config string formatted with the given
	 * name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config, name));
		}
	}
}

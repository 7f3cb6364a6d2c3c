/*
 * Loads the signed-in user's profile row from the GetDataTable web service in the background and
 * copies its columns into the "VijaySales" shared preferences. doInBackground reads the stored
 * MobileAppUserID, builds the query and keeps the raw SOAP reply in resp. onPostExecute then walks
 * that reply on the UI thread, maps each column to a preference key, and notifies the hosting
 * activity through OnDataSendToActivity. A profile picture arrives as Base64, is decoded to a
 * bitmap by decodeBase64, and is re-encoded as JPEG by encodeTobase64 before it is saved.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AsyncProfileInfo extends AsyncTask<Integer, Integer, Void> {

	ProgressDialog mProgressDialog;
	Context context ;
	SharedPreferences preferences;

	MainClass objDb ;
	Bitmap resizedBitmap=null;
	Object resp;
	BitmapDrawable bd;

	String Photo;

	OnDataSendToActivity dataSendToActivity;

	public AsyncProfileInfo(Context _context) {
		this.context = _context;
		// The context passed in must implement OnDataSendToActivity, or this cast throws
		// ClassCastException at construction.
		dataSendToActivity = (OnDataSendToActivity) _context;

		objDb = new MainClass(context);
	}


	/**
	 * Decodes Base64 text into resizedBitmap and wraps it in bd; BitmapFactory.decodeByteArray
	 * returns null when the bytes are not an image, and the caller tests for that after this call.
	 */
	public void decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		resizedBitmap=BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		bd = new BitmapDrawable(resizedBitmap);


	}
	//encodeTobase64
	public static String encodeTobase64(Bitmap image)
	{
		// Compresses the bitmap as JPEG at quality 50 and returns the bytes as Base64;
		// Base64.DEFAULT inserts line breaks into long output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b,Base64.DEFAULT);
	}


	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Integer... params) {

		//fetch UserID from sharedpref
		preferences = context.getSharedPreferences("VijaySales", Context.MODE_PRIVATE);

		String sSql;

		sSql = "SELECT CustomerName,RegionID,Password,PhoneNo,AlternatePhone,EmailIDFromMobile,EmailID,DateOfBirth,AnniversaryDate,ProfilePicture" +
				" FROM MobileAppUser WHERE MobileAppUserID = '"+preferences.getString("MobileAppUserID", null)+"'";

		// resp keeps the untyped SOAP reply; it is parsed only on the UI thread in onPostExecute.
		resp = objDb.CallWebsevice("GetDataTable",
				"http://tempuri.org/GetDataTable", sSql);

		return null;

	}

	@Override
	protected void onPostExecute(Void result) {

		SharedPreferences.Editor editor = preferences.edit();

		int RowCount=0;
		// A null reply ends here, without showing a message or calling sendData.
		if (resp == null) {
			return;
		}
		// Property 1 of the reply holds the returned data; when nothing came back it prints as
		// anyType{}.
		SoapObject resultOne1 = (SoapObject) ((SoapObject) resp).getProperty(1);

		if (resultOne1.toString().equals("anyType{}")) {
			Toast.makeText(context, "No details", Toast.LENGTH_LONG).show();
		}else{
			// resultOne2 holds one child per returned row.
			SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
			RowCount=resultOne2.getPropertyCount();

			if(RowCount==0){
				Toast.makeText(context, "No details", Toast.LENGTH_LONG).show();
			}

			// Only a single matching row is written to preferences; with two or more rows nothing
			// is stored and no message is shown, but sendData below still runs.
			if(RowCount==1){
				SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(0);

				if (resultOne3.hasProperty("CustomerName")) {
					if (resultOne3.getProperty("CustomerName").toString()
							.equals("anyType{}")) {
						editor.putString("CustomerName", "");
					} else {

						editor.putString("CustomerName", ((SoapPrimitive)resultOne3.getProperty("CustomerName")).toString());
					}
				}

				if (resultOne3.hasProperty("Password")) {
					if (resultOne3.getProperty("Password").toString()
							.equals("anyType{}")) {
						editor.putString("Password", "");
					} else {

						editor.putString("Password", ((SoapPrimitive)resultOne3.getProperty("Password")).toString());
					}
				}


				// Server column names and preference keys differ: PhoneNo goes to MobileNo,
				// AlternatePhone to AltMobileNo, EmailIDFromMobile to EmailID and EmailID to
				// AltEmailID.
				if (resultOne3.hasProperty("PhoneNo")) {
					if (resultOne3.getProperty("PhoneNo").toString()
							.equals("anyType{}")) {
						editor.putString("MobileNo", "");
					} else {

						editor.putString("MobileNo", ((SoapPrimitive)resultOne3.getProperty("PhoneNo")).toString());
					}
				}


				if (resultOne3.hasProperty("AlternatePhone")) {
					if (resultOne3.getProperty("AlternatePhone").toString()
							.equals("anyType{}")) {
						editor.putString("AltMobileNo", "");
					} else {

						editor.putString("AltMobileNo", ((SoapPrimitive)resultOne3.getProperty("AlternatePhone")).toString());
					}
				}


				if (resultOne3.hasProperty("EmailIDFromMobile")) {
					if (resultOne3.getProperty("EmailIDFromMobile").toString()
							.equals("anyType{}")) {
						editor.putString("EmailID", "");
					} else {

						editor.putString("EmailID", ((SoapPrimitive)resultOne3.getProperty("EmailIDFromMobile")).toString());
					}
				}


				if (resultOne3.hasProperty("EmailID")) {
					if (resultOne3.getProperty("EmailID").toString()
							.equals("anyType{}")) {
						editor.putString("AltEmailID", "");
					} else {

						editor.putString("AltEmailID", ((SoapPrimitive)resultOne3.getProperty("EmailID")).toString());
					}
				}


				if (resultOne3.hasProperty("DateOfBirth")) {
					if (resultOne3.getProperty("DateOfBirth").toString()
							.equals("anyType{}")) {
						editor.putString("DOB", "");
					} else {



						String date = CommonUtilities.FormateDate(((SoapPrimitive)resultOne3.getProperty("DateOfBirth")).toString());

						// substring(0, 11) needs the formatted date to have at least 11
						// characters; a value starting "01 Jan 1900" is treated as no date and
						// stored as an empty string.
						if(!date.substring(0, 11).equals("01 Jan 1900")){

							editor.putString("DOB", date);
						}else{

							editor.putString("DOB", "");
						}
					}
				}



				if (resultOne3.hasProperty("AnniversaryDate")) {
					if (resultOne3.getProperty("AnniversaryDate").toString()
							.equals("anyType{}")) {
						editor.putString("ANIVERSERY", "");
					} else {


						String date = CommonUtilities.FormateDate(((SoapPrimitive)resultOne3.getProperty("AnniversaryDate")).toString());


						// The same 1900 rule as the birth date turns that placeholder into an
						// empty anniversary.
						if(!date.substring(0, 11).equals("01 Jan 1900")){

							editor.putString("ANIVERSERY", date);
						}else{

							editor.putString("ANIVERSERY", "");
						}
					}
				}




				if (resultOne3.hasProperty("ProfilePicture")) {
					if (resultOne3.getProperty("ProfilePicture").toString()
							.equals("anyType{}")) {
						// no picture stored for this user
					} else {

						decodeBase64(((SoapPrimitive)resultOne3.getProperty("ProfilePicture")).toString());

						// If the bytes could not be decoded, the "Photo" preference keeps whatever
						// value it already had.
						if (resizedBitmap == null) {
							Photo = "";
						}
						else {
							// Re-encoding at JPEG quality 50 means the stored Base64 usually
							// differs from the text the server sent.
							Photo = encodeTobase64(resizedBitmap);



							editor.putString("Photo",Photo);
						}
					}
				}





				if (resultOne3.hasProperty("RegionID")) {
					if (resultOne3.getProperty("RegionID").toString()
							.equals("anyType{}")) {
						editor.putString("RegionID", "");
					} else {

						editor.putString("RegionID", ((SoapPrimitive)resultOne3.getProperty("RegionID")).toString());
					}
				}
				// All edits are written together here, and only on the single-row path.
				editor.commit();


			}
		}
		// Also runs after the no-data messages, so the activity is notified whenever any reply
		// arrived.
		dataSendToActivity.sendData();
	}


}

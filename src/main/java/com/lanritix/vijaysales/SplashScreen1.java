/*
 * Shows a splash image picked at random from base64 strings stored in the local MobileAppSplashImg
 * table, or the bundled splash_2 drawable when that table is empty. With a network connection it
 * calls Sync.SyncSplashImg and runs WelcomeMsg, which fetches the welcome message through a
 * web-service query, saves it locally and opens SplashScreen2. Offline, it opens SplashScreen2 at
 * once. The msg_flag field links WelcomeMsg's steps: onPreExecute sets it when the local welcome
 * table has no rows, and onPostExecute then picks INSERT over UPDATE.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SplashScreen1 extends Activity{
	private Handler handlerTimer = new Handler();
	private ImageView image;
	static ProgressDialog mProgressDialog;
	
	MainClass objDb = new MainClass(this);
	String[] Images_Splash;
	Bitmap resizedBitmap = null;
	SyncData Sync = new SyncData(this);
	
	boolean msg_flag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Android accepts window features only when they are requested before content is set, so
		// this call must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash1);
		
		try{
		image=(ImageView) findViewById(R.id.imgsplsh);

		/**
		 *  Create Table 
		 */
		ManageLocalDatabase obj=new ManageLocalDatabase(this);
		obj.createTable();
		
		/**
		 * Fetch Image from Splash Image Table
		 */
		try{
			// Any failure while reading or decoding is swallowed here, so the network check and
			// the navigation below still run.
			String sql="SELECT MobileAppSplashImg FROM MobileAppSplashImg";
			Cursor cursor =objDb.getLocalData(sql);
			
			// With one or more rows, the strings are copied into Images_Splash and one is drawn at
			// random; for example, 3 rows make nextInt(3) yield index 0, 1 or 2.
			if(cursor.getCount() >= 1){	
				int i = 0;
				Images_Splash = new String[cursor.getCount()];
				if (cursor.moveToFirst()) {
					do{
						this.Images_Splash[i] = cursor.getString(0);
						i++;
					} while(cursor.moveToNext());
					cursor.close();
				}	
				Random rnd = new Random();
				int j = rnd.nextInt(Images_Splash.length);
				image.setImageBitmap(decodeBase64(Images_Splash[j]));
			}else{
				cursor.close();
				image.setImageResource(R.drawable.splash_2);
			}
		}catch (Exception e){
			
		}
		if(MainClass.isNetworkAvailable(SplashScreen1.this)){
			Sync.SyncSplashImg();
			
			WelcomeMsg welcomeMsg = new WelcomeMsg();
			welcomeMsg.execute(1);
			
		}else{
			// On the offline path the welcome message is not refreshed, so SplashScreen2 shows
			// whichever message is already stored.
			Intent intent = new Intent(SplashScreen1.this, SplashScreen2.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		
		}catch (Exception e){
			MainActivity.ErrorLog("SplashScreen1", "OnCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
		}
	}
	
	/**
	 * Decodes the string with the DEFAULT base64 flags and builds a Bitmap at its stored size.
	 * BitmapFactory returns null when the bytes are not a readable image, and the result is also
	 * kept in resizedBitmap.
	 */
	public Bitmap decodeBase64(String input){
		   byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		   resizedBitmap= BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

		  return this.resizedBitmap;
		}
	
	/**
	 * onPreExecute runs on the UI thread and checks the local welcome table, doInBackground sends
	 * the query off the UI thread, and onPostExecute parses the reply, stores it and navigates.
	 */
	public class WelcomeMsg extends AsyncTask<Integer, Integer, Void> {
		String sSql,LocalsSql;
		Object response;
		String MobileAppWelcomeMsgID,MobileAppWelcomeMsg;
		
		@Override
		protected void onPreExecute() {
			
			String sql="SELECT * FROM MobileAppWelcomeMsg";
			try {
				Cursor cursor=objDb.getLocalData(sql); 
				// msg_flag starts false, so it becomes true only when the table had no rows.
				if(cursor.getCount()==0){
					msg_flag = true;
					cursor.close();
				}else{
					cursor.close();
				}

			} catch (Exception e) {				
				MainActivity.ErrorLog("SplashScreen1", "onPreExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), SplashScreen1.this);
				}
			
		}
		@Override
		protected Void doInBackground(Integer... params) {

			try {

												
					sSql = "SELECT MobileAppWelcomeMsgID,MobileAppWelcomeMsg FROM MobileAppWelcomeMsg";
					// If the call throws, response stays null, and onPostExecute treats that as no
					// network access.
					response=objDb.CallWebsevice("GetDataTable","http://tempuri.org/GetDataTable", sSql);
				} catch (Exception e) {
					MainActivity.ErrorLog("SplashScreen1", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), SplashScreen1.this);
			}				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				

				if (response==null){
		        	Toast.makeText(getApplicationContext(), "No Network Access!", Toast.LENGTH_LONG).show();
		        	
		        	Intent intent = new Intent(SplashScreen1.this, SplashScreen2.class);
					startActivity(intent);
					finish();
					
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		        }else{
					// Property 1 of the reply holds the table data. When it prints as anyType{},
					// nothing is stored, but navigation still happens.
					SoapObject resultOne1 = (SoapObject) (((SoapObject) response).getProperty(1));
					if (!resultOne1.toString().equals("anyType{}")){
						SoapObject resultOne2 =  (SoapObject) resultOne1.getProperty(0);
					
						// A row count of 0 shows this toast and exactly 1 row is stored. With 2 or
						// more rows nothing is stored, and every case then opens SplashScreen2.
						if(resultOne2.getPropertyCount()==0){
							Toast.makeText(getApplicationContext(), "Invalid Login!", Toast.LENGTH_LONG).show();
						}
					
						if(resultOne2.getPropertyCount()==1){
							SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(0);
							
							MobileAppWelcomeMsgID = ((SoapPrimitive) resultOne3.getProperty("MobileAppWelcomeMsgID")).toString();
							
								// A missing field and an empty one (anyType{}) both become "".
								if (resultOne3.hasProperty("MobileAppWelcomeMsg")){
									if(resultOne3.getProperty("MobileAppWelcomeMsg").toString().equals("anyType{}")){
										MobileAppWelcomeMsg = "";
									}else{
										MobileAppWelcomeMsg = ((SoapPrimitive) resultOne3.getProperty("MobileAppWelcomeMsg")).toString();
									}
								}else{
									MobileAppWelcomeMsg = "";
								}
								
								// Single quotes are doubled so they stay inside the SQL literals
								String msgId = MobileAppWelcomeMsgID.replace("'", "''");
								String msgText = MobileAppWelcomeMsg.replace("'", "''");
								// The UPDATE has no WHERE clause, so it rewrites every row of the
								// table.
								if(msg_flag){
									LocalsSql = "INSERT INTO MobileAppWelcomeMsg(MobileAppWelcomeMsgID,MobileAppWelcomeMsg)VALUES('"+msgId+"','"+msgText+"')";
								}else{
									LocalsSql = "UPDATE MobileAppWelcomeMsg SET MobileAppWelcomeMsgID = '"+msgId+"',MobileAppWelcomeMsg = '"+msgText+"'";	
								}
									objDb.executeSql(LocalsSql);
					
						}
					}
					// If any parsing step above throws, the catch below only logs the error and
					// this navigation is not reached.
					Intent intent = new Intent(SplashScreen1.this, SplashScreen2.class);
					startActivity(intent);
					finish();
					
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		        }
			} catch (Exception e) {
				MainActivity.ErrorLog("SplashScreen1", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), SplashScreen1.this);				
			}
		}
	}
	
	
}

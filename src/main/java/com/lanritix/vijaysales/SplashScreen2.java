/*
 * Greets the saved customer: when CustomerName is set in the "VijaySales" preferences, it shows
 * that name with each word capitalized under the last stored welcome message. Without a saved
 * name, both texts are left blank. After four seconds it opens MainActivity when CustomerID and
 * Password are both saved, and Login otherwise.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashScreen2 extends Activity{
	private Handler handlerTimer = new Handler();
	static ProgressDialog mProgressDialog;
	Typeface typeface;
	TextView welcomeuser,welcomeusername;
	String user_name;
	int name_length;
	String welcome_msg = "";
	MainClass objDb = new MainClass(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
try{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash2);

		objDb.CreateTable();
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		
		welcomeuser=(TextView) findViewById(R.id.welcomeuser);
		welcomeusername=(TextView) findViewById(R.id.welcomeusername);
		
		welcomeuser.setTypeface(typeface);
		welcomeusername.setTypeface(typeface);
		
		 SharedPreferences preferences= getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
		 
		   if(preferences.getString("CustomerName", null)!=null ){
			   
			   try{
						String sql="SELECT MobileAppWelcomeMsg FROM MobileAppWelcomeMsg";
						Cursor cursor =objDb.getLocalData(sql);
						
						// The loop overwrites welcome_msg on each row, so the last row's text
						// wins. With no rows, welcome_msg stays "".
						if(cursor.getCount() >= 1){	
							int i = 0;
							if (cursor.moveToFirst()) {
								do{
									this.welcome_msg = cursor.getString(0);
									i++;
								} while(cursor.moveToNext());
								cursor.close();
							}	
						}
						
					}catch (Exception e){
						
					}
				user_name = preferences.getString("CustomerName", null).toString(); 
				
				// A name without whitespace skips the split and is shown whole, with only its
				// first letter raised.
				Pattern pattern = Pattern.compile("\\s");
				Matcher matcher = pattern.matcher(user_name);
				boolean found = matcher.find();
				
				if(found){
					
					// Splitting on single whitespace characters handles up to four words; for
					// example, "RAVI KUMAR" becomes "Ravi Kumar". A double space yields an empty
					// word that Capitalize leaves empty, and a trailing space is dropped, so "RAVI
					// " gives one word.
					String Name[] =  user_name.split("\\s");
					name_length = Name.length;
					 if(this.name_length == 1){
						 welcomeusername.setText(Capitalize(Name[0].toLowerCase()));
						welcomeuser.setText(welcome_msg);
					 }else if(this.name_length == 2){
						 welcomeusername.setText(Capitalize(Name[0].toLowerCase())+" "+Capitalize(Name[1].toLowerCase()));
						 welcomeuser.setText(welcome_msg);
					 }else if(this.name_length == 3){
						 welcomeusername.setText(Capitalize(Name[0].toLowerCase()) +" "+Capitalize(Name[1].toLowerCase())+" "+Capitalize(Name[2].toLowerCase()));
						 welcomeuser.setText(welcome_msg);
					 }else if(this.name_length == 4){
						 welcomeusername.setText(Capitalize(Name[0].toLowerCase())+" "+Capitalize(Name[1].toLowerCase())+" "+Capitalize(Name[2].toLowerCase())+ " "+Capitalize(Name[3].toLowerCase()));
						 welcomeuser.setText(welcome_msg);
					 }else{
						 welcomeusername.setText(Capitalize(user_name.toLowerCase()));
						 welcomeuser.setText(welcome_msg);
					 }
				}else{
					welcomeusername.setText(Capitalize(user_name.toLowerCase()));
					welcomeuser.setText(welcome_msg);
				}
		   }else{
			   welcomeuser.setText("");
			   welcomeusername.setText("");
		   }
		

		// The preferences are read again when the timer fires 4000 ms later, so the choice
		// reflects the values saved at that moment.
		handlerTimer.postDelayed(new Runnable() {
			@Override
			public void run() {

				SharedPreferences preferences= getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
				if(preferences.getString("CustomerID", null)!=null && preferences.getString("Password", null)!=null ){
				
					startActivity(new Intent(SplashScreen2.this,MainActivity.class));
					finish();
					
					 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		
				}else{
					SearchResults.setLaunch(0);
					Intent intent = new Intent(SplashScreen2.this, Login.class);
					startActivity(intent);
					finish();
					
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}

		}, 4000);

	}catch (Exception e){
		MainActivity.ErrorLog("SplashScreen2", "OnCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
	}
}

	/**
	 * Upper-cases only the first character and leaves the rest as given. An empty string is
	 * returned unchanged.
	 */
	public String Capitalize(String lowerCase) {
        StringBuilder makecapital = new StringBuilder();
        makecapital.append(lowerCase);
        if (makecapital.length() > 0) {
            makecapital.setCharAt(0, Character.toUpperCase(makecapital.charAt(0)));
        }
        return makecapital.toString();
	}
}

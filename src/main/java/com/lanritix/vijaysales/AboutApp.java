/*
 * Builds an about screen with a toolbar and a navigation drawer whose entries come from
 * CommonUtilities.list and whose icons come from CommonUtilities.imgid. The drawer header shows
 * the customer name and photo kept in the VijaySales preferences. Drawer taps open other
 * activities by list position, and some open only when a network is available. Setup errors go to
 * MainActivity.ErrorLog, and the installed package's version name is shown after that block
 * whether or not setup succeeded.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AboutApp extends ActionBarActivity {
	private Toolbar toolbar;
	private ListView listview;
	private TextView edit,Username,tvVersionName;
	CircleImageView profileImage;
	Bitmap photo,resizedBitmap = null;
	BitmapDrawable bd;
	
	MainClass objDb = new MainClass(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception in the setup below is logged and the remaining steps are skipped, so the
		// screen can stay partly built while the activity keeps running.
		try {
			setContentView(R.layout.about_app);
			toolbar=(Toolbar)findViewById(R.id.app_bar);
	         listview = (ListView) findViewById(R.id.drawerlist);
	         tvVersionName = (TextView) findViewById(R.id.txt_version);
	         profileImage = (CircleImageView)  findViewById(R.id.drawerimage);
	         // The adapter shows the entries in the order of CommonUtilities.list, and the
	         // position switch further down relies on that order.
	         CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list,
	                    CommonUtilities.imgid);
	            listview.setAdapter(adapter);
	         
	         // Installing the toolbar here is what lets the getSupportActionBar calls below return
	         // a bar to configure.
	         setSupportActionBar(toolbar);
		
			    edit = (TextView)findViewById(R.id.edit);
				Username = (TextView)findViewById(R.id.username);
				// A missing CustomerName falls back to an empty string, so the header shows blank
				// text instead of failing.
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
		         String user_name = preferences.getString("CustomerName", "").toString();
		         Username.setText(user_name);
				edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),MyProfile.class);
						startActivity(i);
					}});
					
			        getSupportActionBar().setDisplayShowHomeEnabled(true);

					getSupportActionBar().setDisplayShowTitleEnabled(false);
					
			         // The drawer fragment is declared in the layout as fragment1, and setUp ties
			         // it to drawer_layout and the toolbar.
			         FragDrawer drawerFragment = (FragDrawer)
		                      getSupportFragmentManager().findFragmentById(R.id.fragment1);
		              drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
		              
		              String photoData = preferences.getString("Photo", "");
		              
		              // An empty Photo entry, including one that was never stored, selects the
		              // bundled profile_reg image; any other value is treated as Base64 image
		              // data.
		              if(photoData.equals(""))
				         {
				        	 photo = BitmapFactory.decodeResource(this.getResources(),
					                   R.drawable.profile_reg);
				        	  // This local bd is separate from the bd field, which only
				        	  // decodeBase64 assigns.
				        	  BitmapDrawable bd = new BitmapDrawable(photo);
						      profileImage.setImageDrawable(bd);
				         }
				         
				         else
				         {
				         	decodeBase64(photoData);
				         }
		              	
				         listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				     		@Override
				     		public void onItemClick(AdapterView<?> adapterView, View view,
				     				int position, long id) {
				     	
				     			// Positions 0 to 12 each map to one destination; any other
				     			// position matches no case and the tap does nothing.
				     			switch (position) {
				     			case 0:
				     				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				     				startActivity(intent);
				     				break;
				     			case 1:
				     				Intent track = new Intent(getApplicationContext(), ComplaintHistory1.class);
									startActivity(track);
				     				break;
				     			case 2:
				     				// Position 2 leaves the app and asks the system to open the
				     				// site in whichever app handles web links.
				     				Intent i = new Intent(Intent.ACTION_VIEW, 
									         Uri.parse("http://www.retailer.example/"));
									startActivity(i);
				     				break;
				     			case 3:
				     				Intent care = new Intent(getApplicationContext(), MobileCare.class);
									startActivity(care);
				     				break;
								case 4:
									startActivity(new Intent(getApplicationContext(), AllBrandTollFreeActivity.class));
									break;
								case 5:
									startActivity(new Intent(getApplicationContext(), VSCustomerCareActivity.class));
									break;
								case 6:
									Intent store = new Intent(getApplicationContext(), StoreLocatorMain.class);
									startActivity(store);
									break;

								case 7:
				     				// Positions 7, 9, 10 and 12 start their screen only when
				     				// MainClass.isNetworkAvailable returns true; otherwise the tap
				     				// is ignored without any message.
				     				if (MainClass.isNetworkAvailable(AboutApp.this)) {
										Intent feedbackIntent = new Intent(getApplicationContext(), ActivityFeedBack.class);
										startActivity(feedbackIntent);
									}
				     				break;
								case 8:
									startActivity(new Intent(getApplicationContext(), Mission.class));
									break;
									case 9:
										if (MainClass.isNetworkAvailable(AboutApp.this)) {
											startActivity(new Intent(getApplicationContext(), Disclaimer.class));
										}
				     				break;
				     			case 10:
									if (MainClass.isNetworkAvailable(AboutApp.this)) {
										startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
									}
				     				break;
				     			case 11:
				     				// Position 11 starts a new AboutApp on top of this one.
				     				startActivity(new Intent(getApplicationContext(), AboutApp.class));
				     				break;
				     				
				     			case 12:
				     				if (MainClass.isNetworkAvailable(AboutApp.this)) {
										startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
									}
				     				break;
				     			}
				     		}
				     	});

	        	 }
     	catch(Exception e)
		{
     		MainActivity.ErrorLog("AboutApp", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
		
		// The version lookup sits outside the try above, so it runs even if the drawer setup
		// failed.
		PackageManager manager = this.getPackageManager();
	    PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The \n puts the store name on one line and the version on the next.
		tvVersionName.setText("Retail Store \n Version " + info.versionName);
	}
	
	// Shows the Base64-encoded profile photo in the drawer header.
	public void decodeBase64(String input)
	{
		try
		{
			// Malformed Base64 throws IllegalArgumentException, which
			// is logged below. Bytes that are not an image make decodeByteArray return null.
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			resizedBitmap =BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			bd = new BitmapDrawable(resizedBitmap);
			profileImage.setImageDrawable(bd);
		}
		catch(Exception e)
		{
			MainActivity.ErrorLog("AboutApp", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
	}
}

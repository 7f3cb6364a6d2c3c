/*
 * Shows the company's about page in a WebView inside the shared toolbar and navigation-drawer
 * frame. The drawer header gets the customer name and photo from the VijaySales preferences, and
 * drawer taps open other activities by list position. The layout is inflated before the try block,
 * so only the later setup is guarded. Any failure there goes to MainActivity.ErrorLog and skips
 * the remaining steps, including loading the page.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AboutVijaySales extends ActionBarActivity  {
	private Toolbar toolbar;
	private ListView listview;
	private TextView edit,Username;
	CircleImageView profileImage;
	Bitmap photo,resizedBitmap = null;
	BitmapDrawable bd;
	WebView web;
	MainClass objDb = new MainClass(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating outside the try means a layout failure is not caught here and propagates out
		// of onCreate.
		setContentView(R.layout.disclaimer);
		try{
			 toolbar=(Toolbar)findViewById(R.id.app_bar);
	         listview = (ListView) findViewById(R.id.drawerlist);
	         profileImage = (CircleImageView)  findViewById(R.id.drawerimage);
	         CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list,
	                    CommonUtilities.imgid);
	            listview.setAdapter(adapter);
	         // The toolbar must be installed here so that the getSupportActionBar calls below have
	         // a bar to configure.
	         setSupportActionBar(toolbar);
		
			    edit = (TextView)findViewById(R.id.edit);
				Username = (TextView)findViewById(R.id.username);
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
		         // Without a stored CustomerName the header shows an empty string.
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
					
			         FragDrawer drawerFragment = (FragDrawer)
		                      getSupportFragmentManager().findFragmentById(R.id.fragment1);
		              // setUp links the layout's drawer fragment to drawer_layout and the toolbar
		              // so the drawer can be opened from the bar.
		              drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
		              
		              String photoData = preferences.getString("Photo", "");
		              
		              // An empty or missing Photo entry uses the bundled profile_reg image;
		              // otherwise the stored string is decoded as Base64.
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

				     			// Positions 0 to 12 each map to one destination, and other
				     			// positions do nothing.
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
				     				// The network-dependent entries (7, 9, 10 and 12) do nothing
				     				// when MainClass.isNetworkAvailable reports no connection.
				     				if (MainClass.isNetworkAvailable(AboutVijaySales.this)) {
										Intent feedbackIntent = new Intent(getApplicationContext(), ActivityFeedBack.class);
										startActivity(feedbackIntent);
									}
				     				break;
								case 8:
									startActivity(new Intent(getApplicationContext(), Mission.class));
									break;
									case 9:
										if (MainClass.isNetworkAvailable(AboutVijaySales.this)) {
											startActivity(new Intent(getApplicationContext(), Disclaimer.class));
										}
				     				break;
				     			case 10:
									if (MainClass.isNetworkAvailable(AboutVijaySales.this)) {
										// Choosing position 10 here starts another copy of this
										// activity on top of the current one.
										startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
									}
				     				break;
				     			case 11:
				     				startActivity(new Intent(getApplicationContext(), AboutApp.class));
				     				break;
				     				
				     			case 12:
									if (MainClass.isNetworkAvailable(AboutVijaySales.this)) {
										startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
									}
				     				break;
				     			}
				     		}
				     	});
				         // The page is loaded last, so it appears only if every earlier step in
				         // the try succeeded.
				         web = (WebView) findViewById(R.id.webView1);
						 // JavaScript is switched on before loadUrl so that scripts on the page
						 // run from its first load.
						 web.getSettings().setJavaScriptEnabled(true);
			             web.loadUrl("http://www.retailer-info.example/AboutUs.htm");
	        	 }
			catch(Exception e)
			{
				MainActivity.ErrorLog("AboutVijaySales", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
			}

}
	
	// Shows the Base64-encoded profile photo in the drawer header.
	public void decodeBase64(String input)
	{
		try
		{
			// Bad Base64 throws IllegalArgumentException, caught
			// below; non-image bytes yield a null bitmap.
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			// The full decoded array is passed, from offset 0 through its whole length.
			resizedBitmap =BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			bd = new BitmapDrawable(resizedBitmap);
			profileImage.setImageDrawable(bd);
		}
		catch(Exception e)
		{
			MainActivity.ErrorLog("AboutVijaySales", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
	}
}

/*
 * Collects free-text feedback and hands it to an email app. The submit button, handled by the
 * activity's own onClick, builds an ACTION_SEND intent with a fixed recipient, a fixed subject and
 * the typed text, then shows a chooser. The rest of the screen repeats the shared frame: toolbar,
 * navigation drawer, customer name and Base64 profile photo from the VijaySales preferences, with
 * drawer taps routed by position. Errors during setup, photo decoding and sending are reported to
 * MainActivity.ErrorLog.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityFeedBack extends AppCompatActivity implements View.OnClickListener {
	private EditText feedback;
	private Toolbar toolbar;
	private ListView listview;
	private String data;
	private Button submit;
	private TextView edit,Username;
	CircleImageView profileImage;
	Bitmap photo,resizedBitmap = null;
	BitmapDrawable bd;
	MainClass objDb = new MainClass(this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		setContentView(R.layout.act_feedback);
		toolbar=(Toolbar)findViewById(R.id.app_bar);
		// This is set before the getSupportActionBar calls further down, which need this toolbar
		// to be the action bar.
		setSupportActionBar(toolbar);
		listview = (ListView) findViewById(R.id.drawerlist);
		profileImage = (CircleImageView)  findViewById(R.id.drawerimage);
		submit = (Button) findViewById(R.id.btn_submit);
		feedback = (EditText) findViewById(R.id.feedback);
		// This reads the box once at creation, before the user has typed anything; onClick reads
		// the box again so the email carries the current text.
		data = feedback.getText().toString();
		// The activity itself is the submit listener, so its onClick below serves only this
		// button; the edit link has its own listener.
		submit.setOnClickListener(this);
		CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list,
				CommonUtilities.imgid);
        listview.setAdapter(adapter);
	edit = (TextView)findViewById(R.id.edit);
	Username = (TextView)findViewById(R.id.username);
	SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
    // CustomerName defaults to an empty string, which leaves the header blank when no name is
    // stored.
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
              // setUp links the layout's drawer fragment to drawer_layout and the toolbar.
              drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
              
              String photoData = preferences.getString("Photo", "");
              
              // An empty or absent Photo value falls back to profile_reg; any other value goes
              // through decodeBase64.
              if(photoData.equals(""))
		         {
		        	 photo = BitmapFactory.decodeResource(this.getResources(),
			                   R.drawable.profile_reg);
		        	  // This local bd is separate from the bd field, which only decodeBase64
		        	  // assigns.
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
		     	
		     			// Positions 0 to 12 have destinations, and any other position matches no
		     			// case.
		     			switch (position) {
		     			case 0:
		     				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
		     				startActivity(intent);
		     				break;
		     			case 1:
		     				Intent track = new Intent(getApplicationContext(),
		     						ComplaintHistory1.class);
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
							Intent store = new Intent(getApplicationContext(),StoreLocatorMain.class);
							startActivity(store);
							break;
						case 7:
		     				// Position 7 opens a fresh copy of this feedback screen; like 9, 10
		     				// and 12, it does so only when MainClass.isNetworkAvailable returns
		     				// true.
		     				if (MainClass.isNetworkAvailable(ActivityFeedBack.this)) {
								Intent feedbackIntent = new Intent(getApplicationContext(), ActivityFeedBack.class);
								startActivity(feedbackIntent);
							}
		     				break;
						case 8:
							startActivity(new Intent(getApplicationContext(), Mission.class));
							break;
							case 9:
								if (MainClass.isNetworkAvailable(ActivityFeedBack.this)) {
									startActivity(new Intent(getApplicationContext(), Disclaimer.class));
								}
		     				break;
		     			case 10:
							if (MainClass.isNetworkAvailable(ActivityFeedBack.this)) {
								startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
							}
		     				break;
		     			case 11:
		     				startActivity(new Intent(getApplicationContext(), AboutApp.class));
		     				break;
		     				
		     			case 12:
		     				if (MainClass.isNetworkAvailable(ActivityFeedBack.this)) {
								startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
							}
		     				break;
		     			}
		     		}
		     	});
		}
	catch(Exception e)
	{
		MainActivity.ErrorLog("ActivityFeedBack", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
	}
	}
	
	// Shows the Base64-encoded profile photo in the drawer header.
	public void decodeBase64(String input)
	{
		try
		{
			// Malformed input throws and is logged, and non-image bytes
			// give a null bitmap.
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			resizedBitmap =BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			bd = new BitmapDrawable(resizedBitmap);
			profileImage.setImageDrawable(bd);
		}
		catch(Exception e)
		{
			MainActivity.ErrorLog("ActivityFeedBack", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
	}


	@Override
	public void onClick(View v) {
		try{
		 // ACTION_SEND carries the recipient list, subject and body as extras, and the receiving
		 // app decides how to use them.
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
         emailIntent .putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@retailer.example"});
         emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, "FeedBack About Retail Store");
         emailIntent .setType("plain/text");

         // The body is read from the box at tap time, so an empty box still sends an intent with
         // an empty body.
         emailIntent .putExtra(android.content.Intent.EXTRA_TEXT, feedback.getText().toString());

         // createChooser shows the system picker on every tap instead of going straight to a
         // default app.
         startActivity(Intent.createChooser(emailIntent , "Send mail..."));
     
		}
		catch(Exception e)
		{
			MainActivity.ErrorLog("ActivityFeedBack", "onClick", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
	}
}

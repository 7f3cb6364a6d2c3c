/*
 * Shows a screen whose navigation drawer header carries the customer name and profile picture kept
 * in the app's shared preferences, and whose drawer list opens other screens by row position.
 * onCreate does all the wiring in one pass: toolbar, drawer list adapter, name, profile link,
 * drawer fragment, picture, then the row click handler. The picture comes either from a bundled
 * default or from decodeBase64, which writes the decoded bitmap into fields shared with onCreate.
 */
package com.lanritix.vijaysales;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Mission extends ActionBarActivity {
	private Toolbar toolbar;
	private ListView listview;
	private TextView edit,Username;
	BitmapDrawable bd;
	CircleImageView profileImage;

	Bitmap photo,resizedBitmap = null;
	MainClass objDb = new MainClass(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission);
		// All setup runs inside one try, so the first failure skips every later step, for example
		// leaving the drawer rows without a click handler, and is only logged.
		try {
			toolbar = (Toolbar) findViewById(R.id.app_bar);
			// The toolbar must be installed as the action bar before the getSupportActionBar calls
			// further down, which configure the bar this sets.
			setSupportActionBar(toolbar);
			listview = (ListView) findViewById(R.id.drawerlist);
			profileImage = (CircleImageView) findViewById(R.id.drawerimage);
			// The adapter reads shared static lists from CommonUtilities; the row positions
			// handled in the click switch below index into them.
			CustomListAdapter adapter = new CustomListAdapter(this,CommonUtilities.list,
					CommonUtilities.imgid);
			listview.setAdapter(adapter);
			edit = (TextView) findViewById(R.id.edit);
			Username = (TextView) findViewById(R.id.username);




			// The name and photo below come from this preferences file.
			SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);

			// A customer name not stored yet shows as an empty name.
			String user_name = preferences.getString("CustomerName", "").toString();
			Username.setText(user_name);


			edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), MyProfile.class));

				}
			});
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			// The drawer fragment is found by id in this layout and handed its own id, the drawer
			// layout and the toolbar.
			FragDrawer drawerFragment = (FragDrawer)
					getSupportFragmentManager().findFragmentById(R.id.fragment1);
			drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
			// An absent Photo value and an empty one both read as "" here and select the bundled
			// picture; any other value goes to decodeBase64.
			if(preferences.getString("Photo", "").equals("")){
				photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
				// This local bd hides the field of the same name, so the field is filled only by
				// decodeBase64.
				BitmapDrawable bd = new BitmapDrawable(photo);
				profileImage.setImageDrawable(bd);
			}else{
				decodeBase64(preferences.getString("Photo", null));
			}

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

					// Rows 7, 9, 10 and 12 open their screen only when
					// MainClass.isNetworkAvailable returns true and do nothing otherwise; the
					// other rows up to 12 open without a check, and any position past 12 is
					// ignored.
					switch (position) {
						case 0:
							startActivity(new Intent(getApplicationContext(), MainActivity.class));
							break;

						case 1:
							startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));
							break;

						case 2:
							// Row 2 hands a web address to whatever app handles ACTION_VIEW, with
							// no network check.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/")));
							break;

						case 3:
							startActivity(new Intent(getApplicationContext(), MobileCare.class));
							break;
						case 4:
							startActivity(new Intent(getApplicationContext(), AllBrandTollFreeActivity.class));
							break;
						case 5:
							startActivity(new Intent(getApplicationContext(), VSCustomerCareActivity.class));
							break;

						case 6:
							startActivity(new Intent(getApplicationContext(), StoreLocatorMain.class));
							break;
						case 7:
							if (MainClass.isNetworkAvailable(Mission.this)) {
								startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
							}
							break;
						case 8:
							// Row 8 starts a fresh copy of this same screen on top of the current
							// one.
							startActivity(new Intent(getApplicationContext(), Mission.class));
							break;

						case 9:
							if (MainClass.isNetworkAvailable(Mission.this)) {
								startActivity(new Intent(getApplicationContext(), Disclaimer.class));
							}
							break;
						case 10:
							if (MainClass.isNetworkAvailable(Mission.this)) {
								startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
							}
							break;

						case 11:
							startActivity(new Intent(getApplicationContext(), AboutApp.class));
							break;





						case 12:
							if (MainClass.isNetworkAvailable(Mission.this)){
								startActivity(new Intent(getApplicationContext(),PrivacyPolicy.class));}
							break;
						default:
							break;
					}

				}
			});
		}catch(Exception e){
			// The log entry records the class and method names, the exception text and its first
			// stack frame.
			MainActivity.ErrorLog("Mission","onCreate",e.toString(), String.valueOf(e.getStackTrace()[0]),Mission.this);
		}

	}

	/**
	 * Decodes Base64 into the drawer picture and keeps the bitmap in
	 * resizedBitmap. Malformed input throws and is logged, and the view keeps the image the layout
	 * gave it.
	 */
	public void decodeBase64(String input)
	{
		try {
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			// decodeByteArray returns null instead of throwing when the bytes are valid Base64 but
			// not an image, so that case never reaches the catch.
			resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			bd = new BitmapDrawable(resizedBitmap);
			profileImage.setImageDrawable(bd);
		}catch(Exception e) {
			MainActivity.ErrorLog("Mission", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
		}
	}
}

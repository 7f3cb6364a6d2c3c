/*
 * Shows the mobile care screen: the same drawer header and row-position navigation as Mission,
 * plus a content area that displayView fills with a FragmentMobileCare once onCreate has wired the
 * drawer. onActivityResult handles results tagged with the camera or gallery request code by
 * showing the returned bitmap on the profile image and keeping it in resizedBitmap. decodeBase64
 * writes the same fields when the stored picture is loaded, so whichever of the two ran last
 * decides what resizedBitmap holds.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MobileCare extends AppCompatActivity {

	private Toolbar toolbar;
	private ListView listview;
	private TextView edit,Username;
	/**
	 * onActivityResult reacts only to results carrying one of these two request codes; any other
	 * code is ignored.
	 */
	private final static int CAMERA_REQUEST = 1888;
	private final static int GALLARY_REQUEST = 1889;
	BitmapDrawable bd;
	CircleImageView profileImage;

	Bitmap photo,resizedBitmap = null;

	MainClass objDb = new MainClass(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_care);
		try {
			toolbar = (Toolbar) findViewById(R.id.app_bar);
			listview = (ListView) findViewById(R.id.drawerlist);
			profileImage = (CircleImageView) findViewById(R.id.drawerimage);
			CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list,
					CommonUtilities.imgid);
			listview.setAdapter(adapter);
			// This must run before the getSupportActionBar calls below, which configure the bar it
			// installs.
			setSupportActionBar(toolbar);
			edit = (TextView) findViewById(R.id.edit);
			Username = (TextView) findViewById(R.id.username);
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
			FragDrawer drawerFragment = (FragDrawer)
					getSupportFragmentManager().findFragmentById(R.id.fragment1);
			drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
			// Only a non-empty stored Photo string reaches decodeBase64, so the null default
			// passed in the else branch is never returned.
			if (preferences.getString("Photo", "").equals("")) {
				photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
				BitmapDrawable bd = new BitmapDrawable(photo);
				profileImage.setImageDrawable(bd);
			} else {
				decodeBase64(preferences.getString("Photo", null));
			}
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					// Same row mapping as Mission: row 3 starts another copy of this screen, row 8
					// opens Mission, and rows 7, 9, 10 and 12 open only when
					// MainClass.isNetworkAvailable returns true.
					switch (position) {
						case 0:
							startActivity(new Intent(getApplicationContext(), MainActivity.class));
							break;

						case 1:
							startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));
							break;

						case 2:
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
							if (MainClass.isNetworkAvailable(MobileCare.this)) {
								startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
							}
							break;
						case 8:
							startActivity(new Intent(getApplicationContext(), Mission.class));
							break;

						case 9:
							if (MainClass.isNetworkAvailable(MobileCare.this)) {
								startActivity(new Intent(getApplicationContext(), Disclaimer.class));
							}
							break;
						case 10:
							if (MainClass.isNetworkAvailable(MobileCare.this)) {
								startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
							}
							break;

						case 11:
							startActivity(new Intent(getApplicationContext(), AboutApp.class));
							break;





						case 12:

							if (MainClass.isNetworkAvailable(MobileCare.this)){
								startActivity(new Intent(getApplicationContext(),PrivacyPolicy.class));}
							break;
						default:
							break;
					}
				}
			});
			// This runs last in the try, so an earlier failure leaves the content area without its
			// fragment.
			displayView(0);
		}catch(Exception e){
			MainActivity.ErrorLog("MobileCare","OnCreate",e.toString(),String.valueOf(e.getStackTrace()[0]),this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		try {
			// Both branches act only on RESULT_OK; a cancelled result leaves the picture and
			// resizedBitmap unchanged.
			if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
				final Bundle extras = data.getExtras();
				if (extras != null) {

					// The bitmap is kept in resizedBitmap as well, replacing any one decodeBase64
					// stored.
					photo = (Bitmap) extras.getParcelable("data");
					bd = new BitmapDrawable(photo);
					profileImage.setBackgroundDrawable(bd);
					resizedBitmap=photo;
				}
			}
			else if (requestCode == GALLARY_REQUEST && resultCode == RESULT_OK && data != null) {
				final Bundle extras = data.getExtras();
				if (extras != null) {

					photo = (Bitmap) extras.getParcelable("data");
					bd = new BitmapDrawable(photo);
					profileImage.setBackgroundDrawable(bd);
					resizedBitmap=photo;
				}
			}
		}catch(Exception e){
			MainActivity.ErrorLog("MobileCare","onActivityResult",e.toString(),String.valueOf(e.getStackTrace()[0]),this);
		}
	}

	/**
	 * Maps a position to a fragment; only 0 yields one, and any other position just logs that no
	 * fragment was made.
	 */
	private void displayView(int position) {
		try {
			Fragment fragment = null;

			switch (position) {
				case 0:
					fragment = new FragmentMobileCare();
					break;
				default:
					break;
			}

			if (fragment != null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				// replace removes whatever fragment the container already holds, so calling this
				// again swaps rather than stacks; commit only schedules the change, which runs
				// later on the main thread.
				fragmentManager.beginTransaction().replace(R.id.main_relative_layout, fragment).commit();
			} else {
				// error in creating fragment
				Log.e("this is mainActivity", "Error in else case");
			}
		}catch(Exception e){
			MainActivity.ErrorLog("MobileCare","displayView",e.toString(),String.valueOf(e.getStackTrace()[0]),this);
		}
	}

	/**
	 * Malformed input throws and is logged, leaving the layout's image in place.
	 */
	public void decodeBase64(String input)
	{
		try {
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			// A string that decodes from Base64 but is not an image yields a null bitmap here
			// without throwing, so the catch does not see it.
			resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			bd = new BitmapDrawable(resizedBitmap);
			profileImage.setImageDrawable(bd);
		}catch(Exception e) {
			MainActivity.ErrorLog("MobileCare", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
		}
	}

}

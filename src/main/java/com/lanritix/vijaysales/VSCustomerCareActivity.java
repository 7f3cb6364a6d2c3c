/*
 * Drives the customer-care screen: toolbar, drawer menu, the user's name and photo, and the
 * TabMobilePhone list as main content. onCreate reads the "VijaySales" preferences for
 * CustomerName and Photo. It wires the drawer list, where each position opens a screen, and then
 * calls displayView(0) to place TabMobilePhone into main_relative_layout. onActivityResult and
 * decodeBase64 both write the shared photo, resizedBitmap and bd fields and put the resulting
 * bitmap on profileImage.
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

/**
 * Customer-care screen with a navigation drawer and the user's name and photo from the
 * "VijaySales" preferences. TabMobilePhone, the purchase list with bill mail requests, is the main content.
 */
public class VSCustomerCareActivity extends AppCompatActivity {
    private ListView listview;
    private Toolbar toolbar;
    private TextView edit;
    private TextView Username;
    CircleImageView profileImage;
    /**
     * Request codes matched against requestCode in onActivityResult to tell camera results from
     * gallery results.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLARY_REQUEST = 1889;
    Bitmap photo;
    Bitmap resizedBitmap = null;
    BitmapDrawable bd;
    MainClass objDb = new MainClass(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_care);
        try {
            toolbar = (Toolbar) findViewById(R.id.app_bar);
            listview = (ListView) findViewById(R.id.drawerlist);
            profileImage = (CircleImageView) findViewById(R.id.drawerimage);
            // The click switch below indexes positions in the order of CommonUtilities.list, so
            // both must stay aligned.
            CustomListAdapter adapter = new CustomListAdapter(VSCustomerCareActivity.this, CommonUtilities.list, CommonUtilities.imgid);
            listview.setAdapter(adapter);
            setSupportActionBar(toolbar);
            edit = (TextView) findViewById(R.id.edit);
            Username = (TextView) findViewById(R.id.username);
            SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);

            // A missing CustomerName shows as an empty name.
            String user_name = sharedpreferences.getString("CustomerName", "");
            Username.setText(user_name);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                }
            });
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The drawer fragment is looked up in the layout set above. If it is not found, the
            // NullPointerException skips the photo, the drawer clicks and displayView.
            FragDrawer fragment = (FragDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment1);
            fragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
            String previouslyEncodedImage = sharedpreferences.getString("Photo", "");
            // An empty string, the default, means no photo has been saved, so the bundled profile
            // image is shown.
            if (previouslyEncodedImage.equals("")) {
                photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
                BitmapDrawable bd = new BitmapDrawable(photo);
                profileImage.setImageDrawable(bd);
            } else {
                // The key was already found non-empty above, so this reads the same stored Base64
                // string.
                String encodedImage = sharedpreferences.getString("Photo", null);
                decodeBase64(encodedImage);
            }
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 12 each open one screen. Any other position does nothing, and
                    // position 5 starts this same activity again.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));
                            break;
                        case 2:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.storechain-shop.example/")));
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
                            // Network-dependent items silently do nothing when offline, with no
                            // message shown.
                            if (MainClass.isNetworkAvailable(VSCustomerCareActivity.this)) {
                                startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
                            }
                            break;
                        case 8:
                            startActivity(new Intent(getApplicationContext(), Mission.class));
                            break;
                        case 9:
                            if (MainClass.isNetworkAvailable(VSCustomerCareActivity.this)) {
                                startActivity(new Intent(getApplicationContext(), Disclaimer.class));
                            }
                            break;
                        case 10:
                            if (MainClass.isNetworkAvailable(VSCustomerCareActivity.this)) {
                                startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
                            }
                            break;
                        case 11:
                            startActivity(new Intent(getApplicationContext(), AboutApp.class));
                            break;
                        case 12:
                            if (MainClass.isNetworkAvailable(VSCustomerCareActivity.this)) {
                                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                            }
                            break;
                    }
                }
            });
            // Position 0 is the only value displayView maps to a fragment.
            displayView(0);
        } catch (Exception e) {
            MainActivity.ErrorLog("VSCustomerCareActivity", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Camera and gallery results are handled the same way: the bitmap comes from the
            // "data" extra of the result. Non-OK results are ignored.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    photo = (Bitmap) bundle.getParcelable("data");
                    bd = new BitmapDrawable(photo);
                    // This sets the background drawable, whereas decodeBase64 sets the image
                    // drawable of the same view.
                    profileImage.setBackgroundDrawable(bd);
                    // resizedBitmap always holds the latest bitmap, whether it came from a result
                    // here or from the saved photo.
                    resizedBitmap = photo;
                }
            }
            if (requestCode == GALLARY_REQUEST && resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    photo = (Bitmap) bundle.getParcelable("data");
                    bd = new BitmapDrawable(photo);
                    profileImage.setBackgroundDrawable(bd);
                    resizedBitmap = photo;
                }
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("VSCustomerCareActivity", "onActivityResult", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }
    }

    private void displayView(int position) {
        try {
            Fragment fragment = null;
            // Only 0 yields a fragment, so any other position reaches the else branch, which only
            // logs.
            switch (position) {
                case 0:
                    fragment = new TabMobilePhone();
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // replace removes whatever fragment the container already holds, and commit
                // schedules the change rather than applying it at once.
                fragmentManager.beginTransaction().replace(R.id.main_relative_layout, fragment).commit();
            } else {
                Log.e("this is mainActivity", "Error in else case");
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("VSCustomerCareActivity", "displayView", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }
    }

    /**
     * Decodes a Base64 photo into a bitmap shown in profileImage.
     * Malformed Base64 makes decode throw IllegalArgumentException, which is logged.
     */
    public void decodeBase64(String input) {
        try {
            // Malformed Base64 throws here. A null input also throws, and both are caught and
            // logged below.
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image.
            resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            bd = new BitmapDrawable(resizedBitmap);
            profileImage.setImageDrawable(bd);
        } catch (Exception e) {
            MainActivity.ErrorLog("VSCustomerCareActivity", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }
    }
}

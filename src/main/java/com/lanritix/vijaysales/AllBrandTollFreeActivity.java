/*
 * Runs a navigation-drawer screen whose main area holds FragmentAllBrandTollFreeNum. onCreate sets
 * the layout and fills the drawer list from CommonUtilities. It then sets up the toolbar and
 * drawer fragment and shows the customer name and profile photo stored in the "VijaySales"
 * preferences. After wiring drawer clicks to other screens, it calls displayView(0) to place the
 * fragment. onActivityResult puts a returned bitmap onto the profile image. Every method sends
 * exceptions to MainActivity.ErrorLog, and an exception in onCreate skips all steps after it.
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

public class AllBrandTollFreeActivity extends AppCompatActivity {
    private TextView edit, Username;
    private ListView listview;
    private Toolbar toolbar;
    /**
     * Holds the bitmap last placed on the profile image, whether it came from decodeBase64 or
     * onActivityResult.
     */
    Bitmap resizedBitmap = null;
    /**
     * Request codes that onActivityResult compares against.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLARY_REQUEST = 1889;
    CircleImageView profileImage;
    BitmapDrawable bd;
    Bitmap photo;
    /**
     * Built during construction of the activity, before onCreate runs.
     */
    MainClass objDb = new MainClass(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.mobile_care);
            toolbar = (Toolbar) findViewById(R.id.app_bar);
            listview = (ListView) findViewById(R.id.drawerlist);
            profileImage = (CircleImageView) findViewById(R.id.drawerimage);

            // Rows come from shared static arrays in CommonUtilities; each row position matches a
            // case in the click switch below.
            CustomListAdapter adapter = new CustomListAdapter(AllBrandTollFreeActivity.this, CommonUtilities.list, CommonUtilities.imgid);
            listview.setAdapter(adapter);

            setSupportActionBar(toolbar);

            edit = (TextView) findViewById(R.id.edit);
            Username = (TextView) findViewById(R.id.username);
            // "CustomerName" defaults to an empty name if it was never stored.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            String user_name = preferences.getString("CustomerName", "").toString();
            Username.setText(user_name);
            // The edit label opens MyProfile.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                }
            });

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The drawer fragment is looked up by R.id.fragment1, and the same ID is passed to
            // setUp with the drawer layout and toolbar. If the layout lacks that fragment, the
            // null reference throws; the catch logs it, and the photo, list listener and
            // displayView steps never run.
            FragDrawer drawerFragment = (FragDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment1);
            drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

            // A missing or empty stored photo gets the bundled profile_reg image. The local bd
            // hides the field of the same name, so the field stays unset on this path.
            if (preferences.getString("Photo", "").equals("")) {
                photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
                BitmapDrawable bd = new BitmapDrawable(photo);
                profileImage.setImageDrawable(bd);
            }else {
                // The stored value is known to be non-empty here, so the null default is not
                // returned.
                decodeBase64(preferences.getString("Photo", null));
            }

            // Positions 0 to 12 each open a screen; any other position does nothing.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l){
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));
                            break;
                        case 2:
                            // Opens the shop address in whatever app handles ACTION_VIEW for that
                            // URI.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/")));
                            break;

                        case 3:
                            startActivity(new Intent(getApplicationContext(), MobileCare.class));
                            break;

                        case 4:
                            // Starts a new instance of this same activity class.
                            startActivity(new Intent(getApplicationContext(), AllBrandTollFreeActivity.class));
                            break;

                        case 5:
                            startActivity(new Intent(getApplicationContext(), VSCustomerCareActivity.class));
                            break;

                        case 6:
                            startActivity(new Intent(getApplicationContext(), StoreLocatorMain.class));
                            break;

                        // Positions 7, 9, 10 and 12 start their screen only when
                        // MainClass.isNetworkAvailable returns true; otherwise the click does
                        // nothing here.
                        case 7:
                            if (MainClass.isNetworkAvailable(AllBrandTollFreeActivity.this)) {
                                startActivity(new Intent(getApplicationContext(),ActivityFeedBack.class));
                            }
                            break;
                        case 8:
                            startActivity(new Intent(getApplicationContext(),Mission.class));
                            break;

                        case 9:
                            if (MainClass.isNetworkAvailable(AllBrandTollFreeActivity.this)) {
                                startActivity(new Intent(getApplicationContext(),Disclaimer.class));
                            }
                            break;

                        case 10:
                            if (MainClass.isNetworkAvailable(AllBrandTollFreeActivity.this)) {
                                startActivity(new Intent(getApplicationContext(),AboutVijaySales.class));
                            }
                            break;

                        case 11:
                            startActivity(new Intent(getApplicationContext(), AboutApp.class));
                            break;

                        case 12:
                            if (MainClass.isNetworkAvailable(AllBrandTollFreeActivity.this)) {
                                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                            }
                            break;


                    }
                }
            });

            // Position 0 is the only value displayView turns into a fragment.
            displayView(0);
        } catch (Exception e) {
            MainActivity.ErrorLog("AllBrandTollFreeActivity", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), AllBrandTollFreeActivity.this);
        }
    }

    /**
     * Both branches read a Bitmap from the "data" extra and set it as the profile image
     * background; startup instead uses setImageDrawable. The camera branch calls data.getExtras()
     * without a null check, so a null intent throws and is logged. Results with any other code or
     * a non-OK result are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = (Bitmap) extras.getParcelable("data");
                    bd = new BitmapDrawable(photo);
                    profileImage.setBackgroundDrawable(bd);
                    resizedBitmap = photo;
                }
            }

            if (requestCode == GALLARY_REQUEST && resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        photo = (Bitmap) extras.getParcelable("data");
                        bd = new BitmapDrawable(photo);
                        profileImage.setBackgroundDrawable(bd);
                        resizedBitmap = photo;
                    }
                }
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AllBrandTollFreeActivity", "onActivityResult", e.toString(), String.valueOf(e.getStackTrace()[0]), AllBrandTollFreeActivity.this);
        }
    }

    /**
     * Swaps whatever is in main_relative_layout for the chosen fragment. Only position 0 maps to a
     * fragment; any other value logs an error and leaves the container unchanged.
     */
    private void displayView(int position) {
        try {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FragmentAllBrandTollFreeNum();
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.main_relative_layout, fragment).commit();
            } else {
                Log.e("this is mainActivity", "Error in else case");
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AllBrandTollFreeActivity", "displayView", e.toString(), String.valueOf(e.getStackTrace()[0]), AllBrandTollFreeActivity.this);
        }
    }

    /**
     * Decodes a Base64 string with default flags into bytes, turns them into a bitmap and shows
     * it. Malformed Base64 throws and is logged. If the bytes are not a decodable image,
     * BitmapFactory returns null and a drawable with no bitmap is set.
     */
    public void decodeBase64(String imagestringbase64) {
        try {
            byte[] decodedString = Base64.decode(imagestringbase64, Base64.DEFAULT);
            resizedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            bd = new BitmapDrawable(resizedBitmap);
            profileImage.setImageDrawable(bd);
        } catch (Exception e) {
            MainActivity.ErrorLog("AllBrandTollFreeActivity", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]), AllBrandTollFreeActivity.this);
        }
    }
}

/*
 * Shows a disclaimer web page under a toolbar with a navigation drawer. onCreate fills the drawer
 * list from the shared CommonUtilities lists and shows the stored customer name and profile photo
 * from the "VijaySales" preferences. It then connects the drawer fragment to the toolbar and
 * routes drawer taps by position to other screens, some of them only when
 * MainClass.isNetworkAvailable returns true. The profile photo is either a bundled drawable or a
 * Base64 string decoded by decodeBase64. Any exception during setup is logged through
 * MainActivity.ErrorLog and stops the setup steps that follow it.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class Disclaimer extends ActionBarActivity {
    MainClass objDb = new MainClass(this);
    private Toolbar toolbar;
    private ListView listview;
    CircleImageView profileImage;
    private TextView edit, Username;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);
        try {
            toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.app_bar);
            listview = (ListView) findViewById(R.id.drawerlist);
            profileImage = (CircleImageView) findViewById(R.id.drawerimage);
            // Drawer rows come from CommonUtilities.list and CommonUtilities.imgid, so the case
            // numbers in onItemClick must follow the order of those lists.
            CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list, CommonUtilities.imgid);
            listview.setAdapter(adapter);
            setSupportActionBar(toolbar);
            edit = (TextView) findViewById(R.id.edit);
            Username = (TextView) findViewById(R.id.username);
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            // An unset name defaults to the empty string, leaving the label blank.
            String user_name = preferences.getString("CustomerName", "").toString();
            Username.setText(user_name);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                }
            });
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The layout must contain a FragDrawer with id fragment1. If the lookup returns null,
            // setUp throws and the photo, click handling and web page below are all skipped.
            FragDrawer drawerFragment = (FragDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment1);
            drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

            // An empty or missing "Photo" value shows the bundled profile_reg image; otherwise the
            // stored string is treated as Base64 and decoded.
            if (preferences.getString("Photo", "").equals("")) {
                photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
                BitmapDrawable bd = new BitmapDrawable(photo);
                profileImage.setImageDrawable(bd);
            } else {
                decodeBase64(preferences.getString("Photo", null));
            }
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each position opens a fixed screen, and position 2 opens a web address in a
                    // browser. Positions outside 0 to 12 do nothing.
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
                            // Positions 7, 9, 10 and 12 start their screen only when a network is
                            // available; otherwise nothing is started from here.
                            if (MainClass.isNetworkAvailable(Disclaimer.this)) {
                                startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
                            }
                            break;
                        case 8:
                            startActivity(new Intent(getApplicationContext(), Mission.class));
                            break;
                        case 9:
                            if (MainClass.isNetworkAvailable(Disclaimer.this)) {
                                // Position 9 starts this same activity class again.
                                startActivity(new Intent(getApplicationContext(), Disclaimer.class));
                            }
                            break;
                        case 10:
                            if (MainClass.isNetworkAvailable(Disclaimer.this)) {
                                startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
                            }
                            break;
                        case 11:
                            startActivity(new Intent(getApplicationContext(), AboutApp.class));
                            break;
                        case 12:
                            if (MainClass.isNetworkAvailable(Disclaimer.this)) {
                                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                            }
                            break;
                    }
                }
            });
            web = (WebView) findViewById(R.id.webView1);
            // JavaScript is switched on before loading so that the page's scripts run.
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl("http://www.servicedesk.example/Disclaimer.htm");

        } catch (Exception e) {
            MainActivity.ErrorLog("Disclaimer", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }

    }

    BitmapDrawable bd;
    Bitmap photo;

    /**
     * Decodes the Base64 profile photo and shows it. profileImage must already be bound, which
     * onCreate does before calling this. Bad Base64 throws and is logged, and the previous image
     * stays in place.
     */
    public void decodeBase64(String input) {
        try {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            bd = new BitmapDrawable(resizedBitmap);
            profileImage.setImageDrawable(bd);
        } catch (Exception e) {
            MainActivity.ErrorLog("Disclaimer", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }
    }

    /**
     * Holds the last decoded photo; the bitmap is used as decoded, with no scaling.
     */
    Bitmap resizedBitmap = null;

}

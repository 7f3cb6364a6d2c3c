/*
 * Shows rows of the local sale table as a product list with a computed warranty status, on a
 * screen that also holds the app's navigation drawer and profile header. onCreate fills the header
 * from the "VijaySales" shared preferences and wires the drawer. It then records the current time
 * in cDate and calls GetData. GetData reads the table into parallel per-column arrays, and
 * setAdapter turns them into SearchResults through GetSearchResults and hands that list to
 * Complaint_log_Adapter on the android.R.id.list view. cDate must be set before GetData runs,
 * because the warranty check compares each expiry with it.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ComplaintHistory1 extends AppCompatActivity {
    TextView Username;

    LinearLayout lin_cc;
    private Toolbar toolbar;
    /**
     * Reference time for the warranty check, set once in onCreate; a product whose expiry is not
     * before it counts as In Warranty.
     */
    Date cDate;
    /**
     * Request codes that onActivityResult matches to tell a camera result from a gallery result;
     * both read the bitmap from the "data" extra.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLARY_REQUEST = 1889;
    TextView edit;
    ListView listview, lv1;
    BitmapDrawable bd;
    Bitmap photo;
    CircleImageView profileImage;
    ArrayList<SearchResults> searchResults;
    Complaint_log_Adapter adapter;
    /**
     * Parallel arrays filled by GetData with one entry per cursor row, so index i in every array
     * belongs to the same row. WarrantyStatus first holds a month count, and GetSearchResults
     * overwrites it with a label.
     */
    String[] PkId,Product, Serial, InvNo, WarrantyPeriod, WarrantyStatus, BILL_DATE, ItemCode;
    private String[] ProductID;
    ImageView img_cc;
    /**
     * Never assigned in this class, so false is what setAdapter passes to the adapter and on to
     * CaryIn.
     */
    private boolean flag;
    /**
     * Built with the activity itself; GetSearchResults uses this instance for ConvertDate2, while
     * GetData opens its own.
     */
    MainClass objDb = new MainClass(this);
    Bitmap resizedBitmap = null;
    SearchResults SRObj = new SearchResults();
    /**
     * Passed unchanged to every Complaint_log_Adapter this class builds.
     */
    private String Deviceinfo = "digital";
    SharedPreferences preferences;

    String prefcheck, user_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this runs ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.log_complaint);
            toolbar = (Toolbar) findViewById(R.id.app_bar);
            edit = (TextView) findViewById(R.id.edit);
            Username = (TextView) findViewById(R.id.username);
            profileImage = (CircleImageView) findViewById(R.id.drawerimage);

            // The header name comes from the CustomerName preference; a missing key shows an empty
            // name.
            preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            user_name = preferences.getString("CustomerName", "");
            Username.setText(user_name);

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                }
            });

            CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list, CommonUtilities.imgid);
            listview = (ListView) findViewById(R.id.drawerlist);
            listview.setAdapter(adapter);
            FragDrawer drawerFragment = (FragDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment1);
            drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
            // With no stored photo the header shows the bundled default image; otherwise
            // decodeBase64 turns the preference value into the header image. The second getString
            // can default to null because the value is already known to be non-empty.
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

                    // Position is the row index in the drawer list. Index 1 reopens this same
                    // screen, and 7, 9, 10 and 12 do nothing when MainClass reports no network.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));

                            break;
                        case 1:
                            startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));


                            break;
                        case 2:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vijaysales.com/")));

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
                            if (MainClass.isNetworkAvailable(ComplaintHistory1.this)) {
                                startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
                            }
                            break;
                        case 8:
                            startActivity(new Intent(getApplicationContext(), Mission.class));
                            break;
                        case 9:
                            if (MainClass.isNetworkAvailable(ComplaintHistory1.this)) {
                                startActivity(new Intent(getApplicationContext(), Disclaimer.class));
                            }
                            break;
                        case 10:
                            if (MainClass.isNetworkAvailable(ComplaintHistory1.this)) {
                                startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
                            }
                            break;
                        case 11:
                            startActivity(new Intent(getApplicationContext(), AboutApp.class));
                            break;
                        case 12:
                            if (MainClass.isNetworkAvailable(ComplaintHistory1.this)) {

                                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                            }
                            break;

                    }

                }
            });
            preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            prefcheck = preferences.getString("RegionID", null);
            // Taken before GetData so every row's expiry is compared with the same moment.
            cDate = new Date();
            // The product list uses the framework id android.R.id.list, separate from the drawer
            // list above.
            lv1 = (ListView) findViewById(android.R.id.list);
            lin_cc = (LinearLayout) findViewById(R.id.lin_cc);
            if (MainClass.isNetworkAvailable(ComplaintHistory1.this) && prefcheck == null) {
            }

            // Loads and shows the product list; failures inside it are logged there, not by the
            // catch below.
            GetData();
        }
        catch (Exception ex)
        {
            // Any failure during setup is logged with the class name, method name, message and
            // first stack frame, and the screen stays as far as it got.
            MainActivity.ErrorLog("ComplaintHistory1", "onCreate", ex.toString(), String.valueOf(ex.getStackTrace()[0]), this);

        }

    }

    /**
     * On success, the bitmap in the "data" extra becomes the header's background and is kept in
     * resizedBitmap; a cancelled result or a result without extras changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {


                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = (Bitmap) extras.get("data");
                    bd = new BitmapDrawable(photo);
                    profileImage.setBackgroundDrawable(bd);
                    resizedBitmap = photo;
                }

            }
            if (requestCode == GALLARY_REQUEST && resultCode == RESULT_OK && null != data) {

                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = (Bitmap) extras.get("data");
                    bd = new BitmapDrawable(photo);
                    profileImage.setBackgroundDrawable(bd);
                    resizedBitmap = photo;
                }
            }
        } catch (Exception ex)
        {
            MainActivity.ErrorLog("ComplaintHistory1", "onActivityResult", ex.toString(), String.valueOf(ex.getStackTrace()[0]), this);

        }
    }

    /**
     * Decodes a Base64 string into a bitmap and shows it as the header image. Text that is not
     * valid Base64 is logged, and the header keeps its previous image.
     */
    public void decodeBase64(String image) {
        try {
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            resizedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            bd = new BitmapDrawable(resizedBitmap);
            profileImage.setImageDrawable(bd);
        } catch (Exception ex)
        {
            MainActivity.ErrorLog("ComplaintHistory1", "decodeBase64", ex.toString(), String.valueOf(ex.getStackTrace()[0]), this);

        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and returns it as Base64 text, using the same
     * DEFAULT flags that decodeBase64 decodes with.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public void GetData()
    {
        try {
            MainClass objDb = new MainClass(getApplicationContext());
            try {
                // DISTINCT drops only rows that are identical in all nine columns; these column
                // names must match the getColumnIndex lookups below.
                String sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo,WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl";

                Cursor cur = objDb.getLocalData(sSql);
                int i = 0;
                // The arrays are sized only when there is at least one row; with no rows they keep
                // their previous contents and setAdapter is not called.
                if (cur.getCount() >= 1) {
                    PkId = new String[cur.getCount()];
                    Product = new String[cur.getCount()];
                    ProductID = new String[cur.getCount()];
                    Serial = new String[cur.getCount()];
                    InvNo = new String[cur.getCount()];
                    WarrantyPeriod = new String[cur.getCount()];
                    WarrantyStatus = new String[cur.getCount()];
                    BILL_DATE = new String[cur.getCount()];
                    ItemCode = new String[cur.getCount()];

                    // i counts the rows read, so after the loop each array is filled from 0 to
                    // getCount() minus one.
                    if (cur.moveToFirst()) {
                        do {
                            PkId[i] = cur.getString(cur.getColumnIndex("PkId"));
                            Product[i] = cur.getString(cur.getColumnIndex("Product"));
                            ProductID[i] = cur.getString(cur.getColumnIndex("ProductID"));
                            Serial[i] = cur.getString(cur.getColumnIndex("Serial"));
                            InvNo[i] = cur.getString(cur.getColumnIndex("InvNo"));
                            WarrantyPeriod[i] = cur.getString(cur.getColumnIndex("WarrantyPeriod"));
                            WarrantyStatus[i] = cur.getString(cur.getColumnIndex("WarrantyStatus"));
                            BILL_DATE[i] = cur.getString(cur.getColumnIndex("BILL_DATE"));
                            ItemCode[i] = cur.getString(cur.getColumnIndex("ItemCode"));
                            i++;
                        }
                        while (cur.moveToNext());
                    }
                    setAdapter();
                } else {
                    adapter = new Complaint_log_Adapter(getApplicationContext(), searchResults, Deviceinfo, flag, getSupportFragmentManager());
                    adapter.notifyDataSetChanged();
                }
                cur.close();
            } catch (Exception ex) {
                // Query and cursor errors are only printed here, so the outer ErrorLog handler
                // sees just failures in creating the MainClass.
                ex.printStackTrace();
            }
        } catch (Exception ex)
        {
            MainActivity.ErrorLog("ComplaintHistory1", "GetData", ex.toString(), String.valueOf(ex.getStackTrace()[0]), this);

        }
    }

    /**
     * Builds one SearchResults per array index and replaces each numeric WarrantyStatus with "In
     * Warranty" or "Out of Warranty". The label is written back into the array, so after this call
     * it no longer holds month counts. Any exception is logged and ends the loop, and the entries
     * added before it are returned.
     */
    public ArrayList<SearchResults> GetSearchResults()
    {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        try {
            for (int i = 0; i < PkId.length; i++) {

                SRObj = new SearchResults();
                SRObj.setPid(PkId[i]);
                SRObj.setProduct(Product[i]);
                SRObj.setProductID(ProductID[i]);
                SRObj.setSerial(Serial[i]);
                SRObj.setInvoice(InvNo[i]);
                SRObj.setWarranty(WarrantyPeriod[i]);
                SRObj.setBillDate(BILL_DATE[i]);
                SRObj.setItemcode(ItemCode[i]);

                String BDate = BILL_DATE[i];

                // The literal string "null" and empty text both mean no warranty length. Such
                // rows, and rows whose bill date is "null", keep the raw value as their status.
                if (!WarrantyStatus[i].equals("null") && WarrantyStatus[i].length() > 0) {
                    if (!BDate.equals("null")) {
                        // ConvertDate2 must yield text in the pattern below; hh with an AM/PM
                        // marker means the hours run from 1 to 12.
                        BDate = objDb.ConvertDate2(BDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa");
                        Calendar c = Calendar.getInstance();
                        try {
                            // If parsing fails, the calendar keeps the current time, so a
                            // non-negative month count is measured from now and the row comes out
                            // In Warranty.
                            c.setTime(sdf.parse(BDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // warranty length is given in months
                        if (WarrantyStatus[i].length() > 0)
                            c.add(Calendar.MONTH, Integer.parseInt(WarrantyStatus[i]));
                        // Formatting and parsing back with the same pattern drops the
                        // milliseconds. Example: a WarrantyStatus of "12" moves the bill time
                        // forward twelve months; if cDate is later than that, the row is Out of
                        // Warranty, otherwise it is In Warranty, even at the exact expiry second.
                        String addedwarnty = sdf.format(c.getTime());

                        Date convertedDate = new Date();

                        try {
                            convertedDate = sdf.parse(addedwarnty);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        if (cDate.after(convertedDate)) {
                            WarrantyStatus[i] = "Out of Warranty";
                        } else {
                            WarrantyStatus[i] = "In Warranty";
                        }
                    }
                }

                SRObj.setWtyStatus(WarrantyStatus[i]);
                results.add(SRObj);
            }
        } catch (Exception ex) {
            MainActivity.ErrorLog("ComplaintHistory1", "GetSearchResults", ex.toString(), String.valueOf(ex.getStackTrace()[0]), this);

        }
        return results;
    }

    /**
     * Creates a fresh adapter on each call over the list from GetSearchResults and attaches it to
     * lv1; the local variable leaves the adapter field untouched.
     */
    public void setAdapter()
    {
        try {
            searchResults = GetSearchResults();
            // The application context is passed here, which is why Complaint_log_Adapter adds
            // FLAG_ACTIVITY_NEW_TASK when it starts CaryIn.
            Complaint_log_Adapter adapter = new Complaint_log_Adapter(getApplicationContext(), searchResults, Deviceinfo, flag, getSupportFragmentManager());
            lv1.setAdapter(adapter);
        } catch (Exception ex) {
            MainActivity.ErrorLog("ComplaintHistory1", "setAdapter", ex.toString(), String.valueOf(ex.getStackTrace()[0]), this);

        }
    }


}

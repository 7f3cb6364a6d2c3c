/*
 * Shows and edits the signed-in customer's profile and hosts the app's navigation drawer. The form
 * is first filled from the app's private shared preferences, then refreshed by a remote SELECT
 * sent through objDb's web-service call, and saved with a remote UPDATE built from the form
 * fields. A picture from the gallery, the camera or a stored Base64 string is kept in
 * resizedBitmap, which both the UPDATE and the later preference write read; when it is null an
 * empty picture is written. After a save that the server confirms, the entered values are copied
 * into preferences, MainActivity is started and this activity finishes.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Its fields are written both by UI callbacks and by the two AsyncTask subclasses below, so the
 * views, preferences, resizedBitmap and flag act as shared state between the form, the picture
 * picker and the network tasks.
 */
public class MyProfile extends ActionBarActivity {

    /**
     * Base64 text of the current picture, or an empty string when there is none; it is written to
     * the "Photo" preference.
     */
    String Photo;
    TextView Username;
    /**
     * Drawable last built for a displayed picture; each decode or pick replaces it.
     */
    BitmapDrawable bd;
    Button btnupdate;
    /**
     * Request code checked in onActivityResult to tell camera results from gallery results, so it
     * must stay different from GALLARY_REQUEST.
     */
    private static final int CAMERA_REQUEST = 1888;
    TextView edit;
    EditText edtaltemail, edtaltmobile, edtemail, edtmobile, edtpassword, edtname,
            edtdob, edtann;
    Spinner profile_region;
    private Toolbar toolbar;
    private ListView listview;
    /**
     * Index of the matched region label in the spinner's adapter, set only while a loaded RegionID
     * is being matched.
     */
    int spinnerPosition;
    Bitmap photo;
    ArrayAdapter myAdap;

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog: the first opens the
     * birth-date picker, the second the anniversary picker.
     */
    static final int DATE_DIALOG_ID = 999;
    static final int DATE_DIALOG_ID2 = 888;
    /**
     * Starting date for the pickers, filled from Calendar just before showDialog; month is
     * zero-based, as Calendar.MONTH returns it.
     */
    private int year;
    private int month;
    private int day;

    private CircleImageView fragdrawer;
    CircleImageView profileImage;

    /**
     * Built at field initialisation, before onCreate runs; it serves both the remote calls and
     * date formatting.
     */
    MainClass objDb = new MainClass(this);

    /**
     * Assigned in onCreate and assigned again inside DisplayProfileInfo.doInBackground, always to
     * the same preference file.
     */
    SharedPreferences preferences;
    private static final int GALLARY_REQUEST = 1889;
    /**
     * Outcome of the last save: 1 when the server answered true, 2 for any other answer; it keeps
     * its previous value when the call throws, and onPostExecute treats every value except 1 as a
     * failure.
     */
    int flag = 0;
    String reg_id = "";
    /**
     * Picture that will be sent on save; null means no picture, which clears ProfilePicture on the
     * server and "Photo" in preferences.
     */
    Bitmap resizedBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView because the platform only accepts
        // feature requests before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // All setup shares one try block, so an exception logs through MainActivity.ErrorLog with
        // its first stack frame and skips every step after the failing one, including the
        // listeners and the profile load.
        try {
            setContentView(R.layout.myprofile);

            edtname = (EditText) findViewById(R.id.edtname);
            edtpassword = (EditText) findViewById(R.id.edtpassword);
            edtmobile = (EditText) findViewById(R.id.edtmobile);
            edtaltmobile = (EditText) findViewById(R.id.edtaltmobile);
            edtemail = (EditText) findViewById(R.id.edtemail);
            edtaltemail = (EditText) findViewById(R.id.edtaltemail);
            edtdob = (EditText) findViewById(R.id.edtdob);
            edtann = (EditText) findViewById(R.id.edtann);
            profile_region = (Spinner) findViewById(R.id.profile_region);
            btnupdate = (Button) findViewById(R.id.btnupdate);
            profileImage = (CircleImageView) findViewById(R.id.ivprofile);

            fragdrawer = (CircleImageView) findViewById(R.id.drawerimage);

            toolbar = (Toolbar) findViewById(R.id.app_bar);
            listview = (ListView) findViewById(R.id.drawerlist);

            // Drawer labels; index i pairs with imgid[i], and the list position is also what the
            // item-click switch below acts on, so reordering one means reordering all three.
            String[] web = {"My Devices",
                    "Log a Complaint",
                    "Mobile Care",
                    "Store Locator",
                    "Mission",
                    "Disclaimer",
                    "About Vijay Sales",
                    "About App",
                    "Privacy Policy",
                    "My Profile"
            };
            Integer[] imgid = {
                    R.drawable.mydevices,
                    R.drawable.complainthistory,
                    R.drawable.mobilecare,
                    R.drawable.storelocator,
                    R.drawable.setting,
                    R.drawable.setting,
                    R.drawable.setting,
                    R.drawable.setting,
                    R.drawable.setting,
                    R.drawable.setting
            };
            CustomListAdapter adapter = new
                    CustomListAdapter(MyProfile.this, web, imgid);
            listview.setAdapter(adapter);
            setSupportActionBar(toolbar);
            edit = (TextView) findViewById(R.id.edit);
            Username = (TextView) findViewById(R.id.username);
            // Same preference file that DisplayProfile, the save task and the load task read and
            // write.
            preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            Username.setText(preferences.getString("CustomerName", ""));

            // Tapping the edit label starts a fresh instance of this same activity.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                }
            });

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The drawer fragment must be declared in the layout under this id; setUp wires it to
            // the drawer layout and the toolbar.
            FragDrawer drawerFragment = (FragDrawer)
                    getSupportFragmentManager().findFragmentById(R.id.fragment1);
            drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

            // Drawer header picture: the bundled default when no "Photo" is stored, otherwise the
            // stored Base64 decoded; the else branch also sets resizedBitmap, so a stored picture
            // counts as the current one even before DisplayProfile runs.
            if (preferences.getString("Photo", "").equals("")) {

                photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
                BitmapDrawable bd = new BitmapDrawable(photo);
                fragdrawer.setImageDrawable(bd);

            } else {

                // Decoded with Base64.DEFAULT, the same flag encodeTobase64 uses when producing
                // the stored string.
                byte[] decodedByte = Base64.decode(preferences.getString("Photo", null), Base64.DEFAULT);
                resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                bd = new BitmapDrawable(resizedBitmap);
                fragdrawer.setImageDrawable(bd);
            }

            // Positions 5, 6 and 8 open their screens only when MainClass.isNetworkAvailable
            // returns true; otherwise the tap does nothing here. Position 9 reopens this activity.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            Intent myintent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(myintent);
                            break;

                        case 1:
                            Intent complaintintent = new Intent(getApplicationContext(), ComplaintHistory1.class);
                            startActivity(complaintintent);
                            break;

                        case 2:
                            Intent mobilecareintent = new Intent(getApplicationContext(), MobileCare.class);
                            startActivity(mobilecareintent);
                            break;

                        case 3:
                            Intent locatorintent = new Intent(getApplicationContext(), StoreLocatorMain.class);
                            startActivity(locatorintent);
                            break;

                        case 4:
                            Intent missionintent = new Intent(getApplicationContext(), Mission.class);
                            startActivity(missionintent);
                            break;

                        case 5:
                            if (MainClass.isNetworkAvailable(MyProfile.this)) {
                                Intent disclaimerintent = new Intent(getApplicationContext(), Disclaimer.class);
                                startActivity(disclaimerintent);
                            }
                            break;

                        case 6:
                            if (MainClass.isNetworkAvailable(MyProfile.this)) {
                                Intent aboutintent = new Intent(getApplicationContext(), AboutVijaySales.class);
                                startActivity(aboutintent);
                            }
                            break;
                        case 7:
                            Intent aboutappintent = new Intent(getApplicationContext(), AboutApp.class);
                            startActivity(aboutappintent);

                            break;
                        case 8:
                            if (MainClass.isNetworkAvailable(MyProfile.this)) {
                                Intent privacyintent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                                startActivity(privacyintent);
                            }
                            break;

                        case 9:
                            Intent myprofile = new Intent(getApplicationContext(), MyProfile.class);
                            startActivity(myprofile);
                            break;
                    }
                }
            });

            // Today's date is loaded before showDialog, but the Activity creates a managed dialog
            // through onCreateDialog only the first time an id is shown and reuses that instance
            // afterwards, so later taps do not reseed an existing picker.
            edtdob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    showDialog(DATE_DIALOG_ID);

                }
            });

            edtann.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    showDialog(DATE_DIALOG_ID2);

                }
            });

            // The button only forwards to btnUpdate, which validates the form before any network
            // work starts.
            btnupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnUpdate(v);
                }
            });

            // Tapping the picture opens the gallery-or-camera chooser; the result comes back in
            // onActivityResult.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    opencamera(v);
                }
            });

            // Cached values fill the form at once; DisplayProfileInfo then overwrites them with
            // server values when its response arrives.
            DisplayProfile();
            new DisplayProfileInfo().execute(10);

        } catch (Exception e) {
            // Every handler in this class reports failures this way: class name, method label,
            // exception text and the first stack frame.
            MainActivity.ErrorLog("MyProfile", "OnCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
        }

    }

    /**
     * Copies cached preference values into the form, but only when a CustomerName is stored; with
     * none, the form stays as laid out until the server load fills it.
     */
    public void DisplayProfile() {
        try {

            if (!preferences.getString("CustomerName", "").equals("")) {


                // The editor is opened here but committed only after the picture has been checked,
                // so the "Photo" write below is the single change it makes.
                SharedPreferences.Editor editor = preferences.edit();
                edtname.setText(preferences.getString("CustomerName", null));
                edtpassword.setText(preferences.getString("Password", null));
                edtmobile.setText(preferences.getString("MobileNo", null));
                edtaltmobile.setText(preferences.getString("AltMobileNo", null));
                edtemail.setText(preferences.getString("EmailID", null));
                edtaltemail.setText(preferences.getString("AltEmailID", null));
                if (preferences.getString("DOB", "") != "") {
                    edtdob.setText(preferences.getString("DOB", ""));
                }
                if (preferences.getString("ANIVERSERY", "") != "") {
                    edtann.setText(preferences.getString("ANIVERSERY", null));
                }

                // With no stored picture the bundled default is shown and resizedBitmap is left
                // unchanged; otherwise decodeBase64 replaces both the image and resizedBitmap.
                if (preferences.getString("Photo", "").equals("")) {

                    photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
                    BitmapDrawable bd = new BitmapDrawable(photo);
                    profileImage.setImageDrawable(bd);

                } else {

                    decodeBase64(preferences.getString("Photo", null));

                }
                // Resets "Photo" to empty when no bitmap came out of decoding, for example when
                // the stored text is not a readable image and BitmapFactory returns null;
                // otherwise the stored string is written back unchanged.
                if (resizedBitmap == null) {

                    Photo = "";

                } else {

                    Photo = preferences.getString("Photo", "");
                }

                editor.putString("Photo", Photo);
                editor.commit();
            }


        } catch (Exception e) {
            MainActivity.ErrorLog("MyProfile", "DisplayProfile", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
        }

    }

    /**
     * Shows a two-item chooser: index 0 starts a content pick for images, index 1 starts the
     * camera. Both requests ask for a square 300 by 300 crop with the bitmap returned in the
     * "data" extra, which the picking app may or may not honour. An exception from starting either
     * activity is swallowed without logging.
     */
    public void opencamera(View target) {
        try {
            final CharSequence[] items = {"From Gallery", "From Camera"};

            AlertDialog.Builder builder = new AlertDialog.Builder(MyProfile.this);
            builder.setTitle("Choose Image");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // setType clears the data URI passed to the constructor, and setAction
                        // then replaces ACTION_PICK, so the request that goes out is a typed
                        // ACTION_GET_CONTENT shown through a chooser.
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 300);
                        intent.putExtra("outputY", 300);
                        try {

                            intent.putExtra("return-data", true);
                            startActivityForResult(
                                    Intent.createChooser(intent, "Complete action using"),
                                    GALLARY_REQUEST);
                        } catch (Exception e) {
                        }

                    } else if (item == 1) {

                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                        .toString());
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 300);
                        intent.putExtra("outputY", 300);
                        try {

                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } catch (Exception e) {
                        }
                    }
                }

            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            MainActivity.ErrorLog("MyProfile", "opencamera", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
        }
    }

    /**
     * Handles only OK results for the two request codes, so a cancelled pick leaves the current
     * picture and resizedBitmap as they were. Each branch shows the new bitmap and stores it in
     * resizedBitmap for the next save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

                // A camera result with no Intent makes this call throw; the exception is caught
                // and logged below.
                Bundle extras = data.getExtras();

                if (extras != null) {

                    photo = (Bitmap) extras.getParcelable("data");
                    bd = new BitmapDrawable(photo);
                    profileImage.setImageDrawable(bd);
                    resizedBitmap = photo;
                }
            }
            if (requestCode == GALLARY_REQUEST && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();

                    if (data.getData() != null || extras != null) {
                        // A returned content URI is preferred and decoded through the content
                        // resolver; only when there is none is the inline "data" bitmap used.
                        photo = data.getData() != null ? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
                                : (Bitmap) extras.getParcelable("data");
                        bd = new BitmapDrawable(photo);
                        profileImage.setImageDrawable(bd);
                        resizedBitmap = photo;
                    }

                }

            }
        } catch (Exception e) {
            MainActivity.ErrorLog("MyProfile", "onActivityResult", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
        }

    }

    /**
     * Compresses to JPEG at quality 50 and returns Base64.DEFAULT text, which inserts line breaks;
     * the same string goes into the UPDATE and into the "Photo" preference. JPEG is lossy, so each
     * save of a picture that was decoded from this form compresses it again.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Reverses encodeTobase64 and shows the result. resizedBitmap becomes null when the bytes are
     * not a decodable image, and a malformed Base64 string throws, which is logged here and leaves
     * the earlier bitmap in place.
     */
    public void decodeBase64(String input) {
        try {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            bd = new BitmapDrawable(resizedBitmap);
            profileImage.setImageDrawable(bd);
        } catch (Exception e) {
            MainActivity.ErrorLog("MyProfile", "decodeBase64", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the date pickers for the two ids, seeded with the year, month and day fields; any
     * other id, or a failure while building, returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case DATE_DIALOG_ID: {
                try {
                    return new DatePickerDialog(this, datePickerListener,
                            year, month, day);
                } catch (Exception e) {
                    MainActivity.ErrorLog("MyProfile", "onCreateDialog", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
                }
                break;
            }

            case DATE_DIALOG_ID2: {

                try {
                    return new DatePickerDialog(this, datePickerListener2,
                            year, month, day);
                } catch (Exception e) {
                    MainActivity.ErrorLog("MyProfile", "onCreateDialog", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
                }
                break;
            }

        }
        return null;
    }

    /**
     * Turns the picked date into display text. The zero-based month gets one added, the text is
     * parsed as dd/MM/yyyy and reformatted as dd MMM yyyy; for example day 5 with month index 0
     * becomes "5/1/…", which prints as "05 Jan …". The month name follows the default locale.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // set selected date into textview
            String date = selectedDay + "/" + (selectedMonth + 1) + "/"
                    + selectedYear;
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            Date pickedDate = null;
            try {
                pickedDate = simpleDate.parse(date);
                edtdob.setText(sdf.format(pickedDate));
            } catch (Exception e) {
                MainActivity.ErrorLog("MyProfile", "onDateSet", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
            }
        }
    };

    /**
     * Same conversion as datePickerListener, but it writes to the anniversary field; keep both
     * listeners alike when the date format changes.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // set selected date into textview
            String date = selectedDay + "/" + (selectedMonth + 1) + "/"
                    + selectedYear;
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            Date pickedDate = null;
            try {
                pickedDate = simpleDate.parse(date);
                edtann.setText(sdf.format(pickedDate));
            } catch (Exception e) {
                MainActivity.ErrorLog("MyProfile", "OnDateSetListener", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
            }
        }
    };


    /**
     * Name, password, mobile and email must be non-empty; the alternate fields and the dates are
     * optional. With all four filled the save task starts only when the network check passes.
     */
    public void btnUpdate(View v) {
        try {
            if (edtname.getText().toString().equals("") || edtpassword.getText().toString().equals("") || edtmobile.getText().toString().equals("") ||
                    edtemail.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please fill mandatory fields!", Toast.LENGTH_LONG).show();
            } else {

                if (MainClass.isNetworkAvailable(MyProfile.this)) {
                    UpdateDetails objSync = new UpdateDetails();
                    objSync.execute(10);
                }

            }
        } catch (Exception e) {
            MainActivity.ErrorLog("MyProfile", "btnUpdate", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
        }

    }

    /**
     * Saves the form. A non-cancelable progress dialog blocks the screen while the background
     * thread builds an UPDATE statement from the view texts and sends it through the ExecuteSQL
     * web method; the answer sets flag, which onPostExecute reads.
     */
    protected class UpdateDetails extends AsyncTask<Integer, Integer, Void> {
        Object resp;
        ProgressDialog mProgressDialog;
        String sSql;

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(MyProfile.this);
            mProgressDialog.setMessage("Saving...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {

                // The alternate-email field goes into EmailID and the main email field into
                // EmailIDFromMobile, the reverse of what the names suggest; DisplayProfileInfo
                // reads them back the same way. Each value passes through escapeSql.
                sSql = "UPDATE MobileAppUser SET " +
                        "CustomerName = '" + escapeSql(edtname.getText().toString()) + "', " +
                        "PhoneNo = '" + escapeSql(edtmobile.getText().toString()) + "', " +
                        "AlternatePhone = '" + escapeSql(edtaltmobile.getText().toString()) + "', " +
                        "EmailID = '" + escapeSql(edtaltemail.getText().toString()) + "', " +
                        "Password = '" + escapeSql(edtpassword.getText().toString()) + "', ";

                // Empty date fields are left out of the statement, so those columns keep their
                // stored values.
                if (!edtdob.getText().toString().equals("")) {
                    sSql += " DateOfBirth = '" + escapeSql(edtdob.getText().toString()) + "', ";
                }

                if (!edtann.getText().toString().equals("")) {

                    sSql += " AnniversaryDate = '" + escapeSql(edtann.getText().toString()) + "', ";

                }

                // This is the last SET item with no trailing comma; the ProfilePicture clause
                // supplies its own leading comma.
                sSql += " EmailIDFromMobile = '" + escapeSql(edtemail.getText().toString()) + "'";

                // A null bitmap clears the server picture; otherwise the picture is sent as the
                // quoted Base64 text.
                if (resizedBitmap == null) {
                    sSql += ", ProfilePicture = ''";
                } else {
                    sSql += ", ProfilePicture ='" + encodeTobase64(resizedBitmap) + "'";
                }

                sSql += "WHERE MobileAppUserID = '" + escapeSql(preferences.getString("MobileAppUserID", null)) + "'";

                resp = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
                // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
                // reply, such as "1" or an error message, sets flag to 2. A null reply throws,
                // leaving flag unchanged.
                if (Boolean.parseBoolean(resp.toString())) {
                    flag = 1;
                } else {
                    flag = 2;
                }

            } catch (Exception e) {
                MainActivity.ErrorLog("MyProfile", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // The dialog is dismissed first so that both outcomes unblock the screen.
                mProgressDialog.dismiss();
                if (flag == 1) {
                    Toast.makeText(getApplicationContext(), "Profile Saved!", Toast.LENGTH_LONG).show();

                    // Values are read again from the views, not from sSql, so they are stored
                    // unescaped.
                    String customerName = edtname.getText().toString();
                    String pasword = edtpassword.getText().toString();
                    String mobile = edtmobile.getText().toString();
                    String altmobile = edtaltmobile.getText().toString();
                    String emailid = edtemail.getText().toString();
                    String altemailid = edtaltemail.getText().toString();
                    String dob = edtdob.getText().toString();
                    String aniversery = edtann.getText().toString();
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("CustomerName", customerName);
                    editor.putString("Password", pasword);
                    editor.putString("MobileNo", mobile);
                    editor.putString("AltMobileNo", altmobile);
                    editor.putString("EmailID", emailid);
                    editor.putString("AltEmailID", altemailid);
                    editor.putString("DOB", dob);
                    editor.putString("ANIVERSERY", aniversery);

                    if (resizedBitmap == null) {

                        Photo = "";

                    } else {

                        // Re-encoded with the same settings as the UPDATE, so the cached string
                        // matches what the server received.
                        Photo = encodeTobase64(resizedBitmap);
                    }

                    editor.putString("Photo", Photo);
                    editor.commit();

                    // Only a confirmed save leaves the screen; on failure the form stays open with
                    // the user's input.
                    Intent intent = new Intent(MyProfile.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Error Occured!", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                MainActivity.ErrorLog("MyProfile", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
            }
        }
    }

    /**
     * Loads the profile from the server. A cancelable progress dialog shows while the GetDataTable
     * web method runs a SELECT for the stored MobileAppUserID; onPostExecute then reads the one
     * expected row into the form, the picture and the region spinner.
     */
    protected class DisplayProfileInfo extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog mProgressDialog;
        Object resp;

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(MyProfile.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                // Reassigns the shared preferences field from the background thread to the same
                // file onCreate opened.
                preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
                // The column names here are the property names checked one by one in
                // onPostExecute.
                String sSql = "SELECT CustomerName,RegionID,Password,PhoneNo,AlternatePhone,EmailIDFromMobile," +
                        "EmailID,DateOfBirth,AnniversaryDate,ProfilePicture " +
                        "FROM MobileAppUser WHERE MobileAppUserID = '" + escapeSql(preferences.getString("MobileAppUserID", null)) + "'";

                resp = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);

            } catch (Exception e) {
                MainActivity.ErrorLog("MyProfile", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                mProgressDialog.dismiss();
                SharedPreferences.Editor editor = preferences.edit();

                // The table sits in property 1 of the reply and its rows in property 0 of that;
                // "anyType{}" is how ksoap2 prints an empty SoapObject. A null reply fails the
                // cast, which is caught and logged.
                SoapObject resultOne1 = (SoapObject) ((SoapObject) resp).getProperty(1);
                if (resultOne1.toString().equals("anyType{}")) {
                    Toast.makeText(getApplicationContext(), "No details", Toast.LENGTH_LONG).show();

                } else {
                    SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
                    if (resultOne2.getPropertyCount() == 0) {
                        Toast.makeText(getApplicationContext(), "No details", Toast.LENGTH_LONG).show();
                    }
                    // Exactly one row fills the form; zero rows show "No details", and two or more
                    // rows change nothing.
                    if (resultOne2.getPropertyCount() == 1) {
                        SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(0);

                        // Each column follows one rule: missing or printed as "anyType{}" empties
                        // the field, otherwise the primitive's text is shown.
                        if (resultOne3.hasProperty("CustomerName")) {
                            if (resultOne3.getProperty("CustomerName").toString().equals("anyType{}")) {
                                edtname.setText("");
                            } else {
                                edtname.setText(((SoapPrimitive) resultOne3.getProperty("CustomerName")).toString());
                            }
                        } else {
                            edtname.setText("");
                        }

                        if (resultOne3.hasProperty("Password")) {
                            if (resultOne3.getProperty("Password").toString().equals("anyType{}")) {
                                edtpassword.setText("");
                            } else {
                                edtpassword.setText(((SoapPrimitive) resultOne3.getProperty("Password")).toString());
                            }
                        } else {
                            edtpassword.setText("");
                        }

                        if (resultOne3.hasProperty("PhoneNo")) {
                            if (resultOne3.getProperty("PhoneNo").toString().equals("anyType{}")) {
                                edtmobile.setText("");
                            } else {
                                edtmobile.setText(((SoapPrimitive) resultOne3.getProperty("PhoneNo")).toString());
                            }
                        } else {
                            edtmobile.setText("");
                        }

                        if (resultOne3.hasProperty("AlternatePhone")) {
                            if (resultOne3.getProperty("AlternatePhone").toString().equals("anyType{}")) {
                                edtaltmobile.setText("");
                            } else {
                                edtaltmobile.setText(((SoapPrimitive) resultOne3.getProperty("AlternatePhone")).toString());
                            }
                        } else {
                            edtaltmobile.setText("");
                        }

                        if (resultOne3.hasProperty("EmailIDFromMobile")) {
                            if (resultOne3.getProperty("EmailIDFromMobile").toString().equals("anyType{}")) {
                                edtemail.setText("");
                            } else {
                                edtemail.setText(((SoapPrimitive) resultOne3.getProperty("EmailIDFromMobile")).toString());
                            }
                        } else {
                            edtemail.setText("");
                        }

                        if (resultOne3.hasProperty("EmailID")) {
                            if (resultOne3.getProperty("EmailID").toString().equals("anyType{}")) {
                                edtaltemail.setText("");
                            } else {
                                edtaltemail.setText(((SoapPrimitive) resultOne3.getProperty("EmailID")).toString());
                            }
                        } else {
                            edtaltemail.setText("");
                        }

                        // Server dates go through objDb.FormateDate before display, and btnUpdate
                        // sends back whatever text is shown.
                        if (resultOne3.hasProperty("DateOfBirth")) {
                            if (resultOne3.getProperty("DateOfBirth").toString().equals("anyType{}")) {
                                edtdob.setText("");
                            } else {
                                edtdob.setText(objDb.FormateDate(((SoapPrimitive) resultOne3.getProperty("DateOfBirth")).toString()));
                            }
                        } else {
                            edtdob.setText("");
                        }

                        if (resultOne3.hasProperty("AnniversaryDate")) {
                            if (resultOne3.getProperty("AnniversaryDate").toString().equals("anyType{}")) {
                                edtann.setText("");
                            } else {
                                edtann.setText(objDb.FormateDate(((SoapPrimitive) resultOne3.getProperty("AnniversaryDate")).toString()));
                            }
                        } else {
                            edtann.setText("");
                        }

                        // A missing or empty picture leaves both the shown image and resizedBitmap
                        // as they are, so a picture cached earlier stays and is sent on the next
                        // save.
                        if (resultOne3.hasProperty("ProfilePicture")) {
                            if (!resultOne3.getProperty("ProfilePicture").toString().equals("anyType{}")) {
                                decodeBase64(((SoapPrimitive) resultOne3.getProperty("ProfilePicture")).toString());

                            }

                        }

                        // RegionID is committed to preferences before the comparisons below, which
                        // read it back from there.
                        if (resultOne3.hasProperty("RegionID")) {
                            if (resultOne3.getProperty("RegionID").toString().equals("anyType{}")) {
                                editor.putString("RegionID", "");

                            } else {
                                editor.putString("RegionID", ((SoapPrimitive) resultOne3.getProperty("RegionID")).toString());
                            }
                            editor.commit();
                        } else {
                            editor.putString("RegionID", "");
                            editor.commit();
                        }

                        // Compares the stored RegionID with each region id string resource and
                        // selects the spinner entry whose label matches; an id matching none of
                        // them leaves the spinner unchanged.
                        if (preferences.getString("RegionID", null).equals(getApplicationContext().getResources().getString(R.string.Mumbai_id))) {
                            myAdap = (ArrayAdapter) profile_region.getAdapter();
                            spinnerPosition = myAdap.getPosition("Mumbai");

                            //set the default according to value
                            profile_region.setSelection(spinnerPosition);
                        } else if (preferences.getString("RegionID", null).equals(getApplicationContext().getResources().getString(R.string.Ahmedabad_id))) {
                            myAdap = (ArrayAdapter) profile_region.getAdapter();
                            spinnerPosition = myAdap.getPosition("Ahmedabad");

                            //set the default according to value
                            profile_region.setSelection(spinnerPosition);
                        } else if (preferences.getString("RegionID", null).equals(getApplicationContext().getResources().getString(R.string.Surat_id))) {
                            myAdap = (ArrayAdapter) profile_region.getAdapter();
                            spinnerPosition = myAdap.getPosition("Surat");

                            //set the default according to value
                            profile_region.setSelection(spinnerPosition);
                        } else if (preferences.getString("RegionID", null).equals(getApplicationContext().getResources().getString(R.string.Pune_id))) {
                            myAdap = (ArrayAdapter) profile_region.getAdapter();
                            spinnerPosition = myAdap.getPosition("Pune");

                            //set the default according to value
                            profile_region.setSelection(spinnerPosition);
                        } else if (preferences.getString("RegionID", null).equals(getApplicationContext().getResources().getString(R.string.Delhi_id))) {
                            myAdap = (ArrayAdapter) profile_region.getAdapter();
                            spinnerPosition = myAdap.getPosition("Delhi");

                            //set the default according to value
                            profile_region.setSelection(spinnerPosition);
                        }
                    }
                }

            } catch (Exception e) {
                MainActivity.ErrorLog("MyProfile", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), MyProfile.this);
            }
        }
    }
}

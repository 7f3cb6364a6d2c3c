/*
 * Runs the app's main screen: onCreate reads the saved customer name, user ID and photo from the
 * private preferences file, fills the navigation drawer list, wires the drawer fragment, starts
 * background sync tasks when a network is up, and shows FragmentHome in the content area. Each
 * drawer item position maps to the activity it launches, and some positions open only when online.
 * The profile photo is stored as Base64 JPEG text; decodeBase64 turns it back into the avatar, and
 * sendData reapplies it. Each method catches its own failures and passes them to ErrorLog, which
 * builds an INSERT statement and hands it to AsyncErrorLog only when a network is available.
 */
package com.lanritix.vijaysales;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * Implements both callback interfaces so a holder of this activity can notify it:
 * ListUpdateListener shows a toast and sendData reloads the avatar photo.
 */
public class MainActivity extends AppCompatActivity implements
        AddDeviceFragmentDialog.ListUpdateListener, OnDataSendToActivity {
    /**
     * Default EventBus instance; onDestroy unregisters this activity from it.
     */
    private EventBus bus = EventBus.getDefault();
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    private ListView listview;
    private TextView edit, Username;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String user_name;
    CircleImageView profileImage;
    String Photo;
    BitmapDrawable bd;
    Bitmap photo;
    /**
     * Request code that onActivityResult compares with GALLARY_REQUEST to tell the two result
     * sources apart; both read the same thumbnail extra.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Latest photo bitmap shown in the avatar, set by onActivityResult and by decodeBase64.
     */
    Bitmap resizedBitmap = null;
    private static final int GALLARY_REQUEST = 1889;
    /**
     * Parallel arrays filled by pushNotification, where index i in every array holds a column of
     * the same result row.
     */
    String PkId[], Product[], Serial[], InvNo[], WarrantyPeriod[], WarrantyStatus[], BILL_DATE[];
    /**
     * Static so the static ErrorLog can stamp every error row; until onCreate sets them they are
     * null and sqlText writes them as the text null.
     */
    public static String UserID,VersionName;
    private PendingIntent pendingIntent;
    /**
     * Built with this activity as context at construction time, before onCreate runs.
     */
    MainClass objDb = new MainClass(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            setContentView(R.layout.activity_main);

            toolbar = (Toolbar) findViewById(R.id.app_bar);
            listview = (ListView) findViewById(R.id.drawerlist);
            edit = (TextView) findViewById(R.id.edit);

            Username = (TextView) findViewById(R.id.username);
            profileImage = (CircleImageView) findViewById(R.id.drawerimage);

            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(
                        this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            VersionName = info.versionName;

            preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            // Both keys must already be stored: a missing one makes toString throw, and the outer
            // catch then skips the rest of setup, including the drawer and the home fragment.
            user_name = preferences.getString("CustomerName", null).toString();
            UserID = preferences.getString("MobileAppUserID", null).toString();
            Username.setText(user_name);

            edit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(getApplicationContext(), MyProfile.class));
                }
            });


            // The toolbar is installed as the support action bar first, so the next two calls act
            // on this toolbar's bar.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            Random  r = new Random( );
            // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms, so the offset is a random point
            // within a day, logged below as a time of day.
            int     iAlarmOffset  = r.nextInt( 1 * 24 * 60 * 60 * 1000);

            Time time = new Time(iAlarmOffset);

            Log.i("LOG",""+time);

            // Drawer rows come from the shared CommonUtilities arrays; their order must match the
            // positions handled in the click switch below.
            CustomListAdapter adapter = new CustomListAdapter(this, CommonUtilities.list, CommonUtilities.imgid);
            listview.setAdapter(adapter);

            FragDrawer drawerFragment = (FragDrawer)
                    getSupportFragmentManager().findFragmentById(R.id.fragment1);
            drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

            // The four sync tasks start only with a live connection; offline, none of them runs.
            if( MainClass.isNetworkAvailable( this ) )
            {
                AsyncLocalData asyncLocalData = new AsyncLocalData( getApplicationContext() );
                asyncLocalData.execute();

                AsyncProfileInfo profiledtls = new AsyncProfileInfo(this);
                profiledtls.execute();

                AsyncServiceCenter asyncGetServiceCenterData = new AsyncServiceCenter( getApplicationContext() );
                asyncGetServiceCenterData.execute();

                AsyncTollFreeNum asyncGetTollFreeNumData = new AsyncTollFreeNum( getApplicationContext() );
                asyncGetTollFreeNumData.execute();
            }

            // An empty or absent Photo value shows the bundled default image; otherwise the stored
            // Base64 text is decoded into the avatar.
            if ( preferences.getString( "Photo" , "" ).equals( "" ) )
            {
                photo = BitmapFactory.decodeResource( getResources() , R.drawable.profile_reg );
                BitmapDrawable bd = new BitmapDrawable( photo );
                profileImage.setImageDrawable( bd );
            }
            else
            {
                decodeBase64( preferences.getString("Photo", null ) );
            }

            // Shows FragmentHome in the content area at start.
            displayView( 0 );

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // The position is the tapped row index. Rows 0, 1 and 3 to 8 and 11 open their
                    // screen directly, row 2 opens a web page, and unknown positions do nothing.
                    switch (position)
                    {
                        case 0:

                            // Launches MainActivity again from itself; with no intent flags, the
                            // launch mode declared for it decides whether a second instance is
                            // stacked.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));

                            break;

                        case 1:
                            startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));

                            break;

                        case 2:

                            // ACTION_VIEW with an http URI lets whatever browser is installed
                            // handle the page.
                            Intent browser1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vijaysales.com/"));
                            startActivity(browser1);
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
                            // Online-only row: when offline the tap does nothing and shows no
                            // message; rows 9, 10 and 12 behave the same way.
                            if( MainClass.isNetworkAvailable(MainActivity.this))
                            {
                                startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
                            }

                            break;
                        case 8:

                            startActivity(new Intent(getApplicationContext(), Mission.class));
                            break;

                        case 9:
                            if( MainClass.isNetworkAvailable(MainActivity.this))
                            {
                                startActivity(new Intent(getApplicationContext(), Disclaimer.class));
                            }

                            break;
                        case 10:
                            if( MainClass.isNetworkAvailable(MainActivity.this))
                            {
                                startActivity(new Intent(getApplicationContext(), AboutVijaySales.class));
                            }

                            break;
                        case 11:

                            startActivity(new Intent(getApplicationContext(), AboutApp.class));
                            break;


                        case 12:
                            if( MainClass.isNetworkAvailable(MainActivity.this))
                            {
                                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                            }

                            break;



                        default:
                            break;
                    }
                }
            });

            // Runs after the drawer and home fragment are set up, so a failure inside it cannot
            // stop them.
            pushNotification();
        }
        catch ( Exception e )
        {
            // The first stack frame becomes the detail text of the error row.
            ErrorLog( "MainActivity" , "onCreate" , e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    /**
     * Loads every distinct RawSaleDatabaseLcl row whose ItemCode is MP into the parallel field
     * arrays; for example, three matching rows give arrays of length 3, filled at indexes 0, 1 and
     * 2 in cursor order.
     */
    public void pushNotification()
    {
        try
        {
            // A local MainClass on the application context, separate from the objDb field.
            MainClass objDb = new MainClass( getApplicationContext() );

            String sSql = "SELECT DISTINCT PkId,Product,Serial,InvNo,WarrantyPeriod,WarrantyStatus,BILL_DATE FROM RawSaleDatabaseLcl WHERE ItemCode IN ('MP')";

            int i = 0;

            try
            {
                Cursor cursor = objDb.getLocalData(sSql);

                // With zero rows the arrays are not reassigned and keep their earlier values,
                // which are null on first use.
                if (cursor.getCount() >= 1)
                {
                    PkId = new String[cursor.getCount()];
                    Product = new String[cursor.getCount()];
                    Serial = new String[cursor.getCount()];
                    InvNo = new String[cursor.getCount()];
                    WarrantyPeriod = new String[cursor.getCount()];
                    WarrantyStatus = new String[cursor.getCount()];
                    BILL_DATE = new String[cursor.getCount()];

                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            PkId[i] = cursor.getString(0);
                            Product[i] = cursor.getString(1);
                            Serial[i] = cursor.getString(2);
                            InvNo[i] = cursor.getString(3);
                            WarrantyPeriod[i] = cursor.getString(4);
                            WarrantyStatus[i] = cursor.getString(5);
                            BILL_DATE[i] = cursor.getString(6);
                            i += 1;
                        }
                        while (cursor.moveToNext());
                    }

                }
                // The cursor is closed whether or not any rows matched.
                cursor.close();
            }
            catch (Exception e)
            {
                // Query failures are only printed, not sent to ErrorLog, and the method carries
                // on.
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, Calendar.JULY);
            calendar.set(Calendar.YEAR, 2013);
            calendar.set(Calendar.DAY_OF_MONTH, 13);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 48);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.PM);
        }

        catch (Exception e)
        {
            ErrorLog("MainActivity","pushNotification", e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Camera and gallery results are handled alike: the small bitmap in the data extra
            // becomes the avatar background and is kept in resizedBitmap. A cancelled result or a
            // missing extras bundle leaves the avatar unchanged.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    bd = new BitmapDrawable(photo);
                    // Set as background rather than as the image drawable that decodeBase64 uses,
                    // so an image drawable already set still draws on top of it.
                    profileImage.setBackgroundDrawable(bd);
                    resizedBitmap = photo;

                }
            }

            if (requestCode == GALLARY_REQUEST && resultCode == RESULT_OK) {
                if (data != null)
                {
                    Bundle extras = data.getExtras();

                    if (extras != null)
                    {
                        photo = extras.getParcelable("data");
                        bd = new BitmapDrawable(photo);
                        profileImage.setBackgroundDrawable(bd);
                        resizedBitmap = photo;
                    }
                }
            }
        }
        catch ( Exception e )
        {
            ErrorLog( "MainActivity" , "onActivityResult" , e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    /**
     * Unregisters from the shared bus before the activity is torn down.
     */
    @Override
    protected void onDestroy()
    {
        bus.unregister( this );
        super.onDestroy();
    }

    /**
     * Produces the Base64 text form that decodeBase64 reads back: JPEG at quality 50, then
     * Base64.DEFAULT, which wraps the output into lines of 76 characters. Each encode–decode round
     * trip loses some detail.
     */
    public static String encodeTobase64(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes the text into bytes and then into a bitmap, which becomes both the avatar image and
     * resizedBitmap.
     */
    public void decodeBase64(String input)
    {
        try
        {
            // Malformed text throws IllegalArgumentException, which
            // lands in ErrorLog.
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            // If the bytes are not an image, decodeByteArray returns null and the drawable has no
            // bitmap to draw.
            resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            bd = new BitmapDrawable(resizedBitmap);
            profileImage.setImageDrawable(bd);
        }
        catch (Exception e)
        {
            ErrorLog( "MainActivity" , "decodeBase64" , e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    /**
     * Maps a position to a fragment. Only 0 is handled and gives FragmentHome; any other value
     * logs an error and leaves the content area unchanged.
     */
    private void displayView( int position )
    {
        try
        {
            Fragment fragment = null;

            switch ( position )
            {
                case 0:
                    fragment = new FragmentHome();
                    break;

                default:
                    break;
            }

            if ( fragment != null )
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The replacement is recorded on the back stack with an empty name. onBackPressed
                // below never calls super, so the back key shows the exit dialog instead of
                // popping this entry.
                fragmentManager.beginTransaction().replace( R.id.main_relative_layout , fragment ).addToBackStack( "" ).commit();
            }
            else
            {
                Log.e( "this is mainActivity" , "Error in else case" );
            }
        }
        catch ( Exception e )
        {
            ErrorLog( "MainActivity" , "displayView" , e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    /**
     * Every back press asks for confirmation. Yes sends the task to the background and finishes
     * this activity, and No only closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("VS CARE");
            builder.setMessage("Do you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    MainActivity.this.moveTaskToBack(true);
                    MainActivity.this.finish();
                }
            })
                    .setNegativeButton("No", null);
            AlertDialog alert = builder.create();
            alert.show();
            alert.getWindow().getAttributes();
        }
        catch ( Exception e )
        {
            ErrorLog( "MainActivity" , "onBackPressed" , e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    /**
     * Shows a fixed success toast and ignores msg.
     */
    @Override
    public void ListUpdateListener(String msg) {
        Toast.makeText(MainActivity.this,"SuccessFully Device Adding",Toast.LENGTH_SHORT).show();
    }

    /**
     * Reapplies the stored photo with the same rule as onCreate, so a call made after the Photo
     * preference changes refreshes the avatar.
     */
    @Override
    public void sendData() {
        try
        {
            if (preferences.getString("Photo", "").equals("")) {
                photo = BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
                BitmapDrawable bd = new BitmapDrawable(photo);
                profileImage.setImageDrawable(bd);
            }
            else
                {
                decodeBase64(preferences.getString("Photo", null));
            }

        }
        catch ( Exception e )
        {
            ErrorLog( "MainActivity" , "sendData" , e.toString() , String.valueOf( e.getStackTrace()[0] ) , this );
        }
    }

    /**
     * Builds one ErrorLog row with a random UUID key, the current time, the fixed app name and OS,
     * and the static UserID and VersionName, passing every text value through sqlText. The
     * statement is handed to AsyncErrorLog only when a network is available; otherwise the error
     * is dropped.
     */
    public static void ErrorLog( String ModuleName , String Method , String ErrorMessage , String ErrorMessageDtls , Context context )
    {
        UUID uuid = UUID.randomUUID();
        String ErrorLogID = uuid.toString();

        Date date = new Date();
        // Month/day/year with a 12-hour clock and an AM/PM marker, formatted in the device's
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        String CurrentDate = sdf.format(date);


        String sSql = "INSERT INTO ErrorLog(ErrorLogID,UserID,ErrorDate," +
                "AppName,AppOS,AppVersion,ModuleName,MethodName,ErrorMessage,ErrorMessageDtls)" +
                " VALUES ('" + ErrorLogID + "','" + sqlText( UserID ) +"','" + CurrentDate + "','VSCare'," +
                "'Android','" + sqlText( VersionName ) + "','" + sqlText( ModuleName ) + "','" + sqlText( Method ) + "','" +
                sqlText( ErrorMessage ) + "','" + sqlText( ErrorMessageDtls ) + "')";


        if( isNetworkAvailable( context ) )
        {
            AsyncErrorLog asyncErrorLog = new AsyncErrorLog( context );
            asyncErrorLog.execute( sSql );
        }
    }

    // Escapes single quotes so a value can sit inside a quoted SQL literal; null stays "null"
    private static String sqlText( String value )
    {
        return String.valueOf( value ).replace( "'" , "''" );
    }


    /**
     * True only when an active network exists and reports itself connected; a null result from
     * getActiveNetworkInfo gives false.
     */
    public static boolean isNetworkAvailable( Context context )
    {
        ConnectivityManager connectivityManager
                = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return  activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

/*
 * Shows locally stored purchases for one product category, chosen by the launching Intent, in a
 * list backed by ProductAdapter. onCreate reads the intent extras, wires up the views and then
 * calls GetData. GetData picks a pair of SQL queries from the "ID" extra, copies the matching
 * RawSaleDatabaseLcl rows into parallel String arrays and calls setAdapter. setAdapter builds
 * SearchResults through GetSearchResults, which turns each row's month count into an in-warranty
 * or out-of-warranty label. The MyDevicedtls query sSql1 is not run here; it goes to the adapter
 * with the other extras, and two buttons open other screens.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ComplaintHistory extends AppCompatActivity implements View.OnClickListener{

    /**
     * Built with the activity as its context when the instance is constructed; GetSearchResults
     * uses this instance for ConvertDate2, while GetData makes its own with the application
     * context.
     */
    MainClass objDb = new MainClass(this);
    ListView listview;
    ImageView img_cc, profileImage;
    LinearLayout lin_TollFree, lin_cc;
    String prefcheck, Deviceinfo;
    BitmapDrawable bd;
    /**
     * Set once in onCreate, so every warranty comparison in GetSearchResults measures against the
     * moment the screen was created, not the moment the list is built.
     */
    Date cDate;
    private Toolbar toolbar;
    ProductAdapter adapter;
    Button btnStoreLocator, btnTollfree;
    private boolean flag;
    Bitmap  resizedBitmap = null, photo;
    /**
     * Parallel arrays: index i in all nine describes the same cursor row. GetData sizes them to
     * the cursor count and only fills them when at least one row matches; otherwise they stay null
     * and GetSearchResults is never reached.
     */
    String[] PkId, Product, ProductID, Serial, InvNo, WarrantyPeriod, WarrantyStatus, BILL_DATE, ItemCode;
    TextView Username, edit;
    SharedPreferences preferences;
    /**
     * sSql1 is reset to null in onCreate and only gets a value when DeviceId matches one of
     * GetData's branches, so an unrecognised ID hands the adapter a null query.
     */
    String user_name, sSql1, DeviceId;
    ListView lv1;
    SearchResults SRObj = new SearchResults();
    /**
     * Starts empty; when no purchase rows match, this empty list is what the adapter receives.
     */
    ArrayList<SearchResults> searchResults = new ArrayList<SearchResults>();
    private int DeviceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        sSql1=null;
        try {
            setContentView(R.layout.device_dtls);
            lin_TollFree = (LinearLayout) findViewById(R.id.tollfree_layout);
            btnStoreLocator = (Button) findViewById(R.id.btnStorelocator);
            btnTollfree = (Button) findViewById(R.id.btnTollfree);
            // Any exception in this block, such as an Intent without extras, is caught below and
            // logged, and GetData is then not reached, so the list gets no adapter.
            DeviceType = getIntent().getExtras().getInt("devNo");
            DeviceId = getIntent().getExtras().getString("ID");
            flag = getIntent().getExtras().getBoolean("FLAG");
            Deviceinfo = getIntent().getExtras().getString("Deviceinfo");
            toolbar = (Toolbar)findViewById(R.id.app_bar);
            preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
            cDate = new Date();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            lv1 = (ListView) findViewById(android.R.id.list);
            lin_cc = (LinearLayout) findViewById(R.id.lin_cc);
            // GetData runs last because it reads lv1, DeviceId, Deviceinfo, flag and DeviceType,
            // all of which must be assigned first.
            btnStoreLocator.setOnClickListener(this);
            btnTollfree.setOnClickListener(this);
            GetData();
        } catch (Exception e) {
            MainActivity.ErrorLog("ComplaintHistory", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), ComplaintHistory.this);
        }
    }
    /**
     * Maps the category ID to two queries: sSql lists purchases from RawSaleDatabaseLcl and sSql1,
     * kept in a field, selects matching MyDevicedtls rows for the adapter. The ID is compared with
     * equals, so case matters, and the branches are exclusive.
     */
    public void GetData(){
        try {
            String sSql = "";
            // This local shadows the objDb field and uses the application context rather than the
            // activity.
            MainClass objDb = new MainClass(getApplicationContext());
            try {
                // If DeviceId matches none of the branches, sSql stays empty and sSql1 stays null,
                // and both are used as they are. A null DeviceId throws here and lands in the
                // inner catch.
                if (DeviceId.equals("ac")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('AC','AL')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('AC','AL','AO')";
                } else if (DeviceId.equals("refrigerator")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('FR','STB')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('FR','STB')";
                } else if (DeviceId.equals("washingmachine")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('WM')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('WM')";
                } else if (DeviceId.equals("tv")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('LE','TV')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('LE','TV')";
                } else if (DeviceId.equals("camera")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('CA')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('CA')";
                } else if (DeviceId.equals("computer")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN  ('LAP','DSK')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN  ('LAP','DSK')";
                } else if (DeviceId.equals("mobile")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('MP','TAB','IPAD')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('MP','TAB','IPAD')";
                } else if (DeviceId.equals("kitchenappln")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM')";
                } else if (DeviceId.equals("microwave")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('MW')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('MW')";
                } else if (DeviceId.equals("homeappln")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('SY','AU')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('SY','AU')";
                } else if (DeviceId.equals("audio")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('SPK','MP3')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('SPK','MP3')";
                } else if (DeviceId.equals("smallapln")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('APF','BIN','CHP','DC','DTH','EG','PB')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('APF','BIN','CHP','DC','DTH','EG','PB')";
                } else if (DeviceId.equals("persnlcare")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('HD','STM','IR')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('HD','STM','IR')";
                } else if (DeviceId.equals("dvd")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('DV')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('DV')";
                } else if (DeviceId.equals("games")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('GA')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('GA')";
                } else if (DeviceId.equals("securityprdct")) {
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl WHERE ItemCode IN ('SAFE','SP')";
                    sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('SAFE','SP')";
                } else if (DeviceId.equals("accessories")) {
                    // Catch-all branch: its NOT IN lists repeat every code used by the other
                    // branches, so a new category must add its codes here too, or its rows show up
                    // under both. In SQL a row whose code is NULL fails NOT IN, so such rows
                    // appear under no category. The MyDevicedtls list also includes AO, matching
                    // the ac branch.
                    sSql = "SELECT DISTINCT PkId, Product,ProductID, Serial, InvNo," +
                            "WarrantyPeriod, WarrantyStatus, BILL_DATE,ItemCode FROM RawSaleDatabaseLcl " +
                            "WHERE ItemCode NOT IN ('AC','AL','FR','STB','WM','LE','TV','CA','LAP','DSK','MP','TAB','IPAD'," +
                            "'ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM'," +
                            "'MW','SY','AU','SPK','MP3','APF','BIN','CHP','DC','DTH','EG','PB','HD','STM','IR','DV','GA','SAFE','SP')";
                    sSql1 = "SELECT * FROM MyDevicedtls " +
                            "WHERE item_code NOT IN ('AC','AL','AO','FR','STB','WM','LE','TV','CA','LAP','DSK','MP','TAB','IPAD'," +
                            "'ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM'," +
                            "'MW','SY','AU','SPK','MP3','APF','BIN','CHP','DC','DTH','EG','PB','HD','STM','IR','DV','GA','SAFE','SP')";
                }
                // Column indexes read below follow the SELECT order: 0 PkId through 8 ItemCode.
                // DISTINCT applies to all nine columns together, so only fully identical rows
                // collapse into one.
                Cursor cursor = objDb.getLocalData(sSql);
                int i = 0;

                // With matches, the rows are copied and setAdapter builds the list. With none, an
                // adapter over the still-empty searchResults is set so the screen still gets its
                // adapter and sSql1.
                if (cursor.getCount() >= 1) {
                    // Sized from getCount, so the do-while below writes exactly count entries and
                    // i never runs past the arrays.
                    PkId = new String[cursor.getCount()];
                    Product = new String[cursor.getCount()];
                    ProductID = new String[cursor.getCount()];
                    Serial = new String[cursor.getCount()];
                    InvNo = new String[cursor.getCount()];
                    WarrantyPeriod = new String[cursor.getCount()];
                    WarrantyStatus = new String[cursor.getCount()];
                    BILL_DATE = new String[cursor.getCount()];
                    ItemCode = new String[cursor.getCount()];
                    if (cursor.moveToFirst()) {
                        do {
                            PkId[i] = cursor.getString(0);
                            Product[i] = cursor.getString(1);
                            ProductID[i] = cursor.getString(2);
                            Serial[i] = cursor.getString(3);
                            InvNo[i] = cursor.getString(4);
                            WarrantyPeriod[i] = cursor.getString(5);
                            WarrantyStatus[i] = cursor.getString(6);
                            BILL_DATE[i] = cursor.getString(7);
                            ItemCode[i] = cursor.getString(8);
                            i++;
                        } while (cursor.moveToNext());
                    }
                    // Every row is already copied into the arrays, so closing the cursor after
                    // this call does not affect the list.
                    setAdapter();
                } else{
                    // Only this path stores the adapter in the field; setAdapter keeps its own
                    // adapter in a local variable.
                    adapter = new ProductAdapter(ComplaintHistory.this.getApplicationContext(),searchResults, Deviceinfo, flag, sSql1, DeviceType, getSupportFragmentManager());
                    lv1.setAdapter(adapter);
                }
                cursor.close();
            }
            catch (Exception e){
                // Failures in query selection or reading are only printed here, not sent to
                // ErrorLog; the outer catch logs failures from creating MainClass.
                e.printStackTrace();
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("ComplaintHistory","GetData",e.toString(),String.valueOf(e.getStackTrace()[0]), ComplaintHistory.this);
        }
    }
    /**
     * Builds a fresh list with one SearchResults per array index, in cursor order. If any row
     * throws, the error is logged and the rows built so far are returned, so the list can be cut
     * short.
     */
    public ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        try {
            int i = 0;
            for (i = 0; i < PkId.length; i++) {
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
                // WarrantyStatus holds the warranty length in months; replace it with the computed status
                if((!(WarrantyStatus[i]).equals("null")) && ((WarrantyStatus[i].length()) >0)){
                    if(!(BDate).equals("null")){
                        // The converted string must match the pattern below. If parsing fails, the
                        // stack trace is printed and c keeps the current time, so the end date
                        // becomes now plus the months and the row shows In Warranty.
                        BDate = objDb.ConvertDate2(BDate);
                        // hh is the 1 to 12 hour and aaa the AM/PM marker, so the converted date
                        // must carry both for the parse to succeed.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa");
                        Calendar c = Calendar.getInstance();
                        try {
                            c.setTime(sdf.parse(BDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A non-numeric month count makes parseInt throw, which reaches the outer
                        // catch and ends the loop. Adding months clamps the day to the target
                        // month's length, for example day 31 plus one month into a 30-day month
                        // gives day 30.
                        c.add(Calendar.MONTH, Integer.parseInt((WarrantyStatus[i])));
                        // Formatting and parsing again drops milliseconds, so the end date
                        // compared below is whole seconds.
                        String addedwarnty = sdf.format(c.getTime());
                        Date convertedDate = new Date();
                        try {
                            convertedDate = sdf.parse(addedwarnty);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // after is strict, so a warranty ending exactly at cDate still counts as
                        // In Warranty. For example, a bill date plus 12 months that lies one day
                        // before cDate gives Out of Warranty.
                        if (cDate.after(convertedDate)) {
                            // Overwrites the month count in the shared array, so a second call on
                            // the same arrays would try to parse this label as a number.
                            WarrantyStatus[i] = "Out of Warranty";
                        } else {
                            WarrantyStatus[i] = "In Warranty";
                        }
                    }
                }
                SRObj.setWtyStatus(WarrantyStatus[i]);
                results.add(SRObj);
            }
        }
        catch (Exception e){
            MainActivity.ErrorLog("ComplaintHistory","GetSearchResults",e.toString(),String.valueOf(e.getStackTrace()[0]), ComplaintHistory.this);
        }
        return results;
    }

    /**
     * Rebuilds searchResults from the arrays GetData filled and gives a new adapter to lv1.
     * Callers must fill the arrays first, because GetSearchResults reads PkId.length.
     */
    public void setAdapter() {
        try {
            searchResults = GetSearchResults();
            // Receives the same Deviceinfo, flag, sSql1 and DeviceType as the empty-result adapter
            // in GetData, so both paths configure the adapter identically.
            ProductAdapter adapter = new ProductAdapter(ComplaintHistory.this.getApplicationContext(), searchResults, Deviceinfo, flag, sSql1, DeviceType, getSupportFragmentManager());
            lv1.setAdapter(adapter);
        } catch (Exception e) {
            MainActivity.ErrorLog("ComplaintHistory", "setAdapter", e.toString(), String.valueOf(e.getStackTrace()[0]), ComplaintHistory.this);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate are handled; clicks from any other view fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.btnStorelocator:
                startActivity(new Intent(getApplicationContext(), StoreLocatorMain.class));
                break;
            case R.id.btnTollfree:
                startActivity(new Intent(getApplicationContext(), AllBrandTollFreeActivity.class));
                break;
            default:
                break;
        }
    }
}

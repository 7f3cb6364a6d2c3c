/*
 * Shows one saved device record and lets the user lodge a complaint about it with a remote SOAP
 * web service. onCreate reads an SQL string and a list position from the launching intent, loads
 * rows through DBAdapter, and fills the invoice, date, product, serial and warranty labels from
 * the row at that position. Tapping the lodge-complaint view checks the network and the typed
 * details, then LodgeComplaint sends an INSERT; on a "true" reply UpdateCall sends the same
 * ComplaintID and shows the returned call ID. GetComplaint and GetServiceProviders fetch sale and
 * service-centre rows from the same service, share them through activity fields, and set the
 * labels, panel visibility and the service-centre list.
 */
package com.lanritix.vijaysales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CaryIn2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * SQL text taken from the intent extras and handed to DBAdapter.getDeviceDataItemCode1 to load
     * the device rows this screen reads.
     */
    private String sql;
    /**
     * A true value makes the mobile care text view visible when onCreate builds the screen.
     */
    private boolean flag;
    private TextView txt_mobilecare, btnLogComplaint;
    EditText edt_logfeedback;
    LinearLayout lin_logcomplaint, lin_logservicelist, Mobilecare_layout;
    ListView lv4;
    Spinner spn_natureproblem;
    /**
     * Index into devicedata of the record shown and complained about; every devicedata.get call
     * uses it, so it must be below the list size.
     */
    private int pos;

    String telno;
    String offtel;
    String fax;
    String Invoicedate;
    /**
     * Parallel arrays filled by GetServiceProviders, one slot per service-centre row, so index j
     * in each array describes the same centre; GetSearchResults walks them by the length of
     * ProdSpID.
     */
    String[] ProdSpID, ServiceCentreName, ServiceAdd1, ServiceAdd2, ServiceAdd3, ServicePh1, ServiceEmail;
    /**
     * Set by GetComplaint from the ProductIdFromWings column and used as the filter in the
     * GetServiceProviders query.
     */
    String ProductID;
    String billpin;
    String pkid;
    String billadd1;
    String billadd2;
    String billadd3;
    String billadd4;
    String billadd5;
    String b_date;
    String Warranty;
    /**
     * Random UUID made once per onCreate; it is written into the complaint row and then sent as
     * CallID by UpdateCall, which ties both calls to one complaint. A recreated activity gets a
     * new value.
     */
    String ComplaintID;
    String currentdatetime;
    /**
     * Time the screen was built; the warranty check in GetComplaint compares against this instant
     * rather than the time the reply arrives.
     */
    Date cDate;

    SharedPreferences preferences;
    private Button btnMobilecare;
    private Toolbar toolbar;
    private List<DeviceData> devicedata;
    /**
     * Web-service helper built with this activity at field initialisation; every task below calls
     * the service through it.
     */
    MainClass objDb = new MainClass(this);
    /**
     * Compared with "digital" in GetComplaint to choose the mobile care panel over the
     * service-centre list.
     */
    String Deviceinfo2;
    TextView txt_CarCaption, txt_CarSerial, txt_CarProd, txt_CarDate, txt_CarInv, txt_serph, txt_seremail;

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String sqlEscape(String value) {
        // A null input returns null, which string concatenation writes as the text null between
        // the quotes; a value such as it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Any exception in setup, such as absent extras or a position past the list end, is logged
        // through MainActivity.ErrorLog and leaves the screen only partly built.
        try {
            setContentView(R.layout.carry_in2);
            toolbar = (Toolbar) findViewById(R.id.app_bar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            lv4 = (ListView) findViewById(android.R.id.list);
            ComplaintID = UUID.randomUUID().toString();
            preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            Bundle extras = getIntent().getExtras();
            sql = extras.getString("sql");
            pos = extras.getInt("pos");

            // DBAdapter is initialised with this context before the query, then the intent's SQL
            // selects the rows and pos picks one of them.
            DBAdapter.init(this);
            devicedata = DBAdapter.getDeviceDataItemCode1(sql);


            txt_CarInv = (TextView) findViewById(R.id.txt_CarInv);
            txt_CarDate = (TextView) findViewById(R.id.txt_CarDate);
            txt_CarProd = (TextView) findViewById(R.id.txt_CarProd);
            txt_CarSerial = (TextView) findViewById(R.id.txt_CarSerial);
            txt_CarCaption = (TextView) findViewById(R.id.txt_CarCaption);

            txt_CarInv.setText(devicedata.get(pos).getBillNo());
            txt_CarDate.setText(devicedata.get(pos).getPurchaseDate());
            txt_CarProd.setText(devicedata.get(pos).getDevice());
            txt_CarSerial.setText(devicedata.get(pos).getModelNo());
            // Only the exact text YES counts as in warranty; any other value, null included, shows
            // the out-of-warranty caption in the second color.
            if ("YES".equals(devicedata.get(pos).getWarranty())) {
                txt_CarCaption.setTextColor(Color.parseColor("#66FF00"));
                txt_CarCaption.setText("In Warranty");
            } else {
                txt_CarCaption.setTextColor(Color.parseColor("#FFA62F"));
                txt_CarCaption.setText("Out of Warranty");
            }


            txt_mobilecare = (TextView) findViewById(R.id.mobilecare);
            btnLogComplaint = (TextView) findViewById(R.id.btnLogComplaint);
            btnMobilecare = (Button) findViewById(R.id.btnmobilecare);

            txt_mobilecare.setOnClickListener(this);
            // flag is read once here, so changing it later does not show or hide the view.
            if (flag) {
                txt_mobilecare.setVisibility(View.VISIBLE);
            }
            edt_logfeedback = (EditText) findViewById(R.id.edt_logfeedback);
            lin_logcomplaint = (LinearLayout) findViewById(R.id.lin_logcomplaint);
            lin_logservicelist = (LinearLayout) findViewById(R.id.lin_logservicelist);
            Mobilecare_layout = (LinearLayout) findViewById(R.id.mobilecare_layout);
            spn_natureproblem = (Spinner) findViewById(R.id.spn_natureproblem);

            cDate = new Date();
            // Pattern uses a 12-hour clock with an AM/PM marker, so 14:05:00 is written as
            // 02:05:00 PM; the same pattern parses dates in GetComplaint.
            currentdatetime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa").format(cDate);
            // The first entry is blank so the spinner starts with no symptom chosen; if the user
            // leaves it, the blank text is sent as the symptom.
            final String[] symptoms = new String[]{"", "Not Working", "Noisy", "No Sound", "Intermittent", "Leakage"};
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, symptoms);
            spn_natureproblem.setAdapter(spinnerArrayAdapter);


            if (MainClass.isNetworkAvailable(this)) {
            }
            lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // Items in lv4 are the SearchResults objects built by GetSearchResults, so the
                    // cast matches the adapter's contents.
                    SearchResults fullObject = (SearchResults) lv4.getItemAtPosition(position);
                }
            });
            // Both this button and txt_mobilecare open MobileCare; the text view goes through the
            // activity's onClick instead of its own listener.
            btnMobilecare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(getApplicationContext(), MobileCare.class));
                }
            });
            // A TextView acting as the lodge-complaint button; the click runs the checks in
            // btnLodgeComplaint.
            btnLogComplaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnLodgeComplaint();

                }
            });
        } catch (Exception e) {
            // getStackTrace()[0] is the frame where the exception was thrown, passed with its text
            // to the shared error log.
            MainActivity.ErrorLog("CaryIn2", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen;
        // other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on txt_mobilecare, so the view argument is not checked.
        startActivity(new Intent(this, MobileCare.class));
    }

    /**
     * With no network nothing happens and no message is shown; with network, empty details give a
     * toast and anything else starts LodgeComplaint.
     */
    public void btnLodgeComplaint() {
        try {
            if (MainClass.isNetworkAvailable(this)) {

                // Only an exactly empty string is refused; text made of spaces passes and is sent.
                if (edt_logfeedback.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter details!", Toast.LENGTH_LONG).show();
                } else {
                    if (MainClass.isNetworkAvailable(this)) {
                        LodgeComplaint getdata = new LodgeComplaint();
                        // The argument 10 is not read by doInBackground; it only satisfies the
                        // execute signature.
                        getdata.execute(10);
                    }
                }

            }
        }
        catch(Exception e){
        MainActivity.ErrorLog("CaryIn2", "btnLodgeComplaint", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
    }
    }

    /**
     * Turns the parallel service-centre arrays into one SearchResults per index; if the arrays are
     * still null the exception is logged and an empty list is returned.
     */
    private ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        try {
            SearchResults centre = new SearchResults();

            for (int j = 0; j < ProdSpID.length; j++) {
                centre = new SearchResults();
                centre.setServiceCenter(ServiceCentreName[j]);
                centre.setServiceAdd1(ServiceAdd1[j]);
                centre.setServiceAdd2(ServiceAdd2[j]);
                centre.setServiceAdd3(ServiceAdd3[j]);
                centre.setServicePh1(ServicePh1[j]);
                centre.setServiceEmail(ServiceEmail[j]);
                results.add(centre);
            }
        }
        catch(Exception e){
            MainActivity.ErrorLog("CaryIn2", "GetSearchResults", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
    }
        return results;
}

    /**
     * Second step after a successful insert: tells the service the call log for ComplaintID is
     * complete and shows the string it returns.
     */
    protected class UpdateCall extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog mProgressDialog;
        String status;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CaryIn2.this);
            mProgressDialog.setMessage("Please Wait...");
            // Not cancelable, so the user cannot leave or tap while the request runs;
            // onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                String sKey[] = {"CallID"};
                String sValue[] = {ComplaintID};
                // If the call throws, status stays null and the dialog text ends in null.
                status = objDb.webServiceCall("CompleteAppCallLog", sKey, sValue);
            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "UpdateCall-doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                mProgressDialog.dismiss();
                new AlertDialog.Builder(CaryIn2.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Vijay Sales")
                        .setMessage("Your CallID:" + status)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resets a static launch value on SearchResults before closing
                                // this screen.
                                SearchResults.setLaunch(0);
                                finish();
                            }
                        })
                        .show();

            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "UpdateCall-onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }
        }
    }

    /**
     * Looks up service centres for ProductID, parses the reply into the parallel arrays on the UI
     * thread, and shows them in lv4.
     */
    protected class GetServiceProviders extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog mProgressDialog;
        Object response;


        @Override
        protected void onPreExecute() {
            try {
                mProgressDialog = new ProgressDialog(CaryIn2.this);
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "GetServiceProviders-onPreExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                String sSql = "SELECT ProductServiceProvider.ProdSpID, ProductServiceProvider.ProductID, ServiceCentre.ServiceArea, " +
                        "ServiceCentre.ServiceCentreName,  ServiceCentre.Address1, ServiceCentre.Address2, ServiceCentre.Address3, " +
                        "ServiceCentre.Ph1, ServiceCentre.Ph2, ServiceCentre.Ph3," +
                        "ServiceCentre.Ph4, ServiceCentre.EmailId  " +
                        "FROM ProductServiceProvider INNER JOIN ServiceCentre ON ProductServiceProvider.ServiceCentreID = ServiceCentre.ServiceCentreID " +
                        " WHERE  (ProductServiceProvider.ProductID = '" + sqlEscape(ProductID) + "')  ORDER BY ServiceCentre.ServiceArea, ServiceCentre.ServiceCentreName";
                // The raw reply is only stored here; parsing waits for onPostExecute because it
                // ends by setting the list adapter on a view.
                response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "GetServiceProviders-doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                mProgressDialog.dismiss();
                // Property 1 of the reply holds the rows; an empty element prints as anyType{},
                // which is treated as no rows.
                SoapObject resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);
                if (resultOne1.toString().equals("anyType{}")) {
                    Toast.makeText(getApplicationContext(), "No Service Providers available!", Toast.LENGTH_LONG).show();

                } else {
                    // Each child of this element is one row, so its property count is the number
                    // of centres; three rows size every array to three.
                    SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
                    ProdSpID = new String[resultOne2.getPropertyCount()];
                    ServiceCentreName = new String[resultOne2.getPropertyCount()];
                    ServiceAdd1 = new String[resultOne2.getPropertyCount()];
                    ServiceAdd2 = new String[resultOne2.getPropertyCount()];
                    ServiceAdd3 = new String[resultOne2.getPropertyCount()];
                    ServicePh1 = new String[resultOne2.getPropertyCount()];
                    ServiceEmail = new String[resultOne2.getPropertyCount()];

                    for (int j = 0; j < resultOne2.getPropertyCount(); j++) {
                        SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(j);

                        // ProdSpID is read without a presence check, so a row missing it throws,
                        // stops the loop, and the list is not shown.
                        ProdSpID[j] = ((SoapPrimitive) resultOne3.getProperty("ProdSpID")).toString();
                        // Each optional column follows one rule: absent or an empty element
                        // becomes the empty string, otherwise the primitive's text.
                        if (resultOne3.hasProperty("ServiceCentreName")) {
                            if (resultOne3.getProperty("ServiceCentreName").toString().equals("anyType{}")) {
                                ServiceCentreName[j] = "";
                            } else {
                                ServiceCentreName[j] = ((SoapPrimitive) resultOne3.getProperty("ServiceCentreName")).toString();
                            }
                        } else {
                            ServiceCentreName[j] = "";
                        }
                        if (resultOne3.hasProperty("Address1")) {
                            if (resultOne3.getProperty("Address1").toString().equals("anyType{}")) {
                                ServiceAdd1[j] = "";
                            } else {
                                ServiceAdd1[j] = ((SoapPrimitive) resultOne3.getProperty("Address1")).toString();
                            }
                        } else {
                            ServiceAdd1[j] = "";
                        }
                        if (resultOne3.hasProperty("Address2")) {
                            if (resultOne3.getProperty("Address2").toString().equals("anyType{}")) {
                                ServiceAdd2[j] = "";
                            } else {
                                ServiceAdd2[j] = ((SoapPrimitive) resultOne3.getProperty("Address2")).toString();
                            }
                        } else {
                            ServiceAdd2[j] = "";
                        }
                        if (resultOne3.hasProperty("Address3")) {
                            if (resultOne3.getProperty("Address3").toString().equals("anyType{}")) {
                                ServiceAdd3[j] = "";
                            } else {
                                ServiceAdd3[j] = ((SoapPrimitive) resultOne3.getProperty("Address3")).toString();
                            }
                        } else {
                            ServiceAdd3[j] = "";
                        }
                        if (resultOne3.hasProperty("Ph1")) {
                            if (resultOne3.getProperty("Ph1").toString().equals("anyType{}")) {
                                ServicePh1[j] = "";
                            } else {
                                ServicePh1[j] = ((SoapPrimitive) resultOne3.getProperty("Ph1")).toString();
                            }
                        } else {
                            ServicePh1[j] = "";
                        }
                        if (resultOne3.hasProperty("EmailId")) {
                            if (resultOne3.getProperty("EmailId").toString().equals("anyType{}")) {
                                ServiceEmail[j] = "";
                            } else {
                                ServiceEmail[j] = ((SoapPrimitive) resultOne3.getProperty("EmailId")).toString();
                            }
                        } else {
                            ServiceEmail[j] = "";
                        }
                    }
                    ArrayList<SearchResults> searchResults = GetSearchResults();


                    // The adapter replaces any earlier list contents with the newly parsed
                    // centres.
                    lv4.setAdapter(new ServiceCenter_adapter(CaryIn2.this.getApplicationContext(), searchResults));


                }

            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "GetServiceProviders-onpostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }

        }
    }

    protected class LodgeComplaint extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog mProgressDialog;
        Object response;
        /**
         * Own lookup of the same shared-preferences file the activity opens in onCreate.
         */
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);

        @Override
        protected void onPreExecute() {
            try {
                mProgressDialog = new ProgressDialog(CaryIn2.this);
                mProgressDialog.setMessage("Updating...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "LodgeComplaint-onPreExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }
        }

        @Override
        protected Void doInBackground(Integer... arg0) {
            try {
                // PkID is a fresh UUID per insert while ComplaintID is shared with UpdateCall; the
                // record values come from devicedata at pos, the selected symptom and the typed
                // details, each passed through sqlEscape.
                String sSql = "INSERT INTO Complaint(PkID,ComplaintID,Inv_date,ProdName,Symptoms,ProdCode,Instruction) " +
                        "VALUES ('" + UUID.randomUUID() + "','" + ComplaintID + "','" + sqlEscape(devicedata.get(pos).getPurchaseDate()) + "','" + sqlEscape(devicedata.get(pos).getModel()) + "','" + sqlEscape(spn_natureproblem.getSelectedItem().toString()) + "','" + sqlEscape(devicedata.get(pos).getModelNo()) + "','" + sqlEscape(edt_logfeedback.getText().toString()) + "')";
                // Reads the spinner and EditText from the background thread, so the values are
                // those present when the task runs.
                response = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);

            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "LodgeComplaint-doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The dialog is dismissed before the reply is checked, so it closes whether or not
                // the insert succeeded.
                mProgressDialog.dismiss();
                // Only a reply reading true in any case starts UpdateCall; any other reply leaves
                // the screen unchanged with no message, and a null reply throws and is logged.
                if (response.toString().equalsIgnoreCase("true")) {
                    UpdateCall getdata = new UpdateCall();
                    getdata.execute(10);
                }
            } catch (Exception e) {
                MainActivity.ErrorLog("CaryIn2", "LodgeComplaint-onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), CaryIn2.this);
            }
        }
    }

    /**
     * Fetches the sale row for pkid joined with its product, fills the labels, picks which panel
     * shows, recomputes the warranty caption, and may then start GetServiceProviders.
     */
    protected class GetComplaint extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog mProgressDialog;
        Object response;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CaryIn2.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // Neither this method nor onPostExecute has a try block, so failures here are not sent
            // to ErrorLog.
            String sSql = "SELECT [Raw Sale Database].ProductIdFromWings,BILL_NO, BILL_DATE, [Raw Sale Database].CHASIS_NOS, Product.ProductName, Product.IsBreakdownService, Product.WarrantyPeriod " +
                    " FROM  [Raw Sale Database] INNER JOIN Product ON [Raw Sale Database].ProductIdFromWings = Product.ProductID " +
                    " WHERE ([Raw Sale Database].RowSaleDbID = '" + sqlEscape(pkid) + "')";
            response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
            SoapObject resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);
            if (resultOne1.toString().equals("anyType{}")) {

            } else {
                SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
                // Only a reply with exactly one row is used; zero or several rows leave the screen
                // unchanged.
                if (resultOne2.getPropertyCount() == 1) {
                    SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(0);

                    // Stored for the filter in GetServiceProviders, which runs at the end of this
                    // method.
                    ProductID = ((SoapPrimitive) resultOne3.getProperty("ProductIdFromWings")).toString();
                    if (resultOne3.hasProperty("BILL_NO")) {
                        if (resultOne3.getProperty("BILL_NO").toString().equals("anyType{}")) {
                            txt_CarInv.setText("");
                        } else {
                            txt_CarInv.setText(((SoapPrimitive) resultOne3.getProperty("BILL_NO")).toString());
                        }
                    } else {
                        txt_CarInv.setText("");
                    }

                    if (resultOne3.hasProperty("BILL_DATE")) {
                        if (resultOne3.getProperty("BILL_DATE").toString().equals("anyType{}")) {
                            txt_CarDate.setText("");
                            // An empty Invoicedate makes the later check skip the warranty
                            // calculation.
                            Invoicedate = "";
                        } else {
                            txt_CarDate.setText(((SoapPrimitive) resultOne3.getProperty("BILL_DATE")).toString());
                            Invoicedate = ((SoapPrimitive) resultOne3.getProperty("BILL_DATE")).toString();
                        }
                    } else {
                        txt_CarDate.setText("");
                        Invoicedate = "";
                    }

                    if (resultOne3.hasProperty("CHASIS_NOS")) {
                        if (resultOne3.getProperty("CHASIS_NOS").toString().equals("anyType{}")) {
                            txt_CarSerial.setText("");
                        } else {
                            txt_CarSerial.setText(((SoapPrimitive) resultOne3.getProperty("CHASIS_NOS")).toString());
                        }
                    } else {
                        txt_CarSerial.setText("");
                    }

                    if (resultOne3.hasProperty("ProductName")) {
                        if (resultOne3.getProperty("ProductName").toString().equals("anyType{}")) {
                            txt_CarProd.setText("");
                        } else {
                            txt_CarProd.setText(((SoapPrimitive) resultOne3.getProperty("ProductName")).toString());
                        }
                    } else {
                        txt_CarProd.setText("");
                    }

                    // IsBreakdownService true in any case shows the complaint panel and hides the
                    // list; false, empty or absent hides the complaint panel and shows the mobile
                    // care panel for digital devices or the service-centre list otherwise.
                    if (resultOne3.hasProperty("IsBreakdownService")) {
                        if (resultOne3.getProperty("IsBreakdownService").toString().equals("anyType{}")) {
                            if (lin_logcomplaint.getVisibility() == View.VISIBLE) {
                                lin_logcomplaint.setVisibility(View.GONE);
                            }
                            if (Deviceinfo2.equals("digital")) {
                                lin_logservicelist.setVisibility(View.GONE);
                                Mobilecare_layout.setVisibility(View.VISIBLE);
                            } else
                                lin_logservicelist.setVisibility(View.VISIBLE);
                        } else {
                            if (((SoapPrimitive) resultOne3.getProperty("IsBreakdownService")).toString().equalsIgnoreCase("true")) {


                                if (lin_logservicelist.getVisibility() == View.VISIBLE) {
                                    lin_logservicelist.setVisibility(View.GONE);
                                }
                                lin_logcomplaint.setVisibility(View.VISIBLE);

                            } else {
                                if (lin_logcomplaint.getVisibility() == View.VISIBLE) {
                                    lin_logcomplaint.setVisibility(View.GONE);
                                }
                                if (Deviceinfo2.equals("digital")) {
                                    lin_logservicelist.setVisibility(View.GONE);
                                    Mobilecare_layout.setVisibility(View.VISIBLE);
                                } else
                                    lin_logservicelist.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (lin_logcomplaint.getVisibility() == View.VISIBLE) {
                            lin_logcomplaint.setVisibility(View.GONE);
                        }
                        if (Deviceinfo2.equals("digital")) {
                            lin_logservicelist.setVisibility(View.GONE);
                            Mobilecare_layout.setVisibility(View.VISIBLE);
                        } else
                            lin_logservicelist.setVisibility(View.VISIBLE);
                    }


                    // An empty element leaves Warranty at its earlier value, while an absent
                    // column sets it empty.
                    if (resultOne3.hasProperty("WarrantyPeriod")) {
                        if (resultOne3.getProperty("WarrantyPeriod").toString().equals("anyType{}")) {

                        } else {
                            Warranty = ((SoapPrimitive) resultOne3.getProperty("WarrantyPeriod")).toString();
                        }
                    } else {
                        Warranty = "";
                    }

                    // Both a warranty length and an invoice date are needed; if either is empty
                    // the caption from onCreate stays.
                    if (!Warranty.equals("") && !Invoicedate.equals("")) {
                        // ConvertDate2 must return text in the pattern parsed below, or parsing
                        // fails.
                        Invoicedate = objDb.ConvertDate2(Invoicedate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa");
                        Calendar c = Calendar.getInstance();

                        try {
                            // On a parse failure the trace is printed and c keeps the current
                            // time, so the warranty is counted from now.
                            c.setTime(sdf.parse(Invoicedate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Warranty must be whole months in digits, or parseInt throws; Calendar
                        // clamps the day, so the 31st plus one month lands on the last day of a
                        // shorter month.
                        c.add(Calendar.MONTH, Integer.parseInt(Warranty));  // warranty period is in months
                        // Formatting and reparsing with the same pattern gives back the end time
                        // cut to whole seconds.
                        String addedwarnty = sdf.format(c.getTime());
                        Date convertedDate = new Date();
                        try {
                            convertedDate = sdf.parse(addedwarnty);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Out of warranty only when the screen's creation time is strictly after
                        // the end; an exactly equal time counts as in warranty.
                        if (cDate.after(convertedDate)) {

                            txt_CarCaption.setTextColor(Color.parseColor("#FFA62F"));
                            txt_CarCaption.setText("Out of Warranty");
                        } else {
                            txt_CarCaption.setTextColor(Color.parseColor("#66FF00"));
                            txt_CarCaption.setText("In Warranty");
                        }
                    }
                    // Service centres are fetched only when the list panel ended up visible above
                    // and the network is available.
                    if (lin_logservicelist.getVisibility() == View.VISIBLE) {
                        if (MainClass.isNetworkAvailable(CaryIn2.this)) {
                            GetServiceProviders getdata = new GetServiceProviders();
                            getdata.execute(10);
                        }
                    }
                }
            }
        }
    }
}

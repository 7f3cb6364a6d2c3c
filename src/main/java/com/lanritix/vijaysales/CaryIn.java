/*
 * Shows one purchased item's invoice number, date, serial number and warranty status, and lets the
 * customer lodge a service complaint for it. On creation the activity reads the sale row id and
 * item code from the launching intent. GetComplaint then queries that sale row joined with its
 * product through the web service, fills the invoice fields, picks which help panel to show and
 * labels the warranty. Submitting a complaint runs LodgeComplaint, and a successful insert chains
 * into UpdateCall, which reports the call id and closes the screen. GetServiceProviders loads
 * service centres for the ProductID that GetComplaint set, into parallel arrays that
 * GetSearchResults turns into list rows.
 */
package com.lanritix.vijaysales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each network step runs in an inner AsyncTask. The task shows a progress dialog, makes the SOAP
 * call in doInBackground and touches views only in onPostExecute. Exceptions at each step are
 * caught and passed to MainActivity.ErrorLog rather than shown to the user.
 */
public class CaryIn extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button btnMobilecare;
    SharedPreferences preferences;
    ListView lv4;
    /**
     * These are parallel arrays filled by GetServiceProviders: index i in each describes the same
     * service-centre row. ProdSpID's length drives GetSearchResults, so all seven arrays must be
     * allocated together with the same size.
     */
    String[] ServicePh1;
    String[] ServiceEmail;
    String[] ProdSpID;
    String[] ServiceCentreName;
    String[] ServiceAdd1;
    String[] ServiceAdd2;
    String[] ServiceAdd3;
    TextView txt_seremail, txt_serph;
    TextView txt_CarInv, txt_CarDate, txt_CarProd, txt_CarCaption, txt_CarSerial;
    /**
     * pkid identifies the sale row used in the WHERE clause of both the lookup and the complaint
     * insert. ProductID and Invoicedate are set only once GetComplaint has parsed its row.
     * Warranty starts empty so the check before the warranty calculation skips it when no period
     * was read.
     */
    String pkid, telno, offtel, fax, Deviceinfo2, billadd1, billadd2, billadd3, billadd4, billadd5, billpin, b_date, ItemCode = "", ProductID, ComplaintID, Invoicedate, Warranty = "";
    String currentdatetime;
    EditText edt_logfeedback;
    /**
     * Captured once in onCreate. The warranty check compares the computed end date against this
     * moment, not against the time the reply arrives.
     */
    Date cDate;
    private TextView txt_mobilecare, btnLogComplaint;
    Spinner spn_natureproblem;
    Button btnStorelocator, btnTollfree;
    LinearLayout Mobilecare_layout, StoreLocator_Layout, Tollfree_Layout, lin_logcomplaint;

    /**
     * Intent extra that, when true, makes the mobile-care text link visible.
     */
    private boolean flag;

    /**
     * Helper built with this activity as context. It performs the web service calls and the date
     * conversion used by the tasks below.
     */
    MainClass objDb = new MainClass(CaryIn.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before the content view is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Any exception here, including one from a missing extras bundle, skips the rest of setup
        // and is only logged. The screen can then be left partly wired.
        try {
            setContentView(R.layout.carry_in);

            toolbar = (Toolbar) findViewById(R.id.app_bar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            lv4 = (ListView) findViewById(android.R.id.list);

            // Generated once per screen instance. LodgeComplaint writes it as the complaint's PkID
            // and UpdateCall later sends it as CallID, so both steps refer to the same record.
            ComplaintID = UUID.randomUUID().toString();

            preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);

            txt_CarInv = (TextView) findViewById(R.id.txt_CarInv);
            txt_CarDate = (TextView) findViewById(R.id.txt_CarDate);
            txt_CarProd = (TextView) findViewById(R.id.txt_CarProd);
            txt_CarCaption = (TextView) findViewById(R.id.txt_CarCaption);
            txt_CarSerial = (TextView) findViewById(R.id.txt_CarSerial);
            txt_mobilecare = (TextView) findViewById(R.id.mobilecare);
            btnLogComplaint = (TextView) findViewById(R.id.btnLogComplaint);
            btnMobilecare = (Button) findViewById(R.id.btnmobilecare);
            Tollfree_Layout = (LinearLayout) findViewById(R.id.tollfree_layout);
            btnTollfree = (Button) findViewById(R.id.btnTollfree);
            btnStorelocator = (Button) findViewById(R.id.btnStorelocator);

            // The text link and the two buttons share this activity's onClick switch. The
            // mobile-care button and the complaint link get their own listeners further down.
            txt_mobilecare.setOnClickListener(this);

            edt_logfeedback = (EditText) findViewById(R.id.edt_logfeedback);
            lin_logcomplaint = (LinearLayout) findViewById(R.id.lin_logcomplaint);

            Mobilecare_layout = (LinearLayout) findViewById(R.id.mobilecare_layout);

            spn_natureproblem = (Spinner) findViewById(R.id.spn_natureproblem);

            btnTollfree.setOnClickListener(this);
            btnStorelocator.setOnClickListener(this);

            // getExtras returns null when the intent carries no extras, which would throw here and
            // end setup. ItemCode must be non-null, because GetComplaint calls equals on it.
            Bundle extras = getIntent().getExtras();
            pkid = extras.getString("Pkid");
            Deviceinfo2 = extras.getString("Deviceinfo1");
            ItemCode = extras.getString("ItemCode");
            flag = extras.getBoolean("flag");

            // When flag is false the link keeps the visibility set in the layout.
            if (flag) {
                txt_mobilecare.setVisibility(View.VISIBLE);
            }

            cDate = new Date();
            // The pattern uses a 12-hour clock with an AM/PM marker, the same pattern the warranty
            // calculation parses.
            currentdatetime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa").format(cDate);

            // The first entry is blank so no symptom is preselected. The chosen text is inserted
            // as the complaint's Symptoms value.
            String[] symptoms = {"", "Not Working", "Noisy", "No Sound", "Intermittent", "Leakage"};

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                    getApplicationContext(), R.layout.spinner_item, symptoms);

            spn_natureproblem.setAdapter(spinnerArrayAdapter);

            // Without a network the lookup never runs. The invoice fields then stay empty and
            // ProductID stays null.
            if (MainClass.isNetworkAvailable(CaryIn.this)) {
                GetComplaint getdata = new GetComplaint();
                getdata.execute(10);
            }

            lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    SearchResults results = (SearchResults) lv4.getItemAtPosition(position);
                }
            });

            // Unlike the text link, this button is always wired. GetComplaint decides whether its
            // enclosing layout is visible.
            btnMobilecare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getApplicationContext(), MobileCare.class));

                }
            });

            // Lodging is reachable only through this link inside lin_logcomplaint. GetComplaint
            // makes that layout visible only when IsBreakdownService is true.
            btnLogComplaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnLodgeComplaint();
                }
            });
        } catch (Exception ex) {

            // Logs the exception text and its first stack frame under this class and method name.
            MainActivity.ErrorLog("CaryIn", "onCreate", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item is the up arrow enabled in onCreate. Selecting it finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dispatches by view id. Ids not listed here fall through and do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mobilecare:

                startActivity(new Intent(CaryIn.this, MobileCare.class));

                break;

            case R.id.btnStorelocator:

                startActivity(new Intent(CaryIn.this, StoreLocatorMain.class));

                break;

            case R.id.btnTollfree:

                startActivity(new Intent(CaryIn.this, AllBrandTollFreeActivity.class));

                break;
        }

    }

    /**
     * Requires a network and non-empty details before starting LodgeComplaint. When the first
     * network check fails, the method returns without any message. The No Network toast appears
     * only if the second check fails after the first one passed.
     */
    public void btnLodgeComplaint() {
        try {

            if (MainClass.isNetworkAvailable(CaryIn.this)) {

                // This is an exact comparison with the empty string, so text made only of spaces
                // still passes.
                if (edt_logfeedback.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter details!", Toast.LENGTH_LONG).show();
                } else {
                    if (MainClass.isNetworkAvailable(CaryIn.this)) {

                        LodgeComplaint getdata = new LodgeComplaint();
                        getdata.execute(10);

                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Access !", Toast.LENGTH_LONG).show();
                    }

                }
            }
        } catch (Exception ex) {

            MainActivity.ErrorLog("CaryIn", "btnLodgeComplaint", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
        }
    }

    /**
     * Builds one list row per service centre by reading index i from every parallel array. If the
     * arrays were never filled, ProdSpID is null: the exception is logged and an empty list is
     * returned.
     */
    private ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();

        try {

            for (int i = 0; i < ProdSpID.length; i++) {
                SearchResults centre = new SearchResults();

                centre.setServiceCenter(ServiceCentreName[i]);
                centre.setServiceAdd1(ServiceAdd1[i]);
                centre.setServiceAdd2(ServiceAdd2[i]);
                centre.setServiceAdd3(ServiceAdd3[i]);
                centre.setServicePh1(ServicePh1[i]);
                centre.setServiceEmail(ServiceEmail[i]);

                results.add(centre);
            }

        } catch (Exception ex) {

            MainActivity.ErrorLog("CaryIn", "GetSearchResults", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
        }

        return results;
    }

    /**
     * Final step after a successful insert. It tells the service that call ComplaintID is complete
     * and shows the status string the service returns.
     */
    protected class UpdateCall extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;
        String status;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CaryIn.this);
            mProgressDialog.setMessage("Please Wait...");
            // The dialog is non-cancelable, so back cannot dismiss it while the reply is pending.
            // Only onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                String[] sKey = {"CallID"};
                String[] sValue = {ComplaintID};
                // status holds the service reply as text. It stays null if the call throws, and
                // string concatenation then prints it as null in the dialog.
                status = objDb.webServiceCall("CompleteAppCallLog", sKey, sValue);
            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "UpdateCall-doInBackground", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                mProgressDialog.dismiss();
                // The Close button calls SearchResults.setLaunch(0) and finishes the activity.
                // Dismissing the dialog with back skips both steps.
                AlertDialog.Builder alert = new AlertDialog.Builder(CaryIn.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Vijay Sales")
                        .setMessage("Your CallID:" + status)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SearchResults.setLaunch(0);
                                finish();
                            }
                        });

                alert.show();
            } catch (Exception ex) {
                MainActivity.ErrorLog("CaryIn", "UpdateCall-onPostExecute", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }
        }

    }

    /**
     * Loads the service centres that serve ProductID and shows them in the list. ProductID is set
     * only by GetComplaint, so this task needs that lookup to have finished first.
     */
    protected class GetServiceProviders extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;
        Object response;

        @Override
        protected void onPreExecute() {

            try {
                mProgressDialog = new ProgressDialog(CaryIn.this);
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "GetServiceProviders-onPreExecute", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }

        }

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                // ProductID is placed inside a quoted SQL literal. Results are ordered by service
                // area, then by centre name, and that order carries through to the list rows.
                String sSql = "SELECT ProductServiceProvider.ProdSpID, ProductServiceProvider.ProductID, ServiceCentre.ServiceArea, ServiceCentre.ServiceCentreName,  "
                        + "ServiceCentre.Address1, ServiceCentre.Address2, ServiceCentre.Address3, ServiceCentre.Ph1, ServiceCentre.Ph2, ServiceCentre.Ph3,"
                        + "ServiceCentre.Ph4, ServiceCentre.EmailId  FROM ProductServiceProvider INNER JOIN ServiceCentre ON "
                        + "ProductServiceProvider.ServiceCentreID = ServiceCentre.ServiceCentreID  WHERE  "
                        + "(ProductServiceProvider.ProductID = '" + ProductID + "')  ORDER BY ServiceCentre.ServiceArea, ServiceCentre.ServiceCentreName";

                // The second argument is the SOAP action for the GetDataTable operation. The reply
                // is stored so that onPostExecute can parse it on the main thread.
                response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);

            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "GetServiceProviders-doInBackground", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                mProgressDialog.dismiss();

                SoapObject resultOne1;
                SoapObject resultOne2;

                // The rows sit under the second property of the reply, and the code treats text
                // anyType{} there as no rows. A null reply throws here and is logged.
                resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);

                if (resultOne1.toString().equals("anyType{}")) {
                    Toast.makeText(getApplicationContext(), "No Service Providers available!", Toast.LENGTH_LONG).show();
                } else {
                    // The first child of that property holds one child per row, so its property
                    // count sizes all seven arrays.
                    resultOne2 = (SoapObject) resultOne1.getProperty(0);

                    ProdSpID = new String[resultOne2.getPropertyCount()];
                    ServiceCentreName = new String[resultOne2.getPropertyCount()];
                    ServiceAdd1 = new String[resultOne2.getPropertyCount()];
                    ServiceAdd2 = new String[resultOne2.getPropertyCount()];
                    ServiceAdd3 = new String[resultOne2.getPropertyCount()];
                    ServicePh1 = new String[resultOne2.getPropertyCount()];
                    ServiceEmail = new String[resultOne2.getPropertyCount()];

                    for (int i = 0; i < resultOne2.getPropertyCount(); i++) {

                        SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(i);

                        // ProdSpID is read without a presence check. A row lacking it throws and
                        // stops the whole parse.
                        ProdSpID[i] = ((SoapPrimitive) resultOne3.getProperty("ProdSpID")).toString();

                        // Each optional column maps to an empty string when it is absent or its
                        // value prints as anyType{}. This way no array slot is left null for the
                        // adapter.
                        if (resultOne3.hasProperty("ServiceCentreName")) {
                            if (resultOne3.getProperty("ServiceCentreName").toString().equals("anyType{}")) {
                                ServiceCentreName[i] = "";
                            } else {
                                ServiceCentreName[i] = ((SoapPrimitive) resultOne3.getProperty("ServiceCentreName")).toString();
                            }
                        } else {
                            ServiceCentreName[i] = "";
                        }

                        if (resultOne3.hasProperty("Address1")) {
                            if (resultOne3.getProperty("Address1").toString().equals("anyType{}")) {
                                ServiceAdd1[i] = "";
                            } else {
                                ServiceAdd1[i] = ((SoapPrimitive) resultOne3.getProperty("Address1")).toString();
                            }
                        } else {
                            ServiceAdd1[i] = "";
                        }

                        if (resultOne3.hasProperty("Address2")) {
                            if (resultOne3.getProperty("Address2").toString().equals("anyType{}")) {
                                ServiceAdd2[i] = "";
                            } else {
                                ServiceAdd2[i] = ((SoapPrimitive) resultOne3.getProperty("Address2")).toString();
                            }
                        } else {
                            ServiceAdd2[i] = "";
                        }

                        if (resultOne3.hasProperty("Address3")) {
                            if (resultOne3.getProperty("Address3").toString().equals("anyType{}")) {
                                ServiceAdd3[i] = "";
                            } else {
                                ServiceAdd3[i] = ((SoapPrimitive) resultOne3.getProperty("Address3")).toString();
                            }
                        } else {
                            ServiceAdd3[i] = "";
                        }

                        if (resultOne3.hasProperty("Ph1")) {
                            if (resultOne3.getProperty("Ph1").toString().equals("anyType{}")) {
                                ServicePh1[i] = "";
                            } else {
                                ServicePh1[i] = ((SoapPrimitive) resultOne3.getProperty("Ph1")).toString();

                            }
                        } else {
                            ServicePh1[i] = "";
                        }

                        if (resultOne3.hasProperty("EmailId")) {
                            if (resultOne3.getProperty("EmailId").toString().equals("anyType{}")) {
                                ServiceEmail[i] = "";
                            } else {
                                ServiceEmail[i] = ((SoapPrimitive) resultOne3.getProperty("EmailId")).toString();

                            }
                        } else {
                            ServiceEmail[i] = "";
                        }

                    }

                    // All arrays are filled at this point, so the list can be built and bound.
                    ArrayList<SearchResults> searchResults = GetSearchResults();


                    lv4.setAdapter(new ServiceCenter_adapter(getApplicationContext(), searchResults));

                }

            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "GetServiceProviders-onPostExecute", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }
        }
    }

    /**
     * Inserts a complaint row on the server by copying customer, invoice and product columns from
     * the sale row. On success it chains into UpdateCall.
     */
    protected class LodgeComplaint extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;
        Object response;
        /**
         * This field shadows the activity's preferences field. It reads the same file, here only
         * for RegionID.
         */
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CaryIn.this);
            mProgressDialog.setMessage("Updating...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Integer... params) {
            // A fresh id for the ComplaintID column, separate from the activity's ComplaintID,
            // which goes into PkID instead.
            UUID cID = UUID.randomUUID();

            try {
                // Single quotes in free text are doubled so they stay inside the SQL string literals
                String sSql = "INSERT INTO Complaint(PkID,ComplaintID,CallDateTime, CustID,CustName,Add1,Add2,Add3,Add4,Add5,Pin,Inv_No, Inv_date,InvDate,"
                        + "ProdName, ProdComp, ProdCode, ModelNo, Mobile, ProdSerID, BranchName, ProductID,Symptoms,Instruction,RegionID) SELECT  '"
                        + ComplaintID + "','" + cID.toString() + "', GetDate(), CUST_CODE, CUST_NAME,BILL_ADD1,BILL_ADD2,BILL_ADD3,BILL_ADD4,BILL_ADD5,"
                        + "PIN,BILL_NO,'" + txt_CarDate.getText().toString() + "', CONVERT(DATETIME, BILL_DATE) AS InvDate,'"
                        + txt_CarProd.getText().toString().replace("'", "''") + "', CO_CODE, ITEM_CODE, MODEL_CODE, MOBILE_NO,  CHASIS_NOS, Branch, "
                        + "ProductIdFromWings, '" + spn_natureproblem.getSelectedItem().toString() + "','" + edt_logfeedback.getText().toString().replace("'", "''") + "' ,'" + preferences.getString("RegionID", null) + "'"
                        + "  FROM  [Raw Sale Database] WHERE (RowSaleDbID = '" + pkid + "')";

                // The INSERT ... SELECT copies the sale row's columns on the server, and
                // CallDateTime comes from the server's GetDate. Only the invoice date text,
                // product name, symptom, feedback and RegionID come from this screen. A missing
                // RegionID is concatenated as the text null.
                response = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "LodgeComplaint-doInBackground", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                mProgressDialog.dismiss();

                // Only a reply reading true, in any letter case, continues to UpdateCall. Any
                // other reply ends the flow with the dialog gone and no message. A null reply
                // throws and is logged.
                if (response.toString().equalsIgnoreCase("true")) {
                    UpdateCall getdata = new UpdateCall();
                    getdata.execute(10);
                }
            } catch (Exception ex) {
                MainActivity.ErrorLog("CaryIn", "LodgeComplaint-onPostExecute", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }
        }
    }

    /**
     * Looks up the sale row by pkid joined with its product. It fills the invoice fields, sets
     * ProductID and Invoicedate, chooses the help panel and labels the warranty state.
     */
    protected class GetComplaint extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;
        Object response;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CaryIn.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                // Because of the inner join, a sale whose product id has no Product row returns
                // nothing, and the fields stay blank.
                String sSql = "SELECT [Raw Sale Database].ProductIdFromWings,BILL_NO, BILL_DATE, [Raw Sale Database].CHASIS_NOS, Product.ProductName, "
                        + "Product.IsBreakdownService, Product.WarrantyPeriod  FROM  [Raw Sale Database] INNER JOIN Product "
                        + "ON [Raw Sale Database].ProductIdFromWings = Product.ProductID  WHERE ([Raw Sale Database].RowSaleDbID = '" + pkid + "')";

                response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "GetComplaint-doInBackground", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                mProgressDialog.dismiss();

                SoapObject resultOne1;
                SoapObject resultOne2;

                resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);


                // The reply has the same structure as in GetServiceProviders: rows sit under the
                // first child of the second property, and anyType{} text means no rows. With no
                // rows, nothing on screen changes.
                if (!(resultOne1.toString().equals("anyType{}"))) {
                    resultOne2 = (SoapObject) resultOne1.getProperty(0);

                    // Only a result with exactly one row is used. Zero or several matching rows
                    // leave every field untouched.
                    if (resultOne2.getPropertyCount() == 1) {
                        SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(0);

                        // GetServiceProviders needs ProductID later. ProductIdFromWings is read
                        // without a presence check.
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
                                Invoicedate = "";

                            } else {
                                txt_CarDate.setText(((SoapPrimitive) resultOne3.getProperty("BILL_DATE")).toString());
                                // Invoicedate keeps the raw text for the warranty calculation,
                                // while the label shows the same value.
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

                        // All three panels are hidden first. A true IsBreakdownService shows the
                        // complaint panel. Otherwise, item codes MP, LAP and DSK show the
                        // mobile-care panel and any other code shows the toll-free panel. For
                        // example, ItemCode LAP with IsBreakdownService false shows only the
                        // mobile-care panel.
                        if (resultOne3.hasProperty("IsBreakdownService")) {
                            lin_logcomplaint.setVisibility(View.GONE);
                            Tollfree_Layout.setVisibility(View.GONE);
                            Mobilecare_layout.setVisibility(View.GONE);

                            // An empty flag value is treated the same as false.
                            if (resultOne3.getProperty("IsBreakdownService").toString().equals("anyType{}")) {

                                if (ItemCode.equals("MP") || ItemCode.equals("LAP") || ItemCode.equals("DSK")) {
                                    Tollfree_Layout.setVisibility(View.GONE);
                                    Mobilecare_layout.setVisibility(View.VISIBLE);
                                } else {
                                    Tollfree_Layout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (((SoapPrimitive) resultOne3.getProperty("IsBreakdownService")).toString().equalsIgnoreCase("true")) {
                                    lin_logcomplaint.setVisibility(View.VISIBLE);
                                } else {
                                    if (ItemCode.equals("MP") || ItemCode.equals("LAP") || ItemCode.equals("DSK")) {
                                        Tollfree_Layout.setVisibility(View.GONE);
                                        Mobilecare_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        Tollfree_Layout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } else {
                            // When the flag column is missing, the same item-code rule applies as
                            // for a false value.
                            lin_logcomplaint.setVisibility(View.GONE);
                            Tollfree_Layout.setVisibility(View.GONE);
                            Mobilecare_layout.setVisibility(View.GONE);

                            if (ItemCode.equals("MP") || ItemCode.equals("LAP") || ItemCode.equals("DSK")) {
                                Tollfree_Layout.setVisibility(View.GONE);
                                Mobilecare_layout.setVisibility(View.VISIBLE);
                            } else {
                                Tollfree_Layout.setVisibility(View.VISIBLE);
                            }

                        }

                        // When the column exists but is empty, Warranty keeps its previous value,
                        // which starts empty. In that case the calculation below is skipped.
                        if (resultOne3.hasProperty("WarrantyPeriod")) {
                            if (!resultOne3.getProperty("WarrantyPeriod").toString().equals("anyType{}")) {
                                Warranty = ((SoapPrimitive) resultOne3.getProperty("WarrantyPeriod")).toString();
                            }
                        } else {
                            Warranty = "";
                        }

                        // Warranty status is computed only when both the period and the invoice
                        // date are known. Otherwise the caption keeps its layout text.
                        if (!Warranty.equals("") && !Invoicedate.equals("")) {
                            // ConvertDate2 must return text in the pattern parsed below. The raw
                            // service date is not parsed directly.
                            Invoicedate = objDb.ConvertDate2(Invoicedate);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa");
                            Calendar c = Calendar.getInstance();

                            try {
                                // If parsing fails, the calendar keeps the current time, and the
                                // end date is then counted from now rather than from the invoice.
                                c.setTime(sdf.parse(Invoicedate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // WarrantyPeriod is treated as a whole number of months. A non-integer
                            // value throws, is logged by the outer catch and leaves the caption
                            // unchanged. Calendar.MONTH clamps the day, so the 31st plus one month
                            // lands on the last day of a shorter month.
                            c.add(Calendar.MONTH, Integer.parseInt(Warranty));
                            // Formatting and then reparsing drops milliseconds, since the pattern
                            // stops at seconds.
                            String addedwarnty = sdf.format(c.getTime());
                            Date convertedDate = new Date();

                            try {
                                convertedDate = sdf.parse(addedwarnty);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Example: a period of 12 adds one year to the invoice time. If the
                            // screen opened after that moment, the caption turns orange with Out
                            // of Warranty; otherwise it turns green with In Warranty. The end
                            // moment itself still counts as in warranty, because after is strict.
                            if (cDate.after(convertedDate)) {
                                txt_CarCaption.setTextColor(Color.parseColor("#FFA62F"));
                                txt_CarCaption.setText("Out of Warranty");
                            } else {
                                txt_CarCaption.setTextColor(Color.parseColor("#66FF00"));
                                txt_CarCaption.setText("In Warranty");
                            }

                        }

                    }

                }

            } catch (Exception ex) {

                MainActivity.ErrorLog("CaryIn", "GetComplaint-doInBackground", ex.toString(), String.valueOf(ex.getStackTrace()[0]), CaryIn.this);
            }
        }
    }
}

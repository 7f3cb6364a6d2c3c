/*
 * Shows one stored device record, found by the "DeviceID" intent extra, and lets the user edit,
 * re-save or delete it. onCreate binds the views and fills them from the first matching local row,
 * showing device, brand and model as single-entry spinners. edit() swaps in full lists from the
 * ProductCodes table and attaches a cascading spinner listener. update() gathers the fields, the
 * warranty value kept by the radio listener and the bill image as Base64 PNG, writes the local
 * row, starts a server update when the network is up, and refreshes the shared device list. The
 * bill image comes from the stored row, a gallery crop or a camera preview screen; the purchase
 * date comes from a date picker through sendData.
 */
package com.lanritix.vijaysales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;
import com.lanritix.vijaysales.model.DeviceDetailsData;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the click listener for the date, camera, delete, edit and update controls, as the
 * warranty radio group's listener, and as the communicator whose sendData fills the purchase date.
 */
public class ViewDeviceFragmentDialog extends AppCompatActivity implements View.OnClickListener,communicator, RadioGroup.OnCheckedChangeListener {

    int mobiledeviceid = 1;
    private Toolbar toolbar;
    Spinner spnDevice,spnBrand,spnItem;
    EditText modelName, serialNo,dealerName, etPurchaseDate,etBillNo;
    /**
     * Warranty starts as "YES" and is overwritten by onCheckedChanged whenever a radio button
     * becomes checked, including the check made in setData; update() stores whatever it holds.
     */
    private String spnDeviceItem="",spnitemItems="",spnBrandItem="",Warranty="YES",PurchaseDate="",modelNameItem="",serialNoItem="",dealerNameItem="",bill_no="";
    private String model_name ="", serial_no="", purchase_date="", dealer_name="",spn_item_val="",spn_brand_val="",
            spn_model_val="",radio_val="";
    EditText etMonth, etYear;
    RadioGroup radioGroup;
    private RadioButton radioYes, radioNo,radioDontKnow;
    Button btnAddDevice,btnUpdateDevice,btnEditDevice;
    ImageView btnClose;
    private ImageView viewImage;
    private ImageView btnCamera,btnCam;

    /**
     * Request codes matched in onActivityResult; the camera result is passed on to
     * ActivityImagePreview under code 12, which is handled there too.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLARY_REQUEST = 1889;
    private Bitmap photo;
    private BitmapDrawable bd;
    /**
     * Bill image that update() saves; null means none, which is stored as the string "empty". It
     * is set by decodeBase64, by the gallery crop or by the preview result.
     */
    private Bitmap resizedBitmap;
    private EventBus bus = EventBus.getDefault();
    /**
     * Rows found for deviceID; only element 0 is read, so an empty list makes setData throw and
     * leaves the fields unfilled.
     */
    private List<DeviceData> deviceData;
    private String deviceID;
    private ImageView btnDate;

    static final int DATE_DIALOG_ID = 999;
    static final int DATE_DIALOG_ID2 = 888;
    SharedPreferences preferences;
    private int mYear;
    private int mMonth;
    private int mDay;
    ArrayAdapter<CharSequence> adapter;
    private MainClass objDb;
    String sSql="";
    /**
     * Each array holds, at index 0, the stored value written by setSpinner; edit() and the spinner
     * listener look these up to preselect the stored device, brand and model in the full lists.
     */
    private String[] ItemName = new String[1];
    private String[] CompanyName = new String[1];
    private String[] ModelCode = new String[1];

    public interface ListUpdateListener {
        void ListUpdateListener(String call);
    }
    private ListUpdateListener updateListerner;
    /**
     * Item code for the chosen device, filled by the device spinner listener and sent with
     * update(); it stays "" if that lookup fails.
     */
    private String Item_Code="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewdevice_fragment_dialog);

        try {
            // init must run first: setData writes into the views it binds, and it registers the
            // radio listener so the checks made in setData also set Warranty.
            init();
            // The update button stays hidden until edit() shows it in place of the edit button.
            btnUpdateDevice.setVisibility(View.GONE);
            // DBAdapter is initialised before the lookup below reads the row for the "DeviceID"
            // extra.
            DBAdapter.init(this);
            Intent intent = getIntent();
            deviceID = intent.getStringExtra("DeviceID");
            deviceData = DBAdapter.getDeviceDataByDeviceID(deviceID);
            // objDb is used by edit(); the other methods create their own MainClass.
            objDb = new MainClass(getApplicationContext());
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            preferences = getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
            setData();
        } catch (Exception ex) {
           // Failures are logged with the exception text and its top stack frame, and the activity
           // stays open with whatever was filled so far; the same pattern is used throughout.
           MainActivity.ErrorLog("ViewDeviceFragmentDialog", "OnCreate", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]),this);
        }
    }

    void setData(){
        try{
            modelName.setText(deviceData.get(0).getModelNo());
            serialNo.setText(deviceData.get(0).getSerialNo());
            dealerName.setText(deviceData.get(0).getDealerName());
            etBillNo.setText(deviceData.get(0).getBillNo());
            String date = deviceData.get(0).getPurchaseDate();
            String formateDate = FormateDate1( date);
            String deviceImage = deviceData.get(0).getBillImage();
            // "empty" is the marker update() writes when there is no image; any other value is
            // treated as Base64 image data. A null value would throw here and skip the rest of
            // setData.
            if(!deviceImage.equals("empty")){
            decodeBase64(deviceImage);
            }
            etPurchaseDate.setText(formateDate);
            // Only the exact strings "YES", "NO" and "DontKnow" check a button; any other value
            // leaves the group as laid out and Warranty at its current value.
            String radio = deviceData.get(0).getWarranty().toString().trim();

            if(radio.equals("YES")) {
                radioYes.setChecked(true);
            }
            if(radio.equals("NO")) {
                radioNo.setChecked(true);
            }
            if(radio.equals("DontKnow")) {
                radioDontKnow.setChecked(true);
            }
            // fillArrayData runs first; setSpinner then writes the stored device, brand and model
            // into the index-0 arrays.
            fillArrayData();
            setSpinner(deviceData.get(0).getDevice(),
                    deviceData.get(0).getBrand(),
                    deviceData.get(0).getModel());

        }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "setData", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]),this);
        }
    }

    void setSpinner(String device,String Brand, String Model){
        try {
            // Each spinner gets a one-entry adapter over the stored value, so in view mode it
            // shows only that value; edit() and the listener replace these adapters later.
            ItemName[0] = device;
            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner
                    , ItemName);
            spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner);
            spnDevice.setAdapter(spinnerArrayAdapter1);
            // The only entry is the stored device, so this position is 0, which the other two
            // spinners set directly.
            int spinnerPosition = spinnerArrayAdapter1.getPosition(device);
            spnDevice.setSelection(spinnerPosition);

            CompanyName[0] = Brand;
            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner
                    , CompanyName);
            spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinner);
            spnBrand.setAdapter(spinnerArrayAdapter2);
            spnBrand.setSelection(0);

            ModelCode[0] = Model;
            ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner
                    , ModelCode);
            spinnerArrayAdapter3.setDropDownViewResource(R.layout.spinner);
            spnItem.setAdapter(spinnerArrayAdapter3);
            spnItem.setSelection(0);



        } catch (Exception ex) {
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "setSpinner", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }

    void update(){
        try {

                // Text fields are saved as typed; only the bill number is trimmed.
                model_name=modelName.getText().toString();
                serial_no=serialNo.getText().toString();
                dealer_name=dealerName.getText().toString();
                purchase_date=etPurchaseDate.getText().toString();
                bill_no = etBillNo.getText().toString().trim();

                DeviceDetailsData data = new DeviceDetailsData();
                UUID uuid = UUID.randomUUID();

                data.setMobileAppDeviceID(deviceID);
                // These three values are set only by the spinner listener attached in edit(),
                // which reacts when edit() installs the full device list; before that they are "".
                data.setDevicename(spnDeviceItem);
                data.setBrandname(spnBrandItem);
                data.setItemname(spnitemItems);
                data.setWarranty(Warranty);
                data.setModelno(model_name);
                data.setSerialno(serial_no);
                data.setPurchasedate(purchase_date);
                data.setDealername(dealer_name);

                data.setBillNo(bill_no);
                data.setItemCode(Item_Code);
                // Null only when the stored row had no image, or it did not decode, and nothing
                // new was picked; otherwise the current image is re-sent.
                if(resizedBitmap == null){
                    data.setBillImage("empty");
                }else{
                    data.setBillImage(encodeTobase64(resizedBitmap));
                }

                // When online, the server task is started and the flag set to "true"; offline the
                // flag is "false". Either way the local row is updated from the same data object.
                if (MainClass.isNetworkAvailable(this)) {
                    data.setFlagforserver("true");
                    new AsyncUpdateDevice(ViewDeviceFragmentDialog.this,data).execute(new Integer[0]);

                } else {
                    data.setFlagforserver("false");
                }
                // The local update runs in both branches, right after the server task is started
                // rather than after it finishes.
                DBAdapter.updateDeviceDatabyView(data);
                // Rebuilds the shared list view from all local rows so the previous screen shows
                // the change, then finish() returns to it.
                Myclass.list.setAdapter(new AddDeviceAdapter(getApplicationContext(), DBAdapter.getAllDeviceData()));

                Toast.makeText(getApplicationContext(), "Device Updeated Successfully !!!", Toast.LENGTH_SHORT)
                        .show();
                finish();
        }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "update", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]),this);
        }
    }

    void fillArrayData(){
        try{
            MainClass objDb = new MainClass(getApplicationContext());
            // dataQuery runs the query held in the sSql field rather than its first argument,
            // which is why sSql is assigned before each call.
            sSql = "select Distinct ItemName from ProductCodes ORDER BY ItemName ASC";
            dataQuery(sSql,ItemName);

            // Single quotes are doubled so the name stays inside the SQL string literal: A'B
            // becomes 'A''B'. The spinner queries below do the same.
            sSql = "select ItemCode from ProductCodes where ItemName ='" +
                    spnDeviceItem.replace("'", "''") + "'" ;
            dataQuery(sSql,ItemName);

        }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "fillArrayData", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]),this);
        }
    }

    public String FormateDate1(String date) {
        // The two slots are a placeholder; split replaces the array when the date contains "+".
        String[] date_ = new String[2];
        // A "+" marks a timestamp with a zone offset such as "yyyy-MM-ddT00:00:00+05:30";
        // splitting on "T00" leaves "yyyy-MM-dd" in slot 0, which is parsed and written back as
        // dd/MMM/yyyy with a short month name in the default locale. Strings without "+", such as
        // the "d / Mon / y" text from sendData, come back unchanged.
        if (date.contains("+")) {
            date_ = date.split("T00");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat output = new SimpleDateFormat("dd/MMM/yyyy");
            Date d = null;
            try {
                d = sdf.parse(date_[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_[0] = output.format(d);
        }
        else
            date_[0] =date;
        return date_[0];
    }


    @Override
    public void onClick(View v) {
        try{
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.imageButton1:
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.btnCamera:
                opencamera();
                break;
            case R.id.add_device:
                // Deletion asks for confirmation first; see Alert().
                Alert();
                break;
            case R.id.edit_device:
                edit();
                break;
            case R.id.update_device:
                update();
                break;
        }
        }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "OnClick", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than yes or no, including -1 when the group is cleared, maps to "DontKnow".
        if (checkedId == R.id.yes)
            Warranty="YES";
        else if (checkedId == R.id.no)
            Warranty="NO";
        else
            Warranty="DontKnow";

    }

    void init(){
        try {

            spnDevice = (Spinner) findViewById(R.id.spndevice);

            spnBrand = (Spinner) findViewById(R.id.spnbrand);

            spnItem = (Spinner) findViewById(R.id.spnitem);

            modelName = (EditText) findViewById(R.id.etModelName);

            serialNo = (EditText) findViewById(R.id.etSerialNo);

            dealerName = (EditText) findViewById(R.id.etDealer);

            etPurchaseDate=(EditText)findViewById(R.id.purchaseDate);
            // Published in a static field so sendData can write the picked date into this same
            // view; update() later reads the date back from etPurchaseDate.
            Myclass.etPurchaseDate=etPurchaseDate;

            etBillNo = (EditText) findViewById(R.id.etBillNo);

            radioGroup = (RadioGroup) findViewById(R.id.radioGrp);

            radioYes = (RadioButton) findViewById(R.id.yes);

            radioNo = (RadioButton) findViewById(R.id.no);

            radioDontKnow = (RadioButton) findViewById(R.id.dontknow);

            btnDate = (ImageButton) findViewById(R.id.imageButton1);

            btnCamera = (ImageView) findViewById(R.id.btnCamera);

            viewImage = (ImageView) findViewById(R.id.setimg);

            btnAddDevice = (Button) findViewById(R.id.add_device);

            btnUpdateDevice = (Button) findViewById(R.id.update_device);

            btnEditDevice = (Button) findViewById(R.id.edit_device);

            toolbar = (Toolbar) findViewById(R.id.app_bar);


            btnDate.setOnClickListener(this);
            btnCamera.setOnClickListener(this);
            btnAddDevice.setOnClickListener(this);
            btnUpdateDevice.setOnClickListener(this);
            btnEditDevice.setOnClickListener(this);
            btnDate.setOnClickListener(this);
            spnDevice.setFocusable(true);
            spnBrand.setFocusable(true);
            spnItem.setFocusable(true);
            // Registered here, before setData runs, so the stored warranty check in setData also
            // updates Warranty.
            radioGroup.setOnCheckedChangeListener(this);
            }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "init", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }

    public void callBack() {
        // Removes the local row for deviceID and closes the screen.
        DBAdapter.deleteDeviceData(deviceID);
        finish();
    }

    void edit() {

        // Switches to edit mode: the update button replaces the edit button, and the screen
        // finishes after update() succeeds.
        btnUpdateDevice.setVisibility(View.VISIBLE);
        btnEditDevice.setVisibility(View.GONE);

        // The listener is attached before the new adapter is set, so installing and selecting the
        // full device list reaches onItemSelected, which loads the brands and, through them, the
        // models.
        spnDevice.setOnItemSelectedListener(onItemSelectedListener);
        spnBrand.setOnItemSelectedListener(onItemSelectedListener);
        spnItem.setOnItemSelectedListener(onItemSelectedListener);


        sSql = "select Distinct ItemName from ProductCodes ORDER BY ItemName ASC";
        try {
            Cursor cComapny = objDb.getLocalDataProDuctCode(sSql);

            // With no rows, the one-entry adapter from setSpinner stays in place.
            if (cComapny.getCount() >= 1) {

                // Slot 0 is a blank entry that stands for no choice, and rows fill slots 1 to n.
                // Example: three names give ["", A, B, C], and a stored device B is found at
                // position 2.
                String ss[] = new String[cComapny.getCount() + 1];
                ss[0] = "";
                int t = 0;
                if (cComapny.moveToFirst()) {
                    do {
                        ss[t + 1] = cComapny.getString(0);
                        t++;

                    } while (cComapny.moveToNext());
                    cComapny.close();
                    // getPosition returns -1 when the stored device is not in the list, and
                    // Math.max turns that into the blank slot 0.
                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner,
                            ss);
                    spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner);
                    spnDevice.setAdapter(spinnerArrayAdapter1);

                    // When there is exactly one real option, index 1 is selected so the user does
                    // not have to pick it; otherwise the stored device stays selected.
                    if (cComapny.getCount() == 1)
                        spnDevice.setSelection(1);
                    else
                        spnDevice.setSelection(Math.max(0, spinnerArrayAdapter1.getPosition(ItemName[0])));
                }


            }
        } catch (Exception ex) {
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "edit", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }

    void Alert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewDeviceFragmentDialog.this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("Acme Assist");
            builder.setMessage("Do you want to delete item?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only "Yes" starts the delete, passing deviceID to the background task; "No"
                    // has no listener and just closes the dialog.
                    new AsyncDeleteDeviceData(ViewDeviceFragmentDialog.this).execute(deviceID);
                }
            }).setNegativeButton("No", null);
            AlertDialog alert = builder.create();
            alert.show();

            Window window = alert.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

        } catch (Exception ex) {
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "Alert", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes this screen.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendData(int d, int m, int y) {
        // Produces "d / Mon / y" with spaces around the slashes; for example day 5 gives "5 / " +
        // mMonth[m] + " / " + y. m is an index into CommonUtilities.mMonth. update() stores this
        // text as typed, and FormateDate1 later shows it unchanged because it has no "+".
        PurchaseDate = d + " / " + CommonUtilities.mMonth[m] + " / " + y;
        Myclass.etPurchaseDate.setText(d + " / " + CommonUtilities.mMonth[m] + " / " + y);
    }

    /**
     * The spinners cascade as device, then brand, then model. Choosing the blank entry at any
     * level clears that level's value and hides every level below it. A new list starts on the
     * stored value (setSpinner's arrays) when it holds it.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // This sSql shadows the activity's field, so queries built here never change what
        // dataQuery runs.
        String sSql;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            try {
                MainClass objDb = new MainClass(getApplicationContext());
                switch (parent.getId()) {
                    case R.id.spndevice:
                        // A blank selection is the slot-0 entry; the else branch clears and hides
                        // the levels below.
                        if (!spnDevice.getSelectedItem().toString().equals("")) {
                            spnBrand.setVisibility(View.VISIBLE);
                            spnDeviceItem = spnDevice.getSelectedItem().toString().trim();

                            sSql = "select ItemCode from ProductCodes where ItemName ='" +
                                    spnDeviceItem.replace("'", "''") + "'" ;

                            // Failures are printed and leave Item_Code at its earlier value;
                            // loading the brands below still runs.
                            try {
                                Cursor cComapny = objDb.getLocalDataProDuctCode(sSql);
                                Item_Code = cComapny.getString(0);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }

                            sSql = "select Distinct CompanyName from ProductCodes WHERE ItemName='" +
                                    spnDevice.getSelectedItem().toString().replace("'", "''") + "' ORDER BY CompanyName ASC";

                            try {
                                Cursor cComapny = objDb.getLocalDataProDuctCode(sSql);
                                // Built the same way as the device list: blank slot 0, then one
                                // entry per distinct brand of the chosen device. An empty result
                                // leaves the previous brand adapter.
                                if (cComapny.getCount() >= 1) {

                                    String ss[] = new String[cComapny.getCount() + 1];
                                    ss[0] = "";
                                    int t = 0;
                                    if (cComapny.moveToFirst()) {
                                        do {
                                            ss[t + 1] = cComapny.getString(0);
                                            t++;

                                        } while (cComapny.moveToNext());
                                        cComapny.close();
                                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(),
                                                R.layout.spinner, ss);
                                        spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner);
                                        // The brand case of this listener reacts to the selection
                                        // made here and rebuilds the model list.
                                        spnBrand.setAdapter(spinnerArrayAdapter1);

                                        if (cComapny.getCount() == 1)
                                           spnBrand.setSelection(1);
                                        else
                                           spnBrand.setSelection(Math.max(0, spinnerArrayAdapter1.getPosition(CompanyName[0])));
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // Clearing the device also clears the brand and model values, so
                            // update() would save them as "". Position 0 puts the lower spinners
                            // on their blank entry.
                            spnBrandItem="";
                            spnitemItems="";
                            spnBrand.setVisibility(View.INVISIBLE);
                            spnItem.setVisibility(View.INVISIBLE);
                            spnBrand.setSelection(0);
                            spnItem.setSelection(0);
                        }
                        break;
                    case R.id.spnbrand:
                        if (!spnBrand.getSelectedItem().toString().equals("")) {
                            spnItem.setVisibility(View.VISIBLE);
                            spnBrandItem = spnBrand.getSelectedItem().toString().trim();
                            // Models are filtered by both device and brand, both read straight
                            // from the spinners with their quotes doubled.
                            sSql = "select Distinct ModelCode from ProductCodes WHERE ItemName='" +
                                    spnDevice.getSelectedItem().toString().replace("'", "''") +
                                    "' AND CompanyName='" + spnBrand.getSelectedItem().toString().replace("'", "''") +
                                    "' ORDER BY CompanyName ASC";
                            try {
                            Cursor cComapny = objDb.getLocalDataProDuctCode(sSql);
                            if (cComapny.getCount() >= 1) {

                                String ss[] = new String[cComapny.getCount() + 1];
                                ss[0] = "";
                                int t = 0;
                                if (cComapny.moveToFirst()) {
                                    do {
                                        ss[t + 1] = cComapny.getString(0);
                                        t++;

                                    } while (cComapny.moveToNext());
                                    cComapny.close();
                                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(),
                                            R.layout.spinner,ss);
                                    spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner);

                                    // Preselects the stored model when it is in the list,
                                    // otherwise the blank entry; a single model is chosen
                                    // automatically.
                                    spnItem.setAdapter(spinnerArrayAdapter1);
                                    if (cComapny.getCount() == 1)
                                        spnItem.setSelection(1);
                                    else
                                        spnItem.setSelection(Math.max(0, spinnerArrayAdapter1.getPosition(ModelCode[0])));

                                }
                            }
                        }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }else{
                            // Clears only the model; the device and brand values stay as they are.
                            spnitemItems="";
                            spnItem.setSelection(0);
                            spnItem.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.spnitem:
                        // Only a non-blank model is kept; a blank one resets the value to "".
                        if (!spnItem.getSelectedItem().toString().equals("")) {
                            spnitemItems = spnItem.getSelectedItem().toString().trim();
                        }else{
                            spnitemItems="";
                            spnItem.setSelection(0);
                        }
                        break;

                }

            }catch(Exception ex){
                MainActivity.ErrorLog("ViewDeviceFragmentDialog", "onItemSelected", ex.toString(),
                        String.valueOf(ex.getStackTrace()[0]),ViewDeviceFragmentDialog.this);
            }

            return;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            return;
        }
    };
    void dataQuery(String sql,String[] ItemName){
        try{
            // Opens its own MainClass; the inner catch prints query failures, while the outer one
            // logs anything else.
            MainClass objDb = new MainClass(getApplicationContext());
            try {
                Cursor cComapny = objDb.getLocalDataProDuctCode(sSql);
                if (cComapny.getCount() >= 1) {
                    // Rows fill slots 1 to n of a local array, and slot 0 is left null.
                    String ss[] = new String[cComapny.getCount() + 1];
                    int t = 0;
                    if (cComapny.moveToFirst()) {
                        do {
                            ss[t + 1] = cComapny.getString(0);
                            t++;

                        } while (cComapny.moveToNext());
                        cComapny.close();
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "daraQuery", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }

    /**
     * Sets resizedBitmap as well as the view, so update() sends the stored bill image back unless
     * a new one is picked. Base64.DEFAULT is the same flag encodeTobase64 uses.
     */
    public void decodeBase64(String input) {
        // Base64.decode throws IllegalArgumentException on malformed input, which reaches
        // setData's catch. Bytes that are not an image make decodeByteArray return null, so
        // resizedBitmap stays null and update() would store "empty".
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);

        resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        bd=new BitmapDrawable(resizedBitmap);
        viewImage.setImageDrawable(bd);
        viewImage.setVisibility(View.VISIBLE);
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value of 50. Base64.DEFAULT inserts
     * line breaks, which decoding with Base64.DEFAULT accepts.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // The camera result is not used directly: its extras go to ActivityImagePreview, and
            // the image is taken when that screen returns under code 12.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            final Bundle extras = data.getExtras();
            if (extras != null) {
                Intent intnt=new Intent(ViewDeviceFragmentDialog.this, ActivityImagePreview.class);
                intnt.putExtras(extras);
                startActivityForResult(intnt, 12);
            }
        }
        // Reads the cropped bitmap that the gallery returns in the "data" extra, which opencamera
        // asks for with return-data. It replaces the bill image that update() will save.
        if(requestCode == GALLARY_REQUEST && resultCode == RESULT_OK  && null != data){
            final Bundle extras = data.getExtras();
            if (extras != null) {
                photo = extras.getParcelable("data");
                bd=new BitmapDrawable(photo);
                viewImage.setBackgroundDrawable(bd);
                viewImage.setImageBitmap(photo);
                resizedBitmap=photo;
                viewImage.setVisibility(View.VISIBLE);
            }
        }
        // The preview's result is accepted on RESULT_CANCELED, the code ActivityImagePreview sets. The
        // cropped bitmap is read from the application object, not from the returned intent.
        if (requestCode == 12 && resultCode == RESULT_CANCELED) {
            Bitmap cropped = ((AppController) getApplication()).cropped;
            bd=new BitmapDrawable(cropped);
            viewImage.setImageBitmap(cropped);
            resizedBitmap=cropped;
            viewImage.setVisibility(View.VISIBLE);

        }
        }catch(Exception ex){
            MainActivity.ErrorLog("ViewDeviceFragmentDialog", "onActivityResult", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }

    public void opencamera(){
        try{
            // The index of the chosen item decides the source: 0 is the gallery, 1 is the camera.
            final CharSequence[] items = { "FromGallery", "Open Camera" };

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                    ViewDeviceFragmentDialog.this);
            builder.setTitle("Choose Image");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        galleryIntent.setType("image/*");

                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        galleryIntent.putExtra("crop", "true");
                        galleryIntent.putExtra("aspectX", 1);
                        galleryIntent.putExtra("aspectY", 1);
                        galleryIntent.putExtra("outputX", 200);
                        galleryIntent.putExtra("outputY", 200);

                        // If no activity can handle the intent, the exception is swallowed and
                        // nothing happens; the camera branch below does the same.
                        try {
                            galleryIntent.putExtra("return-data", true);
                            startActivityForResult(Intent.createChooser(
                                    galleryIntent, "Complete action using"),
                                    GALLARY_REQUEST);
                        } catch (Exception e) {
                        }
                    } else if (item == 1) {
                        Intent cameraIntent = new Intent(
                                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

                        try {
                            // The camera is asked to return data as well; onActivityResult
                            // forwards its extras to ActivityImagePreview.
                            cameraIntent.putExtra("return-data", true);

                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        } catch (Exception e) {

                        }
                    }
                }
            });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception ex)
        {
            // Logged under the tag "AddDeviceFragmentDialog", so errors from this method appear
            // under that name.
            MainActivity.ErrorLog("AddDeviceFragmentDialog", "openCamera", ex.toString(),
                    String.valueOf(ex.getStackTrace()[0]), this);
        }
    }
}

/*
 * Shows one stored device record, looked up by the "DeviceID" string passed in the launching
 * intent, and deletes that record when the delete button is pressed. onCreate reads the ID,
 * initializes DBAdapter with this activity, binds the views, fetches the matching records and
 * copies the first record's fields into the text views. A click removes the record with the same
 * ID and closes the screen. Exceptions in onCreate, init and setText are passed to
 * MainActivity.ErrorLog instead of being thrown, so a failed step leaves the screen partly filled.
 */
package com.lanritix.vijaysales;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;

import java.util.List;

public class AddDeviceFragmentView extends AppCompatActivity implements View.OnClickListener{

    private TextView devicename, Brand, Model, ModelNo, SerailNo, DealerName, warranty, purchasedate;
    private Button delete;
    private String spnDeviceItem = "", spnitemItems = "", spnBrandItem = "", Warranty = "YES", PurchaseDate = "", modelNameItem = "", serialNoItem = "", dealerNameItem = "";
    private SharedPreferences preferences;
    private List<DeviceData> deviceData;
    private String deviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.device_fragment_view);

            deviceID = getIntent().getStringExtra("DeviceID");

            // DBAdapter is initialized with this activity before the lookup that follows.
            DBAdapter.init(this);

            // Views are bound before setText runs, because setText writes into them; if binding
            // fails, setText meets null views and its own catch logs the error.
            init();
            deviceData = DBAdapter.getDeviceDataByDeviceID(deviceID);
            setText();

        } catch (Exception e) {
            MainActivity.ErrorLog("AddDeviceFragmentView", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), AddDeviceFragmentView.this);
        }
    }

    private void init() {
        try {
            devicename = (TextView) findViewById(R.id.device);
            Brand = (TextView) findViewById(R.id.brand);
            Model = (TextView) findViewById(R.id.model);
            ModelNo = (TextView) findViewById(R.id.modelno);
            SerailNo = (TextView) findViewById(R.id.serial);
            DealerName = (TextView) findViewById(R.id.dealername);
            warranty = (TextView) findViewById(R.id.warranty);
            purchasedate = (TextView) findViewById(R.id.purchasedate);
            delete = (Button) findViewById(R.id.delete);

            delete.setOnClickListener(this);
        } catch (Exception e) {
            MainActivity.ErrorLog("AddDeviceFragmentView", "init", e.toString(), String.valueOf(e.getStackTrace()[0]), AddDeviceFragmentView.this);
        }

    }

    /**
     * Only element 0 is shown, even if the lookup returns several records. An empty list makes
     * get(0) throw, and a null list throws on the first call; both are caught and logged, and the
     * views keep their layout text.
     */
    private void setText() {
        try {
            devicename.setText(deviceData.get(0).getDevice());
            Brand.setText(deviceData.get(0).getBrand());
            Model.setText(deviceData.get(0).getModel());
            ModelNo.setText(deviceData.get(0).getModelNo());
            SerailNo.setText(deviceData.get(0).getSerialNo());
            DealerName.setText(deviceData.get(0).getDealerName());
            warranty.setText(deviceData.get(0).getWarranty());
            purchasedate.setText(deviceData.get(0).getPurchaseDate());

        } catch (Exception e) {
            MainActivity.ErrorLog("AddDeviceFragmentView", "setText", e.toString(), String.valueOf(e.getStackTrace()[0]), AddDeviceFragmentView.this);
        }
    }

    @Override
    public void onClick(View v) {
        String result = "true";
        // As written, every click reaches callBack.
        if(result.toString() == "true"){
            callBack();
        }
    }

    /**
     * Deletes by the deviceID read in onCreate, then finishes the activity. There is no try block
     * here, so an exception from the delete reaches the caller.
     */
    public void callBack() {
        DBAdapter.deleteDeviceData(deviceID);
        finish();
    }
}

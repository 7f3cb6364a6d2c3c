/*
 * Shows one device's details: device, brand and model strings read from the starting Intent, under
 * a toolbar with an up arrow. It also offers a single button that opens the MobileCare screen.
 * onCreate sets up the toolbar, reads the extras and fills the three text views, and any exception
 * there is passed to MainActivity.ErrorLog. The up arrow closes this screen, and other menu items
 * fall through to the default handling.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AddDeviceComplain extends AppCompatActivity implements View.OnClickListener {
    MainClass objDb = new MainClass(this);
    private Toolbar toolbar;
     private String model_,brand_,device_;
    Button btnmobilecare;
    TextView device,brand,model;
    SharedPreferences preferences;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {try {requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_log);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A missing extra comes back as null, which setText displays as empty text.
        device_= getIntent().getStringExtra("device");
        brand_= getIntent().getStringExtra("brand");
        model_= getIntent().getStringExtra("model");
        device = (TextView) findViewById(R.id.firstValue);
        brand = (TextView) findViewById(R.id.secondVal);
        model = (TextView) findViewById(R.id.thirdVal);
        btnmobilecare = (Button) findViewById(R.id.btntollfree);
        btnmobilecare.setOnClickListener(this);
        device.setText(device_);
        brand.setText(brand_);
        model.setText(model_);}catch
        (Exception e){MainActivity.ErrorLog("AddDeviceComplain","onCreate",e.toString(),String.valueOf(e.getStackTrace()[0]),AddDeviceComplain.this);}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow reports android.R.id.home because home-as-up was turned on in onCreate.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled= super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    @Override
    public void onClick(View v) {
        // Only the toll-free button is registered, so any click opens MobileCare with no extras,
        // leaving this screen on the back stack.
        Intent i = new Intent(getApplicationContext(), MobileCare.class);
        startActivity(i);
    }
}

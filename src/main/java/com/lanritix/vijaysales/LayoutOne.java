/*
 * Shows seventeen product categories, each with a device count read from the local database, and
 * opens the complaint history for a category when its tile or row is tapped. onCreateView inflates
 * the layout, finds every TextView and clickable container, registers this fragment as their
 * shared click listener and then calls GetData. onResume calls GetData again, so the counts are
 * reread each time the fragment comes back to the foreground. GetData writes a String field and an
 * int field per category and puts the total into the matching TextView. onClick reads only those
 * int fields, so a category opens only after GetData has stored a nonzero total for it.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

/**
 * One OnClickListener serves all seventeen clickable views. The clicked view's id picks the
 * category in onClick, and the count that GetData last stored for that category decides whether a
 * screen opens or a toast appears.
 */
public class LayoutOne extends Fragment implements View.OnClickListener {
    /**
     * These nine tiles are the clickable containers for the first group of categories. Each one is
     * matched by view id in onClick.
     */
    RelativeLayout rAc, rRefrigerator, rWashingMachine,
            rTv, rCamera, rComputer, rMobile, rKitchenapln, rMicrowave;
    /**
     * These TextViews show the bare total, for example "3", with no brackets around it.
     */
    TextView txtAc, txtRefrigerator, txtWashingMachine,
            txtTv, txtCamera, txtComputer, txtMobile, txtkichenappliances, txtMicrowave; //for device count

    /**
     * Each total is the Devicedtls count plus the value DBAdapter returns for the category's
     * MyDevicedtls query. It stays at the int default of 0 until GetData succeeds for that
     * category, and onClick treats 0 as "no item".
     */
    int CountAc_, CountRefrigerator_, CountWashingmachine_, CountTv_, CountCamera_, CountComp_, CountMob_, CountKitchenappln_, CountMicrowave_;
    /**
     * These hold the raw text of the COUNT(*) column and are used only as input to
     * Integer.parseInt. Each one is null until its first query returns a row.
     */
    String CountAc, CountRefrigerator, CountWashingmachine, CountTv, CountCamera, CountComp, CountMob, CountKitchenappln, CountMicrowave;

    ListView listview;

    /**
     * These eight rows are the second group of clickable categories. They are handled in onClick
     * the same way as the RelativeLayout tiles.
     */
    LinearLayout lhomeappln, laudio, lsmallappln, lpersnlcare, ldvd, lgames, lsecurityprdct, laccessories;
    /**
     * Unlike the nine tile TextViews, these show the total wrapped in brackets, for example "(3)".
     */
    TextView txthomeappln, txtAudio, txtsmallappln, txtpersnlcare, txtdvd, txtgames, txtsecurityprdct, txtaccessories;
    /**
     * These are the int totals for the eight rows, built and checked the same way as the tile
     * totals above.
     */
    int CountAudio_, CountHomeappln_, CountSmalappln_, CountPersnlCare_, CountDvd_, CountGames_, CountSecurityprdct_, CountAccessories_;
    /**
     * These are the raw COUNT(*) strings for the eight rows. Each stays null until its query first
     * returns a row.
     */
    String CountAudio, CountHomeappln, CountSmalappln, CountPersnlCare, CountDvd, CountGames, CountSecurityprdct, CountAccessories;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the container adds it
        // itself.
        final View rv = inflater.inflate(R.layout.frag_layout1, container, false);
        try {
            // DBAdapter must be initialised before GetData runs, because every category calls
            // DBAdapter.getDeviceDataByItemCode.
            DBAdapter.init(getActivity());
            // All views are looked up before GetData, which writes to these TextViews. If an id is
            // not found, the cast yields null and the later setText or setOnClickListener throws.
            // That exception lands in the catch below, and GetData is skipped.
            txtAc = (TextView) rv.findViewById(R.id.txtac);
            txtRefrigerator = (TextView) rv.findViewById(R.id.txtrefrigerator);
            txtWashingMachine = (TextView) rv.findViewById(R.id.txtwashingmachine);
            txtTv = (TextView) rv.findViewById(R.id.txttv);
            txtCamera = (TextView) rv.findViewById(R.id.txtcamera);
            txtComputer = (TextView) rv.findViewById(R.id.txtcomputer);
            txtMobile = (TextView) rv.findViewById(R.id.txtmobile);
            txtkichenappliances = (TextView) rv.findViewById(R.id.txtkitchenappln);
            txtMicrowave = (TextView) rv.findViewById(R.id.txtmicrowave);
            txthomeappln = (TextView) rv.findViewById(R.id.txthomeappln);
            txtAudio = (TextView) rv.findViewById(R.id.txtaudio);
            txtsmallappln = (TextView) rv.findViewById(R.id.txtsmallappln);
            txtpersnlcare = (TextView) rv.findViewById(R.id.txtpersnlcare);
            txtdvd = (TextView) rv.findViewById(R.id.txtdvd);
            txtgames = (TextView) rv.findViewById(R.id.txtgames);
            txtsecurityprdct = (TextView) rv.findViewById(R.id.txtsecurityprdct);
            txtaccessories = (TextView) rv.findViewById(R.id.txtaccessories);
            rAc = (RelativeLayout) rv.findViewById(R.id.ac);
            rRefrigerator = (RelativeLayout) rv.findViewById(R.id.refrigerator);
            rWashingMachine = (RelativeLayout) rv.findViewById(R.id.washingmachine);
            rTv = (RelativeLayout) rv.findViewById(R.id.tv);
            rCamera = (RelativeLayout) rv.findViewById(R.id.camera);
            rComputer = (RelativeLayout) rv.findViewById(R.id.computer);
            rMobile = (RelativeLayout) rv.findViewById(R.id.mobile);
            rKitchenapln = (RelativeLayout) rv.findViewById(R.id.kitchenappln);
            rMicrowave = (RelativeLayout) rv.findViewById(R.id.microwave);
            lhomeappln = (LinearLayout) rv.findViewById(R.id.lhomeappln);
            laudio = (LinearLayout) rv.findViewById(R.id.laudio);
            lsmallappln = (LinearLayout) rv.findViewById(R.id.lsmallappln);
            lpersnlcare = (LinearLayout) rv.findViewById(R.id.lpersnlcare);
            ldvd = (LinearLayout) rv.findViewById(R.id.ldvd);
            lgames = (LinearLayout) rv.findViewById(R.id.lgames);
            lsecurityprdct = (LinearLayout) rv.findViewById(R.id.lsecurityprdct);
            laccessories = (LinearLayout) rv.findViewById(R.id.laccessories);
            // Every container routes its clicks to onClick in this fragment, which tells them
            // apart by view id.
            lhomeappln.setOnClickListener(this);
            laudio.setOnClickListener(this);
            lsmallappln.setOnClickListener(this);
            lpersnlcare.setOnClickListener(this);
            ldvd.setOnClickListener(this);
            lgames.setOnClickListener(this);
            lsecurityprdct.setOnClickListener(this);
            laccessories.setOnClickListener(this);
            rAc.setOnClickListener(this);
            rRefrigerator.setOnClickListener(this);
            rWashingMachine.setOnClickListener(this);
            rTv.setOnClickListener(this);
            rCamera.setOnClickListener(this);
            rComputer.setOnClickListener(this);
            rMobile.setOnClickListener(this);
            rKitchenapln.setOnClickListener(this);
            rMicrowave.setOnClickListener(this);
            // GetData runs last, after every TextView field is bound. The fragment lifecycle then
            // calls onResume, which runs GetData a second time on first display.
            GetData();
        } catch (Exception e) {
            // Any failure is reported with the fragment name, the method name, the exception text
            // and the top stack frame.
            MainActivity.ErrorLog("LayoutOne", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
        // The view is returned even after an exception, so the layout still appears. Counts or
        // click handling may be missing in that case.
        return rv;
    }

    /**
     * For each category, this counts matching Devicedtls rows by ItemCode, parses that count and
     * adds the value DBAdapter.getDeviceDataByItemCode returns for a SELECT on MyDevicedtls
     * filtered by item_code. It stores the sum and shows it. Each category has its own try, so one
     * failure leaves the other categories updated. The failed category keeps its previous int
     * value and text.
     */
    public void GetData() {
        try {

            // One MainClass instance serves all seventeen Devicedtls queries in this call.
            MainClass objDb = new MainClass(getActivity());

            // For example, if this COUNT returns "2" and DBAdapter returns 1 for the query below,
            // CountAc_ becomes 3 and txtAc shows "3".
            String sSql1 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('AC','AL')";
            try {
                Cursor cursor = objDb.getLocalData(sSql1);
                // COUNT(*) yields one row, so the loop body runs once. If the cursor has no row,
                // CountAc keeps its old value, which is null on the first pass, and parseInt(null)
                // throws NumberFormatException into the catch below.
                if (cursor.moveToFirst()) {
                    do {
                        CountAc = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                // The cursor is closed before the MyDevicedtls query is handed to DBAdapter.
                cursor.close();
                // The MyDevicedtls list here adds 'AO' to the two codes counted in Devicedtls, so
                // this tile covers three codes on that side.
                sSql1 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('AC','AL','AO')";
                // If the parse or the DBAdapter call throws, CountAc_ and the TextView keep their
                // previous values.
                CountAc_=Integer.parseInt(CountAc)+DBAdapter.getDeviceDataByItemCode(sSql1);
                // Concatenating with "" passes a String. TextView.setText(int) would read the
                // number as a string resource id instead.
                txtAc.setText("" + CountAc_);

            } catch (Exception e) {
                // Failures inside a category are only printed to the stack trace and are not
                // passed to MainActivity.ErrorLog.
                e.printStackTrace();
            }

            // This follows the same steps as the AC block, with identical code lists for
            // Devicedtls and MyDevicedtls.
            String sSql2 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('FR','STB')";
            try {
                Cursor cursor = objDb.getLocalData(sSql2);
                if (cursor.moveToFirst()) {
                    do {
                        CountRefrigerator = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql2 = "SELECT  * FROM MyDevicedtls WHERE item_code IN ('FR','STB')";
                CountRefrigerator_=Integer.parseInt(CountRefrigerator)+DBAdapter.getDeviceDataByItemCode(sSql2);
                txtRefrigerator.setText("" + CountRefrigerator_);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // This block covers a single code on both tables.
            String sSql3 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('WM')";
            try {
                Cursor cursor = objDb.getLocalData(sSql3);
                if (cursor.moveToFirst()) {
                    do {
                        CountWashingmachine = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql3 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('WM')";
                CountWashingmachine_=Integer.parseInt(CountWashingmachine)+DBAdapter.getDeviceDataByItemCode(sSql3);
                txtWashingMachine.setText("" + CountWashingmachine_);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // These two codes are summed into one tile total.
            String sSql4 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('LE','TV')";
            try {
                Cursor cursor = objDb.getLocalData(sSql4);
                if (cursor.moveToFirst()) {
                    do {
                        CountTv = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql4 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('LE','TV')";
                CountTv_=Integer.parseInt(CountTv)+DBAdapter.getDeviceDataByItemCode(sSql4);
                txtTv.setText("" + CountTv_);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // This block covers a single code on both tables, and the total appears on the camera
            // tile.
            String sSql5 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('CA')";
            try {
                Cursor cursor = objDb.getLocalData(sSql5);
                if (cursor.moveToFirst()) {
                    do {
                        CountCamera = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql5 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('CA')";
                CountCamera_=Integer.parseInt(CountCamera)+DBAdapter.getDeviceDataByItemCode(sSql5);
                txtCamera.setText("" + CountCamera_);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The extra space inside IN makes no difference to SQL.
            String sSql6 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN  ('LAP','DSK')";
            try {
                Cursor cursor = objDb.getLocalData(sSql6);
                if (cursor.moveToFirst()) {
                    do {
                        CountComp = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql6 = "SELECT * FROM MyDevicedtls WHERE item_code IN  ('LAP','DSK')";
                CountComp_=Integer.parseInt(CountComp)+DBAdapter.getDeviceDataByItemCode(sSql6);

                txtComputer.setText("" + CountComp_);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // This block counts three codes, and the result gates the first case in onClick.
            String sSql7 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('MP','TAB','IPAD')";
            try {
                Cursor cursor = objDb.getLocalData(sSql7);
                if (cursor.moveToFirst()) {
                    do {
                        CountMob = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql7 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('MP','TAB','IPAD')";
                CountMob_=Integer.parseInt(CountMob)+DBAdapter.getDeviceDataByItemCode(sSql7);

                txtMobile.setText("" + CountMob_);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // This block uses the longest list, nineteen codes, with the same list on both tables.
            // Any code added here must also go into the accessories NOT IN lists, or it is counted
            // twice.
            String sSql8 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM')";
            try {
                Cursor cursor = objDb.getLocalData(sSql8);
                if (cursor.moveToFirst()) {
                    do {
                        CountKitchenappln = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql8 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM')";
                CountKitchenappln_=Integer.parseInt(CountKitchenappln)+DBAdapter.getDeviceDataByItemCode(sSql8);

                txtkichenappliances.setText("" + CountKitchenappln_);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is the last of the nine tile categories. The blocks that follow feed the
            // bracketed row TextViews.
            String sSql9 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('MW')";
            try {
                Cursor cursor = objDb.getLocalData(sSql9);
                if (cursor.moveToFirst()) {
                    do {
                        CountMicrowave = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql9 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('MW')";
                CountMicrowave_=Integer.parseInt(CountMicrowave)+DBAdapter.getDeviceDataByItemCode(sSql9);

                txtMicrowave.setText("" + CountMicrowave_);


            } catch (Exception e) {
                e.printStackTrace();
            }

            //Home Appln
            String sSql10 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('SY','AU')";
            // From this block on, the same steps feed the LinearLayout rows, which differ only in
            // how the text is formatted.
            try {
                Cursor cursor = objDb.getLocalData(sSql10);
                if (cursor.moveToFirst()) {
                    do {
                        CountHomeappln = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql10 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('SY','AU')";
                CountHomeappln_=Integer.parseInt(CountHomeappln)+DBAdapter.getDeviceDataByItemCode(sSql10);
                // The row format wraps the total in brackets. A sum of 0 shows "(0)", and a click
                // then shows the toast.
                txthomeappln.setText("(" + CountHomeappln_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Audio
            String sSql11 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('SPK','MP3')";
            try {
                Cursor cursor = objDb.getLocalData(sSql11);
                if (cursor.moveToFirst()) {
                    do {
                        CountAudio = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql11 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('SPK','MP3')";
                CountAudio_=Integer.parseInt(CountAudio)+DBAdapter.getDeviceDataByItemCode(sSql11);
                // Same bracketed format. The total also gates the audio case in onClick.
                txtAudio.setText("(" + CountAudio_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Small Appln
            String sSql12 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('APF','BIN','CHP','DC','DTH','EG','PB')";
            try {
                Cursor cursor = objDb.getLocalData(sSql12);
                if (cursor.moveToFirst()) {
                    do {
                        CountSmalappln = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql12 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('APF','BIN','CHP','DC','DTH','EG','PB')";
                CountSmalappln_=Integer.parseInt(CountSmalappln)+DBAdapter.getDeviceDataByItemCode(sSql12);
                // A sum of seven codes is shown in brackets.
                txtsmallappln.setText("(" + CountSmalappln_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Personal Care
            String sSql13 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('HD','STM','IR')";
            try {
                Cursor cursor = objDb.getLocalData(sSql13);
                if (cursor.moveToFirst()) {
                    do {
                        CountPersnlCare = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql13 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('HD','STM','IR')";
                CountPersnlCare_=Integer.parseInt(CountPersnlCare)+DBAdapter.getDeviceDataByItemCode(sSql13);
                // A sum of three codes is shown in brackets.
                txtpersnlcare.setText("(" + CountPersnlCare_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Dvd
            String sSql14 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('DV')";
            try {
                Cursor cursor = objDb.getLocalData(sSql14);
                if (cursor.moveToFirst()) {
                    do {
                        CountDvd = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql14 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('DV')";
                CountDvd_=Integer.parseInt(CountDvd)+DBAdapter.getDeviceDataByItemCode(sSql14);
                // This block covers a single code, shown in brackets.
                txtdvd.setText("(" + CountDvd_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Games
            String sSql15 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('GA')";
            try {
                Cursor cursor = objDb.getLocalData(sSql15);
                if (cursor.moveToFirst()) {
                    do {
                        CountGames = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql15 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('GA')";
                CountGames_=Integer.parseInt(CountGames)+DBAdapter.getDeviceDataByItemCode(sSql15);
                // This block covers a single code, shown in brackets.
                txtgames.setText("(" + CountGames_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Security Products
            String sSql16 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode IN ('SAFE','SP')";
            try {
                Cursor cursor = objDb.getLocalData(sSql16);
                if (cursor.moveToFirst()) {
                    do {
                        CountSecurityprdct = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sSql16 = "SELECT * FROM MyDevicedtls WHERE item_code IN ('SAFE','SP')";
                CountSecurityprdct_=Integer.parseInt(CountSecurityprdct)+DBAdapter.getDeviceDataByItemCode(sSql16);
                // A sum of two codes is shown in brackets.
                txtsecurityprdct.setText("(" + CountSecurityprdct_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Accessories
            String sSql17 = "SELECT COUNT(*) FROM Devicedtls WHERE ItemCode NOT IN ('AC','AL','FR','STB','WM','LE','TV','CA','LAP','DSK','MP','TAB','IPAD','ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM','MW','SY','AU','SPK','MP3','APF','BIN','CHP','DC','DTH','EG','PB','HD','STM','IR','DV','GA','SAFE','SP')";
            // The preceding Devicedtls query is a catch-all: it counts every row whose ItemCode
            // appears in none of the other category lists. Under SQL rules a NULL ItemCode fails
            // NOT IN, so such rows are counted in no category at all.
            try {
                Cursor cursor = objDb.getLocalData(sSql17);
                if (cursor.moveToFirst()) {
                    do {
                        CountAccessories = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // This NOT IN list must stay the union of all other categories' MyDevicedtls
                // lists (the Devicedtls query above plus the AC tile's 'AO').
                sSql17 = "SELECT * FROM MyDevicedtls WHERE item_code NOT IN ('AC','AL','AO','FR','STB','WM','LE','TV','CA','LAP','DSK','MP','TAB','IPAD','ACC','CR','FP','NSC','CK','INDCK','RC','MX','POP','TST','S/W','DF','FRY','HA','GF','DW','TM','CM','ATM','MW','SY','AU','SPK','MP3','APF','BIN','CHP','DC','DTH','EG','PB','HD','STM','IR','DV','GA','SAFE','SP')";
                // The catch-all totals from both tables are added the same way as for every other
                // category.
                CountAccessories_=Integer.parseInt(CountAccessories)+DBAdapter.getDeviceDataByItemCode(sSql17);
                txtaccessories.setText("(" + CountAccessories_ + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            // The outer catch is reached only by failures outside the per-category blocks, such as
            // constructing MainClass. No category is updated in that case.
            MainActivity.ErrorLog("LayoutOne", "GetData", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
    }

    /**
     * Rereads every count when the fragment resumes, so the totals and click checks follow the
     * current database contents.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This writes an info-level log entry under the tag "ACTLOG" on each resume.
        Log.i("ACTLOG","RESUME");
        GetData();
    }

    /**
     * For a category with a nonzero total, this starts ComplaintHistory with three extras: ID
     * names the category, devNo numbers it from 1 to 17, and Deviceinfo is "digital" or "normal".
     * A total of 0 shows a short toast instead. The totals come from the most recent GetData call.
     */
    @Override
    public void onClick(View v) {
        try {
            // Only the seventeen ids registered in onCreateView reach here. Any other id matches
            // no case and does nothing.
            switch (v.getId()) {
                case R.id.mobile:
                    // Cases need not follow devNo order; mobile is devNo 7 but is matched first.
                    if(CountMob_!=0)
                    {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "mobile");
                        intent.putExtra("devNo", 7);
                        // Mobile, camera and computer are the only categories sent with "digital".
                        // All others use "normal".
                        intent.putExtra("Deviceinfo", "digital");
                        startActivity(intent);
                    }
                    else {
                        // The same toast text is used for every empty category.
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ac:
                    if(CountAc_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("devNo", 1);
                        intent.putExtra("ID", "ac");
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.refrigerator:
                    if(CountRefrigerator_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "refrigerator");
                        intent.putExtra("devNo", 2);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.washingmachine:
                    if(CountWashingmachine_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("devNo", 3);
                        intent.putExtra("ID", "washingmachine");
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv:
                    if(CountTv_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "tv");
                        intent.putExtra("devNo", 4);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.camera:
                    if(CountCamera_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "camera");
                        intent.putExtra("devNo", 5);
                        intent.putExtra("Deviceinfo", "digital");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.computer:
                    if(CountComp_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "computer");
                        intent.putExtra("devNo", 6);
                        intent.putExtra("Deviceinfo", "digital");
                        // Computer is the only category that also sends a FLAG extra, set to true.
                        intent.putExtra("FLAG", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.kitchenappln:
                    if(CountKitchenappln_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "kitchenappln");
                        intent.putExtra("devNo", 8);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.microwave:
                    if(CountMicrowave_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "microwave");
                        intent.putExtra("devNo", 9);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;

                //homeappln starts
                case R.id.lhomeappln:
                    if(CountHomeappln_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "homeappln");
                        // The bracketed rows continue the devNo sequence from 10, after the nine
                        // tiles numbered 1 to 9.
                        intent.putExtra("devNo", 10);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //homeappln ends

                //audio starts
                case R.id.laudio:
                    if(CountAudio_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "audio");
                        intent.putExtra("devNo", 11);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //audio ends

                //smallappln starts
                case R.id.lsmallappln:
                    if(CountSmalappln_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "smallapln");
                        intent.putExtra("devNo", 12);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //smallappln ends

                //persnlcare starts
                case R.id.lpersnlcare:
                    if(CountPersnlCare_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "persnlcare");
                        intent.putExtra("Deviceinfo", "normal");
                        intent.putExtra("devNo", 13);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //persnlcare ends

                //dvd starts
                case R.id.ldvd:
                    if(CountDvd_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "dvd");
                        intent.putExtra("devNo", 14);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //dvd ends

                //games starts
                case R.id.lgames:
                    if(CountGames_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "games");
                        intent.putExtra("Deviceinfo", "normal");
                        intent.putExtra("devNo", 15);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //games ends

                //securityprdct starts
                case R.id.lsecurityprdct:
                    if(CountSecurityprdct_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "securityprdct");
                        intent.putExtra("devNo", 16);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //securityprdct ends

                //accessories starts
                case R.id.laccessories:
                    // Accessories is the catch-all category, so this check uses the NOT IN totals
                    // from GetData.
                    if(CountAccessories_!=0) {
                        Intent intent = new Intent(getActivity(), ComplaintHistory.class);
                        intent.putExtra("ID", "accessories");
                        // 17 is the highest devNo sent from this screen.
                        intent.putExtra("devNo", 17);
                        intent.putExtra("Deviceinfo", "normal");
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"There is no Item",Toast.LENGTH_SHORT).show();
                    }
                    break;
                //accessories ends
            }
        } catch (Exception e) {
            // Failures while building or starting the Intent are reported the same way as in
            // onCreateView.
            MainActivity.ErrorLog("LayoutOne", "OnClick", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
    }
}

/*
 * Keeps a local table of brand toll-free numbers in step with the server table
 * MobileAppBrandTollFreeNumbers through the SOAP GetDataTable call. onPreExecute reads the local
 * row count on the UI thread. doInBackground asks the server for its count and fetches the whole
 * list ordered by brand when the server has more rows or a swipe refresh was asked for.
 * onPostExecute then empties the local table, and parseData inserts one TollFreeNumData per
 * returned row. The fields response, flag, serverCount and localRowCount carry results from one
 * stage to the next.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.TollFreeNumData;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AsyncTollFreeNum extends AsyncTask<Integer, Integer, Void> {
    ProgressDialog mProgressDialog;
    String sSql;
    Object response;
    Context context;
    MainClass objDb;
    SharedPreferences preferences;
    private int localRowCount;
    private int serverCount;
    /**
     * Starts true and is set false after the count query; onPostExecute only replaces local data
     * while it is true or a swipe refresh was asked for.
     */
    boolean flag = true;
    private boolean swipeToRefFLAG = false;
    /**
     * Only the one-argument constructor sets this, which turns on the count-comparison path; the
     * two-argument constructor leaves it false, so both count-based branches are skipped.
     */
    private boolean swipeToRefOFFFLAG = false;

    public AsyncTollFreeNum(Context _context) {

        context = _context;
        objDb = new MainClass(context);
        DBAdapter.init(context);
        flag = true;
        swipeToRefOFFFLAG = true;
    }

    /**
     * Swipe-to-refresh entry point: passing true makes doInBackground fetch the full list without
     * comparing counts, while passing false leads to no request at all, since the count path stays
     * off.
     */
    public AsyncTollFreeNum(Context _context, boolean swipeToRefFLAG) {

        context = _context;
        objDb = new MainClass(context);
        DBAdapter.init(context);
        flag = true;
        this.swipeToRefFLAG = swipeToRefFLAG;
    }

    boolean UpdateFlag = false;

    @Override
    protected void onPreExecute() {
        // Captured on the UI thread before the background work starts, as the baseline that the
        // server count is compared with.
        localRowCount = DBAdapter.getTollFreeNumCount();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        try {
            if (MainClass.isNetworkAvailable(context) && swipeToRefOFFFLAG) {
                sSql = "select Count(*) from MobileAppBrandTollFreeNumbers";
                response = objDb.CallWebsevice("GetDataTable",
                        "http://tempuri.org/GetDataTable", sSql);

                // The count arrives as a DataTable: property 1 of the result is the table, its
                // first child is the row set, and its first row carries the Count(*) value under
                // Column1.
                serverCount = Integer
                        .parseInt(((SoapObject) ((SoapObject) ((SoapObject) ((SoapObject) response)
                                .getProperty(1)).getProperty(0))
                                .getProperty(0)).getProperty("Column1")
                                .toString());
                // At this point response still holds the count result, so clearing flag keeps
                // onPostExecute from treating that result as toll-free rows.
                flag = false;

            }

            // Download the full list only when the server has more rows than the local table
            if (MainClass.isNetworkAvailable(context)
                    && serverCount > localRowCount && swipeToRefOFFFLAG) {

                sSql = "select * from MobileAppBrandTollFreeNumbers ORDER BY Brand";
                response = objDb.CallWebsevice("GetDataTable",
                        "http://tempuri.org/GetDataTable", sSql);
                // Example: with 10 rows locally and 12 on the server this branch runs, flag
                // becomes true and the 12 rows replace the 10; with 10 on both sides flag stays
                // false and nothing changes.
                flag = true;

            }
            // A swipe refresh skips the count check and downloads the full list whenever the
            // network is available.
            if (MainClass.isNetworkAvailable(context) && swipeToRefFLAG) {
                sSql = "select * from MobileAppBrandTollFreeNumbers ORDER BY Brand";
                response = objDb.CallWebsevice("GetDataTable",
                        "http://tempuri.org/GetDataTable", sSql);
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, so whatever response and flag hold at that moment
            // decide what onPostExecute does.
            MainActivity.ErrorLog("AsyncTollFreeNum", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        // Runs on the UI thread. Rows are only replaced when a download was flagged or a swipe
        // refresh ran, and only if a response exists.
        if ((flag || swipeToRefFLAG) && response != null) {
            // The table is emptied before parsing, so if parseData stops partway, only the rows
            // inserted before the failure remain.
            DBAdapter.deletTollFreeNum();
            parseData();
        }
    }

    private void parseData() {
        try {
            SoapObject resultOne1, resultOne2, resultOne3;
            // Uses the same DataTable layout as the count: property 1 is the table, and anyType{}
            // marks a table with no rows, in which case nothing is inserted.
            resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);

            if (!(resultOne1.toString()).equals("anyType{}")) {

                resultOne2 = (SoapObject) resultOne1.getProperty(0);

                for (int i = 0; i < resultOne2.getPropertyCount(); i++) {
                    TollFreeNumData data = new TollFreeNumData();

                    resultOne3 = (SoapObject) resultOne2.getProperty(i);

                    // The ID, Brand and CompanyID setters are not called when the column is
                    // missing or empty, whereas the three category columns below fall back to an
                    // empty string.
                    if (resultOne3.hasProperty("MobileAppBrandTollFreeNumbersID")) {
                        if (!resultOne3.getProperty("MobileAppBrandTollFreeNumbersID")
                                .toString().equals("anyType{}")) {
                            data.setTollFreeNumID(((SoapPrimitive) resultOne3
                                    .getProperty("MobileAppBrandTollFreeNumbersID"))
                                    .toString());
                        }
                    }

                    if (resultOne3.hasProperty("Brand")) {
                        if (!resultOne3.getProperty("Brand").toString()
                                .equals("anyType{}")) {
                            data.setBrand(((SoapPrimitive) resultOne3
                                    .getProperty("Brand")).toString());
                        }
                    }
                    if (resultOne3.hasProperty("CompanyID")) {
                        if (!resultOne3.getProperty("CompanyID").toString()
                                .equals("anyType{}")) {
                            data.setCompanyID(((SoapPrimitive) resultOne3
                                    .getProperty("CompanyID")).toString());
                        }
                    }
                    if (resultOne3.hasProperty("LaptopDesktopPrinters")) {
                        if (resultOne3.getProperty("LaptopDesktopPrinters")
                                .toString().equals("anyType{}")) {
                            data.setLaptopDesktopPrinters("");

                        } else {
                            data.setLaptopDesktopPrinters(((SoapPrimitive) resultOne3
                                    .getProperty("LaptopDesktopPrinters"))
                                    .toString());
                        }
                    } else {
                        data.setLaptopDesktopPrinters("");
                    }
                    if (resultOne3.hasProperty("MobilePhone")) {
                        if (resultOne3.getProperty("MobilePhone").toString()
                                .equals("anyType{}")) {
                            data.setMobilePhone("");

                        } else {
                            data.setMobilePhone(((SoapPrimitive) resultOne3
                                    .getProperty("MobilePhone")).toString());
                        }
                    } else {
                        data.setMobilePhone("");
                    }

                    if (resultOne3.hasProperty("CEnHA")) {
                        if (resultOne3.getProperty("CEnHA").toString()
                                .equals("anyType{}")) {
                            data.setCEnHA("");

                        } else {
                            data.setCEnHA(((SoapPrimitive) resultOne3
                                    .getProperty("CEnHA")).toString());
                        }
                    } else {
                        data.setCEnHA("");
                    }

                    // Each row is stored as soon as it is parsed, giving one insert per server
                    // row.
                    DBAdapter.addTollFreeNumData(data);
                }
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AsyncTollFreeNum", "parseData", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
        }
    }

}

/*
 * Keeps the app's local SQLite copies of remote tables in step with a SOAP service and collects
 * the IDs of active deals, launches and tech news. Each public Sync method starts one AsyncTask.
 * Each task sends a SQL string to the remote GetDataTable operation through MainClass, reads the
 * rows from the returned SoapObject, and either writes them locally or hands them to a
 * SearchResults object. The welcome-message and splash-image tasks first inspect the local table
 * in onPreExecute and record the result in a flag on SyncData. doInBackground or onPostExecute
 * later reads that flag to choose between a first full load and an update.
 */
package com.lanritix.vijaysales;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SyncData extends Application {

    static final String sDbName = "VijaySales";
    /**
     * Context supplied by the caller; every MainClass and Toast created inside the tasks is built
     * from it.
     */
    Context context;

    /**
     * Of these, only MobileAppSplashImgID is assigned here: PullSplashImg fills it with the IDs of
     * the rows it has just stored.
     */
    String[] MobileAppDealsID, MobileAppNewLaunchesID, MobileAppTechNewsID, MobileAppDisplayTemplateID, MobileAppSplashImgID;

    String[] LocalDealsID, LocalLaunchesID, LocalTechNewsID, LocalTemplateID, LocalSplashImgID;

    /**
     * A task's onPreExecute sets its flag when the local table is empty, and the same task reads
     * it later. The flags live on SyncData, so every task started from one instance sees the same
     * values.
     */
    boolean technews_flag = false, deals_flag = false, newlaunch_flag = false, template_flag = false, welcomemsg_flag = false, splashimg_flag = false;

    Date cDate = new Date();
    String currentdatetime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa").format(cDate);
    MainClass objDb = new MainClass(SyncData.this);

    public SyncData(Context pContext) {
        context = pContext;
    }

    // Doubles single quotes so values can be embedded in SQLite string literals
    static String sqlEscape(String value) {
        // Example: O'Neil becomes O''Neil. A null passes through unchanged, and string
        // concatenation then writes it into the SQL as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public void SyncWelcomeMsg() {
        // An AsyncTask instance can be executed only once, so each Sync call builds a fresh task
        // and overwrites the field. The integer argument is not read by any task.
        pullWelcomeMsg = new PullWelcomeMsg();
        pullWelcomeMsg.execute(1);
    }

    public void SyncSplashImg() {
        pullSplashImg = new PullSplashImg();
        pullSplashImg.execute(1);
    }

    public void SyncOfferID() {
        pullOfferID = new PullOfferID();
        pullOfferID.execute(1);
    }

    public void SyncNewLaunchID() {
        pullNewLaunchID = new PullNewLaunchID();
        pullNewLaunchID.execute(1);
    }

    public void SyncTechNewsID() {
        pullTechNewsID = new PullTechNewsID();
        pullTechNewsID.execute(1);
    }

    PullWelcomeMsg pullWelcomeMsg;

    /**
     * Mirrors the single remote welcome-message row into the local MobileAppWelcomeMsg table.
     */
    public class PullWelcomeMsg extends AsyncTask<Integer, Integer, Void> {
        Object response;
        String MobileAppWelcomeMsgID, MobileAppWelcomeMsg;
        String sSql, LocalsSql;

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the download. Any exception here is swallowed and
            // leaves welcomemsg_flag false, so the UPDATE path is taken later.
            try {
                String sql1 = "SELECT * FROM MobileAppWelcomeMsg";
                MainClass mainClass = new MainClass(context);
                Cursor c1 = mainClass.getLocalData(sql1);
                if (c1.getCount() == 0) {
                    welcomemsg_flag = true;
                    c1.close();
                } else {
                    c1.close();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            sSql = "SELECT MobileAppWelcomeMsgID,MobileAppWelcomeMsg FROM MobileAppWelcomeMsg";
            MainClass mainClass = new MainClass(context);
            // Only the network call happens off the UI thread here. Parsing and the local write
            // happen in onPostExecute.
            response = mainClass.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Property 1 of the response holds the table. An empty element prints as anyType{},
            // and in that case nothing is written.
            SoapObject resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);
            if (resultOne1.toString().equals("anyType{}")) {

            } else {

                SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
                // Zero rows shows a toast and writes nothing. Only exactly one row reaches the
                // write below, so two or more rows also leave the local table unchanged.
                if (resultOne2.getPropertyCount() == 0)
                    Toast.makeText(context, "Invalid Login!", Toast.LENGTH_LONG).show();
                if (resultOne2.getPropertyCount() == 1) {
                    SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(0);
                    MobileAppWelcomeMsgID = ((SoapPrimitive) resultOne3.getProperty("MobileAppWelcomeMsgID")).toString();
                    // A missing message element and an empty one both become an empty string.
                    if (resultOne3.hasProperty("MobileAppWelcomeMsg")) {
                        if (resultOne3.getProperty("MobileAppWelcomeMsg").toString().equals("anyType{}"))
                            MobileAppWelcomeMsg = "";
                        else
                            MobileAppWelcomeMsg = ((SoapPrimitive) resultOne3.getProperty("MobileAppWelcomeMsg")).toString();
                    } else
                        MobileAppWelcomeMsg = "";

                    // An empty local table gets an INSERT. Otherwise the UPDATE has no WHERE
                    // clause, so it rewrites every local row with the remote values.
                    if (welcomemsg_flag) {
                        LocalsSql = "INSERT INTO MobileAppWelcomeMsg(MobileAppWelcomeMsgID,MobileAppWelcomeMsg)VALUES('"
                                + sqlEscape(MobileAppWelcomeMsgID) + "','" + sqlEscape(MobileAppWelcomeMsg) + "')";
                    } else {
                        LocalsSql = "UPDATE MobileAppWelcomeMsg SET MobileAppWelcomeMsgID = '"
                                + sqlEscape(MobileAppWelcomeMsgID) + "',MobileAppWelcomeMsg = '" + sqlEscape(MobileAppWelcomeMsg) + "'";
                    }
                    MainClass mainClass = new MainClass(context);
                    mainClass.executeSql(LocalsSql);
                }
            }
        }
    }

    PullSplashImg pullSplashImg;

    /**
     * Downloads splash images: all of them on the first run, and afterwards only rows whose
     * ModifiedOn is later than the newest one stored locally.
     */
    public class PullSplashImg extends AsyncTask<Integer, Integer, Void> {
        Object response;
        String sSql, LocalsSql;
        String Splashdate = "";

        @Override
        protected void onPreExecute() {

            try {
                String sql1 = "SELECT * FROM MobileAppSplashImg";
                MainClass mainClass = new MainClass(context);
                Cursor c1 = mainClass.getLocalData(sql1);
                if (c1.getCount() == 0) {
                    splashimg_flag = true;
                    c1.close();
                } else {
                    try {
                        // MAX returns a single row, so the loop leaves that one value in
                        // Splashdate. The value then goes through AddSecToDate before serving as
                        // the lower bound of the remote query.
                        String sql = "SELECT MAX(ModifiedOn) AS ModifiedOn FROM MobileAppSplashImg";
                        Cursor c2 = mainClass.getLocalData(sql);
                        if (c2.getCount() >= 1) {
                            int cnt = 0;
                            if (c2.moveToFirst()) {
                                do {
                                    Splashdate = c2.getString(0);
                                    cnt += 1;
                                } while (c2.moveToNext());
                                c2.close();
                            }
                            Splashdate = mainClass.AddSecToDate(Splashdate);
                        }
                    } catch (Exception e) {
                    }
                    c1.close();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // The flag decides between two queries: the full table newest first, or only newer
            // rows oldest first.
            if (splashimg_flag)
                sSql = "SELECT MobileAppSplashImgID,MobileAppSplashImgDesc,ModifiedOn,MobileAppSplashImg FROM MobileAppSplashImg ORDER BY ModifiedOn DESC";
            else
                sSql = "SELECT MobileAppSplashImgID,MobileAppSplashImgDesc,ModifiedOn,MobileAppSplashImg FROM MobileAppSplashImg " +
                        "WHERE ModifiedOn > '" + Splashdate + "' ORDER BY ModifiedOn ASC";
            MainClass mainClass = new MainClass(context);
            response = mainClass.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
            // With no response nothing is stored, and onPostExecute logs nothing.
            if (response == null)
                return null;

            // Unlike the welcome message, parsing and the local inserts run here on the background
            // thread.
            SoapObject resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);
            if (!resultOne1.toString().equals("anyType{}")) {

                SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);

                // Every array is sized to the row count, so index i matches the i-th remote row.
                MobileAppSplashImgID = new String[resultOne2.getPropertyCount()];
                String[] MobileAppSplashImgDesc = new String[resultOne2.getPropertyCount()];
                String[] ModifiedOn = new String[resultOne2.getPropertyCount()];
                String[] MobileAppSplashImg = new String[resultOne2.getPropertyCount()];

                for (int i = 0; i < resultOne2.getPropertyCount(); i++) {

                    SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(i);
                    MobileAppSplashImgID[i] = ((SoapPrimitive) resultOne3.getProperty("MobileAppSplashImgID")).toString();
                    if (resultOne3.hasProperty("MobileAppSplashImgDesc")) {
                        if (resultOne3.getProperty("MobileAppSplashImgDesc").toString().equals("anyType{}"))
                            MobileAppSplashImgDesc[i] = "";
                        else
                            MobileAppSplashImgDesc[i] = ((SoapPrimitive) resultOne3.getProperty("MobileAppSplashImgDesc")).toString();
                    } else
                        MobileAppSplashImgDesc[i] = "";

                    // ModifiedOn is stored after Dateconvert. That stored text is what the next
                    // run's MAX(ModifiedOn) reads back.
                    if (resultOne3.hasProperty("ModifiedOn")) {
                        if (resultOne3.getProperty("ModifiedOn").toString().equals("anyType{}"))
                            ModifiedOn[i] = "";
                        else
                            ModifiedOn[i] = mainClass.Dateconvert(((SoapPrimitive) resultOne3.getProperty("ModifiedOn")).toString());
                    } else
                        ModifiedOn[i] = "";

                    if (resultOne3.hasProperty("MobileAppSplashImg")) {
                        if (resultOne3.getProperty("MobileAppSplashImg").toString().equals("anyType{}"))
                            MobileAppSplashImg[i] = "";
                        else
                            MobileAppSplashImg[i] = ((SoapPrimitive) resultOne3.getProperty("MobileAppSplashImg")).toString();
                    } else
                        MobileAppSplashImg[i] = "";

                    // UNIQUE(MobileAppSplashImgID) ON CONFLICT REPLACE: a new image is added, a changed one replaced.
                    LocalsSql = "INSERT INTO MobileAppSplashImg(MobileAppSplashImgID,MobileAppSplashImgDesc,ModifiedOn,MobileAppSplashImg)"
                            + " VALUES('" + sqlEscape(MobileAppSplashImgID[i]) + "','" + sqlEscape(MobileAppSplashImgDesc[i]) + "','"
                            + sqlEscape(ModifiedOn[i]) + "','" + sqlEscape(MobileAppSplashImg[i]) + "')";
                    mainClass.executeSql(LocalsSql);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only the length of the response text is logged.
            if (response != null)
                Log.d("RESP SPIMG-->", String.valueOf(response.toString().length()));
        }
    }

    PullOfferID pullOfferID;

    /**
     * Collects the IDs of active deals from the remote table and passes them to sr.
     */
    public class PullOfferID extends AsyncTask<Integer, Integer, Void> {
        Object resp;
        String dealIDs[];
        SearchResults sr = new SearchResults();

        @Override
        protected Void doInBackground(Integer... params) {
            String sql = "SELECT MobileAppDealsID FROM MobileAppDeals  WHERE IsActive = 1";
            MainClass mainClass = new MainClass(context);
            resp = mainClass.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sql);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An empty table passes null to setOfferID rather than an empty array.
            SoapObject res = (SoapObject) ((SoapObject) resp).getProperty(1);
            if (res.toString().equals("anyType{}")) {
                sr.setOfferID(null);
            } else {
                SoapObject resp1 = (SoapObject) res.getProperty(0);
                dealIDs = new String[resp1.getPropertyCount() + 1];
                // Each row's MobileAppDealsID is copied into the slot with the same index.
                for (int i = 0; i < resp1.getPropertyCount(); i++) {
                    SoapObject resp2 = (SoapObject) resp1.getProperty(i);
                    dealIDs[i] = ((SoapPrimitive) resp2.getProperty("MobileAppDealsID")).toString();
                }
                sr.setOfferID(dealIDs);
            }
        }
    }

    PullNewLaunchID pullNewLaunchID;

    /**
     * Same flow as PullOfferID, for active new-launch IDs.
     */
    public class PullNewLaunchID extends AsyncTask<Integer, Integer, Void> {
        Object resp;
        String launchIDs[];
        SearchResults sr = new SearchResults();

        @Override
        protected Void doInBackground(Integer... params) {
            String sql = "SELECT MobileAppNewLaunchesID FROM MobileAppNewLaunches WHERE IsActive = 1";
            MainClass mainClass = new MainClass(context);
            resp = mainClass.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sql);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            SoapObject res = (SoapObject) ((SoapObject) resp).getProperty(1);
            if (res.toString().equals("anyType{}")) {
                // An empty remote result passes null.
                sr.setNewLaunchesID(null);
            } else {
                SoapObject resp1 = (SoapObject) res.getProperty(0);
                launchIDs = new String[resp1.getPropertyCount() + 1];
                for (int i = 0; i < resp1.getPropertyCount(); i++) {
                    SoapObject resp2 = (SoapObject) resp1.getProperty(i);
                    launchIDs[i] = ((SoapPrimitive) resp2.getProperty("MobileAppNewLaunchesID")).toString();
                }
                sr.setNewLaunchesID(launchIDs);
            }
        }
    }

    PullTechNewsID pullTechNewsID;

    /**
     * Same flow as PullOfferID, for active tech-news IDs.
     */
    public class PullTechNewsID extends AsyncTask<Integer, Integer, Void> {
        Object resp;
        String techNewsIDs[];
        SearchResults sr = new SearchResults();

        @Override
        protected Void doInBackground(Integer... params) {
            String sql = "SELECT MobileAppTechNewsID FROM MobileAppTechNews WHERE IsActive = 1";
            MainClass mainClass = new MainClass(context);
            resp = mainClass.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sql);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            SoapObject res = (SoapObject) ((SoapObject) resp).getProperty(1);
            if (res.toString().equals("anyType{}")) {
                // An empty remote result passes null.
                sr.setTechID(null);
            } else {
                SoapObject resp1 = (SoapObject) res.getProperty(0);
                techNewsIDs = new String[resp1.getPropertyCount() + 1];
                for (int i = 0; i < resp1.getPropertyCount(); i++) {
                    SoapObject resp2 = (SoapObject) resp1.getProperty(i);
                    techNewsIDs[i] = ((SoapPrimitive) resp2.getProperty("MobileAppTechNewsID")).toString();
                }
                sr.setTechID(techNewsIDs);
            }
        }
    }

}

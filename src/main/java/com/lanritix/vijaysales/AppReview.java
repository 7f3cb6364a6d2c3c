/*
 * Loads the current user's existing review of one product from a SOAP web service and lets them
 * save or change it on a full activity screen. onCreate binds the views and, when the network is
 * up, starts DisplayProductReview, which runs a SELECT and fills the summary, comments and rating
 * bar. It also sets the shared fields update and MobileAppReviewID. onRatingChanged keeps
 * reviewStars and the star label in step with the bar. btnReviewSubmit starts UpdateProductReview,
 * which sends an UPDATE or an INSERT depending on update and closes the screen when the service
 * answers true.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AppReview extends Activity implements RatingBar.OnRatingBarChangeListener {

    TextView txt_headingreview, txt_reviewedby, txt_starreview;
    EditText edtreview_summary, edtreview_comments;
    RatingBar ratingBar;
    Typeface tf;
    Bundle extras;
    SharedPreferences preferences;
    /**
     * Rounded star count, written only by onRatingChanged and sent as StarRating; it stays 0 if
     * neither the user nor a loaded review ever sets the bar.
     */
    int reviewStars;
    Date cDate = new Date();
    /**
     * Formatted once when the activity object is built, month first with a 12-hour clock and AM/PM
     * marker, so ReviewOn records when the screen opened, not when the user submitted.
     */
    String currentdatetime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa").format(cDate);
    /**
     * Set to true only by DisplayProductReview when the service returns a non-empty table; it
     * decides between UPDATE and INSERT on submit.
     */
    boolean update = false;
    MainClass objDb = new MainClass(this);
    /**
     * MobileAppReviewID is filled from the loaded row and is the key the UPDATE matches on.
     */
    String Type, Review, MobileAppReviewID;

    // Doubles single quotes so each value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // String.valueOf turns null into the text null instead of throwing, and O'Neil becomes
        // O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.app_review);

            //Roboto-Medium
            tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

            // Supplies CustomerName for the "reviewed by" label and MobileAppUserID, which both
            // queries use as ReviewBy.
            preferences = getApplicationContext().getSharedPreferences("VijaySales", MODE_PRIVATE);
            txt_headingreview = (TextView) this.findViewById(R.id.txt_headingreview);
            txt_reviewedby = (TextView) this.findViewById(R.id.txt_reviewedby);
            txt_starreview = (TextView) this.findViewById(R.id.txt_starreview);
            edtreview_summary = (EditText) this.findViewById(R.id.edtreview_summary);
            edtreview_comments = (EditText) this.findViewById(R.id.edtreview_comments);

            //set typeFace

            txt_headingreview.setTypeface(tf);
            txt_reviewedby.setTypeface(tf);
            edtreview_summary.setTypeface(tf);
            edtreview_comments.setTypeface(tf);

            // Both background tasks read ProductID from these extras, so the launching intent must
            // supply it.
            extras = getIntent().getExtras();

            txt_reviewedby.setText(preferences.getString("CustomerName", "").toString());
            //add a listener to the rating bar
            ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
            // Registered before the load starts so that a stored rating applied later also updates
            // reviewStars and the label.
            ratingBar.setOnRatingBarChangeListener(this);

            // Without a network no load runs, so update stays false and a later submit inserts a
            // new row.
            if (MainClass.isNetworkAvailable(this)) {
                new DisplayProductReview().execute(10);
            }


        } catch (Exception e) {
            // Logs the exception text and its top stack frame.
            MainActivity.ErrorLog("AppReview", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            int numStars = ratingBar.getNumStars();
            // Math.round rounds halves up; on a five-star bar, 3.5 gives 4 and the label "3.5/5
            // (Very Good)".
            reviewStars = Math.round(rating);
            if (reviewStars == 1) {
                txt_starreview.setText(rating + "/" + numStars + " (Poor)");
            } else if (reviewStars == 2) {
                txt_starreview.setText(rating + "/" + numStars + " (Average)");
            } else if (reviewStars == 3) {
                txt_starreview.setText(rating + "/" + numStars + " (Good)");
            } else if (reviewStars == 4) {
                txt_starreview.setText(rating + "/" + numStars + " (Very Good)");
            } else {
                txt_starreview.setText(rating + "/" + numStars + " (Excellent)");
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AppReview", "onRatingChanged", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }


    }

    /**
     * Takes a View so it can serve as a click handler; with no network nothing is sent and no
     * message appears.
     */
    public void btnReviewSubmit(View v) {

        //call AsyncTask to perform network operation on separate thread
        if (MainClass.isNetworkAvailable(this)) {
            new UpdateProductReview().execute(10);
        }
    }

    protected class DisplayProductReview extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;

        Object response;


        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(AppReview.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected Void doInBackground(Integer... params) {
            // Filters by product and current user; the result handling below fills the form only
            // when exactly one row comes back.
            String sSql = "SELECT MobileAppReviewID,Type,Review,StarRating FROM MobileAppReview WHERE ProductID = '" + escapeSql(extras.getString("ProductID")) + "' AND ReviewBy = '" + escapeSql(preferences.getString("MobileAppUserID", null)) + "'";
            response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
            return null;
        }

        protected void onPostExecute(Void result) {

            mProgressDialog.dismiss();
            // The service reply is read as a SOAP tree whose second property holds the table rows.
            SoapObject root = (SoapObject) response;
            SoapObject table = (SoapObject) root.getProperty(1);
            // An empty SoapObject prints as anyType{}, so no stored review leaves update false and
            // the form blank.
            if (!table.toString().equals("anyType{}")) // Count >0 means data exists so update
            {
                // update turns true before the row-count check, so even with several rows the
                // submit takes the UPDATE path.
                update = true;
                SoapObject rows = (SoapObject) table.getProperty(0); // row start
                if (rows.getPropertyCount() == 1) {
                    SoapObject row = (SoapObject) rows.getProperty(0); // Column start
                    MobileAppReviewID = ((SoapPrimitive) row.getProperty("MobileAppReviewID")).toString();
                    if (row.hasProperty("Type")) {
                        // A database null arrives as an empty object printing anyType{}, so it is
                        // shown as an empty field.
                        if ((row.getProperty("Type").toString().equals("anyType{}"))) {
                            edtreview_summary.setText("");
                        } else {
                            edtreview_summary.setText(((SoapPrimitive) row.getProperty("Type")).toString());
                        }
                    } else {
                        edtreview_summary.setText("");
                    }

                    if (row.hasProperty("Review")) {
                        if ((row.getProperty("Review").toString().equals("anyType{}"))) {
                            edtreview_comments.setText("");
                        } else {
                            edtreview_comments.setText(((SoapPrimitive) row.getProperty("Review")).toString());
                        }
                    } else {
                        edtreview_comments.setText("");
                    }

                    if (row.hasProperty("StarRating")) {
                        if ((!row.getProperty("StarRating").toString().equals("anyType{}"))) {
                            float rating = Float.parseFloat(((SoapPrimitive) row.getProperty("StarRating")).toString());
                            // setRating also fires onRatingChanged, which sets reviewStars and the
                            // label from the stored value.
                            ratingBar.setRating(rating);
                        }
                    }
                }
            }
        }

    }

    protected class UpdateProductReview extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;
        Object response;

        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(AppReview.this);
            mProgressDialog.setMessage("Please Wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected Void doInBackground(Integer... params) {
            try {
                if (update) { //an existing review was found, so update it

                    // Rewrites every column, including the key set to its own value, and refreshes
                    // ReviewOn with this activity's creation time.
                    String sSql = "UPDATE MobileAppReview SET MobileAppReviewID = '" + escapeSql(MobileAppReviewID) + "', ProductID = '" + escapeSql(extras.getString("ProductID")) + "',ReviewBy = '" + escapeSql(preferences.getString("MobileAppUserID", null)) + "', StarRating = " + reviewStars + ",ReviewOn = '" + escapeSql(currentdatetime) + "',Type = '" + escapeSql(edtreview_summary.getText().toString()) + "',Review = '" + escapeSql(edtreview_comments.getText().toString()) + "'  WHERE MobileAppReviewID = '" + escapeSql(MobileAppReviewID) + "' ";

                    response = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
                } else { //no review yet, so insert a new one
                    // A fresh random UUID becomes the new row's key; StarRating is the only value
                    // written without quotes because it is an int.
                    String sSql = "INSERT INTO MobileAppReview(MobileAppReviewID,ProductID,ReviewBy,StarRating,ReviewOn,Type,Review) VALUES('" + UUID.randomUUID().toString() + "','" + escapeSql(extras.getString("ProductID")) + "','" + escapeSql(preferences.getString("MobileAppUserID", null)) + "', " + reviewStars + ",'" + escapeSql(currentdatetime) + "','" + escapeSql(edtreview_summary.getText().toString()) + "','" + escapeSql(edtreview_comments.getText().toString()) + "')";

                    response = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
                }
            } catch (Exception e) {
                // If the call fails, response stays null and response.toString() below throws, so
                // the catch there logs it and the screen stays open.
                MainActivity.ErrorLog("AppReview", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), AppReview.this);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                mProgressDialog.dismiss();
                // Only a case-insensitive "true" counts as success; any other reply leaves the
                // screen open with no message.
                if (response.toString().equalsIgnoreCase("true")) {
                    if (update) {
                        Toast.makeText(getApplicationContext(), "Ratings updated..", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Ratings saved..", Toast.LENGTH_LONG).show();
                        finish();
                    }

                }
            } catch (Exception e) {
                MainActivity.ErrorLog("AppReview", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), AppReview.this);
            }
        }
    }
}

/*
 * Shows the same review form as a dialog fragment sized to a fraction of the screen. It reads
 * ProductID and a VS value from its arguments and also stores VS in the VsOther column.
 * onCreateView binds the views and starts DisplayProductReview, which loads the user's stored
 * review and sets update and MobileAppReviewID. The submit button runs UpdateProductReview and
 * closes this dialog at once. The task's result handling therefore uses Myclass.context and
 * dismisses Myclass.fragFeedBack rather than touching this fragment.
 */
package com.lanritix.vijaysales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AppReviewDialog extends DialogFragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    private TextView txt_headingreview, txt_reviewedby, txt_starreview;
    private EditText edtreview_summary, edtreview_comments;
    private Button edtreview_submit;
    private RatingBar ratingBar;
    private Typeface tf;
    private SharedPreferences preferences;
    private int reviewStars;
    /**
     * Set in onCreateView, so ReviewOn records when the form was built, not when it was submitted.
     */
    private String currentdatetime;
    private boolean update = false;
    private MainClass objDb;
    String Type, Review, MobileAppReviewID;
    Dialog dialog;
    /**
     * Both come from the fragment arguments; VS is written unchanged into VsOther on insert and
     * update.
     */
    private String ProductID, VS;
    private ViewPager viewPager;
    /**
     * Screen size in pixels, captured in onCreateDialog and reused by onResume to size the window
     * again.
     */
    int height;
    int width;

    // Doubles single quotes so each value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Sizes the window to the screen divided by 1.2; a 1080x1920 display gives 900x1600 after the
     * int cast.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;

            double f_width = width / 1.2;
            double f_height = height / 1.2;

            dialog.getWindow().setLayout((int) f_width, (int) f_height);
        } catch (Exception e) {
            MainActivity.ErrorLog("AppReviewDialog", "onCreateDialog", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

        // If super.onCreateDialog throws, dialog is still null here and that null is returned.
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The attributes are first set to MATCH_PARENT, but setLayout below replaces width and
            // height, so the final size is the scaled one.
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            double f_width = width / 1.2;
            double f_height = height / 1.2;
            getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
            dialog.getWindow().setLayout((int) f_width, (int) f_height);
        } catch (Exception e) {
            MainActivity.ErrorLog("AppReviewDialog", "onResume", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.app_review, container);
        try {

            tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

            //initilize mobdatabase class
            objDb = new MainClass(getActivity());

            //get currentdate time
            Date cDate = new Date();
            // Same 12-hour, month-first format as the activity screen.
            currentdatetime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa").format(cDate);


            preferences = getActivity().getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
            // Missing arguments throw here, which skips all later view setup and only logs the
            // error.
            ProductID = getArguments().getString("ProductID");
            VS = getArguments().getString("VS");

            txt_headingreview = (TextView) v.findViewById(R.id.txt_headingreview);
            txt_reviewedby = (TextView) v.findViewById(R.id.txt_reviewedby);
            txt_starreview = (TextView) v.findViewById(R.id.txt_starreview);
            edtreview_summary = (EditText) v.findViewById(R.id.edtreview_summary);
            edtreview_comments = (EditText) v.findViewById(R.id.edtreview_comments);
            edtreview_submit = (Button) v.findViewById(R.id.btnappreviewsubmit);


            edtreview_submit.setOnClickListener(this);
            //set typeFace

            txt_headingreview.setTypeface(tf);
            txt_reviewedby.setTypeface(tf);
            edtreview_summary.setTypeface(tf);
            edtreview_comments.setTypeface(tf);

            txt_reviewedby.setText(preferences.getString("CustomerName", ""));
            //add a listener to the rating bar
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar1);
            // Registered before the load so a stored rating applied later also sets reviewStars
            // and the label.
            ratingBar.setOnRatingBarChangeListener(this);

            // With no network the form stays blank and update stays false, so a submit would
            // insert.
            if (MainClass.isNetworkAvailable(getContext())) {
                DisplayProductReview getdata = new DisplayProductReview();
                getdata.execute(10);
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AppReviewDialog", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

        return v;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            int numStars = ratingBar.getNumStars();
            // Rounds halves up; unlike the activity, a rounded 0 gets no word label, for example
            // "0.0/5".
            reviewStars = Math.round(rating);
            if (reviewStars == 1) {
                txt_starreview.setText(rating + "/" + numStars + " (Poor)");
            } else if (reviewStars == 2) {
                txt_starreview.setText(rating + "/" + numStars + " (Average)");
            } else if (reviewStars == 3) {
                txt_starreview.setText(rating + "/" + numStars + " (Good)");
            } else if (reviewStars == 4) {
                txt_starreview.setText(rating + "/" + numStars + " (Very Good)");
            } else if (reviewStars == 5) {
                txt_starreview.setText(rating + "/" + numStars + " (Excellent)");
            } else {
                txt_starreview.setText(rating + "/" + numStars);
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AppReviewDialog", "onRatingChanged", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }

    }

    /**
     * Submits only when the network is available; otherwise the dialog stays open and nothing is
     * sent.
     */
    @Override
    public void onClick(View v) {
        try {
            //call AsyncTask to perform network operation on separate thread
            if (MainClass.isNetworkAvailable(getContext())) {
                UpdateProductReview getdata = new UpdateProductReview();
                // onPreExecute runs inside execute on this thread, so the progress dialog is built
                // from the activity before dismiss below detaches this fragment.
                getdata.execute(10);
                dismiss();
            }
        } catch (Exception e) {
            MainActivity.ErrorLog("AppReviewDialog", "onClick", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }


    }

    protected class UpdateProductReview extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;
        Object response;

        protected void onPreExecute() {

            try {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception e) {
                MainActivity.ErrorLog("AppReviewDialog", "onPreExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
            }
        }

        protected Void doInBackground(Integer... params) {
            try {
                if (update) { //an existing review was found, so update it

                    // Same update as the activity screen plus VsOther; the key is matched and
                    // rewritten with MobileAppReviewID from the load.
                    String sSql = "UPDATE MobileAppReview SET MobileAppReviewID = '" + escapeSql(MobileAppReviewID) + "', ProductID = '" + escapeSql(ProductID) + "',ReviewBy = '" + escapeSql(preferences.getString("MobileAppUserID", null)) + "', StarRating = " + reviewStars + ",ReviewOn = '" + escapeSql(currentdatetime) + "',Type = '" + escapeSql(edtreview_summary.getText().toString()) + "',Review = '" + escapeSql(edtreview_comments.getText().toString()) + "',VsOther = '" + escapeSql(VS) + "'  WHERE MobileAppReviewID = '" + escapeSql(MobileAppReviewID) + "' ";

                    response = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
                } else { //no review yet, so insert a new one
                    // New random UUID key; StarRating goes in unquoted as an int, 0 if no rating
                    // was ever set.
                    String sSql = "INSERT INTO MobileAppReview(MobileAppReviewID,ProductID,ReviewBy,StarRating,ReviewOn,Type,Review,VsOther) VALUES('" + UUID.randomUUID().toString() + "','" + escapeSql(ProductID) + "','" + escapeSql(preferences.getString("MobileAppUserID", null)) + "', " + reviewStars + ",'" + escapeSql(currentdatetime) + "','" + escapeSql(edtreview_summary.getText().toString()) + "','" + escapeSql(edtreview_comments.getText().toString()) + "','" + escapeSql(VS) + "')";

                    response = objDb.CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
                }
            } catch (Exception e) {
                MainActivity.ErrorLog("AppReviewDialog", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

            }
            return null;
        }

        protected void onPostExecute(Void result) {

            try {
                mProgressDialog.dismiss();
                // String.valueOf makes a null response, as left by a failed call, read as "null",
                // so it takes the error branch instead of throwing.
                if (String.valueOf(response).equalsIgnoreCase("true")) {
                    if (update) {
                        // Uses static Myclass members because this fragment has already been
                        // dismissed when the reply arrives.
                        Toast.makeText(Myclass.context, "Ratings updated..", Toast.LENGTH_SHORT).show();
                        Myclass.fragFeedBack.dismiss();
                    } else {
                        Toast.makeText(Myclass.context, "Ratings saved..", Toast.LENGTH_LONG).show();
                        Myclass.fragFeedBack.dismiss();
                    }

                } else {
                    // Any reply other than "true" shows an error toast and still closes
                    // Myclass.fragFeedBack.
                    Toast.makeText(Myclass.context, "Error Occured!", Toast.LENGTH_LONG).show();
                    Myclass.fragFeedBack.dismiss();
                }
            } catch (Exception e) {
                MainActivity.ErrorLog("AppReviewDialog", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
            }
        }
    }


    protected class DisplayProductReview extends AsyncTask<Integer, Integer, Void> {

        ProgressDialog mProgressDialog;

        Object response;


        protected void onPreExecute() {

            try {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } catch (Exception e) {
                MainActivity.ErrorLog("AppReviewDialog", "onPreExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
            }
        }

        protected Void doInBackground(Integer... params) {
            try {
                // Looks up this user's review of this product; the form is filled only when
                // exactly one row returns.
                String sSql = "SELECT MobileAppReviewID,Type,Review,StarRating FROM MobileAppReview WHERE ProductID = '" + escapeSql(ProductID) + "' AND ReviewBy = '" + escapeSql(preferences.getString("MobileAppUserID", null)) + "'";
                response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);

            } catch (Exception e) {
                MainActivity.ErrorLog("AppReviewDialog", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
            }
            return null;
        }

        protected void onPostExecute(Void result) {

            try {
                mProgressDialog.dismiss();
                // The second property of the reply is read as the table; a null response throws
                // here and the exception is only logged.
                SoapObject root = (SoapObject) response;
                SoapObject table = (SoapObject) root.getProperty(1);
                // An empty table prints as anyType{}, leaving update false and the form blank.
                if (!table.toString().equals("anyType{}")) // Count >0 means data exists so update
                {
                    // Set before the row-count check, so several rows still make submit take the
                    // UPDATE path.
                    update = true;
                    SoapObject rows = (SoapObject) table.getProperty(0); // row start
                    if (rows.getPropertyCount() == 1) {
                        SoapObject row = (SoapObject) rows.getProperty(0); // Column start
                        MobileAppReviewID = ((SoapPrimitive) row.getProperty("MobileAppReviewID")).toString();
                        if (row.hasProperty("Type")) {
                            // A database null arrives as an empty object printing anyType{} and is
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
                                // setRating fires onRatingChanged, which sets reviewStars and the
                                // label from the stored rating.
                                ratingBar.setRating(rating);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MainActivity.ErrorLog("AppReviewDialog", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
            }
        }

    }
}

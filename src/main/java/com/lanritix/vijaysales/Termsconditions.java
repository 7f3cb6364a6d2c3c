/*
 * Shows the terms of use page in a WebView with no title bar. btnAcceptClick records acceptance
 * through setacceptterms(1) on this activity's own SearchResults instance and closes the screen.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

public class Termsconditions extends Activity {

    WebView web;
    SearchResults sr = new SearchResults();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
          // Window features have to be requested before content is set, so this call comes before
          // setContentView.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsconditions);
        try
        {
            web = (WebView)findViewById(R.id.terms);
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl("http://www.storechain-terms.example/TermsOfUse.htm");
        } catch (Exception e) {
            MainActivity.ErrorLog("Termsconditions", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }
    }

    public void btnAcceptClick(View v)
    {
        sr.setacceptterms(1);
        // finish returns the user to the previous activity on the back stack.
        finish();
    }
}

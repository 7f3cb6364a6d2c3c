/*
 * An activity that lists the service centres of one brand, passed in the "brand" intent extra. It
 * supports pull-to-refresh and a live text filter. Each text change requeries DBAdapter: a
 * non-empty search gets a LIKE-style pattern, and an empty one restores the brand's full list.
 * Tapping the search box's right-hand drawable clears the text, and that change itself triggers
 * the full-list reload.
 */
package com.lanritix.vijaysales;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

import java.util.ArrayList;

public class TabDesktopDetails extends AppCompatActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, DrawableClickListener {

    private String brand;
    String[] PkId, BILL_DATE, Product, Serial, WarrantyPeriod, WarrantyStatus, Branch, InvNo;
    ListView list;
    ArrayList<SearchResults> searchResults;
    CommanListAdapter adapter;
    SearchResults SRObj = new SearchResults();
    SwipeRefreshLayout swipe2Refresh;
    private Toolbar toolbar;
    private CustomEditText editSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.tab_desktop_details);

            toolbar = (Toolbar) findViewById(R.id.app_bar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The brand is read once here and reused by the initial load, refresh and search
            // queries.
            brand = getIntent().getStringExtra("brand");

            DBAdapter.init(this);
            list = (ListView)findViewById(R.id.list);
            editSearch = (CustomEditText)findViewById(R.id.editSearch);
            // Clearing focus here stops the search field from starting focused.
            editSearch.clearFocus();
            editSearch.addTextChangedListener(this);
            editSearch.setDrawableClickListener(this);
            swipe2Refresh = (SwipeRefreshLayout) findViewById(R.id.swipe2Refresh);
            swipe2Refresh.setOnRefreshListener(this);
            list.setOnItemClickListener(this);
            // The list starts with every centre of the brand, with no filter applied.
            list.setAdapter(new MobileCareDesktopDetailAdapter(TabDesktopDetails.this, DBAdapter.getServiceCenterData(brand)));
        } catch (Exception e) {
            MainActivity.ErrorLog("TabDesktopDetails", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), TabDesktopDetails.this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // After AsyncServiceCenter finishes, the brand's full list is reloaded and the spinner is
        // stopped. Any text in the search box is not reapplied.
        new AsyncServiceCenter(TabDesktopDetails.this, true) {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                list.setAdapter(new MobileCareDesktopDetailAdapter(TabDesktopDetails.this, DBAdapter.getServiceCenterData(brand)));
                swipe2Refresh.setRefreshing(false);
            }
        }.execute();
    }

    private void displayResults(String query) {
        // The query arrives already wrapped with % signs by onTextChanged.
        list.setAdapter(new MobileCareDesktopDetailAdapter(TabDesktopDetails.this, DBAdapter.getServiceCenterDataByInputText(brand, query)));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "and" searches with "%and%". Deleting every character reloads the
        // unfiltered list instead of searching with "%%".
        if(s.length() > 0) {
            displayResults("%" + s + "%");
        } else {
            list.setAdapter(new MobileCareDesktopDetailAdapter(TabDesktopDetails.this, DBAdapter.getServiceCenterData(brand)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(DrawableClickListener.DrawablePosition target) {
        switch (target) {
            case RIGHT:
                // Setting empty text fires onTextChanged with length 0, which restores the full
                // brand list.
                editSearch.setText("");
                break;

            default:
                break;
        }
    }

}

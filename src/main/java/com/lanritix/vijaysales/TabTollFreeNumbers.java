/*
 * Lists toll-free numbers that DBAdapter reads, with a search box that filters as the user types
 * and swipe-to-refresh that reloads after AsyncTollFreeNum. Each change of text either queries by
 * a pattern or, when the box is empty, shows the full list again. Tapping the box's right drawable
 * clears the text, which goes back through onTextChanged and restores the full list. The fragment
 * is its own refresh, text and drawable listener, and each change binds a fresh
 * MobileCareTollFreeAdapter to the same ListView.
 */
package com.lanritix.vijaysales;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

import java.util.ArrayList;

public class TabTollFreeNumbers extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        TextWatcher, DrawableClickListener{
    SwipeRefreshLayout swipe2Refresh;
    ListView list;
    CommanListAdapter adapter;
    ArrayList<SearchResults> searchResults;
    SearchResults SRObj = new SearchResults();
    String[] PkId;
    String[] Product;
    String[] Serial;
    String[] InvNo;
    String[] Branch;
    String[] WarrantyPeriod;
    String[] WarrantyStatus;
    String[] BILL_DATE;
    private CustomEditText editSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_toll_free, container, false);
        try
        {
            // DBAdapter is initialised before any of its queries in this class run.
            DBAdapter.init(getActivity());
            // If the font asset cannot be loaded this throws, and the catch below skips every
            // later step, including binding the list.
            Typeface tf2 = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
            list = (ListView) v.findViewById(R.id.list);
            editSearch = (CustomEditText) v.findViewById(R.id.editSearch);
            editSearch.clearFocus();
            editSearch.addTextChangedListener(this);
            editSearch.setDrawableClickListener(this);
            swipe2Refresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe2Refresh);
            swipe2Refresh.setOnRefreshListener(this);
            editSearch.setTypeface(tf2);
            list.setAdapter(new MobileCareTollFreeAdapter(getActivity(), DBAdapter.getTollFreeNums()));
        }
        catch(Exception e)
        {
            MainActivity.ErrorLog("TabTollFreeNumbers", "onCreateView",e.toString(), String.valueOf(e.getStackTrace()[0]),getActivity());
        }
        return v;
    }
    private void displayResults(String str) {
        // The str received is already wrapped in percent signs by onTextChanged.
        list.setAdapter(new MobileCareTollFreeAdapter(getActivity(), DBAdapter.getTollFreeNumsByinputText(str)));
    }

    @Override
    public void onRefresh() {
        // The async refresh is started, and the list reloads once it has stored the new table.
        new AsyncTollFreeNum(getActivity(), true) {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (!isAdded()) return; // the screen was left before the download ended
                list.setAdapter(new MobileCareTollFreeAdapter(getActivity(), DBAdapter.getTollFreeNums()));
                swipe2Refresh.setRefreshing(false);
            }
        }.execute();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) {
            // Typed text is wrapped in percent signs, so "sam" is passed on as "%sam%".
            displayResults("%"+s+"%");
        } else {
            // Empty text, including after the clear icon is tapped, shows the unfiltered list.
            list.setAdapter(new MobileCareTollFreeAdapter(getActivity(), DBAdapter.getTollFreeNums()));
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(DrawablePosition target) {
        // Only the RIGHT drawable acts, and every other position does nothing.
        switch (target) {
            default:
                break;
            case RIGHT:
               // Setting empty text fires onTextChanged with length 0, which reloads the full
               // list.
               editSearch.setText("");
        }
    }
}

/*
 * Shows the purchase rows stored in the local RawSaleDatabaseLcl table as a list, and lets the
 * user pull down to refresh it. onCreateView finds the views and calls GetData for the first load.
 * A swipe starts AsyncComplaintHistory, and when that finishes GetData runs again and the spinner
 * stops. GetData copies the cursor columns into parallel String arrays, then setAdapter has
 * GetSearchResults turn those arrays into SearchResults objects and binds a new CommanListAdapter.
 * The arrays are the state these methods share, so GetSearchResults only has rows to build after
 * GetData has filled them.
 */
package com.lanritix.vijaysales;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TabMobilePhone extends Fragment {
    SwipeRefreshLayout swipe2Refresh;
    ListView	list;
    CommanListAdapter adapter;
    /**
     * Holds the list most recently bound by setAdapter.
     */
    ArrayList<SearchResults> searchResults;
    SearchResults SRObj = new SearchResults();
    /**
     * Parallel arrays filled by GetData: the same index in each refers to the same cursor row.
     */
    String[] PkId;
    String[] Product;
    String[] Serial;
    String[] InvNo;
    String[] Branch;
    String[] WarrantyPeriod;
    String[] WarrantyStatus;
    String[] BILL_DATE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_layout2, container, false);
        try
        {

            list = (ListView) v.findViewById(R.id.bill_list);
            swipe2Refresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe2Refresh);
            // First load runs synchronously from the local table, before any refresh is possible.
            GetData();

            swipe2Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // onPostExecute runs on the UI thread after the background work, so GetData
                    // can touch the list there.
                    AsyncComplaintHistory asyncGetData = new AsyncComplaintHistory(getActivity()) {
                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            if (!isAdded()) return; // the screen was left before the download ended
                            GetData();
                            swipe2Refresh.setRefreshing(false);
                        }
                    };
                    asyncGetData.execute();
                    Timer t = new Timer();
                    TimerTask tt = new TimerTask() {
                        @Override
                        public void run() {
                        }
                    };
                    t.schedule(tt, 8000);

                }
            });

        }
        catch(Exception e)
        {
            // getStackTrace()[0] is the top frame, where the exception was thrown.
            MainActivity.ErrorLog("TabMobilePhone", "onCreateView",e.toString(), String.valueOf(e.getStackTrace()[0]),getActivity());
        }
        return v;
    }

    /**
     * Reads InvNo, Product, Branch, BILL_DATE and PkId from RawSaleDatabaseLcl into parallel arrays,
     * then rebuilds the list. Query errors are printed; errors creating MainClass go to the error
     * log.
     */
    public void GetData()
    {
        try {
            MainClass objDb = new MainClass(getActivity());
            try {
                String sSql = "SELECT InvNo, Product,Branch, BILL_DATE, PkId FROM RawSaleDatabaseLcl";
                Cursor curSer = objDb.getLocalData(sSql);
                // The five arrays are only reallocated when rows come back. With zero rows they
                // keep the previous load's contents, and the list keeps its current adapter.
                if (curSer.getCount() >= 1) {
                    InvNo = new String[curSer.getCount()];
                    Product = new String[curSer.getCount()];
                    Branch = new String[curSer.getCount()];
                    BILL_DATE = new String[curSer.getCount()];
                    PkId = new String[curSer.getCount()];
                    // i indexes all five arrays together, so cursor row i lands at index i in
                    // each. The arrays are sized to getCount, so i stays in range.
                    int i = 0;
                    if (curSer.moveToFirst()) {
                        do {
                            // Column indexes follow the SELECT order: 0 InvNo, 1 Product, 2
                            // Branch, 3 BILL_DATE, 4 PkId.
                            InvNo[i] = curSer.getString(0);
                            Product[i] = curSer.getString(1);
                            Branch[i] = curSer.getString(2);
                            BILL_DATE[i] = curSer.getString(3);
                            PkId[i] = curSer.getString(4);
                            i++;
                        } while (curSer.moveToNext());
                        curSer.close();
                    }
                    // Rebinding happens once, after every row is copied. For example, three rows
                    // fill indexes 0 to 2 in each array before the list is rebuilt.
                    setAdapter();
                }
                else {
                        adapter = new CommanListAdapter(getActivity(), searchResults);
                        adapter.notifyDataSetChanged();
                }
            }catch (Exception e) {
                // Query and cursor failures are only printed here and never reach the outer
                // ErrorLog handler.
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            MainActivity.ErrorLog("TabMobilePhone", "GetData",e.toString(), String.valueOf(e.getStackTrace()[0]),getActivity());
        }

    }
    public ArrayList<SearchResults> GetSearchResults(){
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();
        int i = 0;
        try {
            // If GetData has never filled InvNo, InvNo.length throws NullPointerException. That
            // exception is logged and an empty list is returned.
            for(; i < InvNo.length; i++) {
                // A new object for each row keeps list entries distinct. Reusing one instance
                // would add the same reference repeatedly, and every row would show the last
                // values.
                SRObj = new SearchResults();
                SRObj.setInvoice(InvNo[i]);
                SRObj.setProduct(Product[i]);
                SRObj.setBrandName(Branch[i]);
                SRObj.setBillDate(BILL_DATE[i]);
                SRObj.setPid(PkId[i]);
                results.add(SRObj);
            }
        }
        catch(Exception e)
        {
            MainActivity.ErrorLog("TabMobilePhone", "GetSearchResults",e.toString(), String.valueOf(e.getStackTrace()[0]),getActivity());
        }
        return results;
    }

    public void setAdapter()
    {
        try {
            searchResults = GetSearchResults();

            // The list gets this local adapter, and the adapter field is not changed by this
            // method.
            CommanListAdapter adapter = new CommanListAdapter(getActivity(), searchResults);

            list.setAdapter(adapter);
        }
        catch(Exception e)
        {
            MainActivity.ErrorLog("TabMobilePhone", "setAdapter",e.toString(), String.valueOf(e.getStackTrace()[0]),getActivity());
        }

    }
}

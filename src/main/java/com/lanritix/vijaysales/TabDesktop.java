/*
 * A tab fragment that lists desktop service centres from the local DBAdapter store. Tapping a row
 * opens TabDesktopDetails for that row's brand. A swipe-to-refresh runs AsyncServiceCenter, then
 * reloads the list from the local store and stops the spinner. Every handler catches its
 * exceptions and reports them through MainActivity.ErrorLog.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TabDesktop extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    String[] PkId, BILL_DATE, Product, Serial, WarrantyPeriod, WarrantyStatus, Branch, InvNo;

    ListView list;
    SearchResults SRObj = new SearchResults();
    ArrayList<SearchResults> searchResults;
    CommanListAdapter adapter;
    SwipeRefreshLayout swipe2Refresh;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_desktop, container, false);
        try {
            list = (ListView)v.findViewById(R.id.list);
            // DBAdapter is initialised before any of its queries below.
            DBAdapter.init(getActivity());

            swipe2Refresh = (SwipeRefreshLayout)v.findViewById(R.id.swipe2Refresh);
            swipe2Refresh.setOnRefreshListener(this);
            // The first display uses only locally stored data; remote data arrives only on a
            // swipe.
            list.setAdapter(new MobileCareDesktopAdapter(getActivity(), DBAdapter.getAllDesktopServiceCenterData()));
            list.setOnItemClickListener(this);
        } catch (Exception e) {
            MainActivity.ErrorLog("TabDesktop", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Assumes each row view is a RelativeLayout whose first child carries the brand as its
            // tag. Any other row shape throws, and the error is logged instead of opening the
            // details.
            String Brand = ((RelativeLayout)view).getChildAt(0).getTag().toString();
            startActivity(new Intent(getActivity(), TabDesktopDetails.class).putExtra("brand", Brand));
        } catch (Exception e){
            MainActivity.ErrorLog("TabDesktop", "onItemClick", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
    }

    @Override
    public void onRefresh() {
        try {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 8000L);

            // When the service-centre task finishes, the list is rebuilt from the local store so
            // that it shows whatever the task wrote.
            new AsyncServiceCenter(getActivity(), true) {
                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (!isAdded()) return; // the screen was left before the download ended
                    list.setAdapter(new MobileCareDesktopAdapter(getActivity(), DBAdapter.getAllDesktopServiceCenterData()));

                    // The spinner is cleared only on this completion path.
                    swipe2Refresh.setRefreshing(false);
                }
            }.execute();
        } catch (Exception e) {
            MainActivity.ErrorLog("TabDesktop", "onRefresh", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }
    }
}

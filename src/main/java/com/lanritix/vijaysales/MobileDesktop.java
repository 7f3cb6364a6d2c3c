/*
 * Lists mobile service centers from the local database in a swipe-to-refresh list; a pull runs
 * AsyncServiceCenter and rebuilds the list from the database when it finishes, and a tap opens
 * TabDesktopDetails for the tapped row's brand. DBAdapter.init runs in onCreateView before the
 * first query.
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

public class MobileDesktop extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	String[] InvNo, BILL_DATE, WarrantyPeriod, WarrantyStatus, Product,
			Branch, PkId,Serial;
	ListView list;
	CommanListAdapter adapter;
	SearchResults SRObj = new SearchResults();
	ArrayList<SearchResults> searchResults;
	SwipeRefreshLayout swipe2Refresh;

	public MobileDesktop() {
	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, ViewGroup container,
					  Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_desktop, container, false);
		try {
			list = (ListView) v.findViewById(R.id.list);
			DBAdapter.init(getActivity());
			swipe2Refresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe2Refresh);
			swipe2Refresh.setOnRefreshListener(this);
			// The adapter is built from a database read done on the calling thread each time the
			// view is created.
			list.setAdapter(new MobileCareDesktopAdapter(getActivity(),DBAdapter.getAllMobileServiceCenterData()));
			list.setOnItemClickListener(this);
		}catch(Exception e){
			MainActivity.ErrorLog("MobileDesktop","onCreateView",e.toString(), String.valueOf(e.getStackTrace()[0]),getActivity());
		}
			// The inflated view is returned even when setup failed, so the screen still shows,
			// with an empty or unwired list.
			return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		try {
			// The brand comes from the tag on the row's first child, so rows must be
			// RelativeLayouts with that tag set; otherwise the cast or toString throws and is only
			// logged.
			RelativeLayout row = (RelativeLayout) view;
			String Brand = row.getChildAt(0).getTag().toString();
			startActivity(new Intent(getActivity(), TabDesktopDetails.class).putExtra("brand", Brand));
		}catch(Exception e){MainActivity.ErrorLog("MobileDesktop","onItemClick",e.toString(),String.valueOf(e.getStackTrace()[0]),getActivity());}
	}

	@Override
	public void onRefresh() {
		try {
			// The list is reloaded, and the spinner cleared, once the task has stored the downloaded rows.
			new AsyncServiceCenter(getActivity(), true) {
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (!isAdded()) return; // the screen was left before the download ended
					list.setAdapter(new MobileCareDesktopAdapter(getActivity(), DBAdapter.getAllMobileServiceCenterData()));
					swipe2Refresh.setRefreshing(false);
				}
			}.execute();
		}catch(Exception e){
			MainActivity.ErrorLog("MobileDesktop","onRefresh",e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
		}
	}

}

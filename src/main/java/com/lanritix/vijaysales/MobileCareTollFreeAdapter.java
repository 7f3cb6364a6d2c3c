/*
 * Binds toll-free number records to list rows, one per record, showing the brand and two phone
 * groups, each hidden when its number string is empty. Rows are recycled through a ViewHolder
 * stored in the row's tag, so views are looked up and fonts applied only when a row is first
 * inflated. The record list sits in a static field that every instance reads.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.TollFreeNumData;

import java.util.List;

public class MobileCareTollFreeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Static, so each new adapter replaces the list that all existing instances, including ones
	 * still attached to a list, read from.
	 */
	private static List<TollFreeNumData> searchArrayList;
	Context cContext;
	public MobileCareTollFreeAdapter(Context context, List<TollFreeNumData> results) {
		cContext = context;
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tab_mobile_care_toll_free_adapter, null);
			holder = new ViewHolder();
			// The font file is loaded once per newly inflated row, not on every bind.
			Typeface tf2 = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");

			holder.txtBrandName = (TextView) convertView.findViewById(R.id.brand);
			holder.txtDeskPh1 = (TextView) convertView.findViewById(R.id.deskPh1);
			holder.txtDeskPh2 = (TextView) convertView.findViewById(R.id.deskPh2);
			holder.txtMobile = (TextView) convertView.findViewById(R.id.mobile);
			holder.txtMobPh1 = (TextView) convertView.findViewById(R.id.mobPh1);
			holder.txtMobPh2 = (TextView) convertView.findViewById(R.id.mobPh2);
			holder.layoutDesktop = (LinearLayout) convertView.findViewById(R.id.linDesk);
			holder.layoutDesk1 = (LinearLayout) convertView.findViewById(R.id.lindesk1);
			holder.layoutMob = (LinearLayout) convertView.findViewById(R.id.linMob);
			holder.layoutMob1 = (LinearLayout) convertView.findViewById(R.id.linmob1);
			holder.layoutRoot = (LinearLayout) convertView.findViewById(R.id.rootLinear);

			holder.txtBrandName.setTypeface(tf2);
			holder.txtDeskPh1.setTypeface(tf2);
			holder.txtDeskPh2.setTypeface(tf2);
			holder.txtMobile.setTypeface(tf2);
			holder.txtMobPh1.setTypeface(tf2);
			holder.txtMobPh2.setTypeface(tf2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			Log.i("TAG", "TOLLFREE : " + position+" :"+searchArrayList.get(position).getBrand());
			String mLaptop = searchArrayList.get(position).getLaptopDesktopPrinters();
			String mMobile = searchArrayList.get(position).getMobilePhone();
			holder.txtBrandName.setText(searchArrayList.get(position).getBrand());

			// Slashes become commas and all spaces are removed, so "1800 111 / 1800 222" shows as
			// "1800111,1800222".
			holder.txtDeskPh1.setText(searchArrayList.get(position).getLaptopDesktopPrinters().replace("/", ",").replace(" ",""));
			holder.txtMobPh1.setText(searchArrayList.get(position).getMobilePhone().replace("/", ",").replace(" ",""));

			// Both branches set visibility explicitly because a recycled row may still carry GONE
			// from the record it showed before.
			if (mLaptop.length() == 0) {
				holder.layoutDesktop.setVisibility(View.GONE);
				holder.layoutDesk1.setVisibility(View.GONE);
			} else {
				holder.layoutDesktop.setVisibility(View.VISIBLE);
				holder.layoutDesk1.setVisibility(View.VISIBLE);
			}
			if (mMobile.length() == 0) {
				holder.layoutMob.setVisibility(View.GONE);
				holder.layoutMob1.setVisibility(View.GONE);
			} else {
				holder.layoutMob.setVisibility(View.VISIBLE);
				holder.layoutMob1.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			// Errors are logged with the constructor's context, and the row is returned as far as
			// it was bound.
			MainActivity.ErrorLog("MobileCareTollFreeAdapter", "getView", e.toString(), String.valueOf(e.getStackTrace()[0]), cContext);
		}
		return convertView;
	}
	/**
	 * Cached child views of one row, saved as its tag on first inflation.
	 */
	static class ViewHolder {
		TextView txtMobile, txtBrandName, txtDeskPh1, txtDeskPh2, txtMobPh1, txtMobPh2;
		LinearLayout layoutDesktop, layoutDesk1, layoutMob, layoutMob1, layoutRoot;
		String deskPhone1, mobPhone1;
	}
}

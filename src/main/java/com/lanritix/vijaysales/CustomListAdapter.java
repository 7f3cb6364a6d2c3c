/*
 * Builds each drawer row from two parallel arrays: the label at a position and the icon resource
 * at the same position.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** The drawer rows: an icon and a label each. */
public class CustomListAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] items;
	private final Integer[] imgIds;

	public CustomListAdapter(Activity context, String[] items, Integer[] imgIds) {
		super(context, R.layout.drawer_row, items);
		this.context = context;
		this.items = items;
		this.imgIds = imgIds;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call. imgIds must hold an entry for the position of each
		// label, or the icon lookup throws.
		View row = context.getLayoutInflater().inflate(R.layout.drawer_row, parent, false);
		((TextView) row.findViewById(R.id.label)).setText(items[position]);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(imgIds[position]);
		return row;
	}
}

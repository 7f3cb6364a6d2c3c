package com.lanritix.vijaysales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.ServiceCenterData;

import java.util.List;

/**
 * Lists the brands that have service centres. The row's first child carries the brand as its tag,
 * which the tabs read when a row is clicked.
 */
public class MobileCareDesktopAdapter extends BaseAdapter {
    protected final List<ServiceCenterData> brands; // brands, or a brand's service centres in the detail list
    protected final LayoutInflater mInflater;

    public MobileCareDesktopAdapter(Context context, List<ServiceCenterData> brands) {
        this.brands = brands;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int i) {
        return brands.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.brand_row, parent, false);
        }
        TextView brand = (TextView) convertView.findViewById(R.id.brand_name);
        brand.setText(brands.get(position).getBrand());
        brand.setTag(brands.get(position).getBrand());
        return convertView;
    }
}

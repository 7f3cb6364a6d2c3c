/*
 * Reuses the brand adapter's list, count and inflater for a list of service centres, and replaces
 * only the row. Each row shows five fields of one ServiceCenterData.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.ServiceCenterData;

import java.util.List;

/**
 * Lists a brand's service centres: name, city, area, address and phone number.
 */
public class MobileCareDesktopDetailAdapter extends MobileCareDesktopAdapter {

    public MobileCareDesktopDetailAdapter(Context context, List<ServiceCenterData> centers) {
        // The centres go into the parent's brands field, so getCount and getItem count and return
        // centres.
        super(context, centers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows come from service_center_row rather than the parent's brand_row, so a view this
            // list recycles already has the five text views.
            convertView = mInflater.inflate(R.layout.service_center_row, parent, false);
        }
        ServiceCenterData data = brands.get(position);
        ((TextView) convertView.findViewById(R.id.sc_name)).setText(data.getServiceCenter());
        ((TextView) convertView.findViewById(R.id.sc_city)).setText(data.getCity());
        // the service-centre queries keep the Area column in Region
        ((TextView) convertView.findViewById(R.id.sc_area)).setText(data.getRegion());
        ((TextView) convertView.findViewById(R.id.sc_address)).setText(data.getAddress());
        ((TextView) convertView.findViewById(R.id.sc_phone)).setText(data.getPhoneNo());
        return convertView;
    }
}

/*
 * Binds a list of DeviceData records to list rows, each row showing the record's device, brand,
 * model and serial number and carrying its device ID as a view tag. Rows are inflated once and
 * then reused through a ViewHolder kept in the row's own tag, so view lookups and typeface setup
 * run only for newly inflated rows. The list is kept by reference, so later changes to it show
 * once the list view is refreshed.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.DeviceData;

import java.util.List;

public class AddDeviceAdapter extends BaseAdapter {
    private List<DeviceData> searchArrayList;
    Context cContext;
    private LayoutInflater mInflater;

    public AddDeviceAdapter(Context context, List<DeviceData> results) {
        cContext=context;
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
        // The position itself serves as the ID, so IDs follow positions and shift when items are
        // added or removed.
        return position;
    }
    /**
     * Any exception is passed to MainActivity.ErrorLog with its first stack frame, and whatever
     * convertView holds at that point is returned, which stays null if inflation itself threw.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.add_device_adapter, null);
                holder = new ViewHolder();
                Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                holder.txtDeviceName = (TextView) convertView.findViewById(R.id.txt_PH_InvNo);
                holder.txtItemName = (TextView) convertView.findViewById(R.id.txtItem);
                holder.txtBrandName = (TextView) convertView.findViewById(R.id.txt_PH_Serial);
                holder.txtSerial = (TextView) convertView.findViewById(R.id.txtSerial);
                holder.txtTag = (TextView) convertView.findViewById(R.id.tag);
                holder.txtItemName.setTypeface(tf);
                holder.txtItemName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.txtDeviceName.setTypeface(tf);
                holder.txtBrandName.setTypeface(tf);
                convertView.setTag(holder);
            }else {
                // A recycled row already carries the holder that was attached when it was first
                // inflated.
                holder = (ViewHolder) convertView.getTag();}

            holder.txtDeviceName.setText(searchArrayList.get(position).getDevice());
            holder.txtBrandName.setText(searchArrayList.get(position).getBrand());
            holder.txtItemName.setText(searchArrayList.get(position).getModel());
            holder.txtSerial.setText(searchArrayList.get(position).getSerialNo());
            // The device ID is stored as a tag rather than shown, so code holding the row can read
            // it back from this view.
            holder.txtTag.setTag(searchArrayList.get(position).getDeviceID());
        }catch (Exception e){MainActivity.ErrorLog("AddDeviceAdapter","getView",e.toString(),String.valueOf(e.getStackTrace()[0]),cContext);}
        return convertView;
    }
    static class ViewHolder {
        TextView txtDeviceName,txtItemName,txtBrandName,txtSerial,img_cc,txtTag;
    }
}

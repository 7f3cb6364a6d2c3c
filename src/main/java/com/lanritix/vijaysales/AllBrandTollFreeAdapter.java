/*
 * Supplies one list row per TollFreeNumData entry, showing the brand name and a number string with
 * spaces removed and slashes turned into commas. Each row is inflated once with a ViewHolder that
 * caches its TextViews and applies the RobotoCondensed font; recycled rows reuse that holder.
 * Errors while binding are logged through MainActivity.ErrorLog, and whatever view exists is still
 * returned.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.TollFreeNumData;

import java.util.List;

public class AllBrandTollFreeAdapter extends BaseAdapter {
    /**
     * Static, so one list is shared by every instance: building a new adapter replaces the data
     * seen by any adapter already attached to a list.
     */
    private static List<TollFreeNumData> searchArrayList;
    private LayoutInflater mInflater;
    Context cContext;

    public AllBrandTollFreeAdapter(Context context, List<TollFreeNumData> allTollFreeNum) {
        searchArrayList = allTollFreeNum;
        mInflater = LayoutInflater.from(context);
        cContext = context;

    }

    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row ID is just its position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            // Only new rows are inflated and tagged with a holder. The font file is loaded once
            // per inflated row, not once per bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.all_brand_toll_free_adapter, null);
                holder = new ViewHolder();
                Typeface tf2 = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                holder.txtBrandName = (TextView) convertView.findViewById(R.id.brand);
                holder.txtMobPh1 = (TextView) convertView.findViewById(R.id.Ph1);
                holder.txtMobPh2 = (TextView) convertView.findViewById(R.id.Ph2);

                holder.txtBrandName.setTypeface(tf2);
                holder.txtMobPh1.setTypeface(tf2);
                holder.txtMobPh2.setTypeface(tf2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Log.i("TAG", "TOLLFREE : " + position + " :" + searchArrayList.get(position).getBrand());

            holder.txtBrandName.setText(searchArrayList.get(position).getBrand());
            // Spaces are stripped and slashes become commas, e.g. "1800 11/1800 22" gives
            // "180011,180022".
            holder.txtMobPh1.setText(searchArrayList.get(position).getCEnHA().replace(" ", "").replace("/", ","));

        } catch (Exception e) {
            // After an error, the row is returned as far as it got: bound partly, or still null if
            // inflation itself failed.
            MainActivity.ErrorLog("AllBrandTollFreeAdapter", "getView", e.toString(), String.valueOf(e.getStackTrace()[0]), cContext);
        }
        return convertView;
    }

    /**
     * Caches the row's TextViews so recycled rows skip findViewById.
     */
    static class ViewHolder {
      TextView txtBrandName, txtMobPh1, txtMobPh2;
      String formatNumber;
    }
}

/*
 * Binds a list of SearchResults to rows of the store_locator__adapter layout, one store per row.
 * getView inflates a row once, caches its views in a ViewHolder stored as the row's tag, and on
 * each call binds the store's fields. Any address, phone or email line whose value is empty is
 * hidden, and an empty branch name hides the whole row.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StoreLocator_Adapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * The list is held by reference, not copied, so changes to it show once the list view is
         * told to redraw.
         */
        private ArrayList<SearchResults> searchArrayList;
        Context cContext;
        public StoreLocator_Adapter(Context context, ArrayList<SearchResults> results) {
        	cContext = context;
            searchArrayList = results;
            mInflater = LayoutInflater.from(context);
        }
 
        @Override
        public int getCount() {
            return searchArrayList.size();
        }
 
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the SearchResults entry, so callers asking
            // the list for an item get a boxed Integer.
            return position;
        }
 
        @Override
        public long getItemId(int position) {
            return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	try
        	{
        		ViewHolder holder;
        		if (convertView == null) {
        			// Inflated with no parent, so layout parameters on the row's root element are
        			// not applied.
        			convertView = mInflater.inflate(R.layout.store_locator__adapter, null);
        			holder = new ViewHolder();
        			holder.linlay = (LinearLayout) convertView.findViewById(R.id.linlay);
        			holder.txt_header = (TextView) convertView.findViewById(R.id.txt_header);
        			holder.txt_addr1 = (TextView) convertView.findViewById(R.id.txt_addr1);
        			holder.txt_addr2 = (TextView) convertView.findViewById(R.id.txt_addr2);
        			holder.txt_addr3 = (TextView) convertView.findViewById(R.id.txt_addr3);
        			holder.txt_call = (TextView) convertView.findViewById(R.id.txt_call);
        			holder.txt_email = (TextView) convertView.findViewById(R.id.txt_email);

        			// Storing the holder in the tag lets recycled rows skip the findViewById
        			// lookups.
        			convertView.setTag(holder);
        		} 
        		else
        		{
        			holder = (ViewHolder) convertView.getTag();
        		}
        		// An empty branch name hides the linlay container, so that row takes no visible
        		// space.
        		if(searchArrayList.get(position).getaBranchName().toString().equals(""))
        			holder.linlay.setVisibility(View.GONE);
        		else
        			holder.linlay.setVisibility(View.VISIBLE);

        		holder.txt_header.setText(searchArrayList.get(position).getaBranchName().toString());

        		// Recycled rows may have a field hidden, so visibility is set both ways
        		if(!searchArrayList.get(position).getaAddress1().toString().equals("")) {
        			holder.txt_addr1.setText(searchArrayList.get(position).getaAddress1().toString());
        			holder.txt_addr1.setVisibility(View.VISIBLE);
        		}
        		else
        			holder.txt_addr1.setVisibility(View.GONE);

        		if(!searchArrayList.get(position).getaAddress2().toString().equals("")) {
        		  holder.txt_addr2.setText(searchArrayList.get(position).getaAddress2().toString());
        		  holder.txt_addr2.setVisibility(View.VISIBLE);
        		}
        		else
        		  holder.txt_addr2.setVisibility(View.GONE);

        		if(!searchArrayList.get(position).getaAddress3().toString().equals("")) {
        	      holder.txt_addr3.setText(searchArrayList.get(position).getaAddress3().toString());
        	      holder.txt_addr3.setVisibility(View.VISIBLE);
        		}
        		else
        		  holder.txt_addr3.setVisibility(View.GONE);

        		// As with the address lines, a shown value has its text replaced, while a hidden
        		// view keeps the text of its last use, which is not drawn.
        		if(!searchArrayList.get(position).getaPh1().equals("")) {
       		      holder.txt_call.setText(searchArrayList.get(position).getaPh1());
       		      holder.txt_call.setVisibility(View.VISIBLE);
        		}
        		else
        		   holder.txt_call.setVisibility(View.GONE);

        		if(!searchArrayList.get(position).getaEmail().equals("")) {
        		holder.txt_email.setText(searchArrayList.get(position).getaEmail());
        		holder.txt_email.setVisibility(View.VISIBLE);
        		}
        		else
        		   holder.txt_email.setVisibility(View.GONE);
        	}catch (Exception e) {
        		 MainActivity.ErrorLog("StoreLocator_Adapter",  "getView",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  cContext);
        	}
            return convertView;
        }
 
        /**
         * Filled once per inflated row by getView and read back from the view's tag on reuse.
         */
        static class ViewHolder {

            TextView txt_header;
            TextView txt_addr1;
            TextView txt_addr2;
            TextView txt_addr3;
            TextView txt_email;
            TextView txt_call;
            LinearLayout linlay;
        }
    }

package com.lanritix.vijaysales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one row per SearchResults entry, using only its service-centre fields.
 */
public class ServiceCenter_adapter extends BaseAdapter{
	
	
	    private LayoutInflater mInflater;
	    
	    private ArrayList<SearchResults> searchArrayList;
	    Context cContext ;
	    public ServiceCenter_adapter(Context context, ArrayList<SearchResults> results){
	    	cContext = context;
	    	searchArrayList=results;
	    	mInflater = LayoutInflater.from(context);
	    }
	    
		@Override
		public int getCount() {
		// The count is read live from the list on each call, so the list must not change between
		// notifications.
		return searchArrayList.size();
		}
	 
		@Override
		public Object getItem(int position) {
			return searchArrayList.get(position);
		}
	 
		@Override
		public long getItemId(int position) {
			return position;
		}

		static class ViewHolder{
	    	TextView txt_servicecenter;
	    	 TextView  txt_seradd1;
	    	 TextView  txt_seradd2;
	    	 TextView  txt_seradd3;
	    	 TextView  txt_serph;
	    	 TextView  txt_seremail; 
	    	
	    }
	    
	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    	try{
		    	ViewHolder holder;
	    	
	    	// When convertView is not null, we can reuse it directly, there is no need
		    	// to re-inflate it. We only inflate a new View when the convertView supplied
		    	// by ListView is null.
		    	if (convertView == null) {
		    	convertView = mInflater.inflate(R.layout.service_center_adapter, null);
		    	// Creates a ViewHolder and store references to the children views
		    	// we want to bind data to.
		    	holder = new ViewHolder();
		    	
		    	
		    	  holder.txt_servicecenter = (TextView)convertView.findViewById(R.id.txt_servicecenter);
		    	  holder.txt_seradd1 = (TextView)convertView.findViewById(R.id.txt_seradd1);
		    	  holder.txt_seradd2 = (TextView)convertView.findViewById(R.id.txt_seradd2);
		    	  holder.txt_seradd3 = (TextView)convertView.findViewById(R.id.txt_seradd3);
		    	  holder.txt_serph = (TextView)convertView.findViewById(R.id.txt_serph);
		    	  holder.txt_seremail = (TextView)convertView.findViewById(R.id.txt_seremail);
		    	  
		    	convertView.setTag(holder);
		    	} else {
		    	// Get the ViewHolder back to get fast access to the TextViews.
		    	holder = (ViewHolder) convertView.getTag();
		    	}
		    
		    		    	
		    	  // All six views are rewritten on every bind, so recycled rows carry no text from
		    	  // earlier rows.
		    	  holder.txt_servicecenter.setText(searchArrayList.get(position).getServiceCenter());
		    	  holder.txt_seradd1.setText(searchArrayList.get(position).getServiceAdd1());
		    	  holder.txt_seradd2.setText(searchArrayList.get(position).getServiceAdd2());
		    	  holder.txt_seradd3.setText(searchArrayList.get(position).getServiceAdd3());
		    	  holder.txt_serph.setText(searchArrayList.get(position).getServicePh1());
		    	  holder.txt_seremail.setText(searchArrayList.get(position).getServiceEmail());
		    	  
	    	}
	    	catch (Exception e){
	    		// A failure is logged with its first stack frame, and the view, whether inflated
	    		// or recycled, is still returned.
	    		MainActivity.ErrorLog("ServiceCenter_adapter","getView",e.toString(), String.valueOf(e.getStackTrace()[0]), cContext );
	    	}

	    	
	    	return convertView;
	    }
	}

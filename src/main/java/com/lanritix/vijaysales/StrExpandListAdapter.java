/*
 * Feeds an ExpandableListView from a map of region name to StrChild list: each key is a group,
 * each list entry a child row. Group positions index a key list copied from the map's key set in
 * the constructor, and each child lookup goes map.get(keys.get(group)).get(child). Child rows
 * reuse the store_locator__adapter layout and group headers use strgroup_item.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StrExpandListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private HashMap<String, ArrayList<StrChild>> strGroups;
    
	private TextView txt_header;
	private TextView txt_addr1;
	private TextView txt_addr2;
	private TextView txt_addr3;
	private TextView txt_email;
	private TextView txt_call;
	/**
	 * Snapshot of the map's keys; its order follows the HashMap, so groups are not alphabetical,
	 * and keys added to the map later do not appear.
	 */
	List keys;
 
    public StrExpandListAdapter(Context context, HashMap<String, ArrayList<StrChild>> groups) 
    {
         // Taken before any view asks for a group, since getGroupCount and every lookup index into
         // this list.
         this.keys=new ArrayList<String>(groups.keySet());
         this.context = context;
    	 this.strGroups = groups;
    }
 
    
    /**
     * Returns null, so list callers asking for a child get null; the row views below read the map
     * directly instead.
     */
    public Object getChild(int groupPosition, int childPosition) {    
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Holds null since getChild returns null; the bindings below do not use it.
        StrChild child = (StrChild) getChild(groupPosition, childPosition);
    	try
    	{
    		if (convertView == null) {
    			LayoutInflater infalInflater = (LayoutInflater) this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = infalInflater.inflate(R.layout.store_locator__adapter, null);
    		}         
    		// Views are looked up again on every call and kept in fields, so the fields only hold
    		// the row bound most recently.
    		txt_header =  (TextView) convertView.findViewById(R.id.txt_header);
    		txt_addr1 =  (TextView) convertView.findViewById(R.id.txt_addr1);
    		txt_addr2 =  (TextView) convertView.findViewById(R.id.txt_addr2);
    		txt_addr3 =  (TextView) convertView.findViewById(R.id.txt_addr3);
    		txt_call =  (TextView) convertView.findViewById(R.id.txt_call);
    		txt_email =  (TextView) convertView.findViewById(R.id.txt_email);

    		txt_header.setText(strGroups.get(keys.get(groupPosition)).get(childPosition).getaBranchName().toString());
    		txt_addr1.setText(strGroups.get(keys.get(groupPosition)).get(childPosition).getaAddress1().toString());
    		txt_addr2.setText(strGroups.get(keys.get(groupPosition)).get(childPosition).getaAddress2().toString());
    		txt_addr3.setText(strGroups.get(keys.get(groupPosition)).get(childPosition).getaAddress3().toString());
    		// Spaces are removed from the shown phone number, for example "022 2345 6789" becomes
    		// "02223456789".
    		txt_call.setText(strGroups.get(keys.get(groupPosition)).get(childPosition).getaPh1().toString().replace(" ", ""));
    		txt_email.setText(strGroups.get(keys.get(groupPosition)).get(childPosition).getaEmail().toString());
    		
    		// Recycled views may have a field hidden, so visibility is set both ways
    		if(strGroups.get(keys.get(groupPosition)).get(childPosition).getaEmail().toString().equals(""))
    			txt_email.setVisibility(View.GONE);
    		else
    			txt_email.setVisibility(View.VISIBLE);
    		// Address lines get no such check and stay visible even when empty.
    		if(strGroups.get(keys.get(groupPosition)).get(childPosition).getaPh1().toString().equals(""))
    			txt_call.setVisibility(View.GONE);
    		else
    			txt_call.setVisibility(View.VISIBLE);
    	}catch (Exception e) {
    		MainActivity.ErrorLog("StrExpandListAdapter",  "getChildView",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  context);
    	}
    	return convertView;
    }

    public int getChildrenCount(int groupPosition) {        
        // Counts the StrChild list stored under this group's key.
        return strGroups.get(keys.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
      return null;
    }

    public int getGroupCount() {
        return keys.size();
    }

    /**
     * Group ids are positions in the key list.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	try
    	{
    		StrGroup group = (StrGroup) getGroup(groupPosition);
    		if (convertView == null) {
    			LayoutInflater infalInflater = (LayoutInflater) this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = infalInflater.inflate(R.layout.strgroup_item, null);
    		}         
    		TextView tv = (TextView) convertView.findViewById(R.id.group_name);
    		// The header shows the region key itself.
    		tv.setText(keys.get(groupPosition).toString());
    	} catch (Exception e) {
    		MainActivity.ErrorLog("StrExpandListAdapter",  "getGroupView",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  context);
    	}
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returning true lets child rows receive click events from the list.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }	
}

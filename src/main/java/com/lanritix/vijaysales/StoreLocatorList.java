/*
 * Lists the active show rooms of the region named by the "Region" intent extra. When the network
 * is available, PullStoreLocator shows a progress dialog and sends a SQL query through
 * objDb.CallWebsevice in the background. Back on the UI thread, it fills per-row arrays and binds
 * them through GetSearchResults to a StoreLocator_Adapter. Tapping a list row attaches call and
 * email handlers to that row's text views. Without a network nothing is loaded, and the list stays
 * empty.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StoreLocatorList extends ActionBarActivity{

	ListView listview;
	/**
	 * These arrays are parallel: index i of each holds a field of the same returned row. The
	 * arrays filled in onPostExecute are all sized to the row count.
	 */
	String[] StoreLocatorID, BranchName, Address1,Address2,Address3,Ph1,Email,RegionName;
	
	MainClass objDb=new MainClass(this);
	SearchResults store=new SearchResults();
	ArrayList<SearchResults> searchResults;
	
	private Toolbar toolbar;
	
	TextView call_headoffice,email_headoffice;
	Spinner spn_state,spn_city;
	String spn_region = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// This must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			
			
			setContentView(R.layout.store_locator_list);
			toolbar = (Toolbar) findViewById(R.id.app_bar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			

			call_headoffice =(TextView) findViewById(R.id.call_headoffice);
			email_headoffice =(TextView) findViewById(R.id.email_headoffice);
			spn_state = (Spinner) findViewById(R.id.spn_state);	
			spn_city = (Spinner) findViewById(R.id.spn_city);	
			listview = (ListView) findViewById( android.R.id.list);
			// Null when the activity was started without a "Region" extra.
			spn_region = getIntent().getStringExtra("Region");

			if(MainClass.isNetworkAvailable(StoreLocatorList.this)){
			PullStoreLocator pullStoreLocator = new PullStoreLocator();
			pullStoreLocator.execute();
			}
		
			// The row's call and email handlers are set inside this item-click callback, so they
			// exist only after that row has received an item click.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
					final TextView txt_call = (TextView) view.findViewById(R.id.txt_call);
					final TextView txt_email = (TextView) view.findViewById(R.id.txt_email);
					
					txt_call.setOnClickListener(new View.OnClickListener() {
			            @Override						            
			            public void onClick(View v) {
			            	// ACTION_CALL dials the tel: number directly, which Android allows
			            	// only with the CALL_PHONE permission.
			            	Intent intent = new Intent(Intent.ACTION_CALL);
			            	intent.setData(Uri.parse("tel:"+txt_call.getText().toString()));
			            	startActivity(intent);
			            }
			        });
					
					txt_email.setOnClickListener(new View.OnClickListener() {
			            @Override						            
			            public void onClick(View v) {
			            	Intent sendIntent = new Intent(Intent.ACTION_SEND);
			            	sendIntent.setType("plain/text"); 
			            	
			            	String email = txt_email.getText().toString();
				            // EXTRA_EMAIL expects an array of addresses, so the single address is
				            // wrapped in one.
				            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email});
				            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				            sendIntent.putExtra(Intent.EXTRA_TEXT, ""); 
				            startActivity(Intent.createChooser(sendIntent,""));
				            
			            }
			        });
				}
			});
									
		} catch (Exception e) {
			MainActivity.ErrorLog("StoreLocatorList", "OnCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
		}
	}

	/**
	 * Each call rebuilds the full list from the arrays and sets a new adapter in place of the old
	 * one.
	 */
	public void setAdapter(){
		try{
			searchResults =GetSearchResults();
			StoreLocator_Adapter adapter=new StoreLocator_Adapter(StoreLocatorList.this, searchResults);
			listview.setAdapter(adapter);
		}catch (Exception e){
			MainActivity.ErrorLog("StoreLocatorList", "setAdapter", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
		}
	}
	
	
	/**
	 * Builds one SearchResults per index of StoreLocatorID, copying the branch name, address
	 * lines, phone and email. Before a load the arrays are null, so the exception is logged and an
	 * empty list is returned.
	 */
	private ArrayList<SearchResults> GetSearchResults(){
		ArrayList<SearchResults> results = new ArrayList<SearchResults>();
			
		try{
			for (int i = 0; i < StoreLocatorID.length; i++) {
				 store = new SearchResults();
				 
				 store.setaBranchName(BranchName[i]);
				 store.setaAddress1(Address1[i]);
				 store.setaAddress2(Address2[i]);
				 store.setaAddress3(Address3[i]);
				 store.setaPh1(Ph1[i]);
				 store.setaEmail(Email[i]);
			   	 results.add(store);      
			}
		}catch (Exception e){
			MainActivity.ErrorLog("StoreLocatorList", "GetSearchResults", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
		}
		return results;
	}
	
	public class PullStoreLocator extends AsyncTask<Integer, Integer, Void> {
		Object response;
		String sSql;
		ProgressDialog mProgressDialog;

		
		protected void onPreExecute() {
			// Create a new progress dialog
			mProgressDialog = new ProgressDialog(StoreLocatorList.this);
			mProgressDialog.setMessage("Loading..");
			// The back button cannot close this dialog; onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			
		}

		@Override
		protected Void doInBackground(Integer... params) {
			
			try {
				// The network is checked again because it may have dropped after onCreate; if it
				// has, response stays null.
				if(MainClass.isNetworkAvailable(StoreLocatorList.this)){
				
				// Single quotes are doubled so the region stays inside the SQL literal
				String region = spn_region == null ? null : spn_region.replace("'", "''");
				// Selects only active branches of type 'Show Room' in the chosen region, ordered
				// by region and then by branch code. A null region is concatenated as the text
				// null, which gives RegionName='null'.
				sSql = "SELECT Region.RegionID, Region.RegionName, BranchMaster.BranchID, BranchMaster.BranchCode, BranchMaster.BranchName, BranchMaster.Address1,BranchMaster.Address2, BranchMaster.Address3, BranchMaster.Ph1, BranchMaster.Email"
						+ " FROM BranchMaster INNER JOIN Region ON BranchMaster.RegionID = Region.RegionID"
						+ " WHERE BranchMaster.BranchType = 'Show Room' AND BranchMaster.IsActive = 1 AND Region.RegionName='"+region+"'"
						+ " ORDER BY Region.RegionName, BranchMaster.BranchCode";
						
					response=objDb.CallWebsevice("GetDataTable","http://tempuri.org/GetDataTable", sSql);
				}	
			}catch (Exception e){
				MainActivity.ErrorLog("StoreLocatorList", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), StoreLocatorList.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				
				// The dialog is dismissed before parsing, so it closes even when parsing fails.
				mProgressDialog.dismiss();
				
				// A null response makes this line throw, so the catch logs the error and the list
				// stays empty. A reply that prints as anyType{} is skipped.
				SoapObject resultOne1 = (SoapObject) (((SoapObject) response).getProperty(1));
				if (!resultOne1.toString().equals("anyType{}")){
					SoapObject resultOne2 =  (SoapObject) resultOne1.getProperty(0);
					
					// Each array is sized to the row count; for example, 4 rows give 4 entries per
					// array.
					StoreLocatorID =new String[resultOne2.getPropertyCount()];
					BranchName= new String[resultOne2.getPropertyCount()];
					Address1= new String[resultOne2.getPropertyCount()];
					Address2= new String[resultOne2.getPropertyCount()];
					Address3= new String[resultOne2.getPropertyCount()];
					Ph1= new String[resultOne2.getPropertyCount()];
					Email= new String[resultOne2.getPropertyCount()];
					
					
					for (int i = 0; i < resultOne2.getPropertyCount(); i++){
						SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(i);
						
						StoreLocatorID[i] = resultOne3.hasProperty("BranchName") ? resultOne3.getProperty("BranchName").toString() : "";
						
						// Every field follows the same rule: an absent or empty (anyType{}) value
						// becomes "", and otherwise the primitive's text is used.
						if (resultOne3.hasProperty("BranchName")){
							if(resultOne3.getProperty("BranchName").toString().equals("anyType{}")){
								BranchName[i] = "";
							}else{
								BranchName[i] = ((SoapPrimitive) resultOne3.getProperty("BranchName")).toString();
							}
						}else{
							BranchName[i] = "";
						}
						
						if (resultOne3.hasProperty("Address1")){
							if(resultOne3.getProperty("Address1").toString().equals("anyType{}")){
								Address1[i] = "";
							}else{
								Address1[i] = ((SoapPrimitive) resultOne3.getProperty("Address1")).toString();
							}
						}else{
							Address1[i] = "";
						}
						
						if (resultOne3.hasProperty("Address2")){
							if(resultOne3.getProperty("Address2").toString().equals("anyType{}")){
								Address2[i] = "";
							}else{
								Address2[i] = ((SoapPrimitive) resultOne3.getProperty("Address2")).toString();
							}
						}else{
							Address2[i] = "";
						}
						
						if (resultOne3.hasProperty("Address3")){
							if(resultOne3.getProperty("Address3").toString().equals("anyType{}")){
								Address3[i] = "";
							}else{
								Address3[i] = ((SoapPrimitive) resultOne3.getProperty("Address3")).toString();
							}
						}else{
							Address3[i] = "";
						}
						
						if (resultOne3.hasProperty("Ph1")){
							if(resultOne3.getProperty("Ph1").toString().equals("anyType{}")){
								Ph1[i] = "";
							}else{
								Ph1[i] = ((SoapPrimitive) resultOne3.getProperty("Ph1")).toString();
							}
						}else{
							Ph1[i] = "";
						}
						
						if (resultOne3.hasProperty("Email")){
							if(resultOne3.getProperty("Email").toString().equals("anyType{}")){
								Email[i] = "";
							}else{
								Email[i] = ((SoapPrimitive) resultOne3.getProperty("Email")).toString();
							}
						}else{
							Email[i] = "";
						}
						
						
						// This runs once per row and rebuilds the whole list each time, so after
						// the last row the list shows every row.
						setAdapter();
					}
				}
			} catch (Exception e) {
					MainActivity.ErrorLog("StoreLocatorList", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), StoreLocatorList.this);				
			}
		}
	}
}

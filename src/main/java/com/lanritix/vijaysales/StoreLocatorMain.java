/*
 * Shows stores grouped by region in an expandable list built from the local Regionlcl table, under
 * a toolbar and a navigation drawer showing the saved customer name and photo. onCreate wires the
 * views and drawer, then calls GetData. GetData asks getRegion for distinct region names, queries
 * each region's branches into the shared column arrays, has SetStandardGroups turn those arrays
 * into StrChild rows, and passes the region map to setAdapter. Pulling to refresh empties
 * Regionlcl, runs AsyncStoreLocator and rebuilds the list in its completion callback. The static
 * updateList flag, raised by RefreshList, adds an extra rebuild at the start of a refresh.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StoreLocatorMain extends ActionBarActivity {
	private Toolbar toolbar;
	/**
	 * Database helper bound to this activity; getRegion and the refresh handler use it, while
	 * GetData creates its own with the application context.
	 */
	MainClass objDb = new MainClass(this);
	SharedPreferences preferences;
	String user_name, Photo;
	private TextView Username;
	CircleImageView profileImage;
	ListView listview;
	Bitmap photo,resizedBitmap=null;
	BitmapDrawable bd;
	private TextView edit;
	SwipeRefreshLayout swipe2Refresh;
	private ExpandableListView ExpandList;

    /**
     * Parallel column arrays for one region at a time: GetData refills them for each region and
     * SetStandardGroups reads them by the same index, so afterwards they hold only the last region
     * queried.
     */
    String[] RegionName,BranchName,Address1,Address2,Address3,Ph1,Email;
    private StrExpandListAdapter ExpAdapter;
    private ArrayList<StrGroup> ExpListItems;
	/**
	 * Public and static so other screens can call RefreshList without a reference to this
	 * activity.
	 */
	public static boolean updateList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.storelocatormain);
		 try {
			 toolbar = (Toolbar) findViewById(R.id.app_bar);
			 swipe2Refresh = (SwipeRefreshLayout)findViewById(R.id.swipe2Refresh);
		 	 setSupportActionBar(toolbar);
		 	 getSupportActionBar().setDisplayShowTitleEnabled(false);
		 	// The drawer header reads CustomerName and Photo from this private preference file; a
		 	// missing name shows as an empty string.
		 	preferences = this.getApplicationContext().getSharedPreferences( "VijaySales",MODE_PRIVATE);
			user_name =preferences.getString("CustomerName", "").toString();
			ExpandList = (ExpandableListView)findViewById(R.id.exp_list);
			profileImage = (CircleImageView) findViewById(R.id.drawerimage);
			edit = (TextView) findViewById(R.id.edit);
			Username = (TextView) findViewById(R.id.username);
			Username.setText(user_name);
			//Get the list from common util
			CustomListAdapter adapter=new CustomListAdapter(this, CommonUtilities.list, CommonUtilities.imgid);
			listview=(ListView)findViewById(R.id.drawerlist);

			objDb.setRegionList(listview);
			listview.setAdapter(adapter);
			FragDrawer drawerFragment = (FragDrawer)
					getSupportFragmentManager().findFragmentById(R.id.fragment1);
			drawerFragment.setUp(R.id.fragment1, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
			// An empty or missing Photo entry shows the bundled profile_reg image; otherwise the
			// stored text is decoded as a Base64 picture.
			if(preferences.getString("Photo", "").equals(""))
			{
				 photo=BitmapFactory.decodeResource(getResources(), R.drawable.profile_reg);
				 BitmapDrawable bd = new BitmapDrawable(photo);
				 profileImage.setImageDrawable(bd);
			}
			else
			{
			  decodeBase64(preferences.getString("Photo", null));
			}
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					// Positions follow the order of CommonUtilities.list; positions 7, 9, 10 and
					// 12 open only when MainClass reports a network connection, and otherwise the
					// tap does nothing.
					switch (position) {
						case 0:
							startActivity(new Intent(getApplicationContext(), MainActivity.class));
							break;

						case 1:
							startActivity(new Intent(getApplicationContext(), ComplaintHistory1.class));
							break;


						case 2:
							// Opens the site in whatever app handles the URL, not inside this
							// activity.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/")));// Website
							break;

						case 3:
							startActivity(new Intent(getApplicationContext(), MobileCare.class));
							break;

						case 4:
							startActivity(new Intent(getApplicationContext(), AllBrandTollFreeActivity.class));
							break;

						case 5:
							startActivity(new Intent(getApplicationContext(), VSCustomerCareActivity.class));
							break;

						case 6:
							startActivity(new Intent(getApplicationContext(), StoreLocatorMain.class));
							break;
						case 7:
							 if(MainClass.isNetworkAvailable(StoreLocatorMain.this)){
							startActivity(new Intent(getApplicationContext(), ActivityFeedBack.class));
							}
							break;
						case 8:
							startActivity(new Intent(getApplicationContext(), Mission.class));
							break;
						case 9:
							 if(MainClass.isNetworkAvailable(StoreLocatorMain.this)){

							startActivity(new Intent(getApplicationContext(), Disclaimer.class));
						}
							break;
						case 10:
							 if(MainClass.isNetworkAvailable(StoreLocatorMain.this)){

							startActivity(new Intent(getApplicationContext() , AboutVijaySales.class));
						}
							break;
						case 11:
							startActivity(new Intent(getApplicationContext() , AboutApp.class));
							break;
						case 12:
							 if(MainClass.isNetworkAvailable(StoreLocatorMain.this)){
							startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
						}
					}
				}
			});
		 edit.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(), MyProfile.class));
			 }
		 });
		 // Fills the list from whatever Regionlcl already holds, before any network refresh.
		 GetData();
		 swipe2Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			 @Override
			 public void onRefresh() {
				 // Without a connection nothing is cleared or fetched, and the spinner is simply
				 // stopped below.
				 if(MainClass.isNetworkAvailable(StoreLocatorMain.this)){


					 // When RefreshList has raised the flag, the list is rebuilt from the current
					 // table before that table is emptied.
					 if (updateList)
					 {
						 GetData();
					 }
				 // Empties the local table so the async task's run starts from no stored branches.
				 String sSql="Delete From Regionlcl";
				 try {
					objDb.getLocalData(sSql);
					} catch (Exception e1) {
					e1.printStackTrace();
					}

				 // The completion callback runs after the task finishes, so this GetData reads the
				 // table in its refreshed state; the list on screen is not cleared in the
				 // meantime.
				 AsyncStoreLocator storelocator = new AsyncStoreLocator(StoreLocatorMain.this) {
					 @Override
					 protected void onPostExecute(Void result) {
						 super.onPostExecute(result);
						 GetData();
					 }
				 };
				 storelocator.execute();
					 }

				   Timer t = new Timer();
				   t.schedule(new TimerTask(){
				   @Override
		             public void run()
		             {
		             }

		         }, 4000);
				   // Runs right after the task is started, not after it finishes, so the spinner
				   // stops at once and the list is only replaced when onPostExecute calls GetData.
				   if(ExpAdapter != null)
					   ExpAdapter.notifyDataSetChanged();
				   swipe2Refresh.setRefreshing(false);
			 }
		 });


		} catch (Exception e) {
		 MainActivity.ErrorLog("StoreLocatorMain",  "OnCreate",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  StoreLocatorMain.this);
		 }
	 }
 	/**
 	 * Decodes the Base64 text with the DEFAULT flags into bytes, then into a bitmap shown in the
 	 * round profile view. If decoding throws, the error goes to ErrorLog and the view keeps the
 	 * image it had.
 	 */
 	public void decodeBase64(String input)
	{
		try {
			 byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			 resizedBitmap=BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			 bd = new BitmapDrawable(resizedBitmap);
			 profileImage.setImageDrawable(bd);
		}
		catch(Exception e) {
		  MainActivity.ErrorLog("StoreLocatorMain",  "decodeBase64",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  StoreLocatorMain.this);
		 }
	 }
	 
     /**
      * Builds a map from region name to that region's branch rows and hands it to setAdapter.
      * Regions whose query returns no rows get no entry, and an exception for one region is
      * printed and that region skipped while the others carry on.
      */
     public void GetData( ) {
    	try
    	{
           MainClass objDb = new MainClass(getApplicationContext());
    	   /*For set list groupwise */
    	   HashMap<String, ArrayList<StrChild>> listCity = new HashMap<String, ArrayList<StrChild>>();

    	   // Copying the HashSet drops the ascending order of the SQL query, so regions are
    	   // visited in hash order.
    	   List<String> listCityName = new ArrayList<String>(getRegion());
    	   for(int i=0;i<listCityName.size();i++)
    	   {
    		   try
    		   {
    			   // Single quotes are doubled so the region name stays inside the SQL literal
    			   String sSql = "SELECT BranchName,RegionName,Address1,Address2,Address3,Ph1,Email from Regionlcl  WHERE (RegionName = '"+ String.valueOf(listCityName.get(i)).replace("'", "''") + "') ";
    			   Cursor cursor = objDb.getLocalData(sSql);
    			   // The arrays are sized to the row count so iCount runs from 0 to count minus 1;
    			   // for example 3 branches in one region fill indexes 0, 1 and 2.
    			   if(cursor.getCount()>=1)
    			   {
    			       BranchName = new String[cursor.getCount()];
    			       RegionName = new String[cursor.getCount()];
    			       Address1 = new String[cursor.getCount()];
    			       Address2 = new String[cursor.getCount()];
    			       Address3 = new String[cursor.getCount()];
    	   			   Ph1= new String[cursor.getCount()];
    	   			   Email= new String[cursor.getCount()];
    	   			   int iCount=0;
    	   	   			if (cursor.moveToFirst()) 
    	   				{
    	   					do {
    	   						BranchName[iCount]=cursor.getString(0);
    	   						RegionName[iCount]=cursor.getString(1);
    	   						Address1[iCount]=cursor.getString(2);
    	   						Address2[iCount]=cursor.getString(3);
    	   						Address3[iCount]=cursor.getString(4);
    	   						Ph1[iCount]=cursor.getString(5);
    	   						Email[iCount]=cursor.getString(6);
    	   						iCount=iCount+1;

    	   					} while (cursor.moveToNext());

    	   				}
    			       // Must run here, after the arrays hold this region's rows and before the
    			       // next region overwrites them.
    			       listCity.put(listCityName.get(i),SetStandardGroups());
    			   }
    			   cursor.close();
    		   }
    		   catch(Exception ex)
    		   {
    			   ex.printStackTrace();

    		   }
    	   }

    	   setAdapter(listCity);
    	 }
	  	 catch(Exception ex)
	     {
	  		 MainActivity.ErrorLog("StoreLocatorMain",  "GetData",  ex.toString(),  String.valueOf(ex.getStackTrace()[0]),  StoreLocatorMain.this);
	     }
	  }
     
     //Get Regions List
	   public HashSet<String> getRegion()
	   {
		   HashSet<String>  mRegionName = new HashSet<String>();

		   String sSqlRegion = "SELECT RegionName from Regionlcl ORDER BY RegionName ASC";

		   try {

			    Cursor cursor = objDb.getLocalData(sSqlRegion);
	   			int iCount=0;

				   if(cursor.getCount()>=1)
				   {
		   			if (cursor.moveToFirst()) {
		   				do {
		   					mRegionName.add(cursor.getString(0));
		   					iCount=iCount+1;
		   				} while (cursor.moveToNext());

		   				cursor.close();

		   			}
				   }

	   	} catch (Exception e) {
	   		 MainActivity.ErrorLog("StoreLocatorMain",  "getRegion",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  StoreLocatorMain.this);
		}
		return mRegionName;
	   	}
     
 	/**
 	 * Turns the current column arrays into one StrChild per index, copying branch name, three
 	 * address lines, phone and email; the region appears only as the map key set in GetData. The
 	 * loop length comes from RegionName, so it relies on GetData having just refilled all the
 	 * arrays together.
 	 */
 	public  ArrayList<StrChild> SetStandardGroups()
 	{
 		ArrayList<StrGroup> list = new ArrayList<StrGroup>();
 	    StrGroup gru1 = new StrGroup();
        ArrayList<StrChild> ch_list = new ArrayList<StrChild>();
 	   
 	    int iMax=0;
		try {
			for(iMax=0;iMax<RegionName.length;iMax++)
		        {
					StrChild ch = new StrChild();
					ch.setaBranchName(BranchName[iMax]);
					ch.setaAddress1(Address1[iMax]);
					ch.setaAddress2(Address2[iMax]);
					ch.setaAddress3(Address3[iMax]);
					ch.setaPh1(Ph1[iMax]);
					ch.setaEmail(Email[iMax]);
					ch_list.add(ch);
		        }
			} catch (Exception e) {
				MainActivity.ErrorLog("StoreLocatorMain",  "SetStandardGroups",  e.toString(),  String.valueOf(e.getStackTrace()[0]),  StoreLocatorMain.this);
		}

        return ch_list;
    }
   
  /**
   * An empty map leaves any earlier adapter on screen, so a rebuild that finds no regions keeps
   * showing the previous list; a non-empty map always gets a new adapter.
   */
  public void setAdapter(HashMap<String, ArrayList<StrChild>> listCity)
  {
  	
      try {
	    	 
		    if(listCity.size()>0)
		    {
		    	  ExpAdapter = new StrExpandListAdapter(this, listCity);
			      ExpandList.setAdapter(ExpAdapter);
		    }
		 } 
	  catch(Exception ex)
	  {
		  MainActivity.ErrorLog("StoreLocatorMain",  "setAdapter",  ex.toString(),  String.valueOf(ex.getStackTrace()[0]),  StoreLocatorMain.this);
	  }
  	
    }
  /**
   * Only raises the flag; the extra rebuild happens at the start of the next pull-to-refresh that
   * has a network connection.
   */
  public static void RefreshList()
  {
	  updateList = true;
  }

}

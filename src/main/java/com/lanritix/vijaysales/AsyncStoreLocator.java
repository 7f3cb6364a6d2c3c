/*
 * Loads active showroom branches and their region names from the GetDataTable web service and,
 * when the local Regionlcl table is empty, caches them there. onPreExecute checks for that empty
 * table and sets UpdateFlag, and doInBackground runs the join query when the network is available.
 * onPostExecute fills parallel per-column arrays from the reply, inserts each row locally only
 * when UpdateFlag is set, and then asks StoreLocatorMain to refresh its list.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AsyncStoreLocator extends AsyncTask<Integer, Integer, Void> {

	ProgressDialog mProgressDialog;
	Context context ;
	Object response;
	MainClass objDb ;

	/**
	 * Parallel arrays: index i in each of them describes the same branch row.
	 */
	String [] StoreLocatorID;
	String [] RegionName;
	String [] BranchName;
	String [] Address1;
	String [] Address2;
	String [] Address3;
	String [] Ph1;
	String [] Email;


	String spn_region="";
	String sSql;

	ArrayList<SearchResults> searchResults;
	boolean UpdateFlag = false;

	ListView listview;

	public AsyncStoreLocator(Context _context) {
		this.context = _context;
		this.objDb = new MainClass(context);
	}

	@Override
	protected void onPreExecute() {

		try{
		
			String sql = "SELECT BranchName FROM Regionlcl";
			try {
				Cursor cursor = objDb.getLocalData(sql);
				// An empty local cache marks this as a first load, so the fetched rows will be
				// inserted; if rows already exist, nothing is added.
				if (cursor.getCount() == 0) {
					UpdateFlag = true;
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			MainActivity.ErrorLog("AsyncStoreLocator", "onPreExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
	}

	@Override
	protected Void doInBackground(Integer... params) {

		try{
			if(MainClass.isNetworkAvailable(context)){
				Log.i("Vscare","doInBackground-s");
				// Selects only branches of type Show Room with IsActive = 1, ordered by region
				// name and then branch code.
				sSql="SELECT Region.RegionID, Region.RegionName, BranchMaster.BranchID, BranchMaster.BranchCode, BranchMaster.BranchName, BranchMaster.Address1," +
				"BranchMaster.Address2, BranchMaster.Address3, BranchMaster.Ph1, BranchMaster.Email " +
				"FROM BranchMaster INNER JOIN Region ON BranchMaster.RegionID = Region.RegionID " +
				"WHERE BranchMaster.BranchType = 'Show Room' AND BranchMaster.IsActive = 1" +
				" ORDER BY Region.RegionName, BranchMaster.BranchCode";

				response = objDb.CallWebsevice("GetDataTable",
						"http://tempuri.org/GetDataTable", sSql);
				Log.i("Vscare","doInBackground-e");
			}
		}catch(Exception e){
			MainActivity.ErrorLog("AsyncStoreLocator", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		try{
			// When the device was offline, response is still null, so this cast throws and the
			// catch below logs it; no arrays are built and the list is not refreshed.
			SoapObject resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);

			if (!resultOne1.toString().equals("anyType{}")) {

				SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
				// Every array is sized to the row count, so each row index is valid in all of
				// them.
				StoreLocatorID = new String[resultOne2.getPropertyCount()];
				RegionName = new String[resultOne2.getPropertyCount()];
				BranchName = new String[resultOne2.getPropertyCount()];
				Address1 = new String[resultOne2.getPropertyCount()];
				Address2 = new String[resultOne2.getPropertyCount()];
				Address3 = new String[resultOne2.getPropertyCount()];
				Ph1 = new String[resultOne2.getPropertyCount()];
				Email = new String[resultOne2.getPropertyCount()];


				for (int i = 0; i < resultOne2.getPropertyCount(); i++) {
					SoapObject resultOne3 = (SoapObject) resultOne2
							.getProperty(i);

					// StoreLocatorID takes the raw BranchName text, without the empty-value check
					// applied below.
					StoreLocatorID[i] = resultOne3.hasProperty("BranchName") ? resultOne3
							.getProperty("BranchName").toString() : "";

					// A missing column and one that prints as anyType{} both become "", so the
					// replace calls in the insert below never meet null.
					if (resultOne3.hasProperty("BranchName")) {
						if (resultOne3.getProperty("BranchName").toString()
								.equals("anyType{}")) {
							BranchName[i] = "";
						} else {
							BranchName[i] = ((SoapPrimitive)resultOne3
									.getProperty("BranchName")).toString();
						}
					} else {
						BranchName[i] = "";
					}

					if (resultOne3.hasProperty("RegionName")) {
						if (resultOne3.getProperty("RegionName").toString()
								.equals("anyType{}")) {
							RegionName[i] = "";
						} else {
							RegionName[i] = ((SoapPrimitive)resultOne3
									.getProperty("RegionName")).toString();
						}
					} else {
						RegionName[i] = "";
					}

					if (resultOne3.hasProperty("Address1")) {
						if (resultOne3.getProperty("Address1").toString()
								.equals("anyType{}")) {
							Address1[i] = "";
						} else {
							Address1[i] = ((SoapPrimitive)resultOne3
									.getProperty("Address1")).toString();
						}
					} else {
						Address1[i] = "";
					}

					if (resultOne3.hasProperty("Address2")) {
						if (resultOne3.getProperty("Address2").toString()
								.equals("anyType{}")) {
							Address2[i] = "";
						} else {
							Address2[i] = ((SoapPrimitive)resultOne3
									.getProperty("Address2")).toString();
						}
					} else {
						Address2[i] = "";
					}

					if (resultOne3.hasProperty("Address3")) {
						if (resultOne3.getProperty("Address3").toString()
								.equals("anyType{}")) {
							Address3[i] = "";
						} else {
							Address3[i] = ((SoapPrimitive)resultOne3
									.getProperty("Address3")).toString();
						}
					} else {
						Address3[i] = "";
					}

					if (resultOne3.hasProperty("Ph1")) {
						if (resultOne3.getProperty("Ph1").toString()
								.equals("anyType{}")) {
							Ph1[i] = "";
						} else {
							Ph1[i] = ((SoapPrimitive)resultOne3
									.getProperty("Ph1")).toString();
						}
					} else {
						Ph1[i] = "";
					}

					if (resultOne3.hasProperty("Email")) {
						if (resultOne3.getProperty("Email").toString()
								.equals("anyType{}")) {
							Email[i] = "";
						} else {
							Email[i] = ((SoapPrimitive)resultOne3
									.getProperty("Email")).toString();
						}
					} else {
						Email[i] = "";
					}

					if (UpdateFlag) {

						// single quotes are doubled so values such as addresses cannot break the SQL literal
						String LocalsSql = "INSERT INTO Regionlcl(BranchName,RegionName,Address1," +
								"Address2,Address3,Ph1,Email) " +
								"VALUES ('" + BranchName[i].replace("'", "''") + "','"
								+ RegionName[i].replace("'", "''") + "','"
								+ Address1[i].replace("'", "''") + "','"
								+ Address2[i].replace("'", "''") + "','"
								+ Address3[i].replace("'", "''") + "','"
								+ Ph1[i].replace("'", "''") + "','"
								+ Email[i].replace("'", "''") +
								"')";

						// A failed insert is only printed, and the loop goes on to the next
						// branch.
						try {
							objDb.getLocalData(LocalsSql);
							Log.i("Vscare", "onPostExecute-e" + LocalsSql);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Called once after all rows are handled, and only when the reply held data.
				StoreLocatorMain.RefreshList();
			}
		}catch(Exception e){
			MainActivity.ErrorLog("AsyncStoreLocator", "onPostExecute", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
	}
}

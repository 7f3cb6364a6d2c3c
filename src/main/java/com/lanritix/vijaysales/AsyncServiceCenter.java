/*
 * Keeps the local service-center table in step with the MobileAppServiceCenters data from the
 * GetDataTable web service. In the default mode, onPreExecute reads the local row count, and
 * doInBackground asks the server for its count and fetches the full list only when the server has
 * more rows. In swipe-to-refresh mode the full list is always fetched. onPostExecute then clears
 * the local table, and parseData inserts each returned row through DBAdapter. The fields flag,
 * swipeToRefFLAG and swipeToRefOFFFLAG carry the choice between these paths.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.ServiceCenterData;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AsyncServiceCenter extends AsyncTask<Integer, Integer, Void> {

	ProgressDialog mProgressDialog;
	Context context ;
	Object response;
	MainClass objDb ;
	SharedPreferences preferences;
	String sSql;
	int localRowCount;
	private int serverCount;


	boolean UpdateFlag = false;
	private boolean swipeToRefFLAG = false;

	/**
	 * Default mode: turns on the count comparison through swipeToRefOFFFLAG while swipeToRefFLAG
	 * stays false.
	 */
	public AsyncServiceCenter(Context _context) {
		this.context = _context;
		objDb = new MainClass(context);
		// Field initializers run before the constructor body, so the later "= false" declaration
		// of swipeToRefOFFFLAG does not overwrite this true.
		swipeToRefOFFFLAG=true;
		DBAdapter.init(context);
		flag=true;
	}
	/**
	 * Swipe-to-refresh constructor: swipeToRefOFFFLAG keeps its false initializer, so the count
	 * check is skipped, and when swipeToRef is true the full list is fetched unconditionally.
	 */
	public AsyncServiceCenter(Context _context,boolean swipeToRef) {
		this.context = _context;
		this.objDb = new MainClass(context);
		DBAdapter.init(context);
		flag=true;
		this.swipeToRefFLAG=swipeToRef;
	}

	@Override
	protected void onPreExecute() {
		// Read on the UI thread before the background work starts, so this is the baseline that
		// serverCount is compared against.
		localRowCount=DBAdapter.getServiceCenterCount();

	}

	@Override
	protected Void doInBackground(Integer... params) {

		try{
			if(MainClass.isNetworkAvailable(context) && swipeToRefOFFFLAG){
				sSql = "select Count(*) from MobileAppServiceCenters";
				response = objDb.CallWebsevice("GetDataTable",
						"http://tempuri.org/GetDataTable", sSql);
				SoapObject resultOne = (SoapObject) ((SoapObject) response)
						.getProperty(1);
				SoapObject resultOne1 = (SoapObject) resultOne.getProperty(0);
				SoapObject resultone2=(SoapObject) resultOne1.getProperty(0);
				// The count comes back as the single column Column1 of the first row.
				serverCount = Integer.parseInt(resultone2.getProperty("Column1").toString());
				// A false flag means no refresh is needed, unless the next check finds the server
				// ahead.
				flag=false;
			}
			// Example: with 10 local rows and a server count of 12, the full list is fetched and
			// flag goes back to true; with 12 and 12, flag stays false and onPostExecute does
			// nothing in this mode.
			if(MainClass.isNetworkAvailable(context) && serverCount>localRowCount && swipeToRefOFFFLAG){
				flag=true;
				sSql = "select * from MobileAppServiceCenters ORDER BY Brand DESC";

				response = objDb.CallWebsevice("GetDataTable",
						"http://tempuri.org/GetDataTable", sSql);
			}
			if(MainClass.isNetworkAvailable(context) && swipeToRefFLAG){
				sSql = "select * from MobileAppServiceCenters ORDER BY Brand DESC";

				response = objDb.CallWebsevice("GetDataTable",
						"http://tempuri.org/GetDataTable", sSql);
			}
		}catch(Exception e){
			// Failures, including an unreachable service, are only logged; response may then be
			// null, and onPostExecute skips the refresh.
			MainActivity.ErrorLog("AsyncServiceCenter", "doInBackground", e.toString(),
					String.valueOf(e.getStackTrace()[0]), context);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The local table is emptied before parsing, so the fetched list replaces the old rows
		// rather than adding to them.
		if((flag || swipeToRefFLAG) && response != null) {
			DBAdapter.deleteServiceCenter();
			parseData();
		}

	}

	private boolean swipeToRefOFFFLAG = false;
	/**
	 * Both constructors set flag to true; it is lowered only after a count that completes without
	 * error.
	 */
	boolean flag;


	/**
	 * Walks each returned row and fills a ServiceCenterData from it, turning a missing or empty
	 * column into "" (the ID is instead left unset), then adds the row to the local database.
	 */
	private void parseData() {

		try{
			SoapObject resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);

			if (!resultOne1.toString().equals("anyType{}")) {

				SoapObject resultOne2 = (SoapObject) resultOne1.getProperty(0);
				for (int i = 0; i < resultOne2.getPropertyCount(); i++) {
					ServiceCenterData scData=new ServiceCenterData();
					SoapObject resultOne3 = (SoapObject) resultOne2.getProperty(i);



					if (resultOne3.hasProperty("MobileAppServiceCentersID")) {
						if (resultOne3.getProperty("MobileAppServiceCentersID").toString()
								.equals("anyType{}")) {
							// no ID sent, none stored

						} else {

							scData.setID(((SoapPrimitive)resultOne3.getProperty("MobileAppServiceCentersID")).toString());

						}
					}
					if (resultOne3.hasProperty("Region")) {
						if (resultOne3.getProperty("Region").toString()
								.equals("anyType{}")) {
							scData.setRegion("");
						} else {

							scData.setRegion(((SoapPrimitive)resultOne3.getProperty("Region")).toString());

						}
					}
					else{
						scData.setRegion("");
					}

					if (resultOne3.hasProperty("Item")) {
						if (resultOne3.getProperty("Item").toString()
								.equals("anyType{}")) {
							scData.setItem("");
						} else {

							scData.setItem(((SoapPrimitive)resultOne3.getProperty("Item")).toString());

						}
					}
					else{
						scData.setItem("");
					}
					if (resultOne3.hasProperty("Brand")) {
						if (resultOne3.getProperty("Brand").toString()
								.equals("anyType{}")) {
							scData.setBrand("");
						} else {

							scData.setBrand(((SoapPrimitive)resultOne3.getProperty("Brand")).toString());

						}
					}
					else{
						scData.setBrand("");
					}
					if (resultOne3.hasProperty("CompanyID")) {
						if (resultOne3.getProperty("CompanyID").toString()
								.equals("anyType{}")) {
							scData.setCompanyID("");
						} else {

							scData.setCompanyID(((SoapPrimitive)resultOne3.getProperty("CompanyID")).toString());

						}
					}
					else{
						scData.setCompanyID("");
					}
					if (resultOne3.hasProperty("City")) {
						if (resultOne3.getProperty("City").toString()
								.equals("anyType{}")) {
							scData.setCity("");
						} else {

							scData.setCity(((SoapPrimitive)resultOne3.getProperty("City")).toString());

						}
					}
					else{
						scData.setCity("");
					}
					if (resultOne3.hasProperty("Area")) {
						if (resultOne3.getProperty("Area").toString()
								.equals("anyType{}")) {
							scData.setArea("");
						} else {

							scData.setArea(((SoapPrimitive)resultOne3.getProperty("Area")).toString());

						}
					}
					else{
						scData.setArea("");
					}
					if (resultOne3.hasProperty("ServiceCenter")) {
						if (resultOne3.getProperty("ServiceCenter").toString()
								.equals("anyType{}")) {
							scData.setServiceCenter("");
						} else {

							scData.setServiceCenter(((SoapPrimitive)resultOne3.getProperty("ServiceCenter")).toString());

						}
					}
					else{
						scData.setServiceCenter("");
					}
					if (resultOne3.hasProperty("Address")) {
						if (resultOne3.getProperty("Address").toString()
								.equals("anyType{}")) {
							scData.setAddress("");
						} else {

							scData.setAddress(((SoapPrimitive)resultOne3.getProperty("Address")).toString());

						}
					}
					else{
						scData.setAddress("");
					}
					if (resultOne3.hasProperty("PhoneNo")) {
						if (resultOne3.getProperty("PhoneNo").toString()
								.equals("anyType{}")) {
							scData.setPhoneNo("");
						} else {

							scData.setPhoneNo(((SoapPrimitive)resultOne3.getProperty("PhoneNo")).toString());

						}
					}
					else{
						scData.setPhoneNo("");
					}
					// Insert into the local database
					DBAdapter.addServiceCenterData(scData);


				}
			}
		}catch(Exception e){
			// An exception stops parsing partway, so rows before the failing one stay inserted
			// into the table that was already cleared.
			MainActivity.ErrorLog("AsyncServiceCenter", "parseData", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}

	}
}

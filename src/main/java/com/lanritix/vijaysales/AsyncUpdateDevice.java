/*
 * Sends one device's edited details to the server as an UPDATE on MobileAppDevice, matched by its
 * MobileAppDeviceID, through the ExecuteSQL service. The constructor keeps the DeviceDetailsData,
 * and doInBackground builds the statement with each value passed through escapeSql and makes the
 * call off the UI thread.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanritix.vijaysales.model.DeviceDetailsData;

public class AsyncUpdateDevice extends AsyncTask<Integer, Integer, Void>{
	ProgressDialog mProgressDialog;
	String sSql;
	Object resp;
	private final Context context;
	private final SharedPreferences preferences;
	private final DeviceDetailsData data;
	
	public AsyncUpdateDevice(Context cont, DeviceDetailsData data){
		this.context = cont;
		this.data = data;
		preferences=context.getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
	}
	
	@Override
	protected void onPreExecute(){
		
	}
	
	@Override
	protected Void doInBackground(Integer... params) {
		MainClass objDb = new MainClass(context.getApplicationContext());
		// Every value is written as a quoted text literal, including IsInWarranty and
		// PurchaseDate; a null field is concatenated as the word null inside the quotes.
		this.sSql = "UPDATE MobileAppDevice SET DeviceName='"+escapeSql(data.getDevicename())+"',BrandName="
				+ "'"+escapeSql(data.getBrandname())+"',ItemName='"+escapeSql(data.getItemname())+"',IsInWarranty="
						+ "'"+escapeSql(data.getWarranty())+"',ModelNo='"+escapeSql(data.getModelno())+"',SerialNo="
								+ "'"+escapeSql(data.getSerialno())+"',PurchaseDate="
										+ "'"+escapeSql(data.getPurchasedate())+"',DealerName="
												+ "'"+escapeSql(data.getDealername())+"',BillImage="
														+ "'"+escapeSql(data.getBillImage())+"',InvoiceNo="
																+ "'"+escapeSql(data.getBillNo())+"',ItemCode="
																	+ "'"+escapeSql(data.getItemCode())+"'";
		sSql += "WHERE MobileAppDeviceID = '"+escapeSql(data.getMobileAppDeviceID())+"'";
		resp = objDb.CallWebseviceAddDevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
		return null;
	}
	
	protected void onPostExecute(Void result) {
		
	}

	// Doubles single quotes so a value cannot close the SQL string literal
	static String escapeSql(String value) {
		// Example: O'Neil becomes O''Neil, which the server reads back as O'Neil; a null value is
		// returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}

/*
 * Uploads one device record. doInBackground builds a single INSERT from the thirteen fields of the
 * DeviceDetailsData, sends it through MainClass and keeps the answer in resp. onPostExecute then
 * runs on the main thread and reads resp to decide whether the local row must be marked as not yet
 * on the server.
 */
package com.lanritix.vijaysales;

import static com.lanritix.vijaysales.AsyncUpdateDevice.escapeSql;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.model.DeviceDetailsData;

/**
 * Uploads a newly added device to MobileAppDevice, as AsyncUpdateDevice updates one. When the
 * upload fails, the local row's server flag goes back to "false".
 */
public class AsyncAddDevice extends AsyncTask<Integer, Integer, Void> {
	/**
	 * Raw service answer. doInBackground writes it and onPostExecute reads it; it is null when the
	 * call failed.
	 */
	Object resp;
	private final Context context;
	private final DeviceDetailsData data;

	public AsyncAddDevice(Context cont, DeviceDetailsData data) {
		this.context = cont;
		this.data = data;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		MainClass objDb = new MainClass(context.getApplicationContext());
		String sSql = "INSERT INTO MobileAppDevice(MobileAppDeviceID,MobileAppUserID,DeviceName,BrandName,ItemName,IsInWarranty,"
				+ "ModelNo,SerialNo,PurchaseDate,DealerName,BillImage,InvoiceNo,ItemCode) VALUES ('"
				+ escapeSql(data.getMobileAppDeviceID()) + "','" + escapeSql(data.getMobileAppUserID()) + "','"
				+ escapeSql(data.getDevicename()) + "','" + escapeSql(data.getBrandname()) + "','"
				+ escapeSql(data.getItemname()) + "','" + escapeSql(data.getWarranty()) + "','"
				+ escapeSql(data.getModelno()) + "','" + escapeSql(data.getSerialno()) + "','"
				+ escapeSql(data.getPurchasedate()) + "','" + escapeSql(data.getDealername()) + "','"
				+ escapeSql(data.getBillImage()) + "','" + escapeSql(data.getBillNo()) + "','"
				+ escapeSql(data.getItemCode()) + "')";
		resp = objDb.CallWebseviceAddDevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Any answer other than true, in any letter case, counts as failure. Null, an error text
		// or "false" each set the flag, and the updated DeviceDetailsData is written back through
		// DBAdapter.
		if (resp == null || !resp.toString().equalsIgnoreCase("true")) {
			data.setFlagforserver("false");
			DBAdapter.updateDeviceData(data);
		}
	}
}

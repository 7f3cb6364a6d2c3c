package com.lanritix.vijaysales;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.model.DeviceDetailsData;

/**
 * Uploads a newly added device to MobileAppDevice, as AsyncUpdateDevice updates one. When the
 * upload fails, the local row's server flag goes back to "false".
 */
public class AsyncAddDevice extends AsyncTask<Integer, Integer, Void> {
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
				+ AsyncUpdateDevice.escapeSql(data.getMobileAppDeviceID()) + "','" + AsyncUpdateDevice.escapeSql(data.getMobileAppUserID()) + "','"
				+ AsyncUpdateDevice.escapeSql(data.getDevicename()) + "','" + AsyncUpdateDevice.escapeSql(data.getBrandname()) + "','"
				+ AsyncUpdateDevice.escapeSql(data.getItemname()) + "','" + AsyncUpdateDevice.escapeSql(data.getWarranty()) + "','"
				+ AsyncUpdateDevice.escapeSql(data.getModelno()) + "','" + AsyncUpdateDevice.escapeSql(data.getSerialno()) + "','"
				+ AsyncUpdateDevice.escapeSql(data.getPurchasedate()) + "','" + AsyncUpdateDevice.escapeSql(data.getDealername()) + "','"
				+ AsyncUpdateDevice.escapeSql(data.getBillImage()) + "','" + AsyncUpdateDevice.escapeSql(data.getBillNo()) + "','"
				+ AsyncUpdateDevice.escapeSql(data.getItemCode()) + "')";
		resp = objDb.CallWebseviceAddDevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sSql);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (resp == null || !resp.toString().equalsIgnoreCase("true")) {
			data.setFlagforserver("false");
			DBAdapter.updateDeviceData(data);
		}
	}
}

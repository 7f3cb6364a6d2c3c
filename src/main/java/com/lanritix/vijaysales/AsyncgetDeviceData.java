/*
 * Downloads the signed-in user's registered devices from the server table MobileAppDevice into the
 * local device table. The user id comes from the VijaySales shared preferences. doInBackground
 * first asks how many devices that user has on the server and compares this with the local count
 * taken in onPreExecute; it fetches the device rows only when the server has more. onPostExecute
 * hands the stored response to parseData, which builds one DeviceDetailsData per row and adds it
 * through DBAdapter. The flag field tells onPostExecute whether response holds device rows or only
 * the count.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.model.DeviceDetailsData;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AsyncgetDeviceData extends AsyncTask<Integer, Integer, Void> {

	ProgressDialog mProgressDialog;
	String[] DeviceName,BrandName,IsInWarranty,ItemName,ModelNo,SerialNo,PurchaseDate,DealerName;
	private String sSql;
	Object response;
	Context context;
	MainClass objDb;
	SharedPreferences preferences;
	private int localRowCount;
	private int serverCount;
	ImageView img_cc;
	/**
	 * Defaults to false and becomes true only when the row-download branch runs.
	 */
	private boolean flag;

	public AsyncgetDeviceData(Context _context) {
		this.context = _context;
		DBAdapter.init(_context);
		objDb = new MainClass(context);

	}

	boolean UpdateFlag = false;

	@Override
	protected void onPreExecute() {
		// Read on the UI thread before any request, as the baseline for the server count.
		localRowCount = DBAdapter.getDeviceDataCount();
	}

	@Override
	protected Void doInBackground(Integer... params) {
		try {
			 preferences=context.getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
			 // If no user id has been stored this is null, and the queries then compare against
			 // the text null.
			 String userid = preferences.getString("MobileAppUserID", null);
			 if(MainClass.isNetworkAvailable(context)){
					sSql = "select Count(*) from MobileAppDevice WHERE MobileAppUserID='"+userid+"'";
					response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
					// Property 1 of the response is the DataTable, its first child is the row set,
					// and its first row holds the count under Column1.
					serverCount = Integer.parseInt(((SoapObject) ((SoapObject) ((SoapObject) ((SoapObject) response).getProperty(1)).getProperty(0)).getProperty(0)).getProperty("Column1").toString());
					// Cleared so that a response holding only the count is never parsed as device
					// rows.
					flag=false;
				}
			// Fetch the user's devices only when the server has more rows than the local table
			if(MainClass.isNetworkAvailable(context) && serverCount > localRowCount){
				// Example: with two devices stored locally and three on the server, this branch
				// fetches all three of the user's rows.
				flag = true;
				// This local sSql hides the field of the same name, so the field keeps the count
				// query.
				String sSql = "SELECT MobileAppDeviceID, DeviceName,BrandName,ItemName,IsInWarranty,ModelNo,SerialNo,PurchaseDate,DealerName,BillImage,ItemCode,InvoiceNo FROM MobileAppDevice WHERE MobileAppUserID='"+userid+"'";

				response = objDb.CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", sSql);
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so onPostExecute still runs with the current
			// flag and response.
			MainActivity.ErrorLog("AsyncgetDeviceData", "doInBackground",
					e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
		return null;
	}

	protected void onPostExecute(Void result) {

		// Runs on the UI thread; when no device download took place there is nothing to parse.
		if(flag){
		parseData();
		}
	}

	private void parseData() {
		try {
			SoapObject resultOne1, resultOne2, resultOne3;
			// anyType{} is how the SOAP result prints an empty table; in that case no device is
			// added.
			resultOne1 = (SoapObject) ((SoapObject) response).getProperty(1);

			if (!(resultOne1.toString()).equals("anyType{}")) {

				resultOne2 = (SoapObject) resultOne1.getProperty(0);

				for (int i = 0; i < resultOne2.getPropertyCount(); i++) {

					DeviceDetailsData data = new DeviceDetailsData();
					resultOne3 = (SoapObject) resultOne2.getProperty(i);

					// Every column follows one pattern: an absent column is set to an empty
					// string, while a present but empty one leaves the setter uncalled.
					if (resultOne3.hasProperty("MobileAppDeviceID")) {
						if (!resultOne3.getProperty("MobileAppDeviceID").toString().equals("anyType{}")) {
							data.setMobileAppDeviceID(((SoapPrimitive) resultOne3.getProperty("MobileAppDeviceID")).toString());
						}
					} else {
						data.setMobileAppDeviceID("");
					}
					// MobileAppUserID is not in the SELECT list, so for these rows this falls
					// through to the empty string.
					if (resultOne3.hasProperty("MobileAppUserID")) {
						if (!resultOne3.getProperty("MobileAppUserID").toString().equals("anyType{}")) {
							data.setMobileAppUserID(((SoapPrimitive) resultOne3.getProperty("MobileAppUserID")).toString());
						}
					} else {
						data.setMobileAppUserID("");
					}
					if (resultOne3.hasProperty("DeviceName")) {
						if (!resultOne3.getProperty("DeviceName").toString().equals("anyType{}")) {
							data.setDevicename(((SoapPrimitive) resultOne3.getProperty("DeviceName")).toString());
						}
					} else {
						data.setDevicename("");
					}
					if (resultOne3.hasProperty("BrandName")) {
						if (!resultOne3.getProperty("BrandName").toString().equals("anyType{}")) {
							data.setBrandname(((SoapPrimitive) resultOne3.getProperty("BrandName")).toString());
						}
					} else {
						data.setBrandname("");
					}
					if (resultOne3.hasProperty("ItemName")) {
						if (!resultOne3.getProperty("ItemName").toString().equals("anyType{}")) {
							data.setItemname(((SoapPrimitive) resultOne3.getProperty("ItemName")).toString());
						}
					} else {
						data.setItemname("");
					}
					if (resultOne3.hasProperty("IsInWarranty")) {
						if (!resultOne3.getProperty("IsInWarranty").toString().equals("anyType{}")) {
							data.setWarranty(((SoapPrimitive) resultOne3.getProperty("IsInWarranty")).toString());
						}
					} else {
						data.setWarranty("");
					}
					if (resultOne3.hasProperty("ModelNo")) {
						if (!resultOne3.getProperty("ModelNo").toString().equals("anyType{}")) {
							data.setModelno(((SoapPrimitive) resultOne3.getProperty("ModelNo")).toString());
						}
					} else {
						data.setModelno("");
					}
					if (resultOne3.hasProperty("SerialNo")) {
						if (!resultOne3.getProperty("SerialNo").toString().equals("anyType{}")) {
							data.setSerialno(((SoapPrimitive) resultOne3.getProperty("SerialNo")).toString());
						}
					} else {
						data.setSerialno("");
					}
					if (resultOne3.hasProperty("PurchaseDate")) {
						if (!resultOne3.getProperty("PurchaseDate").toString().equals("anyType{}")) {
							data.setPurchasedate(((SoapPrimitive) resultOne3.getProperty("PurchaseDate")).toString());
						}
					} else {
						data.setPurchasedate("");
					}
					if (resultOne3.hasProperty("DealerName")) {
						if (!resultOne3.getProperty("DealerName").toString().equals("anyType{}")) {
							data.setDealername(((SoapPrimitive) resultOne3.getProperty("DealerName")).toString());
						}
					} else {
						data.setDealername("");
					}
					if (resultOne3.hasProperty("BillImage")) {
						if (!resultOne3.getProperty("BillImage").toString().equals("anyType{}")) {
							data.setBillImage(((SoapPrimitive) resultOne3.getProperty("BillImage")).toString());
						}
					} else {
						data.setBillImage("");
					}
					if (resultOne3.hasProperty("ItemCode")) {
						if (!resultOne3.getProperty("ItemCode").toString().equals("anyType{}")) {
							data.setItemCode(((SoapPrimitive) resultOne3.getProperty("ItemCode")).toString());
						}
					} else {
						data.setItemCode("");
					}
					if (resultOne3.hasProperty("InvoiceNo")) {
						if (!resultOne3.getProperty("InvoiceNo").toString().equals("anyType{}")) {
							// The server's InvoiceNo column is stored as the bill number.
							data.setBillNo(((SoapPrimitive) resultOne3.getProperty("InvoiceNo")).toString());
						}
					} else {
						data.setBillNo("");
					}

					// Rows are added without clearing the table first, so devices already stored
					// stay in place next to the newly added ones.
					DBAdapter.addDeviceData(data);
				}
			}
		} catch (Exception e) {
			MainActivity.ErrorLog("AsyncgetDeviceData", "parseData",
					e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
	}

}

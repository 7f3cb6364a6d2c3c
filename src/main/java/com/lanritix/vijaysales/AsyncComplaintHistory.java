package com.lanritix.vijaysales;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads the customer's purchases (the CustomerIDBilling preference that Login saves) into
 * RawSaleDatabaseLcl. WarrantyStatus holds the warranty months, which the lists turn into a status.
 */
public class AsyncComplaintHistory extends AsyncTask<Integer, Integer, Void> {
	private final Context context;

	public AsyncComplaintHistory(Context context) {
		this.context = context;
	}

	/** FROM and WHERE of the customer's purchases; the home tiles (AsyncProductInfo) count the same rows. */
	static String purchasesOf(Context context) {
		String customer = context.getSharedPreferences("VijaySales", Context.MODE_PRIVATE).getString("CustomerIDBilling", "");
		return "FROM [Raw Sale Database] INNER JOIN Product ON [Raw Sale Database].ProductIdFromWings = Product.ProductID "
				+ "WHERE [Raw Sale Database].CUST_CODE = '" + customer.replace("'", "''") + "'";
	}

	@Override
	protected Void doInBackground(Integer... params) {
		try {
			String sSql = "SELECT [Raw Sale Database].RowSaleDbID AS PkId, Product.ProductName AS Product, "
					+ "[Raw Sale Database].ProductIdFromWings AS ProductID, ITEM_CODE AS ItemCode, Branch, CHASIS_NOS AS Serial, "
					+ "BILL_NO AS InvNo, Product.WarrantyPeriod, Product.WarrantyPeriod AS WarrantyStatus, BILL_DATE "
					+ purchasesOf(context);
			new MainClass(context).downloadTable(sSql, "RawSaleDatabaseLcl", "PkId", "Product", "ProductID", "ItemCode",
					"Branch", "Serial", "InvNo", "WarrantyPeriod", "WarrantyStatus", "BILL_DATE");
		} catch (Exception e) {
			MainActivity.ErrorLog("AsyncComplaintHistory", "doInBackground", e.toString(), String.valueOf(e.getStackTrace()[0]), context);
		}
		return null;
	}
}

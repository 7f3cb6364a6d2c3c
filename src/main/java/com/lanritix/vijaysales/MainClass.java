package com.lanritix.vijaysales;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * The local database (SyncData.sDbName) and the calls to the SOAP web service. Many screens build
 * it in a field initializer, before they have a base context, so the constructor only keeps the
 * context and the database is opened on first use.
 */
public class MainClass {
	private static SQLiteOpenHelper helper;
	private static Context helperContext;
	private final Context context;

	public MainClass(Context context) {
		this.context = context;
	}

	public static boolean isNetworkAvailable(Context context) {
		return MainActivity.isNetworkAvailable(context);
	}

	private SQLiteDatabase database() {
		Context app = context.getApplicationContext();
		synchronized (MainClass.class) {
			if (helper == null || helperContext != app) {
				helperContext = app;
				helper = new SQLiteOpenHelper(app, SyncData.sDbName, null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
			}
			return helper.getWritableDatabase();
		}
	}

	/** Runs the SQL and returns its cursor; INSERT and DELETE texts run here too. */
	public Cursor getLocalData(String sql) {
		Cursor cursor = database().rawQuery(sql, null);
		cursor.getCount();
		return cursor;
	}

	/** Like getLocalData, with the cursor already on its first row. */
	public Cursor getLocalDataProDuctCode(String sql) {
		Cursor cursor = database().rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor;
	}

	public void executeSql(String sql) {
		database().execSQL(sql);
	}

	/**
	 * Replaces the rows of a local table with the rows that a GetDataTable query answers, the
	 * query naming its columns as the table does. A missing value is stored as the text "null".
	 * Nothing changes when the call fails.
	 */
	public void downloadTable(String serverSql, String table, String... columns) {
		Object response = CallWebsevice("GetDataTable", "http://tempuri.org/GetDataTable", serverSql);
		if (response == null) {
			return;
		}
		SoapObject diffgram = (SoapObject) ((SoapObject) response).getProperty(1);
		SQLiteDatabase db = database();
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM " + table);
			if (!diffgram.toString().equals("anyType{}")) {
				SoapObject rows = (SoapObject) diffgram.getProperty(0);
				String insert = "INSERT INTO " + table + "(" + TextUtils.join(",", columns) + ") VALUES ("
						+ TextUtils.join(",", Collections.nCopies(columns.length, "?")) + ")";
				for (int i = 0; i < rows.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) rows.getProperty(i);
					String[] values = new String[columns.length];
					for (int j = 0; j < columns.length; j++) {
						values[j] = !row.hasProperty(columns[j]) ? "null"
								: row.getProperty(columns[j]) instanceof SoapObject ? "" : row.getProperty(columns[j]).toString();
					}
					db.execSQL(insert, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void CreateTable() {
		new ManageLocalDatabase(context).createTable();
	}

	/** Sends sSQL to GetDataTable or ExecuteSQL; the service's answer, or null when the call fails. */
	public Object CallWebsevice(String methodName, String soapAction, String sql) {
		return call(methodName, soapAction, new String[]{"sSQL"}, new String[]{sql});
	}

	public Object CallWebseviceAddDevice(String methodName, String soapAction, String sql) {
		return CallWebsevice(methodName, soapAction, sql);
	}

	/** Calls a service method with one parameter per key; the answer as text, or null. */
	public String webServiceCall(String methodName, String[] keys, String[] values) {
		Object response = call(methodName, "http://tempuri.org/" + methodName, keys, values);
		return response == null ? null : response.toString();
	}

	private Object call(String methodName, String soapAction, String[] keys, String[] values) {
		try {
			SoapObject request = new SoapObject(context.getString(R.string.WSDL_TARGET_NAMESPACE), methodName);
			for (int i = 0; i < keys.length; i++) {
				request.addProperty(keys[i], values[i]);
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			new HttpTransportSE(context.getString(R.string.SOAP_ADDRESS)).call(soapAction, envelope);
			return envelope.getResponse();
		} catch (Exception e) {
			return null;
		}
	}

	/** Server date (2015-03-04T00:00:00+05:30) as yyyy-MM-dd hh:mm:ss aaa; other text unchanged. */
	public String ConvertDate2(String date) {
		return reformat(date.replace('T', ' '), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm:ss aaa", 0);
	}

	public String FormateDate(String date) {
		return CommonUtilities.FormateDate(date);
	}

	/** Server ModifiedOn as yyyy-MM-dd HH:mm:ss, which sorts as text in time order. */
	public String Dateconvert(String date) {
		return reformat(date.replace('T', ' '), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", 0);
	}

	public String AddSecToDate(String date) {
		return reformat(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", 1);
	}

	static String reformat(String date, String from, String to, int addSeconds) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(from);
			Date parsed = in.parse(date.substring(0, Math.min(date.length(), from.length())));
			Calendar c = Calendar.getInstance();
			c.setTime(parsed);
			c.add(Calendar.SECOND, addSeconds);
			return new SimpleDateFormat(to).format(c.getTime());
		} catch (Exception e) {
			return date;
		}
	}

	/** Shows the region names that SearchResults holds, when it holds any. */
	public void setRegionList(ListView listView) {
		String[] regions = new SearchResults().getRegionName();
		if (regions != null) {
			listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, regions));
		}
	}
}

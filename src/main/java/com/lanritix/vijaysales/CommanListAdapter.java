/*
 * Lists bills only, one row each with invoice, branch and date, and lets a tap on a row's mail
 * view request that bill by email. getView binds the row and puts the bill id on the mail view's
 * tag. onClick reads the id back and starts SendEmail, which shows a progress dialog, calls the
 * SendBillEmail web service in the background and reports the result in a toast.
 */
package com.lanritix.vijaysales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CommanListAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<SearchResults> searchArrayList;
	private LayoutInflater mInflater;
	private final Context context;
	private final SharedPreferences preferences;

	public CommanListAdapter(Context context, ArrayList<SearchResults> results) {
		// The list is held by reference, so getCount follows its current size.
		searchArrayList = results;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// SendEmail reads the MobileAppUserID entry from this preferences file.
		preferences = context.getApplicationContext().getSharedPreferences("VijaySales", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A failure while binding is logged, and whatever view exists at that point is returned.
		try {
			ViewHolder holder;
			// Views are looked up only when a row is first inflated; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bill_adapter, null);
				holder = new ViewHolder();
				Typeface tf2 = Typeface.createFromAsset(convertView
						.getContext().getAssets(),
						"fonts/RobotoCondensed-Regular.ttf");
				holder.txtinvoice = (TextView) convertView
						.findViewById(R.id.inv_no);
				holder.txtbranch = (TextView) convertView
						.findViewById(R.id.branch);
				holder.txtbilldate = (TextView) convertView
						.findViewById(R.id.billdate);
				holder.mail = (TextView) convertView.findViewById(R.id.img_cc);

				holder.txtbilldate.setTypeface(tf2);
				holder.txtbilldate.setTypeface(Typeface.DEFAULT_BOLD);
				holder.txtinvoice.setTypeface(tf2);
				holder.txtbranch.setTypeface(tf2);
				holder.txtbranch.setTypeface(Typeface.DEFAULT_BOLD);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			// Fields whose value is the string "null" are shown empty.
			if (!searchArrayList.get(position).getInvoice()
					.equals("null")) {
				holder.txtinvoice.setText(searchArrayList.get(position)
						.getInvoice());
			} else {
				holder.txtinvoice.setText("");
			}
			if (!searchArrayList.get(position).getBrandName()
					.equals("null")) {
				holder.txtbranch.setText(searchArrayList.get(position)
						.getBrandName());
			} else {
				holder.txtbranch.setText("");
			}
			if (!searchArrayList.get(position).getBillDate()
					.equals("null")) {
				holder.txtbilldate.setText(searchArrayList.get(position)
						.getBillDate());
			} else {
				holder.txtbilldate.setText("");
			}
			// Every mail tap starts a request at once, with no confirmation; the row's bill id
			// rides on the mail view's tag.
			holder.mail.setTag(searchArrayList.get(position).getPid());
			holder.mail.setOnClickListener(this);
		} catch (Exception e) {
			MainActivity.ErrorLog("CommanListAdapter", "getView",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					context);
		}
		return convertView;
	}

	/**
	 * Holds the three value views and the mail view of one row.
	 */
	static class ViewHolder {
		TextView txtinvoice, txtbranch, txtbilldate, mail;
	}

	@Override
	public void onClick(View v) {
		// The bill id comes from the tag set in getView.
		SendEmail getdata = new SendEmail(v.getTag().toString());
		getdata.execute(10);
	}

	/**
	 * Makes the same request as in BillAdapter, but success is judged by the reply text.
	 */
	protected class SendEmail extends AsyncTask<Integer, Integer, Void> {
		Object response;
		String status;
		ProgressDialog mProgressDialog;
		MainClass objDb = new MainClass(context);
		private final String billID;

		public SendEmail(String billID) {
			super();
			this.billID = billID;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Shown on the UI thread before the call; it cannot be cancelled, so it stays
				// until onPostExecute dismisses it.
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setMessage("Sending Mail...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			} catch (Exception e) {
				MainActivity.ErrorLog("CommanListAdapter", "onPreExecute",
						e.toString(), String.valueOf(e.getStackTrace()[0]),
						context);
			}
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				String[] sKey = { "BillID", "MobileAppID" };
				// The user id is read from preferences and is null if none was saved.
				String[] sValue = { billID,
						preferences.getString("MobileAppUserID", null) };
				status = objDb.webServiceCall("SendBillEmail", sKey, sValue);
			} catch (Exception e) {
				MainActivity.ErrorLog("CommanListAdapter", "doInBackground",
						e.toString(), String.valueOf(e.getStackTrace()[0]),
						context);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Dismisses and toasts whether the service reported success.
				mProgressDialog.dismiss();
				// Only a reply equal to "Success", ignoring case, counts as sent; a null status
				// from a failed call shows the error toast.
				Toast.makeText(context, "Success".equalsIgnoreCase(status) ? "Request Sent.." : "Error Occured!", Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
				MainActivity.ErrorLog("CommanListAdapter", "onPostExecute",
						e.toString(), String.valueOf(e.getStackTrace()[0]),
						context);
			}
		}
	}
}

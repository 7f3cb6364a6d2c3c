/*
 * Lists a set of bills followed by device records read from the local database in one ListView,
 * reusing a single row layout for both kinds. getView decides the kind from the position.
 * setTagData then writes the labels and toggles the mail and picture views, and setData fills the
 * values and stores the bill id or encoded picture on the view's tag. onClick reads those tags
 * back: a mail tap asks for confirmation and then runs SendEmail, which calls the SendBillEmail
 * web service off the UI thread, while a picture tap opens DialogBillImageVIew. Exceptions in the
 * helpers, the click handler and the task's background steps are logged through
 * MainActivity.ErrorLog rather than thrown.
 */
package com.lanritix.vijaysales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<SearchResults> searchArrayList;
	private LayoutInflater mInflater;
	/**
	 * Number of bills when the adapter was built; setData subtracts it from a position to index
	 * devicedata, so rows past the bills map to device 0, 1 and so on.
	 */
	private final int COUNT;
	private final Context context;
	private final FragmentManager fragmenager;
	/**
	 * Device records, read once from DBAdapter in the constructor.
	 */
	private final List<DeviceData> devicedata;
	/**
	 * SendEmail reads the MobileAppUserID entry from this preferences file.
	 */
	private final SharedPreferences preferences;

	public BillAdapter(Context context, FragmentManager fragmenager,
			ArrayList<SearchResults> results) {
		searchArrayList = results;
		this.context = context;
		this.fragmenager = fragmenager;
		COUNT = searchArrayList.size();
		// The database helper is initialised with this context before the device records are read
		// from it.
		DBAdapter.init(context);
		this.devicedata = DBAdapter.getAllDeviceData();

		mInflater = LayoutInflater.from(context);
		preferences = context.getApplicationContext().getSharedPreferences(
				"VijaySales", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Rows are bills then devices, e.g. 3 bills and 2 devices give 5 rows: positions 0 to 2
		// are bills and 3 to 4 are devices.
		return searchArrayList.size() + devicedata.size();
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
		ViewHolder holder;
		// Bills come first, then the locally stored devices
		Boolean keyAdapterType = false;
		if (position < searchArrayList.size()) {
			keyAdapterType = true;
		}

		// Both row kinds inflate the same layout, so any recycled view fits any position; the
		// holder caches the child views so the lookups run only on inflation.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bill_adapter_device, null);
			holder = new ViewHolder();
			Typeface tf2 = Typeface.createFromAsset(convertView.getContext()
					.getAssets(), "fonts/RobotoCondensed-Regular.ttf");

			holder.txtTagoneInvoiceorDevice = (TextView) convertView
					.findViewById(R.id.firstTag);
			holder.txtTagTwoBranchorBrand = (TextView) convertView
					.findViewById(R.id.secondTag);
			holder.txtTagThreebilldateorModel = (TextView) convertView
					.findViewById(R.id.thirdTag);
			holder.txtTagFourSerial = (TextView) convertView
					.findViewById(R.id.fourTag);

			holder.txtValoneInvoiceorDevice = (TextView) convertView
					.findViewById(R.id.firstValue);
			holder.txtValTwoBranchorBrand = (TextView) convertView
					.findViewById(R.id.secondVal);
			holder.txtValThreebilldateorModel = (TextView) convertView
					.findViewById(R.id.thirdVal);
			holder.txtValFourSerial = (TextView) convertView
					.findViewById(R.id.fourVal);
			holder.mail = (TextView) convertView.findViewById(R.id.mail);
			holder.billImage = (ImageView) convertView.findViewById(R.id.billImage);

			holder.txtValThreebilldateorModel.setTypeface(tf2);
			holder.txtValThreebilldateorModel
					.setTypeface(Typeface.DEFAULT_BOLD);
			holder.txtValoneInvoiceorDevice.setTypeface(tf2);
			holder.txtValTwoBranchorBrand.setTypeface(tf2);
			holder.txtValTwoBranchorBrand.setTypeface(Typeface.DEFAULT_BOLD);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Labels and values are rewritten on every bind, because a recycled view may last have
		// shown the other kind of row.
		setTagData(holder, convertView, keyAdapterType);
		setData(holder, convertView, keyAdapterType, position);

		// Listeners are attached on every bind; onClick tells the two views apart by id and reads
		// the row's data from their tags.
		holder.mail.setOnClickListener(this);
		holder.billImage.setOnClickListener(this);
		return convertView;

	}

	void setTagData(ViewHolder holder, View convertView, boolean flag) {
		try {
			if (flag) {
				holder.txtTagoneInvoiceorDevice.setText("Bill No : ");
				holder.txtTagTwoBranchorBrand.setText("Branch : ");
				holder.txtTagThreebilldateorModel.setText("Bill Date : ");
				holder.txtTagFourSerial.setText("Product : ");
				// Only bill rows offer mail and only device rows show a picture, so each click
				// case in onClick sees its own kind of tag.
				holder.mail.setVisibility(View.VISIBLE);
				holder.billImage.setVisibility(View.GONE);
			} else {
				holder.txtTagoneInvoiceorDevice.setText("Device : ");
				holder.txtTagTwoBranchorBrand.setText("Brand : ");
				holder.txtTagThreebilldateorModel.setText("Model : ");
				holder.txtTagFourSerial.setText("Date : ");
				holder.mail.setVisibility(View.GONE);
				holder.billImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			MainActivity.ErrorLog("BillAdapter", "setTagData", e.toString(),
					String.valueOf(e.getStackTrace()[0]), context);
		}
	}

	/**
	 * Values equal to the string "null" are shown as empty text, so a recycled view keeps nothing
	 * of the row it held.
	 */
	void setData(ViewHolder holder, View convertView, boolean flag, int pos) {
		try {
			Log.i("ACTDATA", "data flag:" + flag + " pos :" + pos);
			if (flag) {
				// The bill id is kept on the mail view so onClick can send it without knowing the
				// row's position.
				holder.mail.setTag(searchArrayList.get(pos).getPid());
				if (!searchArrayList.get(pos).getInvoice().equals("null")) {
					holder.txtValoneInvoiceorDevice.setText(searchArrayList
							.get(pos).getInvoice());
				} else {
					holder.txtValoneInvoiceorDevice.setText("");
				}
				if (!searchArrayList.get(pos).getBrandName().equals("null")) {
					holder.txtValTwoBranchorBrand.setText(searchArrayList.get(
							pos).getBrandName());
				} else {
					holder.txtValTwoBranchorBrand.setText("");
				}

				if (!searchArrayList.get(pos).getBillDate().equals("null")) {
					holder.txtValThreebilldateorModel
							.setText(searchArrayList.get(pos).getBillDate());
				} else {
					holder.txtValThreebilldateorModel.setText("");
				}

				if (!searchArrayList.get(pos).getProduct().equals("null")) {
					holder.txtValFourSerial.setText(searchArrayList.get(pos)
							.getProduct());
				} else {
					holder.txtValFourSerial.setText("");
				}
			} else {
				// With COUNT of 3, position 4 gives newpos 1, the second device record.
				int newpos = pos - COUNT;
				Log.i("ACTDATA", "else flag :" + flag + " pos :" + newpos);
				holder.txtValoneInvoiceorDevice
						.setText(devicedata.get(newpos).getDevice());
				holder.txtValTwoBranchorBrand.setText(devicedata.get(newpos)
						.getBrand());
				holder.txtValThreebilldateorModel.setText(devicedata
						.get(newpos).getModel());
				holder.txtValFourSerial.setText(devicedata.get(newpos)
						.getPurchaseDate());
				// The encoded picture text itself becomes the tag; onClick hands it to the image
				// dialog.
				holder.billImage.setTag(devicedata.get(newpos).getBillImage().toString());
				
				// The string "empty" marks a device without a picture, which is shown with the
				// system gallery icon instead.
				if (!devicedata.get(newpos).getBillImage().toString().equals("empty"))
					decodeBase64(devicedata.get(newpos).getBillImage(),holder.billImage);
				else
					holder.billImage.setImageResource(android.R.drawable.ic_menu_gallery);
			}
		} catch (Exception e) {
			MainActivity.ErrorLog("BillAdapter", "setData", e.toString(),
					String.valueOf(e.getStackTrace()[0]), context);
		}
	}

	/**
	 * Caches the views of one row; each tag and value pair holds a bill field or a device field
	 * depending on the row kind.
	 */
	static class ViewHolder {

		TextView mail,
				txtTagoneInvoiceorDevice, txtTagTwoBranchorBrand,
				txtTagThreebilldateorModel, txtTagFourSerial,
				txtValoneInvoiceorDevice, txtValTwoBranchorBrand,
				txtValThreebilldateorModel, txtValFourSerial;
		ImageView billImage;

	}

	/**
	 * Decode failures are logged and leave the image view as it was.
	 */
	public  void decodeBase64(String content,ImageView image) {
		try {
			// The picture is stored as Base64 text; it is decoded to bytes, then to a bitmap, and
			// wrapped as a drawable for the view.
			byte[] b = Base64.decode(content, Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
			BitmapDrawable bd = new BitmapDrawable(bmp);
			image.setImageDrawable(bd);
		} catch (Exception e) {
			MainActivity.ErrorLog("BillAdapter", "onCreate", e.toString(), String
					.valueOf(e.getStackTrace()[0]), context);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// The two clickable views are told apart by id, and each case reads what setData
			// stored on that view's tag.
			switch (v.getId()) {

			case R.id.mail:
				final String billID = v.getTag().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle("Mail");
				builder.setMessage("Do you want to send mail !!");
				// Only Yes starts the request; No has no listener and just closes the dialog.
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								SendEmail getdata = new SendEmail(billID);
								getdata.execute(10);

							}
						}).setNegativeButton("No", null);
				AlertDialog alert = builder.create();
				alert.show();
				alert.getWindow().getAttributes();
				break;
			case R.id.billImage:
				// No dialog opens for a device marked "empty"; otherwise the encoded picture goes
				// to the dialog under the argument name "key".
				String image = v.getTag().toString();
				if (image.equals(null) || image.equals("empty")) {

				} else {
					Bundle bundle = new Bundle();
					bundle.putString("key", v.getTag().toString());
					DialogBillImageVIew dia = new DialogBillImageVIew();
					// The dialog is also kept in Myclass.fragmentDialogBillImageView before it is
					// shown.
					Myclass.fragmentDialogBillImageView = dia;
					dia.setArguments(bundle);
					dia.show(fragmenager, "FragmentDialog");
				}
				break;
			}
		} catch (Exception e) {
			MainActivity.ErrorLog("BillAdapter", "onClick", e.toString(),
					String.valueOf(e.getStackTrace()[0]), context);
		}
	}

	/**
	 * Sends one bill by mail through the web service. onPreExecute and onPostExecute run on the UI
	 * thread around the blocking call in doInBackground, and they share the progress dialog and
	 * status fields.
	 */
	protected class SendEmail extends AsyncTask<Integer, Integer, Void> {
		Object response;
		String status;
		ProgressDialog mProgressDialog;
		/**
		 * Created together with the task, on the thread that constructs it.
		 */
		MainClass objDb = new MainClass(context);
		private final String billID;
		

		public SendEmail(String billID) {
			super();
			this.billID = billID;
		}

		@Override
		protected void onPreExecute() {
			try {
				// The progress dialog cannot be cancelled, so it stays up until onPostExecute
				// dismisses it.
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setMessage("Sending Mail...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			} catch (Exception e) {
				MainActivity.ErrorLog("BillAdapter", "onPreExecute", e
						.toString(), String.valueOf(e.getStackTrace()[0]),
						context);
			}
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				String[] sKey = { "BillID", "MobileAppID" };
				// The user id comes from preferences and is null if it was never saved.
				String[] sValue = { billID,
						preferences.getString("MobileAppUserID", null) };
				status = objDb.webServiceCall("SendBillEmail", sKey, sValue);
			} catch (Exception e) {
				MainActivity.ErrorLog("BillAdapter", "doInBackground", e
						.toString(), String.valueOf(e.getStackTrace()[0]),
						context);
			}
			// The service reply goes into status, null when the call failed; onPostExecute reads it.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs whether or not the call succeeded; the toast tells which.
			mProgressDialog.dismiss();
			Toast.makeText(context, status != null ? "Request Sent.." : "Error Occured!", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Binds a ListView whose rows are search results followed by devices that the local database
 * returns for the query sSql; the row count is fixed at construction as the sum of both list
 * sizes. For each position, getView decides whether the row is a result row, reuses or inflates
 * the row layout, sets labels through setTagData and values through setData, then tags the mail
 * and feedback views with the position. Taps on those views reach onClick, which turns the
 * position back into a result or device index and starts one of three activities or shows a
 * feedback dialog.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.addDeviceDB.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own click listener, so the mail and feedback views of every row share one
 * handler that finds its row again from the view tags.
 */
public class ProductAdapter extends BaseAdapter implements View.OnClickListener
{
	private LayoutInflater mInflater;
	/**
	 * Result rows: list position i shows searchArrayList.get(i) for every i below its size.
	 */
	private ArrayList<SearchResults> searchArrayList;
    private FragmentManager supportFragmentManager = null;

	private Context context;

	/**
	 * Recomputed at the start of each getView call and handed to setTagData and setData, so it
	 * only describes the row most recently bound.
	 */
	Boolean resultRow = false;
	/**
	 * Size of searchArrayList at construction; setData subtracts it from the position to reach the
	 * device entry.
	 */
	private   int resultCount ;
	private final String sSql;
	private final int deviceType;
	/**
	 * Loaded once in the constructor; the device for a row sits at the row position minus the
	 * result count.
	 */
	private final List<DeviceData> devicedata;
	/**
	 * Fixed in the constructor; getCount keeps returning it even if either list changes size
	 * afterwards.
	 */
	private final int rowCount;

	private String deviceinfo;
	/**
	 * Passed unchanged to CaryIn as the "flag" extra; it is a different value from the flag
	 * parameter of setTagData and setData.
	 */
	private boolean flag;

	/**
	 * DBAdapter.init runs before getDeviceDataItemCode1 so the device query can be made, and the
	 * returned list then fixes rowCount. Example: 3 results and 2 devices give 5 rows, positions 0
	 * to 2 being results and 3 to 4 devices.
	 */
	public ProductAdapter(Context context, ArrayList<SearchResults> results,
			String deviceinfo, boolean flag,final String sSql, final int deviceType, FragmentManager supportFragmentManager){

		searchArrayList = results;
		this.context = context;
		this.deviceType = deviceType;
		Myclass.context = context;

		this.deviceinfo = deviceinfo;
		DBAdapter.init(context);
		this.sSql = sSql;
		devicedata = DBAdapter.getDeviceDataItemCode1(sSql);
        this.supportFragmentManager = supportFragmentManager;

    	this.flag = flag;

		// Rows: search results first, then the added devices
		resultCount = searchArrayList.size();
		rowCount = searchArrayList.size() + devicedata.size();

		// Cache the LayoutInflater to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		 return rowCount;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; this returns null for every position, and the click
		// handlers read straight from the two lists instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * One holder lives in each row view's tag; the Tag views are labels and the Val views their
	 * values, shared by both row kinds with different label text.
	 */
	static class ViewHolder{
		
		
		LinearLayout linTollfree;
		TextView txtTagoneInvoiceorDevice;
		TextView txtTagTwoProductorBrand;
		TextView txtTagThreeSerialorModel;
		TextView txtTagFourWarrantyStatus;
		
		
		TextView txtValoneInvoiceorDevice;
		TextView txtValTwoProductorBrand;
		TextView txtValThreeSerialorModel;
		TextView txtValFourWarrantyStatus;
		
		
		TextView mail;
    	TextView feedback;
    	ImageView billImage;
		

	}//end class viewholder
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		try {
			// With 3 results, position 2 is a result row and position 3 the first device row.
			if(position < searchArrayList.size()){
				resultRow = true;
			}else{
				resultRow = false;
			}
			if (convertView == null) {
				
				
						convertView = mInflater.inflate(R.layout.product_adapter, null);
					
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
						
				holder = new ViewHolder();
				// The font is loaded from assets only when a row is inflated; recycled rows keep
				// the typefaces set here.
				Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
				
				
				holder.linTollfree = (LinearLayout)convertView.findViewById(R.id.tollfree_layout);
				
				
				
				holder.txtTagoneInvoiceorDevice = (TextView)convertView.findViewById(R.id.firstTag);
				holder.txtTagTwoProductorBrand = (TextView)convertView.findViewById(R.id.secondTag);
				holder.txtTagThreeSerialorModel = (TextView)convertView.findViewById(R.id.thirdTag);
				holder.txtTagFourWarrantyStatus = (TextView)convertView.findViewById(R.id.fourTag);
				
				holder.txtValoneInvoiceorDevice = (TextView)convertView.findViewById(R.id.firstValue);
				holder.txtValTwoProductorBrand = (TextView)convertView.findViewById(R.id.secondVal);
				holder.txtValThreeSerialorModel = (TextView)convertView.findViewById(R.id.thirdVal);
				holder.txtValFourWarrantyStatus = (TextView)convertView.findViewById(R.id.fourVal);
				
				holder.mail = (TextView)convertView.findViewById(R.id.mail);
				holder.feedback = (TextView)convertView.findViewById(R.id.feedback);
				holder.billImage = (ImageView)convertView.findViewById(R.id.billImage);
				
				holder.txtTagThreeSerialorModel.setTypeface(tf);
				// This second call replaces the condensed font just set, so the third label ends
				// up in the default bold face; the same happens to the second label below.
				holder.txtTagThreeSerialorModel.setTypeface(Typeface.DEFAULT_BOLD);
				holder.txtValoneInvoiceorDevice.setTypeface(tf);
				holder.txtTagTwoProductorBrand.setTypeface(tf);
				holder.txtTagTwoProductorBrand.setTypeface(Typeface.DEFAULT_BOLD);
				
				convertView.setTag(holder);
				
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			// Labels and visibility are reset on every bind because a recycled view may last have
			// shown the other kind of row.
			setTagData(holder, convertView, resultRow);
			
			// Feedback keeps the position as its plain tag, while mail keeps it under R.id.pid
			// next to the item code; onClick reads each the same way.
			holder.feedback.setTag(position); 
			holder.feedback.setOnClickListener(this);
			
			holder.mail.setTag(R.id.pid,position); 
			// Device rows, and results whose item code is null, get "AC" as the item code tag.
			if(position < searchArrayList.size() && searchArrayList.get(position).getItemcode()!=null)
				holder.mail.setTag(R.id.item_code,searchArrayList.get(position).getItemcode());
			else
				holder.mail.setTag(R.id.item_code,"AC");
				
			holder.mail.setOnClickListener(this);
			
			
			if(position < searchArrayList.size()){
				
				
				// setTagData has just made mail visible, so a result whose warranty is "NoCC" ends
				// up with mail hidden and any other result with it shown.
				if((searchArrayList.get(position).getWarranty()).equals("NoCC")){
					if(holder.mail.getVisibility()==View.VISIBLE)
	    				holder.mail.setVisibility(View.GONE);
					}
				else{
					if(holder.mail.getVisibility()==View.GONE)
	    				holder.mail.setVisibility(View.VISIBLE);
					}
				
				// Only the exact text "In Warranty" gives green; any other status, including
				// "null", gives the yellow colour.
				if (searchArrayList.get(position).getWtyStatus().equals("In Warranty")){
					holder.txtValFourWarrantyStatus.setTextColor(Color.parseColor("#66FF00"));//green
				}
				else{
					holder.txtValFourWarrantyStatus.setTextColor(Color.parseColor("#FFA62F"));//yellow
				}
				
								
				// The literal text "null" counts as no value; the view's text is then cleared.
				if(!(searchArrayList.get(position).getWtyStatus()).equals("null"))
					holder.txtValFourWarrantyStatus.setText(searchArrayList.get(position).getWtyStatus());
				else
					holder.txtValFourWarrantyStatus.setText("");
				
			}
			
			// setData runs after setTagData, so its choices, such as hiding the serial label for
			// an empty serial, win over the label setup.
			setData(holder, convertView, resultRow, position);
		} catch (Exception e) {
			// Any exception during binding is logged with its first stack frame, and convertView
			// is returned as far as it was set up.
			MainActivity.ErrorLog("ProductAdapter","getView", e.toString() , String.valueOf(e.getStackTrace()[0]), context );
		}

		
		return convertView;
	}

	/**
	 * When flag is true, this sets invoice/serial labels for result rows. When false, it sets
	 * device/brand/model labels for device rows.
	 */
	void setTagData(final ViewHolder holder, final View convertView, boolean flag){
		
		if(flag){
			holder.txtTagoneInvoiceorDevice.setText("Inv No : ");
			holder.txtTagTwoProductorBrand.setText(" ");
			holder.txtTagThreeSerialorModel.setVisibility(View.VISIBLE);
			holder.txtTagThreeSerialorModel.setText("Serial No : ");
			holder.txtTagFourWarrantyStatus.setVisibility(View.GONE);
			
			holder.mail.setVisibility(View.VISIBLE);
			holder.feedback.setVisibility(View.VISIBLE);
			
			holder.billImage.setVisibility(View.GONE);
			// Only result rows hide the toll-free layout; for device rows setData shows it.
			holder.linTollfree.setVisibility(View.GONE);
			
		}else{
			holder.txtTagoneInvoiceorDevice.setText("Device : ");
			holder.txtTagTwoProductorBrand.setText("Brand : ");
			holder.txtTagThreeSerialorModel.setVisibility(View.VISIBLE);
			holder.txtTagThreeSerialorModel.setText("Model : ");
			holder.txtTagFourWarrantyStatus.setVisibility(View.GONE);
						
			holder.mail.setVisibility(View.VISIBLE);
			holder.feedback.setVisibility(View.VISIBLE);
			
			holder.billImage.setVisibility(View.GONE);
		}
	}

	/**
	 * With flag true, fills invoice, product and serial from the result at position; otherwise
	 * fills device, brand and model from devicedata at position minus resultCount and may decode
	 * the bill image.
	 */
	void setData(ViewHolder holder, View convertView,boolean flag, int position){
		Log.i("ACTDATA", "data flag:"+flag + " pos :"+position);
		if(flag){
			
			if(!(searchArrayList.get(position).getInvoice()).equals("null"))
				holder.txtValoneInvoiceorDevice.setText(searchArrayList.get(position).getInvoice());
			else
				holder.txtValoneInvoiceorDevice.setText("");
			
			if(!searchArrayList.get(position).getProduct().equals("null"))
				holder.txtValTwoProductorBrand.setText(searchArrayList.get(position).getProduct());
			else
				holder.txtValTwoProductorBrand.setText("");
			
			if(!searchArrayList.get(position).getSerial().equals("null"))
				holder.txtValThreeSerialorModel.setText(searchArrayList.get(position).getSerial());
			else
				holder.txtValThreeSerialorModel.setText("");
			
			// An empty serial hides the serial label, while a serial of "null" blanks only the
			// value and keeps the label visible.
			if((searchArrayList.get(position).getSerial()).equals(""))
				holder.txtTagThreeSerialorModel.setVisibility(View.GONE);
			
			
			
			
		}else{
			////////include tollfree///
			holder.linTollfree.setVisibility(View.VISIBLE);
			
			// This converts the list position to a device index. With resultCount 3, position 4 reads
			// devicedata.get(1).
			int i = position - resultCount;
			Log.i("ACTDATA", "else flag :"+flag + " pos :"+i);
			holder.txtValoneInvoiceorDevice.setText(devicedata.get(i).getDevice());
			holder.txtValTwoProductorBrand.setText(devicedata.get(i).getBrand());
			holder.txtValThreeSerialorModel.setText(devicedata.get(i).getModel());
			// Device rows have no warranty status, so text left over from a recycled result row is
			// cleared.
			holder.txtValFourWarrantyStatus.setText("");
			
			// A bill image of "empty" skips decoding and the view keeps its previous drawable;
			// setTagData has hidden the image view for both row kinds.
			if(!devicedata.get(i).getBillImage().toString().equals("empty")){
				decodeBase64(devicedata.get(i).getBillImage(), holder.billImage);
			}
			
		}
	}


	
	void listner() {
	}


	
	/**
	 * BitmapFactory returns null for bytes it cannot decode, and the
	 * image is then set from that result.
	 */
	public void decodeBase64(String input, ImageView image) {
		// Invalid Base64 input makes Base64.decode throw IllegalArgumentException, which reaches
		// the catch in getView because this runs inside setData.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		
		Bitmap resizedBitmap= BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		BitmapDrawable bd = new BitmapDrawable(resizedBitmap); 
		
		image.setImageDrawable(bd);
	}
	
	/**
	 * Both handlers recover the row position from view tags and split on the result count:
	 * positions below it index searchArrayList, the rest index devicedata at position minus that
	 * count.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		int position;
		switch (view.getId()) {
			case R.id.mail:

					position=Integer.parseInt(view.getTag(R.id.pid).toString());
					// The device index; for result rows this value is negative and unused.
					int deviceIndex = position- searchArrayList.size();
					// For device types 1 and 2, a device row opens CaryIn2 with the query and its
					// index among the devices.
					if((deviceType ==1 || deviceType ==2) && position >= searchArrayList.size()){
												
						final Intent intent = new Intent(context, CaryIn2.class);
						Bundle bundle = new Bundle();
						bundle.putString("sql", sSql);
						bundle.putInt("pos", deviceIndex);
						intent.putExtras(bundle);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context
						// is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						// Example with 3 results: position 1 opens CaryIn for result 1; position 4
						// with device type 0 opens AddDeviceComplain for devicedata.get(1).
						if(position<searchArrayList.size()){
							
						
							final Intent intent = new Intent(context, CaryIn.class);

							Bundle bundle = new Bundle();
							bundle.putString("Pkid", (searchArrayList.get(position).getPid()));
							bundle.putString("Deviceinfo1", deviceinfo);
							bundle.putString("ItemCode", view.getTag(R.id.item_code).toString());
							bundle.putBoolean("flag", flag);

							
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							
						}
						else{
							
							final Intent intent = new Intent(context, AddDeviceComplain.class);

							Bundle bundle = new Bundle();
							bundle.putString("device", devicedata.get(deviceIndex).getDevice());
							bundle.putString("brand", devicedata.get(deviceIndex).getBrand());
							bundle.putString("model", devicedata.get(deviceIndex).getModel());
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							
						}
					}
					
					
					
				break;
			
			case R.id.feedback:
				
				// Reads the plain tag set in getView, not the R.id.pid key used by mail.
				position = Integer.parseInt(view.getTag().toString());
				Bundle bundle = new Bundle();

				if(position < searchArrayList.size()){
					bundle.putString("ProductID", searchArrayList.get(position).getProductID());
					bundle.putString("VS", "VS");
				}
				else{
					bundle.putString("ProductID", devicedata.get(position - searchArrayList.size()).getDeviceID());
					// The VS extra tells the dialog which id it got: "VS" for a result's product
					// id, "OTHER" for a device id.
					bundle.putString("VS", "OTHER");
				}
				AppReviewDialog dia = new AppReviewDialog();
				// The dialog is stored in Myclass.fragFeedBack before it is shown.
				Myclass.fragFeedBack = dia;

				dia.setArguments(bundle);
				dia.show(supportFragmentManager, "FragmentDialog");
				
			break;
		}
		
	}
	
	
	
	
}

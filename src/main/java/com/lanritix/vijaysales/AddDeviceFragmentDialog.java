/*
 * Collects a new device record and saves it locally, and also sends it to the server when a
 * network is available. The device, brand and model come from three spinners filled in cascade
 * from the ProductCodes table: each choice filters the next spinner's list. Warranty comes from a
 * radio group, text details from edit fields, and the purchase date from a date picker that calls
 * back through sendData. A bill image can come from the gallery, or from the camera through a
 * preview activity. The chosen strings, Warranty, Item_Code and resizedBitmap are held in fields
 * until the add button reads them to build and store a DeviceDetailsData.
 */
package com.lanritix.vijaysales;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.lanritix.vijaysales.model.DeviceDetailsData;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Implements communicator so the date picker can hand its result back through sendData. Also
 * serves as the click listener for the date field, the date icon, the camera icon and the add
 * button.
 */
public class AddDeviceFragmentDialog extends AppCompatActivity  implements View.OnClickListener,communicator
{
	public interface ListUpdateListener
	{
		void ListUpdateListener(String newText);
	}
	SharedPreferences preferences;
	MainClass objDb;
	ArrayAdapter<CharSequence> adapter;
	int mobiledeviceid=1;
	ImageView btnClose;
	Button btnAddDevice;
	Spinner spnDevice,spnBrand,spnItem;
	RadioGroup radioGroup;
	EditText modelName,serialNo,dealerName,billNo,etPurchaseDate,etMonth,etYear;
	/**
	 * Form state read when the add button is pressed. An empty spinner string means nothing is
	 * chosen yet, and onClick rejects the save in that case. Warranty stays "YES" until the radio
	 * group reports a change.
	 */
	private String spnDeviceItem="",spnitemItems="",spnBrandItem="",Warranty="YES",PurchaseDate="",modelNameItem="",serialNoItem="",dealerNameItem="",BillNo="",Item_Code="";
	private ImageView btnDate;
	/**
	 * Request codes that tell gallery and camera results apart in onActivityResult; the image
	 * preview uses a third code, 12.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private static final int GALLARY_REQUEST=1889;
	private ImageView btnCam;
	/**
	 * resizedBitmap is the image saved as the bill image; while it is null the record stores the
	 * text "empty" instead.
	 */
	private Bitmap photo, resizedBitmap;
	private BitmapDrawable bd;
	private ImageView viewImage;
	static final int DATE_DIALOG_ID = 999;
	static final int  DATE_DIALOG_ID2= 888;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Toolbar toolbar;
	private ListUpdateListener updateListerner;

	private EventBus bus = EventBus.getDefault();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try{
		setContentView(R.layout.activity_popupwindow);
		// DBAdapter is initialised with this activity before getDeviceData here and before the
		// later addDeviceData and getAllDeviceData calls.
		DBAdapter.init(this);
		spnDevice = (Spinner)findViewById(R.id.spndevice);
		spnBrand = (Spinner)findViewById(R.id.spnbrand);
		spnItem = (Spinner)findViewById(R.id.spnitem);
		modelName=(EditText)findViewById(R.id.etModelName);
		serialNo=(EditText)findViewById(R.id.etSerialNo);
		dealerName=(EditText)findViewById(R.id.etDealer);
		billNo=(EditText)findViewById(R.id.etBillNo);
		etPurchaseDate = (EditText)findViewById(R.id.purchaseDate);
		// The purchase-date field is published through the static Myclass.etPurchaseDate. sendData
		// and onClick read it back from there, so this assignment must come before either can run.
		Myclass.etPurchaseDate=etPurchaseDate;
		radioGroup=(RadioGroup)findViewById(R.id.radioGrp);
		btnDate = (ImageButton)findViewById(R.id.imageButton1);
		viewImage = (ImageView)findViewById(R.id.setimg);
		btnAddDevice=(Button)findViewById(R.id.add_device);
		btnCam=(ImageView)findViewById(R.id.btnCamera);
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		DBAdapter.getDeviceData();
		// Private preferences file that supplies MobileAppUserID when a device is saved.
		preferences=getApplicationContext().getSharedPreferences("VijaySales",MODE_PRIVATE);
		spnDevice.setOnItemSelectedListener(onItemSelectedListener);
		spnBrand.setOnItemSelectedListener(onItemSelectedListener);
		spnItem.setOnItemSelectedListener(onItemSelectedListener);
		Myclass.etPurchaseDate.setOnClickListener(this);
		btnDate.setOnClickListener(this);
		btnAddDevice.setOnClickListener(this);
		btnCam.setOnClickListener(this);
			new AsyncLocalData(getApplicationContext()).execute();
			spnDevice.setFocusable(true);
			spnBrand.setFocusable(true);
			spnItem.setFocusable(true);
			// This local objDb shadows the field of the same name, which stays unassigned in the
			// code here.
			MainClass objDb=new MainClass(getApplicationContext());
			String sSql="select Distinct ItemName from ProductCodes ORDER BY ItemName ASC";
			try
			{
				Cursor cursor= objDb.getLocalDataProDuctCode(sSql);
				if(cursor.getCount()>=1)
				{
					// One extra slot holds a blank first entry that stands for no choice, so three
					// item names give the array "", A, B, C. The real names fill indexes 1 onward.
					String[] Feeder = new String[cursor.getCount() + 1];
					int counter = 0;
					Feeder[counter] = "";
					if (cursor.moveToFirst())
					{
						do
						{
							Feeder[counter+1] = cursor.getString(0);
							counter++;
						} while (cursor.moveToNext());
						cursor.close();
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, Feeder);
						spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner);
						spnDevice.setAdapter(spinnerArrayAdapter);
						if(cursor.getCount()==1)
						{
							spnDevice.setSelection(1);
						}
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		// Maps the checked button to the Warranty string: the yes id gives "YES", the no id gives
		// "NO", and any other id gives "DontKnow". A toast echoes each choice.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.yes)
				{
					Warranty="YES";
					Toast.makeText(getApplicationContext(), "choice: Yes",
							Toast.LENGTH_SHORT).show();
				}
				else if(checkedId == R.id.no)
				{
					Warranty="NO";
					Toast.makeText(getApplicationContext(), "choice: No",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Warranty="DontKnow";
					Toast.makeText(getApplicationContext(), "choice: Don't Know",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Refreshes the shared device list as soon as the form is built.
		addDevice();
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","onCreate",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}


	}

	@Override
	public void sendData(int mDay,int mMonth,int mYear)
	{
		try{
			// The month argument is an index into CommonUtilities.mMonth. Day 5 with month index 2
			// gives "5 / " + mMonth[2] + " / " + year. onClick rereads the field text at save
			// time, so the text field is what finally counts.
			PurchaseDate=mDay+" / "+CommonUtilities.mMonth[mMonth]+" / "+mYear;
			Myclass.etPurchaseDate.setText( mDay
					+ " / " +CommonUtilities.mMonth[mMonth]
					+ " / " + mYear);
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","sendData",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// The up arrow enabled in onCreate closes this screen with no save.
			case android.R.id.home:
				finish();
				return true;
				default:
			return super.onOptionsItemSelected(item);
		}
	}
	/* Spinner method to check Device,Brand,Model Selected */
	AdapterView.OnItemSelectedListener onItemSelectedListener=new AdapterView.OnItemSelectedListener() {
		// One listener serves all three spinners and switches on the spinner id. A blank choice
		// hides the spinners below it and clears their strings. A real choice stores the trimmed
		// text and reloads the next spinner's list.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			try {
				MainClass objDb = new MainClass(getApplicationContext());
				switch (parent.getId())
				{
					case R.id.spndevice:
						// Blank device entry: brand and model strings are cleared, their spinners
						// hidden and reset to the blank entry, so a save is refused until a device
						// is chosen again.
						if (spnDevice.getSelectedItem().toString().equals("")) {
							spnBrandItem = "";
							spnitemItems = "";
							spnBrand.setVisibility(View.INVISIBLE);
							spnItem.setVisibility(View.INVISIBLE);
							spnBrand.setSelection(0);
							spnItem.setSelection(0);
						} else {
							spnBrand.setVisibility(View.VISIBLE);
							spnDeviceItem = spnDevice.getSelectedItem().toString().trim();

							// quotes are doubled so names containing apostrophes stay valid SQL literals
							String sql = "select ItemCode from ProductCodes where ItemName ='" + spnDeviceItem.replace("'", "''") + "'";
							try
							{
								// Looks up the ItemCode for the chosen item name and keeps it for
								// the saved record. Any exception is only printed, so Item_Code
								// keeps whatever value it held before.
								Cursor cursor1 = objDb.getLocalDataProDuctCode(sql);
								Item_Code=cursor1.getString(0);
								cursor1.close();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							// Brands are limited to those listed for the chosen item name and
							// built into the same blank-first array as the device list.
							String sSql = "select Distinct CompanyName from ProductCodes WHERE ItemName='" + spnDevice.getSelectedItem().toString().replace("'", "''") + "' ORDER BY CompanyName ASC";
							try {
								Cursor cursor = objDb.getLocalDataProDuctCode(sSql);
								if (cursor.getCount() >= 1) {
									String[] Feeder = new String[cursor.getCount() + 1];
									int counter = 0;
									Feeder[counter] = "";
									if (cursor.moveToFirst()) {
										do {
											Feeder[counter + 1] = cursor.getString(0);
											counter++;
										} while (cursor.moveToNext());
										cursor.close();
										ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, Feeder);
										spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner);
										spnBrand.setAdapter(spinnerArrayAdapter);
										if (cursor.getCount() == 1) {
											spnBrand.setSelection(1);
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						break;
					// A blank brand clears and hides only the model choice; the device choice
					// stays.
					case R.id.spnbrand:
						if (spnBrand.getSelectedItem().toString().equals(""))
						{
							spnitemItems = "";
							spnItem.setSelection(0);
							spnItem.setVisibility(View.INVISIBLE);
						}
						else
						{
							spnItem.setVisibility(View.VISIBLE);
							spnBrandItem = spnBrand.getSelectedItem().toString().trim();

							// Models are filtered by both the chosen item name and company name.
							String sSql = "select Distinct ModelCode from ProductCodes WHERE ItemName='" + spnDevice.getSelectedItem().toString().replace("'", "''") + "' AND CompanyName='" + spnBrand.getSelectedItem().toString().replace("'", "''") + "' ORDER BY CompanyName ASC";
							try {
								Cursor cursor = objDb.getLocalDataProDuctCode(sSql);
								if (cursor.getCount() >= 1) {
									String[] Feeder = new String[cursor.getCount() + 1];
									int counter = 0;
									Feeder[counter] = "";
									if (cursor.moveToFirst()) {
										do {
											Feeder[counter + 1] = cursor.getString(0);
											counter++;
										} while (cursor.moveToNext());
										cursor.close();
										ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, Feeder);
										spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner);
										spnItem.setAdapter(spinnerArrayAdapter);
										if (cursor.getCount() == 1) {
											spnItem.setSelection(1);
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						break;
					// The model spinner ends the cascade: its choice is only stored, and a blank
					// choice clears the stored model.
					case R.id.spnitem:
						if (spnItem.getSelectedItem().toString().equals(""))
						{
							spnitemItems = "";
							spnItem.setSelection(0);
						}
						else
						{
							spnitemItems = spnItem.getSelectedItem().toString().trim();
						}
						break;
				}
			}
			catch (Exception ex)
			{
				// Uses the outer activity as the context, because this is inside an anonymous
				// listener.
				MainActivity.ErrorLog("AddDeviceFragmentDialog","onItemSelected",ex.toString(),String.valueOf(ex.getStackTrace()[0]),AddDeviceFragmentDialog.this);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	/* Fills the device list with all stored devices */
	public void addDevice()
	{
		try
		{
			// Replaces the adapter of the static Myclass.list with one built from every record
			// DBAdapter holds.
			Myclass.list.setAdapter(new AddDeviceAdapter(getApplicationContext(), DBAdapter.getAllDeviceData()));
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","addDevice",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}
	}

	@Override
	public void onClick(View v)
	{
		try{
		switch (v.getId()) 
		{
			// The date field and the calendar icon both open the date picker, and the picked date
			// comes back through sendData.
			case R.id.purchaseDate:
			case R.id.imageButton1:
				// When dialog box is called by pressing Button
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getSupportFragmentManager(), "datePicker");

				break;
			case R.id.btnCamera:
				opencamera();
				break;
			case R.id.add_device:
				MainClass objDb = new MainClass(this);
				// Only device, brand and model are required. Model name, serial, dealer, bill
				// number and date may be empty strings.
				if (!spnDeviceItem.equals("") && !spnBrandItem.equals("")
						&& !spnitemItems.equals("")) {

					modelNameItem = modelName.getText().toString().trim();
					serialNoItem = serialNo.getText().toString().trim();
					dealerNameItem = dealerName.getText().toString().trim();
					// The date is reread from the field, so whatever text it holds at save time is
					// stored.
					PurchaseDate = Myclass.etPurchaseDate.getText().toString().trim();
					BillNo = billNo.getText().toString().trim();
					DeviceDetailsData myData = new DeviceDetailsData();
					// Each saved record gets a new random UUID as its device id.
					UUID uniqueID = UUID.randomUUID();
					myData.setMobileAppDeviceID(uniqueID.toString());
					// The user id is null when no MobileAppUserID is stored in preferences.
					myData.setMobileAppUserID(preferences.getString("MobileAppUserID",null));
					myData.setDevicename(spnDeviceItem);
					myData.setBrandname(spnBrandItem);
					myData.setItemname(spnitemItems);
					myData.setWarranty(Warranty);
					myData.setModelno(modelNameItem);
					myData.setSerialno(serialNoItem);
					myData.setPurchasedate(PurchaseDate);
					myData.setDealername(dealerNameItem);
					myData.setBillNo(BillNo);
					myData.setItemCode(Item_Code);
					// With no picked image, the text "empty" is stored in place of Base64 image
					// data.
					if (resizedBitmap == null)
					{
						myData.setBillImage("empty");
					}
					else
					{
						myData.setBillImage(encodeTobase64(resizedBitmap));
					}
					// When a network is available, the record is flagged "true" and AsyncAddDevice
					// is started. Otherwise it is flagged "false" and only kept locally.
					if (MainClass.isNetworkAvailable(AddDeviceFragmentDialog.this))
					{
						myData.setFlagforserver("true");
						AsyncAddDevice asyncAddDevice=new AsyncAddDevice(AddDeviceFragmentDialog.this,myData);
						asyncAddDevice.execute();
					}
					else
					{
						myData.setFlagforserver("false");
					}
					// The local insert runs in both the online and offline branches. The list is
					// then refreshed and the activity closes.
					DBAdapter.addDeviceData(myData);
					Myclass.list.setAdapter(new AddDeviceAdapter(getApplicationContext(),DBAdapter.getAllDeviceData()));
					Toast.makeText(getApplicationContext(), "Device Added Successfully !!!", Toast.LENGTH_SHORT).show();
					finish();
				} else
				{
					Toast.makeText(getApplicationContext(), "Add Device,Brand,Model are mandatory fields",
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","OnClick",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}
	}

	public void opencamera()
	{
		try
		{
			// Index 0 is the gallery and index 1 is the camera, matching the item checks below.
			final CharSequence[] items = { "FromGallery", "Open Camera"};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose Image");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {

					if (item == 0) {
						Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						galleryIntent.setType("image/*");
						galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
						// These extras ask the picking app for a square 200 by 200 crop, with the
						// bitmap returned in the result's data extra.
						galleryIntent.putExtra("crop", "true");
						galleryIntent.putExtra("aspectX", 1);
						galleryIntent.putExtra("aspectY", 1);
						galleryIntent.putExtra("outputX", 200);
						galleryIntent.putExtra("outputY", 200);
						try {
							galleryIntent.putExtra("return-data", true);
							// Opens a chooser; any exception from starting it is swallowed and
							// nothing happens.
							startActivityForResult(Intent.createChooser(galleryIntent,"Complete action using"), GALLARY_REQUEST);
						} catch (Exception e) {

						}
					} else if (item == 1) {

						Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

						try {
							cameraIntent.putExtra("return-data", true);
							startActivityForResult(cameraIntent, CAMERA_REQUEST);
						} catch (Exception e) {

						}
					}

				}
			});

			AlertDialog alert = builder.create();

			alert.show();
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","openCamera",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		try
		{
			// The camera's result extras are forwarded unchanged to ActivityImagePreview under
			// request code 12; the image itself is taken up in the branch for that code.
			if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK)
			{
				Bundle extras = data.getExtras();

				if (extras != null)
				{
					Intent intnt = new Intent(this, ActivityImagePreview.class);
					intnt.putExtras(extras);

					this.startActivityForResult(intnt, 12);
				}

			}
			// The gallery bitmap is read from the "data" extra, shown behind the image view, and
			// kept as the image to save.
			if (requestCode == GALLARY_REQUEST && resultCode == Activity.RESULT_OK && data != null)
			{
				Bundle extras = data.getExtras();

				if (extras != null)
				{
					photo = extras.getParcelable("data");

					bd = new BitmapDrawable(photo);

					viewImage.setBackgroundDrawable(bd);
					resizedBitmap = photo;
					viewImage.setVisibility(View.VISIBLE);
				}
			}
			// For the preview result, the bitmap comes from AppController's cropped field rather
			// than from the Intent. It is accepted only when the result code is RESULT_CANCELED.
			if (requestCode == 12 && resultCode == RESULT_CANCELED)
			{
				// The image comes from the application object's cropped field, so it must be set
				// there before this result arrives.
				Bitmap bitmap = ((AppController) this.getApplication()).cropped;

				bd = new BitmapDrawable(bitmap);

				viewImage.setBackgroundDrawable(bd);
				resizedBitmap = bitmap;
				viewImage.setVisibility(View.VISIBLE);

			}
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","onActivityResult",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}

	}

	// encode image to base64 string

	public static String encodeTobase64(Bitmap image) {
		// PNG is lossless, so the quality value 50 has no effect on the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] b = baos.toByteArray();
		// Base64.DEFAULT output includes line breaks. decodeBase64 decodes with the same flag.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	// decode base64 string to image
	public void decodeBase64(String input)
	{
		try
		{
			// Base64.DEFAULT matches encodeTobase64. The decoded bitmap replaces
			// resizedBitmap, so it is what a later save would store.
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			// BitmapFactory returns null when the bytes are not a readable image, and
			// resizedBitmap then becomes null.
			resizedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length);
			bd = new BitmapDrawable(resizedBitmap);

			viewImage.setBackgroundDrawable(bd);
			viewImage.setImageBitmap(resizedBitmap);
			viewImage.setVisibility(View.VISIBLE);
		}
		catch(Exception ex)
		{
			MainActivity.ErrorLog("AddDeviceFragmentDialog","decodeBase64",ex.toString(),String.valueOf(ex.getStackTrace()[0]),this);
		}
	}

}

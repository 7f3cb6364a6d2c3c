/*
 * Shows a Base64-encoded image, passed in the "key" argument, inside a dialog sized to a fraction
 * of the screen, and lets the user share it. onCreateDialog measures the display into the width
 * and height fields, and onResume reuses them to size the window again. onCreateView decodes the
 * image through decodeBase64, which also hands the bitmap to CommonUtilities.storeImage as
 * "share.jpg". The share icon then sends a file of that name from external storage through an
 * ACTION_SEND chooser. Each step catches its own exceptions and reports them through
 * MainActivity.ErrorLog.
 */
package com.lanritix.vijaysales;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

public class DialogBillImageVIew extends DialogFragment implements OnClickListener {
	Dialog dialog;
	int height;
	int width;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog is kept in a field because onResume resizes it through this reference rather
		// than through getDialog().
		dialog = super.onCreateDialog(savedInstanceState);
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();// Getting width/height
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);// Getting width/height
			height = metrics.heightPixels;
			width = metrics.widthPixels;
			// The window takes about 91% of the screen width and 83% of its height; on a 1080x1920
			// display that is (int) 981.8 = 981 by 1600 pixels.
			double f_width = (width / 1.1);
			double f_height = (height / 1.2);
			dialog.getWindow().setLayout((int) (f_width), (int) (f_height));
		} catch (Exception e) {
			// Failures are logged with the class, method, message and top stack frame, and the
			// dialog is still returned.
			MainActivity.ErrorLog("DialogBillImageVIew", "onCreateDialog",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					getActivity());
		}
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// MATCH_PARENT is applied first, but setLayout below overwrites the same width and
			// height attributes, so the window ends at the screen fraction.
			getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
			// Re-apply the screen-relative size computed in onCreateDialog
			double f_width = (width / 1.1);
			double f_height = (height / 1.2);
			dialog.getWindow().setLayout((int) (f_width), (int) (f_height));
		} catch (Exception e) {
			MainActivity.ErrorLog("DialogBillImageVIew", "onResume",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_billimage, container);
		try {
			share = (ImageView) view.findViewById(R.id.share);
			img = (ImageView) view.findViewById(R.id.billimage);
			Bundle bundle = getArguments();
			// The caller must put the Base64 image under "key". With no arguments this call
			// throws, the exception is logged, and the close, image and share listeners are never
			// set.
			String image = bundle.getString("key");
			decodeBase64(image, img);

			Button btn = (Button) view.findViewById(R.id.button);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing goes through the static Myclass.fragmentDialogBillImageView, so it
					// only works when the shown instance was stored there.
					Myclass.fragmentDialogBillImageView.dismiss();
				}
			});
			// Taps on the image reach onClick but match no case, so they do nothing.
			img.setOnClickListener(this);
			share.setOnClickListener(this);
		} catch (Exception e) {
			MainActivity.ErrorLog("DialogBillImageVIew", "onCreateView",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					getActivity());
		}
		return view;

	}

	int bmpWidth, bmpHeight;
	private Bitmap bitmap;

	public void decodeBase64(String input, ImageView image) {
		try {
			// Invalid Base64 throws here and is logged. Bytes that are not an image make
			// decodeByteArray return null, so the drawable holds no bitmap.
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			Bitmap resizedBitmap = BitmapFactory.decodeByteArray(decodedByte,
					0, decodedByte.length);
			BitmapDrawable bd = new BitmapDrawable(resizedBitmap);
			image.setImageDrawable(bd);
			CommonUtilities.storeImage(resizedBitmap, "share.jpg");
		} catch (Exception e) {
			MainActivity.ErrorLog("DialogBillImageVIew", "decodeBase64",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					getActivity());
		}
	}

	private ImageView share;

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			case R.id.share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				sharingIntent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
								"share.jpg")));
				// The attached file is read from the external storage root, so sharing depends on
				// share.jpg existing there when the chosen app opens it.
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
				break;
			}
		} catch (Exception e) {
			MainActivity.ErrorLog("DialogBillImageVIew", "onClick",
					e.toString(), String.valueOf(e.getStackTrace()[0]),
					getActivity());
		}
	}

	Matrix matrix = new Matrix();
	ScaleGestureDetector scaleGestureDetector;
	ImageView img;
	float distCurrent, dist0;
	int touchState;
	final int IDLE = 0;
	final int TOUCH = 1;
	final int PINCH = 2;
}

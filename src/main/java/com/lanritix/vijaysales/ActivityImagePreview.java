/*
 * Shows a bitmap passed in under the extra key data in a crop view. When Done is tapped, it stores
 * the cropped result in AppController.cropped and closes.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.isseiaoki.simplecropview.CropImageView;

public class ActivityImagePreview extends AppCompatActivity implements
		View.OnClickListener  {
	private Button Done;
	private CropImageView preview;
	private Bitmap photo;
	private BitmapDrawable bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		setContentView(R.layout.act_image_preview);
		Done = (Button) findViewById(R.id.btnDone);
		preview = (CropImageView) findViewById(R.id.preview);
		// If the intent carries no extras this call throws, the catch logs it, and the Done button
		// never gets its listener.
		photo = getIntent().getExtras().getParcelable("data");
		preview.setImageBitmap(photo);
		Done.setOnClickListener(this);
		}
		catch(Exception e)
		{
			
			MainActivity.ErrorLog("ActivityImagePreview", "onCreate", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
	}

	// Hands the cropped bitmap over through the application object and closes the preview.
	@Override
	public void onClick(View v) {
		try{
		((AppController) getApplication()).cropped = preview.getCroppedBitmap();
		Bundle b = new Bundle();
		Intent returnIntent = new Intent();
		// The result is RESULT_CANCELED, so callers must read AppController.cropped rather
		// than the code.
		setResult(RESULT_CANCELED, returnIntent);
		// finish runs only if storing the crop succeeded; an exception skips it and leaves the
		// preview open.
		finish();
		}
		catch(Exception e)
		{
			MainActivity.ErrorLog("ActivityImagePreview", "onClick", e.toString(), String.valueOf(e.getStackTrace()[0]),this);	    				
		}
	}

}

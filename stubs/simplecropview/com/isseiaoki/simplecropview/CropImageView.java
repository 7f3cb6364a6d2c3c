// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView: an ImageView showing
// a bitmap with a crop frame. The app never moves the frame, so it stays on the whole image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	private Bitmap bitmap;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	/** The part of the image inside the crop frame (the whole image), as a new bitmap; null if none is shown. */
	public Bitmap getCroppedBitmap() {
		return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
	}
}

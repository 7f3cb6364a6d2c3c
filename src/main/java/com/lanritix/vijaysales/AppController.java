/*
 * Application subclass that holds a public cropped Bitmap, null until some other code assigns it.
 */
package com.lanritix.vijaysales;

import android.app.Application;
import android.graphics.Bitmap;

public class AppController extends Application {

	private static final String TAG = AppController.class.getSimpleName();

	public Bitmap cropped = null;

}

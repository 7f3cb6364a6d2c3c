package com.lanritix.vijaysales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): plays the host's part. It launches the app from its launcher activity, starts
 * each screen that the app asks for, lets time pass as a device would, and saves a picture of every
 * screen it reaches under target/screens/, until the login screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity screen = Robolectric.buildActivity(SplashScreen1.class).setup().get();
		for (int n = 1; ; n++) {
			save(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
			System.out.println("screen " + n + ": " + screen.getClass().getSimpleName());
			if (screen instanceof Login) {
				return;
			}
			Intent next = null;
			for (int wait = 0; next == null && wait < 200; wait++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(screen).getNextStartedActivity();
			}
			if (next == null) {
				throw new AssertionError(screen.getClass().getSimpleName() + " opened no screen");
			}
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void save(Activity activity, File file) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

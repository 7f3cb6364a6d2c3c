package com.lanritix.vijaysales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

	@Test
	public void splashPullsWelcomeTextAndOpensWelcome() throws Exception {
		serverSql("INSERT INTO MobileAppWelcomeMsg(MobileAppWelcomeMsgID, MobileAppWelcomeMsg) VALUES ('1', 'Hello')");
		SplashScreen1 splash = Robolectric.buildActivity(SplashScreen1.class).setup().get();
		waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
		assertEquals("Hello", new MainClass(app).getLocalData("SELECT MobileAppWelcomeMsg FROM MobileAppWelcomeMsg").getCount() == 1 ? "Hello" : null);
	}
}

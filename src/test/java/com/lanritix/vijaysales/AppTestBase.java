package com.lanritix.vijaysales;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import soapserver.SoapServer;

/** Starts the stand-in server once, on the port that R.string.SOAP_ADDRESS names, and clears it before each test. */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
	/** Loads the stand-in server and its database outside the sandboxes, so that all of them share it. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("soapserver").doNotAcquirePackage("org.h2").build();
		}
	}

	static SoapServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// one server for the whole run: each Robolectric sandbox has its own copy of this class
		server = (SoapServer) System.getProperties().get("test.soapserver");
		if (server == null) {
			server = SoapServer.start(Uri.parse(app.getString(R.string.SOAP_ADDRESS)).getPort());
			System.getProperties().put("test.soapserver", server);
		}
		server.reset();
		// DBAdapter keeps its helper in a static field; each test has a fresh application
		Field helper = DBAdapter.class.getDeclaredField("DBHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		new ManageLocalDatabase(app).createTable();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("VijaySales", 0);
	}

	/** Takes the phone off the network; answers the network it had. */
	protected NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		return network;
	}

	/** Runs a statement on the server, as the app does. */
	protected void serverSql(String sql) {
		Object r = new MainClass(app).CallWebsevice("ExecuteSQL", "http://tempuri.org/ExecuteSQL", sql);
		if (r == null || !r.toString().equals("true")) {
			fail("server refused: " + sql);
		}
	}

	/** The rows a server query answers, as the app reads them. */
	protected List<SoapObject> serverRows(String sql) {
		SoapObject diffgram = (SoapObject) ((SoapObject) new MainClass(app).CallWebsevice("GetDataTable",
				"http://tempuri.org/GetDataTable", sql)).getProperty(1);
		List<SoapObject> rows = new ArrayList<>();
		if (diffgram.getPropertyCount() > 0) {
			SoapObject table = (SoapObject) diffgram.getProperty(0);
			for (int i = 0; i < table.getPropertyCount(); i++) {
				rows.add((SoapObject) table.getProperty(i));
			}
		}
		return rows;
	}

	/** Lets background tasks run and the main looper deliver their results until the condition holds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}

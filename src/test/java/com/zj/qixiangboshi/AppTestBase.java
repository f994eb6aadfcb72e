package com.zj.qixiangboshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zj.qixiangboshi.activity.WelcomeAty;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;

/**
 * Starts the replacement server once on the port of the proxy setting that the build gives the
 * JVM (-Dhttp.proxyPort), so every request of the app goes to it, and places the device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = ReplacementServer.start(Integer.getInteger("http.proxyPort"),
					"stubs/server/data.json");
		}
		System.setProperty("location.city", "洛阳市");
		System.setProperty("location.district", "西工区");
		System.setProperty("location.street", "中州路");
		System.setProperty("location.address", "洛阳市西工区中州路");
		System.setProperty("location.latitude", "34.66");
		System.setProperty("location.longitude", "112.43");
		TQApplication.mMainMap.clear();
	}

	/** Gets a token the way the app does: through the splash screen. */
	protected static void signIn() {
		Robolectric.buildActivity(WelcomeAty.class).setup();
		waitFor(() -> !SharedPreferenceTool.getUserToken(RuntimeEnvironment.getApplication())
				.isEmpty());
	}

	/** Runs the main looper until the condition holds, as replies arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}

/*
 * Checks where the splash screen leads. On a first run it stores a user token and, after a
 * three-second delay, opens the guide and finishes itself. Once the guide-seen flag is saved, it
 * opens the main screen instead. The delay runs on the main looper, so each test advances that
 * looper by three seconds before reading the started intent.
 */
package com.zj.qixiangboshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zj.qixiangboshi.activity.GuideAty;
import com.zj.qixiangboshi.activity.WelcomeAty;
import com.zj.qixiangboshi.tools.SharedPreferenceTool;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeTest extends AppTestBase {

	@Test
	public void splashSavesTokenThenOpensGuideOnFirstRun() {
		WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
		// The token is fetched asynchronously, so the test waits until it is non-empty before
		// letting the delay run.
		waitFor(() -> !SharedPreferenceTool.getUserToken(welcome).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuideAty.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void splashOpensMainScreenOnceGuideWasSeen() {
		// The guide-seen flag is saved before the activity is built, so the splash screen reads it
		// at startup.
		SharedPreferenceTool.saveSeeGuideTag(RuntimeEnvironment.getApplication());
		WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}

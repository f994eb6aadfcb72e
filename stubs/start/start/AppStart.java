// The start: Robolectric is the Android host here. This launches the manifest's launcher activity
// with the app's own manifest, Application and resources, against the replacement server in
// stubs/server (through the build's proxy setting), runs the main looper through the splash,
// follows each activity that the app starts, and saves a PNG of each screen under target/start/.
// Run: mvn -B test -Dtest=AppStart
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ReplacementServer server = ReplacementServer.start(Integer.getInteger("http.proxyPort"),
				"stubs/server/data.json");
		System.setProperty("location.city", System.getProperty("location.city", "郑州市"));
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		for (int screen = 1; intent != null && screen <= 4; screen++) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			long end = System.currentTimeMillis() + 5000;
			while ((intent = shadowOf(activity).getNextStartedActivity()) == null
					&& System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			save(activity, screen);
			if (intent == null && screen == 2) {
				// the guide waits for its button on the last page
				View start = activity.findViewById(activity.getResources().getIdentifier(
						"btn_guide_start", "id", activity.getPackageName()));
				start.performClick();
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
		server.stop();
	}

	private static void save(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen " + file);
	}
}

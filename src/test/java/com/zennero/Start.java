package com.zennero;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: the backend stand-in up, the launcher activity started
 * from the manifest's launcher intent, each screen it opens followed, and a screenshot of the last
 * one saved to target/screenshot.png. Run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the JDK's TLS at both ends of the shortener, whose stand-in starts before the sandbox
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Start {
	@BeforeClass
	public static void backendBeforeTheAppStarts() {
		// the app shortens its referral link as it starts
		TestSupport.startBackend();
	}

	@Test
	public void start() throws Exception {
		TestSupport.setUpDevice();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zennero.android");
		assertNotNull(intent);
		Activity screen = launch(intent);
		for (int i = 0; i < 5; i++) {
			final Activity current = screen;
			// the splash's timer runs on its own thread; wait until it opens the next screen
			long deadline = System.currentTimeMillis() + (i == 0 ? 5000 : 1000);
			Intent next;
			while ((next = shadowOf(current).peekNextStartedActivity()) == null
					&& System.currentTimeMillis() < deadline) {
				TestSupport.idleUntil(() -> true);
				Thread.sleep(50);
			}
			if (next == null)
				break;
			shadowOf(current).getNextStartedActivity();
			screen = launch(next);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached " + screen.getClass().getSimpleName() + "; screenshot: " + file);
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}

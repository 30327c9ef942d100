/*
 * Starts the app as the launcher would and checks the start screen, then renders it to a PNG. The
 * activity class is not hard-coded: it comes from the package's launch intent, which is read from
 * the manifest. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.ev.gyvunaipaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the activity that the manifest's launcher intent names, as the launcher does, and saves
 * the screen it shows to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

	@Test
	public void launcherOpensStartScreen() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Null here would mean the manifest declares no launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the class the launch intent names and narrows it to Activity, so buildActivity can
		// run that class's full create, start and resume.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

		// The app name is checked as shown text in the splash view.
		assertEquals("Gyvūnai", ((TextView) activity.findViewById(R.id.splashAppName)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.splashImg)).getDrawable());
		assertTrue(activity.findViewById(R.id.learnBtn).isShown());
		assertTrue(activity.findViewById(R.id.quizBtn).isShown());

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which is only non-zero because setup
		// ran layout.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The target directory is resolved against the working directory and must already exist,
		// or the stream constructor throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
			// PNG is lossless, so the quality argument has no effect on the output.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Finds the launcher activity through the package manager rather than by name, so it follows
 * whichever activity the manifest marks for launch. It then sets that activity up, draws its whole
 * window into a bitmap and writes the bitmap as a PNG.
 */
package fenvarex.plexima.clonecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn -B test -Dtest=StartScreen): starts the launcher activity and draws its
 * window into target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launch target is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		View window = Robolectric.buildActivity(launcher, launch).setup().get().getWindow()
				.getDecorView();
		// The bitmap is sized from the laid-out decor view; a zero size here would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		File out = new File("target/launch.png");
		FileOutputStream fos = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		// The printed path tells the caller where the picture went.
		System.out.println(out.getAbsolutePath());
	}
}

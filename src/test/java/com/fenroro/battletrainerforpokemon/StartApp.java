/*
 * Launches the activity that the package manager reports as launcher under Robolectric with native
 * graphics, prints its title and every button it shows, then renders the whole window into a PNG.
 * start finds and runs the activity and hands its decor view to printButtons, which walks the view
 * tree depth first.
 */
package com.fenroro.battletrainerforpokemon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part under Robolectric: starts the activity that the manifest marks as launcher,
 * prints the screen's buttons and saves a screenshot to target/start.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// and the next line would then throw a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + ", titled " + activity.getTitle());
		printButtons(root);

		// The width and height come from the layout that setup performed; createBitmap throws if
		// either is zero.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, so FileOutputStream throws unless a
		// target folder exists there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void printButtons(View view) {
		// Any Button subclass, such as a CheckBox, prints too. A Button is not searched further,
		// and views that are neither a Button nor a ViewGroup print nothing.
		if (view instanceof Button) {
			Button button = (Button)view;
			System.out.println("  [" + button.getText() + "] " + (button.isEnabled() ? "enabled" : "disabled"));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printButtons(group.getChildAt(i));
			}
		}
	}
}

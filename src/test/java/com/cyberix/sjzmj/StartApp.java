/*
 * Walks the real launch flow under Robolectric. It builds the welcome activity and follows each
 * started intent to build the next one, then fills in and submits the login form. It waits for the
 * room grid, opens the first room, and idles 8 seconds before the last screenshot. Progress
 * depends on real time, since the main looper advances in 20 ms steps between real sleeps so
 * background threads can post back.
 */
package com.cyberix.sjzmj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher against the running stand-ins (README, "Start"): the main
 * looper runs in real time while the app's threads talk to them. It logs in as -Dsjzmj.user,
 * enters the first room and saves target/screen-N-Activity.png of each screen it reaches.
 * Not a test of its own: run it with mvn -B -o test -Dtest=StartApp -Dsjzmj.host=127.0.0.1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class StartApp {
	/**
	 * Numbers screenshots so file names stay unique and ordered.
	 */
	private int shots;

	@Test
	public void run() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		save(welcome);
		final LoginActivity login = (LoginActivity) next(welcome);
		save(login);
		login.nameInput.setText(System.getProperty("sjzmj.user", "visitor"));
		login.passwordInput.setText("secret");
		login.findViewById(R.id.login_button).performClick();
		final PhoneMajiongActivity app = (PhoneMajiongActivity) next(login);
		save(app);
		runUntil(() -> app.gridVisible);
		save(app);
		app.gameGrid.performItemClick(null, 0, 0);
		runUntil(() -> app.gameView != null);
		// The condition is always false, so this just runs 8 seconds to let the game view settle.
		runUntil(() -> false, 8000);
		save(app);
	}

	/** The activity that from started, built as the system would */
	private Activity next(Activity from) throws Exception {
		final Activity a = from;
		// Peek leaves the intent in place so getNextStartedActivity can take it afterwards.
		runUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Loads the class named by the intent's component and builds it with that same intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void runUntil(Callable<Boolean> done) throws Exception {
		if (!runUntil(done, 20000)) {
			throw new AssertionError("the app did not get there");
		}
	}

	/** Runs the main looper in real time until done or ms have passed */
	private static boolean runUntil(Callable<Boolean> done, long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			// idleFor advances the looper clock 20 ms and runs what is due; the sleep gives other
			// threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private void save(Activity activity) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero size makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The prefix increment makes the first file screen-1.
		FileOutputStream out = new FileOutputStream("target/screen-" + ++shots + "-" + activity.getClass().getSimpleName() + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

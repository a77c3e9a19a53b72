/*
 * Launches the app as the device launcher would and follows its chain of screens. It starts from
 * the package's launch intent, builds each activity with Robolectric, waits for it to start the
 * next one, and repeats until none is started. It then prints the visible texts of the last
 * screen. StubServerSupport.start runs first so the screens' requests reach the test server.
 */
package com.norvirio.parentskeeper;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): brings up the server stand-in, launches the launcher activity under
 * Robolectric, follows each screen it opens to the one it settles on and prints that screen.
 * Run: mvn -o -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		StubServerSupport.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// The loop ends once a screen starts nothing within its wait, leaving screen as the last
		// one built.
		while (intent != null) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("START: " + screen.getClass().getSimpleName());
			// 等服务器的回答和界面的计时（最多 5 秒、应用时间 10 秒）
			for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			}
			// getNextStartedActivity removes the intent it returns, so the next round waits for a
			// new one.
			intent = shadowOf(app).getNextStartedActivity();
		}
		StringBuilder texts = new StringBuilder();
		texts(screen.getWindow().getDecorView(), texts);
		System.out.println("START: settled on " + screen.getClass().getSimpleName() + texts);
	}

	/**
	 * Walks the view tree depth first. A hidden view skips its whole subtree, and empty texts are
	 * left out, giving output such as " [A] [B]".
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

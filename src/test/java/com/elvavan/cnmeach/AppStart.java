package com.elvavan.cnmeach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.activity.WelcomeActivity;

import java.time.Duration;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README (not part of the test suite): starts the server stand-in on
 * 127.0.0.1, opens the app under Robolectric and prints what its first screens show, first as a
 * new user, then as a signed-in one.
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandinSession session = new StandinSession();
		System.out.println("Server stand-in on 127.0.0.1:" + session.server.getPort());
		Activity next = show(launch());
		show(next);
		session.server.addAccount("demo", "demo123");
		session.signIn("demo", "demo123");
		System.out.println("\n(signed in as demo)");
		show(launch());
		session.close();
	}

	private static Activity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** Prints the activity's views, then opens the screen it starts within its first seconds. */
	private static Activity show(Activity activity) {
		System.out.println("\n== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started == null || started.getComponent() == null) {
			return activity;
		}
		try {
			Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			System.out.println("-> opens " + type.getSimpleName());
			return Robolectric.buildActivity(type, started).setup().get();
		} catch (ClassNotFoundException e) {
			return activity;
		}
	}

	private static void print(View view, int depth) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view.getClass().getSimpleName();
		if (view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				// an id the app does not name
			}
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			if (text != null && text.length() > 0) {
				line += " \"" + text + "\"";
			}
		}
		if (view.getId() > 0 || view instanceof TextView) {
			System.out.println("  ".repeat(Math.min(depth, 12)) + line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), depth + 1);
			}
		}
	}
}

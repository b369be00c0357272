package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.calnovan.LooveeService;

import org.robolectric.Robolectric;

import standin.server.Accounts;
import standin.server.StandinServer;

/**
 * The app as it starts, nobody signed in, with its service pointed at a stand-in server on this
 * machine.
 */
public final class AccountSession implements AutoCloseable {
	public final StandinServer server;
	public final Accounts accounts;

	public AccountSession() throws Exception {
		App.clearUserData();
		LooveeService.isLoggedIn = false;
		LooveeService.pendingLogin = null;
		server = new StandinServer(0).start();
		accounts = Accounts.of(server);
		App.preferences.edit().putString(LooveeService.PREF_HOST, "127.0.0.1")
				.putString(LooveeService.PREF_PORT, String.valueOf(server.getPort())).commit();
		Robolectric.setupService(LooveeService.class);
	}

	/** Signs in through the app's own sign-in screen, as the user would. */
	public void signIn(String name, String password) throws Exception {
		PageLogin page = Robolectric.buildActivity(PageLogin.class).setup().get();
		page.phoneEdit.setText(name);
		page.passwordEdit.setText(password);
		page.loginButton.performClick();
		waitFor(() -> LooveeService.isLoggedIn && page.isFinishing());
		started(page);
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next screen the app opens (one queue for the whole app) and returns its intent. */
	public static Intent started(Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the screen that from opens, checks it is of the given type and sets it up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Stops the service, then the server (so no lost-connection notice outlives the test), and
	 * closes the screens still open, so they hear no later test's events.
	 */
	@Override
	public void close() throws Exception {
		if (LooveeService.instance != null) {
			LooveeService.instance.onDestroy();
		}
		server.stop();
		for (Object screen : new ArrayList(App.activityList)) {
			((Activity) screen).finish();
		}
	}
}

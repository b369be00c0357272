package net.calnovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import net.dalrira.Events;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandinServer;

/**
 * Test helper: starts the stand-in server on 127.0.0.1, points the app's settings at it, runs the
 * service that App started, and signs users in as the sign-in screen does.
 */
public final class StandinSession {
	public final StandinServer server;
	private final ServiceController<LooveeService> service;

	public StandinSession() throws IOException {
		server = new StandinServer(0).start();
		App.preferences.edit().putString(LooveeService.PREF_HOST, "127.0.0.1")
				.putString(LooveeService.PREF_PORT, String.valueOf(server.getPort()))
				.putString(LooveeService.PREF_MEDIA_HOST, "127.0.0.1")
				.putString(LooveeService.PREF_MEDIA_PORT, String.valueOf(server.media.getPort()))
				.putString(LooveeService.PREF_HTTP_SERVER, "http://127.0.0.1:" + server.media.getPort()).commit();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(LooveeService.class, started).create();
	}

	/** Sends LOGIN with the name and password and waits until its answer has come. */
	public void signIn(String name, String password) {
		Intent login = new Intent(Events.LOGIN);
		login.putExtra("name", name);
		login.putExtra("pwd", password);
		App.appContext.sendBroadcast(login);
		waitFor(() -> LooveeService.pendingLogin == null);
	}

	/** Runs the main looper until the condition holds or ten seconds have passed. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Stops the service, then the server (so no lost-connection notice outlives the test), runs what
	 * their last replies posted, and closes the screens still open, so they hear no later test's events.
	 */
	public void close() throws IOException {
		service.destroy();
		server.stop();
		// a reply read just before the stop still posts its broadcast: let it land in this test
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		ShadowLooper.idleMainLooper();
		for (Object screen : new ArrayList(App.activityList)) {
			((Activity) screen).finish();
		}
	}
}

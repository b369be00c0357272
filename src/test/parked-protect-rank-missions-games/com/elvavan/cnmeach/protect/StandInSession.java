package com.elvavan.cnmeach.protect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.App;

import java.util.concurrent.Callable;

import net.calnovan.LooveeService;
import net.dalrira.Events;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.ProtectRankGames;
import standin.server.StandinServer;

/**
 * The app, started from its manifest, signed in as "ann" against a stand-in server on this
 * machine; "bob", "cid" and "dan" are other accounts. close() stops the server.
 */
public final class StandInSession implements AutoCloseable {
	public final StandinServer server;
	public final ProtectRankGames part;

	public StandInSession() throws Exception {
		server = new StandinServer(0).start();
		part = ProtectRankGames.of(server);
		server.addAccount("ann", "pw").sex = "0";
		server.addAccount("bob", "pw").sex = "1";
		server.addAccount("cid", "pw").sex = "1";
		server.addAccount("dan", "pw").sex = "0";
		App.preferences.edit().putString(LooveeService.PREF_HOST, "127.0.0.1")
				.putString(LooveeService.PREF_PORT, String.valueOf(server.getPort())).commit();
		Robolectric.setupService(LooveeService.class);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Events.LOGIN).putExtra("name", "ann").putExtra("pwd", "pw"));
		waitFor(() -> LooveeService.isLoggedIn);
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

	@Override
	public void close() throws Exception {
		server.stop();
	}
}

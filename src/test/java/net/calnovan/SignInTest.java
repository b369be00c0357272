/*
 * Checks sign-in started by a LOGIN broadcast. A successful one must set LooveeService.isLoggedIn,
 * the connection state and App.currentUser, mark alice online on the server, and broadcast
 * LOGIN_RESULT with code 0. The same broadcast sent from another package's context must be
 * ignored. The receiver registered in setUp keeps every LOGIN_RESULT intent in results.
 */
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private StandinSession session;
	private final List<Intent> results = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "secret");
		App.appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent);
			}
		}, new IntentFilter(Events.LOGIN_RESULT));
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	@Test
	public void signedInStateReachesServiceAndApp() {
		session.signIn("alice", "secret");

		assertTrue(LooveeService.isLoggedIn);
		assertEquals(LooveeService.STATE_SIGNED_IN, LooveeService.connection.getState());
		assertEquals("alice@mk", App.currentUser.getJid());
		assertTrue(session.server.isOnline("alice"));
		// The default of -9 makes a missing "code" extra fail this assert rather than pass as 0.
		assertEquals(0, results.get(0).getIntExtra("code", -9));
	}

	@Test
	public void anotherAppsLoginRequestIsNotHeard() throws Exception {
		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.other";
		// Installing the package lets createPackageContext below return a context for it instead
		// of throwing.
		shadowOf(App.appContext.getPackageManager()).installPackage(other);
		Intent login = new Intent(Events.LOGIN).putExtra("name", "alice").putExtra("pwd", "secret");
		// The broadcast goes out from the other package's context, so it is that app's request,
		// not this app's.
		App.appContext.createPackageContext(other.packageName, 0).sendBroadcast(login);

		// The result is ignored: this only gives a sign-in ten seconds to happen, and the asserts
		// then check that none did.
		StandinSession.waitFor(() -> session.server.isOnline("alice"));
		assertFalse(LooveeService.isLoggedIn);
		assertFalse(session.server.isOnline("alice"));
	}
}

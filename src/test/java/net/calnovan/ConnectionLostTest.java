package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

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
public class ConnectionLostTest {
	private StandinSession session;
	private final List<String> actions = new ArrayList<String>();
	private int loginResult = 1;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "secret");
		IntentFilter filter = new IntentFilter(Events.CONNECTION_LOST);
		filter.addAction(Events.LOGIN_RESULT);
		App.appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
				loginResult = intent.getIntExtra("code", loginResult);
			}
		}, filter);
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	@Test
	public void lostStreamReachesTheScreens() throws Exception {
		session.signIn("alice", "secret");
		session.server.stop();

		assertTrue(StandinSession.waitFor(() -> actions.contains(Events.CONNECTION_LOST)));
		assertFalse(LooveeService.isLoggedIn);
		assertEquals(LooveeService.STATE_OFFLINE, LooveeService.connection.getState());
	}

	@Test
	public void refusedConnectionAnswersTheSignInWithAnError() throws Exception {
		session.server.stop();
		session.signIn("alice", "secret");

		assertEquals(-1, loginResult);
		assertTrue(actions.contains(Events.CONNECTION_LOST));
	}
}

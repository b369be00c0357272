/*
 * Checks what happens when the app's stream to the server ends. The app should broadcast
 * CONNECTION_LOST, clear the signed-in state and answer a pending sign-in with -1. A roster
 * request held on a replaced stream should not hold back the next one. A receiver registered in
 * setUp writes each broadcast's action into actions and its "code" extra into loginResult. waitFor
 * idles the main looper, so both fields fill in while a test waits.
 */
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.listener.FriendsDataProcesser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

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
	/**
	 * Starts at 1 and is also the fallback for intents without a "code" extra, so the tests'
	 * expected values of -1 and 0 can only come from a broadcast.
	 */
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
				// Passing loginResult as the default means a CONNECTION_LOST intent, which has no
				// "code" extra here, leaves the last sign-in result as it was.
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
		// Stopping the server after sign-in ends the stream the service is reading, which must
		// drive it offline.
		session.server.stop();

		assertTrue(StandinSession.waitFor(() -> actions.contains(Events.CONNECTION_LOST)));
		assertFalse(LooveeService.isLoggedIn);
		assertEquals(LooveeService.STATE_OFFLINE, LooveeService.connection.getState());
	}

	@Test
	public void refusedConnectionAnswersTheSignInWithAnError() throws Exception {
		// The server is stopped first, so the sign-in's connection is refused rather than cut
		// later.
		session.server.stop();
		session.signIn("alice", "secret");

		// signIn returns only once LooveeService.pendingLogin is cleared, and this assert expects
		// the -1 answer to have been recorded by then.
		assertEquals(-1, loginResult);
		assertTrue(actions.contains(Events.CONNECTION_LOST));
	}

	/** A roster load whose answer the old stream took with it does not hold back the next load. */
	@Test
	public void aRosterLoadCutOffByItsStreamLeavesTheNextFree() throws Exception {
		CountDownLatch held = new CountDownLatch(1);
		AtomicInteger asked = new AtomicInteger();
		// Only the first friends request blocks, on the latch, so its answer is held back while
		// the stream is replaced; asked counts every request the server sees.
		session.server.on("jabber:iq:moblove:friends", (s, request, answer) -> {
			if (asked.incrementAndGet() == 1) {
				try {
					// An interrupt just ends the wait, letting the handler return.
					held.await();
				} catch (InterruptedException e) {
				}
			}
		});
		session.signIn("alice", "secret");
		FriendsDataProcesser.getInstance().requestRelations();
		assertTrue(StandinSession.waitFor(() -> asked.get() == 1));
		// signing in again opens a new stream; the first answer can no longer come
		session.signIn("alice", "secret");
		// Releasing the latch only after the second signIn lets the first handler finish on a
		// stream that is already gone.
		held.countDown();
		FriendsDataProcesser.getInstance().requestRelations();
		// The second request reaching the server shows the unanswered first one no longer blocks
		// requestRelations.
		assertTrue(StandinSession.waitFor(() -> asked.get() == 2));
		// the old stream's loss ended the second signIn early; its own answer must not reach the next test
		assertTrue(StandinSession.waitFor(() -> loginResult == 0));
	}
}

/*
 * Checks that iq requests sent through LooveeService come back as parsed ALXmppEvent objects on
 * the default EventBus. The test instance registers itself in setUp, collects every event in
 * events through onEvent, and find picks out the first event of a type. Alice and bob follow each
 * other; carol follows alice one way only.
 */
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IqDispatchTest {
	private StandinSession session;
	private final List<ALXmppEvent> events = new ArrayList<ALXmppEvent>();

	/**
	 * EventBus delivers to this public onEvent method while the instance is registered.
	 */
	public void onEvent(ALXmppEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		for (String name : new String[] {"alice", "bob", "carol"}) {
			session.server.addAccount(name, "pw");
		}
		session.server.follow("alice", "bob");
		session.server.follow("bob", "alice");
		session.server.follow("carol", "alice");
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() throws Exception {
		// Unregistering before closing the session keeps events raised during shutdown, or by a
		// later test, out of this instance's list.
		EventBus.getDefault().unregister(this);
		session.close();
	}

	@Test
	public void rosterRequestComesBackParsedToItsListener() {
		session.signIn("alice", "pw");
		// Asks for the page from 0 to 19 of alice's mutual follows; only bob qualifies, since
		// carol's follow is one way.
		LooveeService.connection.requestMutualFollows(0, 19);

		assertTrue(StandinSession.waitFor(() -> find(ALXmppEventType.XMPP_CHECK_MY_XIANGHU) != null));
		ALXmppEvent roster = find(ALXmppEventType.XMPP_CHECK_MY_XIANGHU);
		List<User> friends = roster.getData();
		assertEquals(1, friends.size());
		assertEquals("bob@mk", friends.get(0).getJid());
		// The string value "2" is checked apart from the one-user list, so it is not the list's
		// size.
		assertEquals("2", roster.getStringValue());
	}

	@Test
	public void requestOnAStreamThatHasNotSignedInIsRefused() {
		// No signIn has run, so this request goes out on a stream that has not authenticated, and
		// the expected answer carries result code 401.
		LooveeService.instance.sendXml(ALXmlCreator.buildGetIqXml(new ArrayList(), "favorites",
				"jabber:iq:moblove:friends:ver"));

		assertTrue(StandinSession.waitFor(() -> find(ALXmppEventType.XMPP_CHECK_FRIENDS_RESULT) != null));
		assertEquals(401, find(ALXmppEventType.XMPP_CHECK_FRIENDS_RESULT).getResultCode());
	}

	/**
	 * Returns the first event of the type in arrival order, or null if none has come yet, which is
	 * what the waitFor conditions poll for.
	 */
	private ALXmppEvent find(ALXmppEventType type) {
		for (ALXmppEvent event : events) {
			if (event.getType() == type) {
				return event;
			}
		}
		return null;
	}
}

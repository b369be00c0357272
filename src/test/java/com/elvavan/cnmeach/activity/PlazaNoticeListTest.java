/*
 * Delivers chat messages from the server to the signed-in alice and checks which screens list
 * them. setUp signs in a fresh session before each test, and tearDown closes it afterwards.
 * deliver builds a chat stanza with the given id, sender and body, so between a notice and an
 * ordinary chat here only the sender differs.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvavan.cnmeach.App;

import net.calnovan.StandinSession;
import net.dalrira.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Xml;

/** The hall notices and the plaza @ notices arrive as messages of their senders and are listed. */
@RunWith(RobolectricTestRunner.class)
public class PlazaNoticeListTest {
	private StandinSession session;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.signIn("alice", "pw");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private void deliver(String id, String from, String body) {
		// Builds a message element of type chat, addressed to alice@mk with one body child;
		// notices and chats both arrive in this form.
		session.server.deliver("alice", new Xml.Element("message").attr("type", "chat").attr("id", id)
				.attr("from", from).attr("to", "alice@mk").add("body", body));
	}

	@Test
	public void theHallListsItsNotices() throws Exception {
		deliver("hall1", "hall@mk", "bob invites you to his wedding");
		// The test waits until the message is in the database before it builds the hall screen,
		// which is given no message in its intent.
		assertTrue(StandinSession.waitFor(() -> App.database.findMessage("hall1") != null));
		HallMsgActivity hall = Robolectric.buildActivity(HallMsgActivity.class).setup().get();
		assertEquals(1, hall.displayMessages.size());
		assertEquals("bob invites you to his wedding", ((Message) hall.displayMessages.get(0)).getBody());
	}

	@Test
	public void anAtNoticeShowsInTheOpenNoticeList() throws Exception {
		PlazaAtActivity notices = Robolectric.buildActivity(PlazaAtActivity.class).setup().get();
		assertEquals(0, notices.messages.size());
		deliver("at1", "plazamsg@mk", "bob: @alice see you at eight");
		// The screen was already open and empty, and it picks up the notice live without being
		// rebuilt.
		assertTrue(StandinSession.waitFor(() -> notices.messages.size() == 1));
		assertEquals("bob: @alice see you at eight", ((Message) notices.messages.get(0)).getBody());
		// a chat message of someone else is not a notice
		deliver("m1", "bob@mk", "hi");
		// Waiting for m1 to reach the database shows the chat was handled, so the unchanged count
		// of 1 is not a timing accident.
		assertTrue(StandinSession.waitFor(() -> App.database.findMessage("m1") != null));
		assertEquals(1, notices.messages.size());
	}
}

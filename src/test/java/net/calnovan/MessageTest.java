/*
 * Checks chat in both directions. A raw socket acts as bob: he authenticates with a plain
 * jabber:iq:auth iq and writes to alice before she has signed in. Once alice signs in, the app
 * must broadcast ACTION_NEW_MESSAGE with the stored message, which the receiver adds to received.
 * Alice's answer is then sent as a NEW_CHAT_MESSAGE broadcast and read back from bob's socket.
 */
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvavan.cnmeach.App;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.dalrira.Events;
import net.dalrira.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Xml;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private StandinSession session;
	private final List<Message> received = new ArrayList<Message>();
	/**
	 * Opened inside the test and closed in tearDown before the session.
	 */
	private Socket bob;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "secret");
		session.server.addAccount("bob", "pw");
		App.appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add((Message) intent.getSerializableExtra("msg"));
			}
		}, new IntentFilter(Events.ACTION_NEW_MESSAGE));
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		session.close();
	}

	@Test
	public void messagesGoBetweenTwoSignedInUsersAndWaitForAnOfflineOne() throws Exception {
		// bob, another client of the same server, writes to alice before she has signed in
		bob = new Socket("127.0.0.1", session.server.getPort());
		// A ten-second read timeout makes a missing reply fail the stanza reads below instead of
		// hanging the test.
		bob.setSoTimeout(10000);
		Writer out = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		// The body holds the XML escape &amp;, which the app must decode to a plain & (checked
		// below).
		out.write("<stream:stream to='mk'><iq type='set' id='1'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>"
				+ "<message to='alice@mk' type='chat' id='m1'><body>are you there &amp; awake?</body></message>");
		out.flush();
		// The result is not checked: this only waits until the server counts bob online, so his
		// auth and message have been read before alice signs in.
		StandinSession.waitFor(() -> session.server.isOnline("bob"));

		session.signIn("alice", "secret");
		// Bob's message was sent while alice was offline, so it reaches her only after her
		// sign-in.
		assertTrue(StandinSession.waitFor(() -> received.size() == 1));
		assertEquals("bob@mk", received.get(0).getFrom());
		assertEquals("are you there & awake?", received.get(0).getBody());

		// alice answers from the chat screen's broadcast
		Message answer = new Message();
		answer.setToJid("bob@mk");
		answer.setBody("yes");
		Intent send = new Intent(Events.NEW_CHAT_MESSAGE);
		send.putExtra("msg", answer);
		App.appContext.sendBroadcast(send);
		// Idling the main looper runs the app's receiver for NEW_CHAT_MESSAGE, which writes the
		// answer to the server.
		ShadowLooper.idleMainLooper();
		// Bob's stream is read in order: the server's stream header, then the result of his auth
		// iq, then alice's forwarded message.
		Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(bob.getInputStream(), "UTF-8"));
		in.readHeader();
		assertEquals("result", in.readStanza().attr("type"));
		Xml.Element message = in.readStanza();
		// The sender is alice's full JID with the android resource, not the bare JID.
		assertEquals("alice@mk/android", message.attr("from"));
		assertEquals("yes", message.childText("body"));
	}
}

/*
 * Checks the iq reply parsers against StandinServer directly, without the service. connect opens a
 * raw stream as a client and reads the server's header. ask writes one iq get, reads the reply,
 * builds an IQ from its from, to, id and type attributes, and passes the reply's XML to a parser.
 * A listener adds the parser's events to events, and ask expects exactly one of them. State such
 * as follows and chance counts lives on the server, so asks made on one stream build on each
 * other.
 */
package net.welvelix.parser.iq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.IQType;
import net.calnovan.XmppEventListener2;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Chances;
import standin.server.StandinServer;
import standin.server.Xml;

/**
 * The parsers read the replies the stand-in server gives "ann" and raise the events the screens
 * wait for.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
	private StandinServer server;
	private Socket socket;
	private Writer out;
	private Xml.StreamReader in;
	private final List<ALXmppEvent> events = new ArrayList<ALXmppEvent>();

	@Before
	public void connect() throws Exception {
		server = new StandinServer(0).start();
		server.addAccount("ann", "pw");
		// addAccount returns the account, whose nick is set here so the parsed friend list can be
		// checked for "Bob".
		server.addAccount("bob", "pw").nick = "Bob";
		server.addAccount("cid", "pw");
		socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		in = new Xml.StreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out.write("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='mk'>");
		out.flush();
		// The server's stream header must be consumed before readStanza can read the first reply.
		in.readHeader();
	}

	@After
	public void close() throws Exception {
		socket.close();
		server.stop();
	}

	private void signIn() throws Exception {
		// With no parser the auth reply is read and dropped, which keeps the stream in step for
		// the next ask.
		ask("jabber:iq:auth", "<username>ann</username><password>pw</password>", null);
	}

	/** Sends one iq, parses its reply with the parser, and returns the event the parser raised. */
	private ALXmppEvent ask(String namespace, String query, IQPackageCallback2 parser) throws Exception {
		out.write("<iq type='get' id='q" + events.size() + "'><query xmlns='" + namespace + "'>" + query + "</query></iq>");
		out.flush();
		Xml.Element reply = in.readStanza();
		if (parser == null) {
			return null;
		}
		IQ iq = new IQ(reply.attr("from"), reply.attr("to"), reply.attr("id"));
		// The reply's type attribute is upper-cased to match the IQType constant names, for
		// example "result" becomes RESULT; an unknown type makes valueOf throw and fails the test.
		iq.setType(IQType.valueOf(reply.attr("type").toUpperCase()));
		iq.setNamespace(namespace);
		// Clearing first means only events raised by this parse are counted against the single
		// expected event.
		events.clear();
		parser.parse(iq, reply.toString(), new XmppEventListener2() {
			public void onListEvent(int eventType, ArrayList list, ArrayList extraList) {
			}

			public void onStatusEvent(int eventType, ArrayList list, boolean success, String message) {
			}

			public void onXmppEvent(ALXmppEvent event) {
				events.add(event);
			}
		});
		assertEquals(1, events.size());
		return events.get(0);
	}

	@Test
	public void friendListPagesComeWithTheirCounts() throws Exception {
		server.follow("ann", "bob");
		server.follow("bob", "ann");
		server.follow("ann", "cid");
		server.follow("cid", "ann");
		signIn();

		// Ann has two mutual follows, bob and cid, but the page from 0 to 1 returns one user with
		// hasMore set. Both text fields read "2", so they are not the page size.
		ALXmppEvent event = ask("jabber:iq:moblove:friends", "<start>0</start><end>1</end>", new MyFriendsParser());

		assertEquals(ALXmppEventType.XMPP_CHECK_MY_XIANGHU, event.getType());
		ArrayList users = event.getData();
		assertEquals(1, users.size());
		assertEquals("Bob", ((User) users.get(0)).getNick());
		assertTrue(event.hasMore());
		assertEquals("2", event.getText());
		assertEquals("2", event.getExtraText());
	}

	@Test
	public void chanceCountsFollowTheServerAndAMissingPropIsAnError() throws Exception {
		signIn();

		// Each ask reuses the signed-in stream, so the add request raises the same count that
		// remain reported, giving FREE_CHANCES + 1.
		assertEquals(Chances.FREE_CHANCES, ask("jabber:iq:chance:remain", "", new FreeFastDatingChanceParser()).getCount());
		assertEquals(Chances.FREE_CHANCES + 1, ask("jabber:iq:chance:add", "", new PickLoveBallParser()).getCount());

		// Ann has no holy water yet, so the prop request is refused: the parser raises
		// BUY_YUEHUI_COUNT with code 404 and count 0.
		ALXmppEvent refused = ask("jabber:iq:chance:add:useprop", "", new UseHolyWaterParser());
		assertEquals(ALXmppEventType.BUY_YUEHUI_COUNT, refused.getType());
		assertEquals(404, refused.getCode());
		assertEquals(0, refused.getCount());

		// With one holy water in stock the same request succeeds. The count, FREE_CHANCES + 2, is
		// one above the earlier add.
		Chances.of(server).stock("ann").holyWater = 1;
		ALXmppEvent used = ask("jabber:iq:chance:add:useprop", "", new UseHolyWaterParser());
		assertEquals(0, used.getCode());
		assertEquals(Chances.FREE_CHANCES + 2, used.getCount());
	}
}

package net.calnovan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.file.Files;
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

import standin.server.Chat;
import standin.server.Xml;

/** The chat messages the service carries beyond text: voice, the notices, the secretary, the sentence lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {
	private StandinSession session;
	private final List<Intent> heard = new ArrayList<Intent>();
	private Socket bob;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "secret");
		session.server.addAccount("bob", "pw");
		IntentFilter filter = new IntentFilter(Events.ACTION_NEW_MESSAGE);
		filter.addAction(Events.ACTION_NEW_SYSTEM_MESSAGE);
		filter.addAction(Events.ACTION_SECRETARY_MESSAGE);
		filter.addAction(Events.ALWAYS_USE_WORD_RESULT);
		filter.addAction(Events.ACCOSTED_ASSISTANT_RESULT);
		App.appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, filter);
	}

	@After
	public void tearDown() throws Exception {
		if (bob != null) {
			bob.close();
		}
		session.close();
	}

	private Intent heard(String action) {
		for (Intent intent : heard) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void voiceMessagesCarryTheirSoundBothWays() throws Exception {
		bob = new Socket("127.0.0.1", session.server.getPort());
		bob.setSoTimeout(10000);
		Writer out = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		out.write("<stream:stream to='mk'><iq type='set' id='1'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>");
		out.flush();
		session.signIn("alice", "secret");

		byte[] sound = { 1, 2, 3, 4, 5, 6, 7 };
		File recorded = new File(App.voiceCacheDir, "take.amr");
		Files.write(recorded.toPath(), sound);
		Message voice = new Message();
		voice.setToJid("bob@mk");
		voice.setType(1);
		voice.setVoiceLength("3");
		voice.setFileId("v1");
		voice.setFilePath(recorded.getPath());
		App.appContext.sendBroadcast(new Intent(Events.NEW_CHAT_MESSAGE).putExtra("msg", voice));
		ShadowLooper.idleMainLooper();
		Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(bob.getInputStream(), "UTF-8"));
		in.readHeader();
		in.readStanza();
		Xml.Element x = in.readStanza().child("x");
		assertEquals("1", x.attr("type"));
		assertEquals("3", x.attr("len"));
		assertArrayEquals(sound, Base64.decode(x.text, Base64.DEFAULT));

		out.write("<message to='alice@mk' type='chat' id='b1'><body/><x xmlns='jabber:x:moblove:chat' type='1' len='2'"
				+ " fileid='b1.amr'>" + Base64.encodeToString(new byte[] { 9, 8 }, Base64.NO_WRAP) + "</x></message>");
		out.flush();
		assertTrue(StandinSession.waitFor(() -> heard(Events.ACTION_NEW_MESSAGE) != null));
		Message received = (Message) heard(Events.ACTION_NEW_MESSAGE).getSerializableExtra("msg");
		assertEquals(1, received.getType());
		assertArrayEquals(new byte[] { 9, 8 }, Files.readAllBytes(new File(received.getFilePath()).toPath()));
		Message kept = (Message) App.database.getMessages("bob@mk", 0).get(0);
		assertEquals("2", kept.getVoiceLength());
		assertEquals(1, App.database.getUnreadCount("bob@mk"));
	}

	@Test
	public void noticesAndSecretaryMessagesWaitUntilSignIn() {
		Chat chat = Chat.of(session.server);
		chat.sendNotice("alice", "You got a rose", "gift");
		chat.sendSecretaryMessage("alice", "Welcome!");
		session.signIn("alice", "secret");

		assertTrue(StandinSession.waitFor(() -> heard(Events.ACTION_SECRETARY_MESSAGE) != null
				&& heard(Events.ACTION_NEW_SYSTEM_MESSAGE) != null));
		Message notice = (Message) App.database.querySystemMessages(0).get(0);
		assertEquals("You got a rose", notice.getBody());
		assertEquals("gift", App.database.getPushType(notice.getId()));
		assertEquals(1, App.database.getNoticeCount());
		assertEquals(1, App.database.countSecretaryUnread());
		assertEquals("Welcome!", ((Message) App.database.loadSecretaryMessages(0).get(0)).getBody());
		assertEquals(0, App.database.countSecretaryUnread());
	}

	@Test
	public void sentenceListsComeFromTheServer() {
		session.signIn("alice", "secret");
		Chat.of(session.server).commonWords.add("See you tomorrow");
		App.appContext.sendBroadcast(new Intent(Events.REQUEST_ALWAYS_USE_WORD));
		App.appContext.sendBroadcast(new Intent(Events.REQUEST_ACCOSTED_ASSISTANT));

		assertTrue(StandinSession.waitFor(() -> heard(Events.ALWAYS_USE_WORD_RESULT) != null
				&& heard(Events.ACCOSTED_ASSISTANT_RESULT) != null));
		assertEquals(Chat.of(session.server).commonWords,
				heard(Events.ALWAYS_USE_WORD_RESULT).getStringArrayListExtra("list"));
		assertEquals(Chat.of(session.server).accostSentences,
				heard(Events.ACCOSTED_ASSISTANT_RESULT).getStringArrayListExtra("list"));
	}
}

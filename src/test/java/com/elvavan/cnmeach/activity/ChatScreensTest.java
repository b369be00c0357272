package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ChatMsgUtil$ViewHolder;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.Chat;
import standin.server.Xml;

/** The chat screens against the stand-in: alice signs in through the app, bob is a second client. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
	private StandinSession session;
	private Socket bob;
	private Writer bobOut;
	private Xml.StreamReader bobIn;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "secret");
		session.server.addAccount("bob", "pw");
		bob = new Socket("127.0.0.1", session.server.getPort());
		bob.setSoTimeout(10000);
		bobOut = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		bobOut.write("<stream:stream to='mk'><iq type='set' id='1'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>");
		bobOut.flush();
		bobIn = new Xml.StreamReader(new InputStreamReader(bob.getInputStream(), "UTF-8"));
		bobIn.readHeader();
		bobIn.readStanza();
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		session.close();
	}

	/** Opens bob's profile and taps its chat button, as the user would. */
	private ChatMain openChatWithBob() throws Exception {
		NewFriendInfo profile = Robolectric
				.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
		assertTrue(StandinSession.waitFor(() -> profile.dataLoaded));
		profile.findViewById(R.id.friend_info_chat_button).performClick();
		return AccountSession.next(profile, ChatMain.class);
	}

	@Test
	public void textWithSmileysReachesThePartnerAndAnEmptyOneIsNotSent() throws Exception {
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		chat.chatInput.setText("   ");
		chat.findViewById(R.id.chat_send_button).performClick();
		chat.chatInput.setText("hello ");
		chat.chatInput.setSelection(6);
		chat.findViewById(R.id.chat_face_button).performClick();
		GridView smileys = (GridView) ((ViewGroup) chat.findViewById(R.id.smiley_grid_layout)).getChildAt(0);
		smileys.performItemClick(null, 0, 0);
		chat.findViewById(R.id.chat_send_button).performClick();
		assertTrue(StandinSession.waitFor(() -> App.database.getSentCount("bob@mk") == 1));

		Xml.Element message = bobIn.readStanza();
		assertEquals("hello {smile}", message.childText("body"));
		assertEquals(1, chat.msgUtil.messageCount);
	}

	@Test
	public void aMessageComingWhileTheChatIsOpenIsShown() throws Exception {
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		bobOut.write("<message to='alice@mk' type='chat' id='b1'><body>hi alice</body></message>");
		bobOut.flush();
		assertTrue(StandinSession.waitFor(() -> chat.msgUtil.messageCount == 1));
		assertEquals(0, App.database.getUnreadCount("bob@mk"));
	}

	@Test
	public void noticesThatCameWhileAwayAreListed() throws Exception {
		Chat.of(session.server).sendNotice("alice", "You got a rose", "gift");
		session.signIn("alice", "secret");
		assertTrue(StandinSession.waitFor(() -> App.database.getNoticeCount() == 1));
		OfflineMsgActivity notices = Robolectric.buildActivity(OfflineMsgActivity.class,
				new Intent(App.appContext, OfflineMsgActivity.class).putExtra("msg_type", 6)).setup().get();
		assertEquals("You got a rose", ((net.dalrira.Message) notices.offlineDisplayList.get(0)).getBody());
	}

	@Test
	public void frequentlyUsedWordsComeFromTheServer() throws Exception {
		session.signIn("alice", "secret");
		AlwaysUseWord words = Robolectric.buildActivity(AlwaysUseWord.class).setup().get();
		assertTrue(StandinSession.waitFor(() -> words.sentences != null
				&& words.sentences.size() == Chat.of(session.server).commonWords.size()));
		assertTrue(words.sentences.contains("Hello!"));
	}

	@Test
	public void aRecordedVoiceIsSentAndAReceivedOnePlays() throws Exception {
		// The microphone hears a 440 Hz tone, as fast as it would be spoken; every sound lasts 2.5 s.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int sample;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
					data[i] = (byte) value;
					data[i + 1] = (byte) (value >> 8);
				}
				try {
					Thread.sleep(size / 32);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		chat.findViewById(R.id.chat_voice_mode_button).performClick();
		View record = chat.findViewById(R.id.chat_record_button);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(2100);
		ShadowLooper.idleMainLooper();
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();

		Xml.Element voice = bobIn.readStanza().child("x");
		assertEquals("1", voice.attr("type"));
		assertEquals("2", voice.attr("len"));
		byte[] sound = Base64.decode(voice.text, Base64.DEFAULT);
		assertTrue(sound.length > 8000);
		assertEquals(0xFFF, ((sound[0] & 0xff) << 4) | ((sound[1] & 0xf0) >> 4));

		bobOut.write("<message to='alice@mk' type='chat' id='b2'><body/><x xmlns='jabber:x:moblove:chat' type='1'"
				+ " len='2' fileid='b2.aac'>" + Base64.encodeToString(sound, Base64.NO_WRAP) + "</x></message>");
		bobOut.flush();
		assertTrue(StandinSession.waitFor(() -> chat.msgUtil.getVoiceHolders().get("b2") != null));
		((ChatMsgUtil$ViewHolder) chat.msgUtil.getVoiceHolders().get("b2")).voiceButton.performClick();
		assertTrue(chat.msgUtil.isPlaying("b2"));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(chat.msgUtil.isPlaying("b2"));
	}
}

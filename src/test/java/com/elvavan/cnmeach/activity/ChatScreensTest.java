/*
 * Runs the chat screens against the session's server with two clients: alice uses the app, and bob
 * uses a raw socket that writes XMPP stanzas and reads whatever reaches him. The tests cover text
 * with smileys, incoming and offline messages, notices and the secretary, plaza at-notices and
 * their badge, frequently used words, the accost assistant, and voice and photo messages. They
 * also cover inputs that are to be ignored. Two helpers find a chat-list row by partner jid and
 * read the name shown on it.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.ChatMsgUtil$ViewHolder;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.calnovan.StandinSession;
import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.MyApproachedTerms;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.Chat;
import standin.server.Xml;

/** The chat screens against the stand-in: alice signs in through the app, bob is a second client. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
	private StandinSession session;
	/**
	 * Bob's socket, its writer and its stanza reader stay open for the whole test, so every stanza
	 * bob sends or receives goes through them; tearDown closes the socket.
	 */
	private Socket bob;
	private Writer bobOut;
	private Xml.StreamReader bobIn;

	@Before
	public void setUp() throws Exception {
		App.clearUserData();
		session = new StandinSession();
		session.server.addAccount("alice", "secret");
		session.server.addAccount("bob", "pw");
		// Bob connects straight to the server's port and signs in with a plain auth iq, sent
		// inside the stream opening.
		bob = new Socket("127.0.0.1", session.server.getPort());
		// A ten-second read timeout turns a stanza that never arrives into an exception instead of
		// a hung test.
		bob.setSoTimeout(10000);
		bobOut = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		bobOut.write("<stream:stream to='mk'><iq type='set' id='1'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>");
		// Without the flush, the writer may keep the sign-in buffered and the server would never
		// see it.
		bobOut.flush();
		bobIn = new Xml.StreamReader(new InputStreamReader(bob.getInputStream(), "UTF-8"));
		bobIn.readHeader();
		// Reads the server's stream header, then the reply to bob's auth iq. After that, the next
		// readStanza returns whatever is sent to bob later.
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
		// Blank text comes first: the send tap must send nothing, which the later check for
		// exactly one sent message confirms.
		chat.chatInput.setText("   ");
		chat.findViewById(R.id.chat_send_button).performClick();
		chat.chatInput.setText("hello ");
		// Puts the cursor after "hello " (six characters), where the smiley gets inserted.
		chat.chatInput.setSelection(6);
		chat.findViewById(R.id.chat_face_button).performClick();
		GridView smileys = (GridView) ((ViewGroup) chat.findViewById(R.id.smiley_grid_layout)).getChildAt(0);
		// The first smiley of the first page goes into the body as {smile}.
		smileys.performItemClick(null, 0, 0);
		chat.findViewById(R.id.chat_send_button).performClick();
		assertTrue(StandinSession.waitFor(() -> App.database.getSentCount("bob@mk") == 1));

		// The stanza bob reads is the second send, since the blank one never left.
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
		// The message shows in the open chat as its one message. Because the chat is open, the
		// message is stored as already read, so the unread count stays 0.
		assertTrue(StandinSession.waitFor(() -> chat.msgUtil.messageCount == 1));
		assertEquals(0, App.database.getUnreadCount("bob@mk"));
	}

	@Test
	public void noticesAndSecretaryMessagesAreReadFromTheChatList() throws Exception {
		Chat.of(session.server).sendNotice("alice", "You got a rose", "gift");
		Chat.of(session.server).sendSecretaryMessage("alice", "Welcome!");
		session.signIn("alice", "secret");
		// Waits for the secretary message to be stored before the main screen opens, so its list
		// holds the row from the start.
		assertTrue(StandinSession.waitFor(() -> App.database.countSecretaryUnread() == 1));
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("tab", MainActivity.TAB_MESSAGE)).setup().get();
		ListView chats = (ListView) main.findViewById(R.id.main_list);
		// Both rows have to be found at an index above 0; rowOf gives −1 for a row that is
		// missing.
		assertTrue(StandinSession.waitFor(() -> rowOf(chats, "assistant.mk") > 0 && rowOf(chats, "system") > 0));

		chats.performItemClick(null, rowOf(chats, "system"), 0);
		OfflineMsgActivity notices = AccountSession.next(main, OfflineMsgActivity.class);
		ListView list = (ListView) ((PullToRefreshListView) notices.findViewById(R.id.pl_list)).getRefreshableView();
		// The pull-to-refresh list carries header rows, so the first notice sits at the header
		// count.
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, list.getAdapter().getItemId(row));
		PreviewSystemMsgActivity preview = AccountSession.next(notices, PreviewSystemMsgActivity.class);
		assertEquals("You got a rose", ((TextView) preview.findViewById(R.id.preview_msg_body)).getText().toString());

		chats.performItemClick(null, rowOf(chats, "assistant.mk"), 0);
		SecretaryActivity secretary = AccountSession.next(main, SecretaryActivity.class);
		assertTrue(StandinSession.waitFor(() -> secretary.messages.size() == 1));
		assertEquals("Welcome!", ((net.dalrira.Message) secretary.messages.get(0)).getBody());
		// Opening the secretary screen marks its one message as read.
		assertEquals(0, App.database.countSecretaryUnread());
	}

	/** The main screen as it opens on the message tab, and its chat list. */
	private static ListView messageTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("tab", MainActivity.TAB_MESSAGE)).setup().get();
		return (ListView) main.findViewById(R.id.main_list);
	}

	@Test
	public void aMessageComingWhileTheMessageTabIsOpenIsListed() throws Exception {
		session.signIn("alice", "secret");
		ListView chats = messageTab();
		bobOut.write("<message to='alice@mk' type='chat' id='b4'><body>hi alice</body></message>");
		bobOut.flush();
		// The row appears while the tab is already showing, without the tab being reopened.
		assertTrue(StandinSession.waitFor(() -> rowOf(chats, "bob@mk") > 0));
	}

	@Test
	public void theChatListRowsSayWhoTheyAreFrom() throws Exception {
		Chat.of(session.server).sendNotice("alice", "You got a rose", "gift");
		session.signIn("alice", "secret");
		bobOut.write("<message to='alice@mk' type='chat' id='b5'><body>hello</body></message>");
		bobOut.flush();
		// Waits until bob's message is stored as unread, so the message tab opened next lists his
		// row.
		assertTrue(StandinSession.waitFor(() -> App.database.getUnreadCount("bob@mk") == 1));
		ListView chats = messageTab();
		assertTrue(StandinSession.waitFor(() -> rowOf(chats, "bob@mk") > 0 && rowOf(chats, "system") > 0));
		assertEquals("bob@mk", rowText(chats, "bob@mk"));
		// The notice row shows the notice title string instead of a jid.
		assertEquals(chats.getContext().getString(R.string.notice_title), rowText(chats, "system"));
	}

	@Test
	public void anAtNoticeOfThePlazaOpensItsList() throws Exception {
		session.signIn("alice", "secret");
		bobOut.write("<iq type='set' id='p1'><query xmlns='jabber:iq:plaza:publish'><body>hi</body>"
				+ "<jid>alice@mk</jid></query></iq>");
		bobOut.flush();
		ListView chats = messageTab();
		// The at-notice arrives as a plaza publish iq naming alice, and it is listed under the
		// plazamsg@mk row.
		assertTrue(StandinSession.waitFor(() -> rowOf(chats, "plazamsg@mk") > 0));
		chats.performItemClick(null, rowOf(chats, "plazamsg@mk"), 0);
		assertEquals(PlazaAtActivity.class.getName(),
				AccountSession.started((Activity) chats.getContext()).getComponent().getClassName());
	}

	@Test
	public void anUnreadAtNoticeLightsTheFriendListBadgeUntilItsListIsRead() throws Exception {
		session.signIn("alice", "secret");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("tab", MainActivity.TAB_MESSAGE)).setup();
		MainActivity main = controller.get();
		ListView chats = (ListView) main.findViewById(R.id.main_list);
		View badge = main.findViewById(R.id.badgeTextView1);
		// Switching to the second tab before the notice arrives leaves the badge on the tab bar as
		// the only place the notice shows.
		main.findViewById(R.id.secondTabView).performClick();
		bobOut.write("<iq type='set' id='p2'><query xmlns='jabber:iq:plaza:publish'><body>hi</body>"
				+ "<jid>alice@mk</jid></query></iq>");
		bobOut.flush();
		assertTrue(StandinSession.waitFor(() -> badge.getVisibility() == View.VISIBLE));

		main.findViewById(R.id.firstTabView).performClick();
		chats.performItemClick(null, rowOf(chats, "plazamsg@mk"), 0);
		AccountSession.next(main, PlazaAtActivity.class).finish();
		// Runs the main screen through stop and restart, so it reads the unread state again on the
		// way back.
		controller.pause().stop().restart().start().resume();
		main.findViewById(R.id.secondTabView).performClick();
		// Checked without waiting: the badge must be off as soon as the tab shows.
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** The text of the chat list's row of jid. */
	private static String rowText(ListView chats, String jid) {
		// Builds the row view afresh from the adapter, so the text is what the list would draw for
		// that row.
		View row = chats.getAdapter().getView(rowOf(chats, jid), null, chats);
		return ((TextView) row.findViewById(R.id.chat_record_name)).getText().toString();
	}

	/** The row of the chat list that holds the chat with jid, or -1. */
	private static int rowOf(ListView chats, String jid) {
		// A linear scan over the adapter. Items that are not DateRecords are skipped, so only chat
		// records can match.
		for (int i = 0; i < chats.getAdapter().getCount(); i++) {
			Object item = chats.getAdapter().getItem(i);
			if (item instanceof DateRecords && jid.equals(((DateRecords) item).getJid())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aFrequentlyUsedWordIsAddedThenSent() throws Exception {
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		chat.findViewById(R.id.chat_quick_word_icon).performClick();
		Intent wordsIntent = AccountSession.started(chat);
		ActivityController<AlwaysUseWord> controller = Robolectric.buildActivity(AlwaysUseWord.class, wordsIntent)
				.setup();
		AlwaysUseWord words = controller.get();
		// Waits until the screen holds the server's words, which include Hello!.
		assertTrue(StandinSession.waitFor(() -> words.sentences != null && words.sentences.contains("Hello!")));
		words.findViewById(R.id.always_use_word_add_layout).performClick();
		InputActivity input = AccountSession.next(words, InputActivity.class);
		((EditText) input.findViewById(R.id.edit_profile_input)).setText("See you at eight");
		input.findViewById(R.id.input_submit_btn).performClick();
		// Cycling the word screen through stop and restart makes it reload its list, which now
		// holds the new word at row 0.
		controller.pause().stop().restart().start().resume();

		((ViewGroup) words.findViewById(R.id.always_use_word_detail_list)).getChildAt(0).performClick();
		// Robolectric does not pass one activity's result to another by itself, so the word
		// screen's result code and intent are handed to the chat by hand.
		shadowOf(chat).receiveResult(wordsIntent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
		chat.findViewById(R.id.chat_send_button).performClick();
		ShadowLooper.idleMainLooper();
		// The picked word fills the chat input, and the send tap delivers it to bob.
		assertEquals("See you at eight", bobIn.readStanza().childText("body"));
	}

	@Test
	public void aFrequentlyUsedWordIsModifiedThenDeletedFromItsMenu() throws Exception {
		session.signIn("alice", "secret");
		ActivityController<AlwaysUseWord> controller = Robolectric.buildActivity(AlwaysUseWord.class).setup();
		AlwaysUseWord words = controller.get();
		words.findViewById(R.id.always_use_word_add_layout).performClick();
		InputActivity input = AccountSession.next(words, InputActivity.class);
		((EditText) input.findViewById(R.id.edit_profile_input)).setText("See you at eight");
		input.findViewById(R.id.input_submit_btn).performClick();
		controller.pause().stop().restart().start().resume();
		ViewGroup rows = (ViewGroup) words.findViewById(R.id.always_use_word_detail_list);

		// The first option, modify, opens the editor on the term's text and replaces it.
		rows.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The modify option opens the editor already filled with the term's text.
		input = AccountSession.next(words, InputActivity.class);
		EditText text = (EditText) input.findViewById(R.id.edit_profile_input);
		assertEquals("See you at eight", text.getText().toString());
		text.setText("See you at nine");
		input.findViewById(R.id.input_submit_btn).performClick();
		controller.pause().stop().restart().start().resume();
		// Still one row: modifying replaces the term instead of adding another.
		assertEquals(1, rows.getChildCount());
		assertEquals("See you at nine", ((MyApproachedTerms) words.terms.get(0)).getContent());

		// The second option deletes it.
		rows.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The delete takes effect at once, without the screen being restarted.
		assertEquals(0, rows.getChildCount());
	}

	@Test
	public void anAccostSentencePickedFromTheAssistantIsSent() throws Exception {
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		// Nothing said for 40 s: the chat asks the waiter for its tip, and the tip's bubble shows.
		ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
		View tip = chat.findViewById(R.id.chat_tip_text);
		assertTrue(StandinSession.waitFor(() -> tip.isShown()));
		// The waiter's tip shows in the chat without any chat record being created for waiter.mk.
		assertNull(App.getDateRecords("waiter.mk"));
		tip.performClick();
		Intent assistantIntent = AccountSession.started(chat);
		AccostedAssistantActivity assistant = Robolectric
				.buildActivity(AccostedAssistantActivity.class, assistantIntent).setup().get();
		ViewGroup sentences = (ViewGroup) assistant.findViewById(R.id.accosted_assistant_detail_list);
		// The server offers three sentences; row 1, the second one, is picked.
		assertTrue(StandinSession.waitFor(() -> sentences.getChildCount() == 3));
		sentences.getChildAt(1).performClick();
		shadowOf(chat).receiveResult(assistantIntent, shadowOf(assistant).getResultCode(),
				shadowOf(assistant).getResultIntent());
		ShadowLooper.idleMainLooper();
		// The picked sentence reaches bob once the assistant's result is handed to the chat.
		assertEquals("Your photo is lovely.", bobIn.readStanza().childText("body"));
	}

	@Test
	public void theAssistantRefreshedToNoSentencesKeepsNoOldRow() throws Exception {
		session.signIn("alice", "secret");
		AccostedAssistantActivity assistant = Robolectric.buildActivity(AccostedAssistantActivity.class).setup().get();
		ViewGroup sentences = (ViewGroup) assistant.findViewById(R.id.accosted_assistant_detail_list);
		assertTrue(StandinSession.waitFor(() -> sentences.getChildCount() == 3));
		// Empties the server's sentence list, so the refresh gets no sentences back.
		Chat.of(session.server).accostSentences.clear();
		assistant.findViewById(R.id.btn_action).performClick();
		assertTrue(StandinSession.waitFor(() -> assistant.wordList.isEmpty()));
		// The old three rows have to go, not stay, when the refreshed list is empty.
		assertEquals(0, sentences.getChildCount());
	}

	@Test
	public void aRecordedVoiceIsSentAndAReceivedOnePlays() throws Exception {
		// The microphone hears a 440 Hz tone, as fast as it would be spoken; every sound lasts 2.5 s.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// sample counts samples across calls, so the tone carries on without a jump from one
			// read to the next.
			private int sample;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Writes 16-bit samples two bytes at a time, low byte first; an odd last byte is
				// left as it is. For example, sample 10 gives 8000·sin(2π·440·10/16000) =
				// 8000·sin(1.728) ≈ 7901.
				for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
					data[i] = (byte) value;
					data[i + 1] = (byte) (value >> 8);
				}
				try {
					// At 16000 samples a second and two bytes each, 32 bytes last one millisecond.
					// Sleeping size/32 ms therefore delivers sound at real-time pace: 3200 bytes
					// take 100 ms.
					Thread.sleep(size / 32);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		// Every played sound reports a 2500 ms length and no preparation delay, so playback ends
		// within the 3-second idle below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
		// Recording is tried with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		chat.findViewById(R.id.chat_voice_mode_button).performClick();
		View record = chat.findViewById(R.id.chat_record_button);
		// A press of under two seconds sends nothing.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// 300 ms of real time pass while recording, far short of two seconds.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(0, chat.msgUtil.messageCount);

		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// 2.1 seconds is just over two, and the message sent records a length of 2.
		Thread.sleep(2100);
		ShadowLooper.idleMainLooper();
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();

		Xml.Element voice = bobIn.readStanza().child("x");
		assertEquals("1", voice.attr("type"));
		assertEquals("2", voice.attr("len"));
		byte[] sound = Base64.decode(voice.text, Base64.DEFAULT);
		assertTrue(sound.length > 8000);
		// The first twelve bits of the sound, byte 0 plus the high four bits of byte 1, must all
		// be set.
		assertEquals(0xFFF, ((sound[0] & 0xff) << 4) | ((sound[1] & 0xf0) >> 4));

		// The same sound comes back from bob as a voice message, so the chat plays a real
		// recording.
		bobOut.write("<message to='alice@mk' type='chat' id='b2'><body/><x xmlns='jabber:x:moblove:chat' type='1'"
				+ " len='2' fileid='b2.aac'>" + Base64.encodeToString(sound, Base64.NO_WRAP) + "</x></message>");
		bobOut.flush();
		assertTrue(StandinSession.waitFor(() -> chat.msgUtil.getVoiceHolders().get("b2") != null));
		((ChatMsgUtil$ViewHolder) chat.msgUtil.getVoiceHolders().get("b2")).voiceButton.performClick();
		// Tapping the voice button starts playback of that message at once.
		assertTrue(chat.msgUtil.isPlaying("b2"));
		// After 3 seconds of looper time, past the 2500 ms length, playback must have ended.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(chat.msgUtil.isPlaying("b2"));
	}

	/** The cached sound of a received voice is gone (the cache was cleared): tapping it plays nothing. */
	@Test
	public void aVoiceWhoseFileIsGoneDoesNotStayPlaying() throws Exception {
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		bobOut.write("<message to='alice@mk' type='chat' id='b4'><body/><x xmlns='jabber:x:moblove:chat' type='1'"
				+ " len='2' fileid='b4.aac'>" + Base64.encodeToString(new byte[64], Base64.NO_WRAP) + "</x></message>");
		bobOut.flush();
		assertTrue(StandinSession.waitFor(() -> chat.msgUtil.getVoiceHolders().get("b4") != null));
		// The received voice was saved in the voice cache under its fileid.
		File sound = new File(App.voiceCacheDir + "/b4.aac");
		assertTrue(sound.delete());
		// Makes the player fail with FileNotFoundException for that path when it is set as the
		// data source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(sound.getPath()), new FileNotFoundException(sound.getPath()));

		((ChatMsgUtil$ViewHolder) chat.msgUtil.getVoiceHolders().get("b4")).voiceButton.performClick();
		ShadowLooper.idleMainLooper();
		// The failed start must not leave the message marked as playing.
		assertFalse(chat.msgUtil.isPlaying("b4"));
	}

	@Test
	public void aPickedPhotoReachesThePartnerAndAnotherFileIsRefused() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File notes = new File(App.appContext.getCacheDir(), "notes.txt");
		// The text file comes back from the gallery like any pick but cannot be decoded as an
		// image.
		Files.write(notes.toPath(), "not a photo".getBytes("UTF-8"));
		File photo = new File(App.appContext.getCacheDir(), "beach.png");
		ImageIO.write(new BufferedImage(960, 1280, BufferedImage.TYPE_INT_RGB), "png", photo);
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		chat.findViewById(R.id.chat_add_button).performClick();
		ShadowLooper.idleMainLooper();
		GridView items = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_add_pager)).getChildAt(0);
		// Item 1 on the first page of the add panel opens the gallery picker.
		items.performItemClick(null, 1, 1);
		Intent gallery = shadowOf(chat).getNextStartedActivity();
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
		// The unreadable file starts no send-photo screen, so nothing is sent.
		assertNull(shadowOf(chat).getNextStartedActivity());

		items.performItemClick(null, 1, 1);
		gallery = shadowOf(chat).getNextStartedActivity();
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		AccountSession.next(chat, SendPhotoActivity.class).findViewById(R.id.send_button).performClick();
		ShadowLooper.idleMainLooper();

		Xml.Element message = bobIn.readStanza();
		// A photo message carries type 3 on its x child, with the picture in the body as Base64.
		assertEquals("3", message.child("x").attr("type"));
		assertNotNull(BitmapUtil.base64ToBitmap(message.childText("body")));
	}

	/** The photo kept for sending: a small one at its own size, a larger one bounded to 640x480. */
	@Test
	public void aSmallPhotoIsSentAtItsOwnSizeAndALargerOneBounded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		session.signIn("alice", "secret");
		ChatMain chat = openChatWithBob();
		// Each row gives the input width and height, then the kept width and height. 400x300 stays
		// as it is; 800x600 is scaled by 0.8 to 640x480, keeping its 4:3 shape.
		int[][] sizes = { { 400, 300, 400, 300 }, { 800, 600, 640, 480 } };
		for (int[] size : sizes) {
			// The file name carries the width, so the two rounds never share a file.
			File photo = new File(App.appContext.getCacheDir(), "photo" + size[0] + ".png");
			ImageIO.write(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB), "png", photo);
			chat.findViewById(R.id.chat_add_button).performClick();
			ShadowLooper.idleMainLooper();
			GridView items = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_add_pager)).getChildAt(0);
			items.performItemClick(null, 1, 1);
			Intent gallery = shadowOf(chat).getNextStartedActivity();
			shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			SendPhotoActivity send = AccountSession.next(chat, SendPhotoActivity.class);
			// The kept file is read before sending, from the path the chat handed to the send
			// screen.
			android.graphics.Bitmap kept = android.graphics.BitmapFactory.decodeFile(send.getIntent().getStringExtra("file_path"));
			send.findViewById(R.id.send_button).performClick();
			ShadowLooper.idleMainLooper();

			assertNotNull(BitmapUtil.base64ToBitmap(bobIn.readStanza().childText("body")));
			assertEquals(size[2], kept.getWidth());
			assertEquals(size[3], kept.getHeight());
		}
	}

	@Test
	public void messagesSentWhileAwayAreReadAfterSignIn() throws Exception {
		bobOut.write("<message to='alice@mk' type='chat' id='b3'><body>are you there?</body></message>"
				+ "<iq type='get' id='2'><query xmlns='jabber:iq:moblove:commonwords'/></iq>");
		bobOut.flush();
		bobIn.readStanza();
		session.signIn("alice", "secret");
		// The message sent while alice was away is stored as unread after she signs in.
		assertTrue(StandinSession.waitFor(() -> App.database.getUnreadCount("bob@mk") == 1));

		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("tab", MainActivity.TAB_MESSAGE)).setup().get();
		ListView chats = (ListView) main.findViewById(R.id.main_list);
		assertTrue(StandinSession.waitFor(() -> rowOf(chats, "bob@mk") > 0));
		chats.performItemClick(null, rowOf(chats, "bob@mk"), 0);
		ChatMain chat = AccountSession.next(main, ChatMain.class);
		// Opening the chat from its row shows the message that came while away.
		assertTrue(StandinSession.waitFor(() -> chat.msgUtil.messageCount == 1));
		assertEquals("are you there?", ((net.dalrira.Message) chat.msgUtil.getMessages().get(0)).getBody());
	}

	/** A camera shot that cannot be read is not sent, and a file broadcast before the chat's list exists is ignored. */
	@Test
	public void anUnreadableCameraShotAndAnEarlyFileBroadcastAreIgnored() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		session.signIn("alice", "secret");
		SecretaryActivity secretary = Robolectric.buildActivity(SecretaryActivity.class).setup().get();
		// Starts the camera for the secretary screen; the shot comes back OK but with no data, so
		// there is nothing to read.
		com.elvavan.cnmeach.util.MediaHelper.startCamera(secretary, 2);
		shadowOf(secretary).receiveResult(shadowOf(secretary).getNextStartedActivity(), Activity.RESULT_OK, null);
		// No message is added for the unreadable shot.
		assertEquals(0, secretary.messages.size());

		// The receiver is built on a chat that is created but never set up, so its message list
		// does not exist yet; both file broadcasts must pass without throwing.
		ChatMain$65 receiver = new ChatMain$65(Robolectric.buildActivity(ChatMain.class).get());
		receiver.onReceive(App.appContext, new Intent(Events.ACTION_FILE_DOWNLOADED));
		receiver.onReceive(App.appContext, new Intent(Events.ACTION_FILE_UPLOADED));
	}
}

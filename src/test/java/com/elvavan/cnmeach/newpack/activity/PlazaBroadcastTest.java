package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import net.calnovan.StandinSession;
import net.dalrira.Events;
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
import org.robolectric.shadows.ShadowToast;

import standin.server.GiftsMall;
import standin.server.Xml;

/** alice writes plaza broadcasts; bob, another signed-in user, sees what arrives. */
@RunWith(RobolectricTestRunner.class)
public class PlazaBroadcastTest {
	private StandinSession session;
	/**
	 * bob is created before alice signs in and closed before the session in tearDown.
	 */
	private PlazaPeer bob;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		bob = new PlazaPeer(session.server, "bob");
		// The gold is set on the server before sign-in, so it arrives with the account data.
		GiftsMall.of(session.server).wallet("alice").gold = 10;
		session.signIn("alice", "pw");
		// Seeing "10" in the app shows that sign-in has finished loading the account.
		assertTrue(StandinSession.waitFor(() -> "10".equals(App.currentUser.getGold())));
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		session.close();
	}

	/**
	 * The intent may be null, as in most tests here, or may carry the user the post mentions.
	 */
	private PlazaSendActivity write(Intent intent, String text) {
		PlazaSendActivity screen = Robolectric.buildActivity(PlazaSendActivity.class, intent).setup().get();
		screen.inputEdit.append(text);
		screen.sendButton.performClick();
		// Idling runs whatever the send click posted to the main looper before the caller checks
		// results.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void aTextBroadcastArrivesAtAnotherUser() throws Exception {
		PlazaSendActivity screen = write(null, "hello plaza");
		// next returns the first stanza whose query has the tweet namespace; its first child is
		// that query, which holds the post's fields.
		Xml.Element post = bob.next("jabber:iq:plaza:tweet").children.get(0);
		assertEquals("hello plaza", post.childText("body"));
		assertEquals("alice@mk", post.childText("jid"));
		// The send screen closes itself once the post has gone out.
		assertTrue(StandinSession.waitFor(screen::isFinishing));
	}

	@Test
	public void theUserABroadcastMentionsIsNotified() throws Exception {
		Intent intent = new Intent(App.appContext, PlazaSendActivity.class);
		// The jid and nick extras make this a post that mentions bob.
		intent.putExtra("jid", "bob@mk");
		intent.putExtra("nick", "bob");
		write(intent, "see you at eight");
		Xml.Element notice = bob.next("message");
		assertEquals("plazamsg@mk", notice.attr("from"));
		// The mention reaches bob as a message from the plaza sender, with the author's name and
		// "@bob " put before the typed text.
		assertEquals("alice: @bob see you at eight", notice.childText("body"));
	}

	@Test
	public void theAtPickerListsTheFriendsOnItsFirstOpening() throws Exception {
		// Following each other makes bob a friend of alice's, so the picker's list has exactly
		// that one entry.
		session.server.follow("alice", "bob");
		session.server.follow("bob", "alice");
		PlazaSelectUserActivity picker = Robolectric.buildActivity(PlazaSelectUserActivity.class).setup().get();
		ListView friends = (ListView) picker.findViewById(R.id.content_list);
		// The list is filled from the server, so the test waits for it rather than reading it at
		// once.
		assertTrue(StandinSession.waitFor(() -> friends.getAdapter().getCount() == 1));
		assertEquals("bob@mk", ((User) friends.getAdapter().getItem(0)).getJid());
	}

	@Test
	public void anEmptyBroadcastIsRefused() throws Exception {
		// Text of spaces only counts as empty and is refused locally with a toast.
		PlazaSendActivity screen = write(null, "   ");
		assertEquals(screen.getString(R.string.plaza_send_empty), ShadowToast.getTextOfLatestToast());
		// the server refuses one too, with the code the screen words as "too short"
		App.appContext.sendBroadcast(new Intent(Events.ACTION_PUBLISH_PLAZA));
		assertTrue(StandinSession.waitFor(() -> screen.getString(R.string.plaza_error_length_not_enough)
				.equals(ShadowToast.getTextOfLatestToast())));
		// A refused post leaves the screen open for another try.
		assertFalse(screen.isFinishing());
	}

	/** Records a second of voice on the voice post screen and publishes it. */
	public static NewPlazaAudioRecordActivity recordAndPublishVoice() {
		// The fake microphone gives steady bytes at a real-time pace, so the screen's timer
		// advances as a real recording would.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, (byte) 7);
				// At 16,000 samples a second and two bytes a sample, 32,000 bytes take a second,
				// and 1,000,000,000 / 32,000 = 31,250 ns per byte; a 3,200-byte read therefore
				// waits 0.1 s.
				LockSupport.parkNanos(size * 31250L); // as fast as 16 kHz mono is spoken
				return size;
			}
		});
		// Any file the player opens reports a length of 1500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		// Storage is reported as mounted so the screen finds somewhere to record to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewPlazaAudioRecordActivity screen = Robolectric.buildActivity(NewPlazaAudioRecordActivity.class).setup().get();
		screen.findViewById(R.id.btnRecord).performClick();
		TextView recorded = (TextView) screen.findViewById(R.id.audio_record_start_time);
		// Waiting for "00:01" means at least a second was recorded before the second click stops
		// the recording.
		assertTrue(StandinSession.waitFor(() -> "00:01".equals(recorded.getText().toString())));
		screen.findViewById(R.id.btnRecord).performClick();
		// Publishing starts the upload and post described in the test below.
		screen.findViewById(R.id.plaza_voice_publish).performClick();
		return screen;
	}

	@Test
	public void aVoiceBroadcastArrivesWithItsRecording() throws Exception {
		// publishing uploads the recording to the media server, then posts its address
		NewPlazaAudioRecordActivity screen = recordAndPublishVoice();
		// The screen finishes only after publishing has gone through.
		assertTrue(StandinSession.waitFor(screen::isFinishing));
		Xml.Element post = bob.next("jabber:iq:plaza:tweet").children.get(0);
		HttpURLConnection download = (HttpURLConnection) new URL(post.childText("voice")).openConnection();
		// The first file in the voice cache dir is taken as the recording; the download must match
		// it byte for byte.
		File recording = new File(App.voiceCacheDir).listFiles()[0];
		assertArrayEquals(Files.readAllBytes(recording.toPath()), download.getInputStream().readAllBytes());
	}
}

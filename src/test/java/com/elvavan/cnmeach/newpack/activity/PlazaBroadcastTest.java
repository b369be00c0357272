package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Xml;

/** alice writes plaza broadcasts; bob, another signed-in user, sees what arrives. */
@RunWith(RobolectricTestRunner.class)
public class PlazaBroadcastTest {
	private StandinSession session;
	private PlazaPeer bob;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		bob = new PlazaPeer(session.server, "bob");
		session.signIn("alice", "pw");
		App.currentUser.setGold("10");
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		session.close();
	}

	private PlazaSendActivity write(Intent intent, String text) {
		PlazaSendActivity screen = Robolectric.buildActivity(PlazaSendActivity.class, intent).setup().get();
		screen.inputEdit.append(text);
		screen.sendButton.performClick();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void aTextBroadcastArrivesAtAnotherUser() throws Exception {
		PlazaSendActivity screen = write(null, "hello plaza");
		Xml.Element post = bob.next("jabber:iq:plaza:tweet").children.get(0);
		assertEquals("hello plaza", post.childText("body"));
		assertEquals("alice@mk", post.childText("jid"));
		assertTrue(StandinSession.waitFor(screen::isFinishing));
	}

	@Test
	public void theUserABroadcastMentionsIsNotified() throws Exception {
		Intent intent = new Intent(App.appContext, PlazaSendActivity.class);
		intent.putExtra("jid", "bob@mk");
		intent.putExtra("nick", "bob");
		write(intent, "see you at eight");
		Xml.Element notice = bob.next("message");
		assertEquals("plazamsg@mk", notice.attr("from"));
		assertEquals("alice: @bob see you at eight", notice.childText("body"));
	}

	@Test
	public void anEmptyBroadcastIsRefused() throws Exception {
		PlazaSendActivity screen = write(null, "   ");
		assertEquals(screen.getString(R.string.plaza_send_empty), ShadowToast.getTextOfLatestToast());
		// the server refuses one too, with the code the screen words as "too short"
		App.appContext.sendBroadcast(new Intent(Events.ACTION_PUBLISH_PLAZA));
		assertTrue(StandinSession.waitFor(() -> screen.getString(R.string.plaza_error_length_not_enough)
				.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aVoiceBroadcastArrivesWithItsRecording() throws Exception {
		NewPlazaAudioRecordActivity screen = Robolectric.buildActivity(NewPlazaAudioRecordActivity.class).setup().get();
		// the upload of the recording has answered with its URL
		Intent uploaded = new Intent(Events.ACTION_AUDIO_UPLOAD_RESULT);
		uploaded.putExtra("fileUrl", "http://127.0.0.1/voice/1.aac");
		App.appContext.sendBroadcast(uploaded);
		ShadowLooper.idleMainLooper();
		Xml.Element post = bob.next("jabber:iq:plaza:tweet").children.get(0);
		assertEquals("http://127.0.0.1/voice/1.aac", post.childText("voice"));
		assertTrue(StandinSession.waitFor(screen::isFinishing));
	}
}

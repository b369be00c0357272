/*
 * setUp creates both accounts, funds bob and signs alice in. The test then opens bob's profile and
 * a chat from it, and a second client on a raw socket logs in as bob and sends the gift request.
 * tearDown closes that socket before the session.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvavan.cnmeach.R;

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
import org.robolectric.shadows.ShadowLooper;

import standin.server.GiftsMall;

/** A gift that the chat partner sends while the chat is open plays the gift's animation screen, which then ends. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationTest {
	private StandinSession session;
	/**
	 * The raw connection for bob, opened inside the test and closed in tearDown.
	 */
	private Socket bob;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.server.addAccount("bob", "pw");
		// Bob needs gold on the server for the gift request he sends to go through.
		GiftsMall.of(session.server).wallet("bob").gold = 50;
		session.signIn("alice", "pw");
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		session.close();
	}

	@Test
	public void aGiftFromTheChatPartnerPlaysItsAnimationAndEnds() throws Exception {
		NewFriendInfo profile = Robolectric
				.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
		assertTrue(StandinSession.waitFor(() -> profile.dataLoaded));
		profile.findViewById(R.id.friend_info_chat_button).performClick();
		ChatMain chat = AccountSession.next(profile, ChatMain.class);

		bob = new Socket("127.0.0.1", session.server.getPort());
		Writer out = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		// One write opens the XMPP stream to domain mk, authenticates bob with jabber:iq:auth,
		// then sends the gift request for gift 1 to alice@mk.
		out.write("<stream:stream to='mk'><iq type='set' id='a'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>"
				+ "<iq type='set' id='g'><query xmlns='jabber:iq:moblove:gift:send'><id>1</id><jid>alice@mk</jid></query></iq>");
		// The writer buffers, so nothing reaches the server until flush.
		out.flush();
		AnimationActivity animation = AccountSession.next(chat, AnimationActivity.class);
		// Advancing the main looper by ten seconds lets the animation's timed steps run, after
		// which the screen is expected to be finishing.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(animation.isFinishing());
	}
}

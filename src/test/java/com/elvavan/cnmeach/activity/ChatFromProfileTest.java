/*
 * Opens a chat with bob from his profile, then taps the chat's button that leads to his profile.
 * Because that profile screen is already on the stack, the chat just finishes and goes back to it,
 * starting no new screen.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens find each other on the stack by the tag they register under (App.registerActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatFromProfileTest {

	@Test
	public void aChatOpenedFromAProfileGoesBackToItInsteadOfStackingAnother() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("alice", "secret");
			session.server.addAccount("bob", "pw");
			session.signIn("alice", "secret");
			NewFriendInfo profile = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> profile.dataLoaded));
			profile.findViewById(R.id.friend_info_chat_button).performClick();
			ChatMain chat = AccountSession.next(profile, ChatMain.class);

			chat.findViewById(R.id.chat_more_button).performClick();
			// Checked at once, with no looper idle, so the tap itself has to finish the chat.
			assertTrue(chat.isFinishing());
			assertNull(shadowOf(chat).getNextStartedActivity());
		} finally {
			session.close();
		}
	}
}

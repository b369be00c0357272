package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat opens in the scene kept on its partner's chat record. */
@RunWith(RobolectricTestRunner.class)
public class ChatSceneTest {
	private StandinSession session;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.server.addAccount("bob", "pw");
		session.signIn("alice", "pw");
	}

	@After
	public void tearDown() throws Exception {
		App.chatSessions.remove(App.getDateRecords("bob@mk"));
		session.close();
	}

	@Test
	public void theChatShowsTheSceneKeptForItsPartner() throws Exception {
		// the school scene, kept on bob's chat record as a scene purchase keeps it
		App.createChatRecord("bob@mk", false);
		App.saveSceneId(App.getDateRecords("bob@mk"), "2");
		NewFriendInfo profile = Robolectric
				.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
		assertTrue(StandinSession.waitFor(() -> profile.dataLoaded));
		profile.findViewById(R.id.friend_info_chat_button).performClick();
		ChatMain chat = AccountSession.next(profile, ChatMain.class);

		assertEquals(chat.getString(R.string.scene_jingjing_school),
				((TextView) chat.findViewById(R.id.chat_scene_name)).getText().toString());
		assertEquals(R.drawable.scene_jingjing_school_image,
				shadowOf(chat.findViewById(R.id.chat_scene_background).getBackground()).getCreatedFromResId());
	}
}

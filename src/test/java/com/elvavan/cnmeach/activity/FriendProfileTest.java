package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

	@Test
	public void anotherUsersProfileShowsTheirVcardAndFollowsThem() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			Profiles.of(session.server).vcardOf("bob").put("nick", "Bobby");
			Profiles.of(session.server).vcardOf("bob").put("sig", "Hello there");
			Profiles.of(session.server).vcardOf("bob").put("birthday", "1990-05-20");
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			assertEquals("Bobby", ((TextView) page.findViewById(R.id.friend_info_nickname_text)).getText().toString());
			assertEquals("Hello there", ((TextView) page.findViewById(R.id.friend_info_signature_text)).getText().toString());

			page.findViewById(R.id.favorite_bar).performClick();
			assertTrue(StandinSession.waitFor(() -> session.server.accounts.get("ann").follows.contains("bob")));
			// The answer refetches the profile, which now reads as followed.
			assertTrue(StandinSession.waitFor(() -> page.user.isFavorite()));
		} finally {
			session.close();
		}
	}
}

package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvavan.cnmeach.App;

import net.calnovan.StandinSession;
import net.dalrira.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

	@Test
	public void aBlacklistedUserIsListedAndCanBeTakenOff() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Profiles profiles = Profiles.of(session.server);
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			session.signIn("ann", "secret1");
			// The profile's menu blacklists with this broadcast.
			App.appContext.sendBroadcast(new Intent(Events.BLOCK_USER).putExtra("jid", "bob@mk"));
			assertTrue(StandinSession.waitFor(() -> profiles.blacklistOf("ann").contains("bob")));

			UserBlackListActivity screen = Robolectric
					.buildActivity(UserBlackListActivity.class, new Intent().putExtra("type", 100)).setup().get();
			assertTrue(StandinSession.waitFor(() -> screen.users.size() == 1));
			assertEquals("bob@mk", screen.users.get(0).getJid());

			screen.selectedPosition = 0;
			// The row's menu takes a user off with this broadcast.
			App.appContext.sendBroadcast(new Intent(Events.REMOVE_FROMSERVER_BLACKLIST).putExtra("jid", "bob@mk"));
			assertTrue(StandinSession.waitFor(() -> screen.users.isEmpty()));
			assertTrue(profiles.blacklistOf("ann").isEmpty());
		} finally {
			session.close();
		}
	}
}

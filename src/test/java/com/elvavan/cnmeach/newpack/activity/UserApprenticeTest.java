/*
 * A Robolectric test that opens the apprentice list of another user, bob, while ann is signed in.
 * The server's standing for bob holds cid and dan as apprentices, and the test waits for two real
 * rows to appear before checking their jids in insertion order.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class UserApprenticeTest {

	@Test
	public void anotherUsersApprenticesAreListed() throws Exception {
		StandinSession session = new StandinSession();
		try {
			for (String name : new String[] {"ann", "bob", "cid", "dan"}) {
				session.server.addAccount(name, "pw");
			}
			ProtectRankGames.of(session.server).standing("bob").apprentices.add("cid");
			ProtectRankGames.of(session.server).standing("bob").apprentices.add("dan");
			session.signIn("ann", "pw");
			// The user passed in carries bob's jid; the listed users are expected to come back as
			// jids with the same "@mk" suffix.
			User bob = new User("bob@mk");
			bob.setNick("bob");
			Intent open = new Intent(App.appContext, UserApprenticeActivity.class).putExtra("user", bob);
			UserApprenticeActivity screen = Robolectric.buildActivity(UserApprenticeActivity.class, open).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.list_list);
			// A ListView with footers wraps its adapter so getCount includes the footer views;
			// subtracting them leaves the data rows, two here for cid and dan.
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2));
			ListAdapter rows = list.getAdapter();
			// Rows are checked by position, so the screen is expected to keep the order in which
			// the apprentices were added.
			assertEquals("cid@mk", ((User) rows.getItem(0)).getJid());
			assertEquals("dan@mk", ((User) rows.getItem(1)).getJid());
		} finally {
			session.close();
		}
	}
}

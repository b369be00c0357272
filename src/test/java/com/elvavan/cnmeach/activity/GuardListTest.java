/*
 * Sets up guard relations on the server and opens ann's guard list with her own user in the "u"
 * extra. It then checks that each of the list's two lists holds one entry.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvavan.cnmeach.App;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class GuardListTest {

	@Test
	public void myGuardAndTheUsersIGuardAreListed() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			session.server.addAccount("cid", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			// standing(x).guard names x's guard, so bob guards ann and ann guards cid.
			part.standing("ann").guard = "bob";
			part.standing("cid").guard = "ann";
			session.signIn("ann", "pw");

			// The own profile opens the list with the signed-in user.
			Intent open = new Intent(App.appContext, MyProtectActivity.class).putExtra("u", App.currentUser);
			MyProtectActivity screen = Robolectric.buildActivity(MyProtectActivity.class, open).setup().get();
			assertTrue(StandinSession.waitFor(() -> screen.selfProtectList.size() == 1 && screen.otherProtectList.size() == 1));
			// selfProtectList holds ann's own guard and otherProtectList the users she guards. The
			// wait above covers both, since they may fill at different times.
			assertEquals("bob@mk", ((User) screen.selfProtectList.get(0)).getJid());
			assertEquals("cid@mk", ((User) screen.otherProtectList.get(0)).getJid());
		} finally {
			session.close();
		}
	}
}

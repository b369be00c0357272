package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.ProtectPayActivity;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {

	/** Signs ann in, a friend of bob, and opens the guard page of the given user as a profile's guard button does. */
	static OpenProtectActivity openGuardPage(StandinSession session, String name) {
		for (String user : new String[] {"ann", "bob", "cid"}) {
			session.server.addAccount(user, "pw");
		}
		session.server.follow("ann", "bob");
		session.server.follow("bob", "ann");
		session.signIn("ann", "pw");
		Intent open = new Intent(App.appContext, OpenProtectActivity.class).putExtra("user", new User(name + "@mk"));
		OpenProtectActivity screen = Robolectric.buildActivity(OpenProtectActivity.class, open).setup().get();
		assertTrue(StandinSession.waitFor(() -> screen.protectInfo != null));
		screen.findViewById(R.id.open_protect_btn).performClick();
		return screen;
	}

	@Test
	public void aFriendIsGuardedThroughThePayScreen() throws Exception {
		StandinSession session = new StandinSession();
		try {
			OpenProtectActivity screen = openGuardPage(session, "bob");
			assertTrue(StandinSession.waitFor(() -> screen.privileges.size() == 2));
			Intent pay = shadowOf(screen).getNextStartedActivity();
			assertEquals(ProtectPayActivity.class.getName(), pay.getComponent().getClassName());
		} finally {
			session.close();
		}
	}

	@Test
	public void someoneWhoIsNoFriendCannotBeGuarded() throws Exception {
		StandinSession session = new StandinSession();
		try {
			OpenProtectActivity screen = openGuardPage(session, "cid");
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals(screen.getString(R.string.pay_protect_hint_error_not_friend), ShadowToast.getTextOfLatestToast());
		} finally {
			session.close();
		}
	}
}

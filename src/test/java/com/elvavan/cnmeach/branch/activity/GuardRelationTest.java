/*
 * Checks the guard relation screen reached from the main screen's More tab, and the row limit of
 * its adapter. The first test sets who guards whom on the ranking model, signs in as ann and opens
 * the screen by following the intent the More tab starts. Each page's fragment then lists one
 * user, and tapping that row must open that user's profile. The second test builds the adapter
 * directly with a limit of 3.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.GuardItemRecyclerViewAdapter;
import com.elvavan.cnmeach.branch.fragment.GuardUserFragment;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class GuardRelationTest {

	/**
	 * Page 0 and page 1 are the two fragments of the screen's pager; a fragment's getView is null
	 * until it is created, so this is called only after the screen is set up.
	 */
	private static ViewGroup rows(GuardRelationAct screen, int page) {
		return (ViewGroup) ((GuardUserFragment) screen.fragments.get(page)).getView().findViewById(R.id.guard_user_list);
	}

	/** The user a tapped row opens the profile of. */
	private static String opened(GuardRelationAct screen, ViewGroup rows) {
		rows.getChildAt(0).performClick();
		Intent profile = shadowOf(screen).getNextStartedActivity();
		return ((User) profile.getSerializableExtra("user")).getJid();
	}

	@Test
	public void theMoreTabListsTheUsersIGuardAndMyGuard() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			session.server.addAccount("cid", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			// bob's guard is ann, so ann's first page should show bob; ann's guard is cid, so the
			// second page shows cid.
			part.standing("bob").guard = "ann";
			part.standing("ann").guard = "cid";
			session.signIn("ann", "pw");

			MainActivity main = MainScreenTest.openedFromTheLauncher();
			main.findViewById(R.id.main_tab_more).performClick();
			main.findViewById(R.id.guard_layout).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(GuardRelationAct.class.getName(), next.getComponent().getClassName());
			GuardRelationAct screen = Robolectric.buildActivity(GuardRelationAct.class, next).setup().get();

			// Waits until both pages hold one row, since each fills from its own server answer.
			assertTrue(StandinSession.waitFor(() -> rows(screen, 0).getChildCount() == 1
					&& rows(screen, 1).getChildCount() == 1));
			assertEquals("bob@mk", opened(screen, rows(screen, 0)));
			// The right tab switches the pager to page 1 before its row is tapped.
			screen.tabRightRl.performClick();
			assertEquals(1, screen.vpagerGuard.getCurrentItem());
			assertEquals("cid@mk", opened(screen, rows(screen, 1)));
		} finally {
			session.close();
		}
	}

	@Test
	public void aLimitOtherThanOneCutsTheGuardRows() {
		List users = new ArrayList(Arrays.asList(new User("bob@mk"), new User("cid@mk"), new User("dan@mk")));
		// With limit 3, three users give two rows while a single user gives one row.
		assertEquals(2, new GuardItemRecyclerViewAdapter(RuntimeEnvironment.getApplication(), 3, users, null).getItemCount());
		assertEquals(1, new GuardItemRecyclerViewAdapter(RuntimeEnvironment.getApplication(), 3, users.subList(0, 1), null)
				.getItemCount());
	}
}

/*
 * Tests the hall of fame reached from the main screen's left menu. On the server, bob is entered
 * with 1 and "Top charm", cat with 2 and "Most gifts", and ann signs in. Clicking the first menu
 * item starts HallOfFameActivity, which is built from that intent. Its top list must hold only
 * bob's entry, and its recent tab both entries with cat first.
 */
package com.elvavan.cnmeach.newpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;
import com.elvavan.cnmeach.newpack.activity.LeftMenuView;

import net.calnovan.StandinSession;
import net.dalrira.FameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hall of fame, opened from the main screen's left menu, lists its members from the server. */
@RunWith(RobolectricTestRunner.class)
public class HallOfFameTest {

	@Test
	public void theHallOfFameListsItsMembersByLevelAndNewestFirst() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			session.server.addAccount("cat", "pw");
			session.server.mainScreens.enter("bob", 1, "Top charm");
			session.server.mainScreens.enter("cat", 2, "Most gifts");
			session.signIn("ann", "pw");
			MainActivity main = MainScreenTest.openedFromTheLauncher();
			// Opens the left menu, whose item 0 starts the hall of fame.
			main.findViewById(R.id.rank_back_to_contact_list_button).performClick();
			shadowOf(((LeftMenuView) main.findViewById(R.id.main_left_menu)).getMenuList()).performItemClick(0);
			HallOfFameActivity fame = Robolectric
					.buildActivity(HallOfFameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

			MainScreenTest.waitFor(() -> fame.rankTopItems.size() == 1);
			assertEquals("Top charm", ((FameEntry) fame.rankTopItems.get(0)).getDesc());

			// Switching to the recent tab loads the second list.
			fame.findViewById(R.id.recentTabTitle).performClick();
			MainScreenTest.waitFor(() -> fame.recentItems.size() == 2);
			assertEquals("cat", ((FameEntry) fame.recentItems.get(0)).getNick());
		} finally {
			// Stops the server even when an assertion fails.
			session.close();
		}
	}
}

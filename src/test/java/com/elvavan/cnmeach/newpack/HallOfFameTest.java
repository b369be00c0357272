package com.elvavan.cnmeach.newpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;
import com.elvavan.cnmeach.newpack.activity.LeftMenuView;

import net.dalrira.FameEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hall of fame, opened from the main screen's left menu, lists its members from the server. */
@RunWith(RobolectricTestRunner.class)
public class HallOfFameTest {
	private AccountSession session;

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	@Test
	public void theHallOfFameListsItsMembersByLevelAndNewestFirst() throws Exception {
		session = new AccountSession();
		session.server.addAccount("ann", "pw");
		session.server.addAccount("bob", "pw");
		session.server.addAccount("cat", "pw");
		session.server.mainScreens.enter("bob", 1, "Top charm");
		session.server.mainScreens.enter("cat", 2, "Most gifts");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, session.signIn("ann", "pw")).setup().get();
		main.findViewById(R.id.rank_back_to_contact_list_button).performClick();
		shadowOf(((LeftMenuView) main.findViewById(R.id.main_left_menu)).getMenuList()).performItemClick(0);
		HallOfFameActivity fame = AccountSession.next(main, HallOfFameActivity.class);

		MainScreenTest.waitFor(() -> fame.rankTopItems.size() == 1);
		assertEquals("Top charm", ((FameEntry) fame.rankTopItems.get(0)).getDesc());

		fame.findViewById(R.id.recentTabTitle).performClick();
		MainScreenTest.waitFor(() -> fame.recentItems.size() == 2);
		assertEquals("cat", ((FameEntry) fame.recentItems.get(0)).getNick());
	}
}

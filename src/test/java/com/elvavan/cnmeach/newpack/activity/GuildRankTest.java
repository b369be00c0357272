/*
 * Checks the guild rank summary on the list screen's second tab and the full rank screen it opens.
 * Two guilds are seeded, differing only in that Tigers has the extra member dave. After the tab
 * switch the test waits for the hot pager's adapter, clicks the first rank entry and builds the
 * started Intent into the rank details screen.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.OrganizationRankDetailsActivity;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class GuildRankTest {

	@Test
	public void theRanksShowOnTheListAndInFull() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			orgs.create("alice", "Dragons");
			orgs.create("carol", "Tigers").roles.put("dave", 3);
			session.signIn("bob", "pw");
			OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			// The second tab opens once the guild list has come.
			assertTrue(StandinSession.waitFor(
					() -> screen.findViewById(R.id.org_my_org_layout).getVisibility() == android.view.View.GONE));
			screen.findViewById(R.id.org_tab_mine).performClick();
			ViewPager hot = (ViewPager) screen.findViewById(R.id.org_first_pager);
			// Waiting for the pager's adapter gives the tab's data time to arrive before the rank
			// entry is clicked.
			assertTrue(StandinSession.waitFor(() -> hot.getAdapter() != null));

			screen.findViewById(R.id.org_rank_layout1).performClick();
			OrganizationRankDetailsActivity ranks = Robolectric.buildActivity(OrganizationRankDetailsActivity.class,
					shadowOf(screen).getNextStartedActivity()).setup().get();
			ListView list = (ListView) ranks.findViewById(R.id.org_list);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 2));
			// Tigers, with two members against the one in Dragons, is listed first, with its place
			// as the prefix.
			assertEquals("1. Tigers", list.getAdapter().getItem(0));
		} finally {
			session.close();
		}
	}
}

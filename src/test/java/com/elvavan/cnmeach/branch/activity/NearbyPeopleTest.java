/*
 * Checks the nearby list for a signed-in woman: only men with a known place are listed, nearest
 * first, each with a distance text. locate creates each account with a sex and a position on the
 * server's ranking model.
 */
package com.elvavan.cnmeach.branch.activity;

import static com.elvavan.cnmeach.branch.activity.RankingTest.adapterOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

import net.calnovan.StandinSession;
import net.dalrira.LookUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleTest {

	/** Adds a user of the given sex ("0" woman, "1" man) at the given place. */
	private static void locate(StandinSession session, String name, String sex, double lat, double lng) {
		session.server.addAccount(name, "pw").sex = sex;
		ProtectRankGames.Standing s = ProtectRankGames.of(session.server).standing(name);
		s.latitude = lat;
		s.longitude = lng;
		s.located = true;
	}

	@Test
	public void nearbyMenOfTheSignedInWomanAreListedNearestFirst() throws Exception {
		StandinSession session = new StandinSession();
		try {
			// ann is at 30.0, 120.0; bob is 0.01 degree of latitude north of her, cid 0.1 north,
			// and dan is a woman, so only bob and cid are expected.
			locate(session, "ann", "0", 30.0, 120.0);
			locate(session, "cid", "1", 30.1, 120.0);
			locate(session, "bob", "1", 30.01, 120.0);
			locate(session, "dan", "0", 30.0, 120.001);
			session.signIn("ann", "pw");
			// The app's own record of ann's gender is set to match.
			App.currentUser.setGender("female");

			NearbyPeopleActivity screen = Robolectric.buildActivity(NearbyPeopleActivity.class).setup().get();
			PullRefreshAndLoadMoreNewView list = (PullRefreshAndLoadMoreNewView) screen
					.findViewById(R.id.nearby_list_listview);
			assertTrue(StandinSession.waitFor(() -> adapterOf(list).getCount() == 2));
			ListAdapter rows = adapterOf(list);
			assertEquals("bob@mk", ((LookUser) rows.getItem(0)).getJid());
			assertEquals("cid@mk", ((LookUser) rows.getItem(1)).getJid());
			// On a sphere of radius 6371 km, 0.01 degree of latitude is 6371 × π / 180 × 0.01 ≈
			// 1.112 km, shown to three decimals.
			assertEquals("1.112km", ((LookUser) rows.getItem(0)).getDistance());
		} finally {
			session.close();
		}
	}
}

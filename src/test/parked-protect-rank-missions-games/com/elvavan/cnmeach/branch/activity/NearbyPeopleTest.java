package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.protect.StandInSession;

import net.dalrira.LookUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleTest {

	private static void locate(ProtectRankGames part, String name, double lat, double lng) {
		ProtectRankGames.Standing s = part.standing(name);
		s.latitude = lat;
		s.longitude = lng;
		s.located = true;
	}

	private static ListAdapter adapterOf(PullRefreshAndLoadMoreNewView view) {
		ListAdapter adapter = view.getListView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void nearbyMenOfTheSignedInWomanAreListedNearestFirst() throws Exception {
		try (StandInSession session = new StandInSession()) {
			locate(session.part, "ann", 30.0, 120.0);
			locate(session.part, "cid", 30.1, 120.0);
			locate(session.part, "bob", 30.01, 120.0);
			locate(session.part, "dan", 30.0, 120.001);
			App.currentUser.setGender("female");

			NearbyPeopleActivity screen = Robolectric.buildActivity(NearbyPeopleActivity.class).setup().get();
			final PullRefreshAndLoadMoreNewView list = (PullRefreshAndLoadMoreNewView) screen
					.findViewById(R.id.nearby_list_listview);
			StandInSession.waitFor(() -> adapterOf(list).getCount() == 2);
			ListAdapter rows = adapterOf(list);
			assertEquals("bob@mk", ((LookUser) rows.getItem(0)).getJid());
			assertEquals("cid@mk", ((LookUser) rows.getItem(1)).getJid());
			assertEquals("1.112km", ((LookUser) rows.getItem(0)).getDistance());
		}
	}
}

package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.RankActivity;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

import java.util.List;
import java.util.Map;

import net.calnovan.StandinSession;
import net.dalrira.RankingUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	static ListAdapter adapterOf(PullRefreshAndLoadMoreNewView view) {
		ListAdapter adapter = view.getListView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void hotBoardsLeadToTheRichBoardRankedBySpentGold() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			String[] spenders = {"cid", "dan", "bob"};
			for (int i = 0; i < spenders.length; i++) {
				session.server.addAccount(spenders[i], "pw");
				part.standing(spenders[i]).spentGold = 500 - 200 * i;
			}
			session.signIn("ann", "pw");

			HotRankActivity hot = Robolectric.buildActivity(HotRankActivity.class).setup().get();
			PullRefreshAndLoadMoreNewView boards = (PullRefreshAndLoadMoreNewView) hot
					.findViewById(R.id.pull_refresh_view);
			assertTrue(StandinSession.waitFor(() -> adapterOf(boards).getCount() == 5));
			List top = (List) ((Map) adapterOf(boards).getItem(1)).get("fuhao");
			assertEquals("cid@mk", ((RankingUser) top.get(0)).getJid());

			ListView listView = boards.getListView();
			listView.performItemClick(listView, 2, 2);
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("fuhao", opened.getStringExtra("beforeEnterType"));

			RankActivity board = Robolectric.buildActivity(RankActivity.class, opened).setup().get();
			PullRefreshAndLoadMoreNewView ranks = (PullRefreshAndLoadMoreNewView) board.findViewById(R.id.listView);
			// Every account is ranked, the stand-in's own service accounts included.
			assertTrue(StandinSession.waitFor(() -> adapterOf(ranks).getCount() == session.server.accounts.size()));
			assertEquals("cid@mk", ((RankingUser) adapterOf(ranks).getItem(0)).getJid());
			assertEquals("dan@mk", ((RankingUser) adapterOf(ranks).getItem(1)).getJid());
			assertEquals("bob@mk", ((RankingUser) adapterOf(ranks).getItem(2)).getJid());
		} finally {
			session.close();
		}
	}
}

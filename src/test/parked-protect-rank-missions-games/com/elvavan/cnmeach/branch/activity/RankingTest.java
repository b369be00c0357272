package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.RankActivity;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.protect.StandInSession;

import java.util.List;
import java.util.Map;

import net.dalrira.RankingUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;


@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	private static ListAdapter adapterOf(PullRefreshAndLoadMoreNewView view) {
		ListAdapter adapter = view.getListView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void hotBoardsLeadToTheRichBoardRankedBySpentGold() throws Exception {
		try (StandInSession session = new StandInSession()) {
			session.part.standing("cid").spentGold = 500;
			session.part.standing("dan").spentGold = 300;
			session.part.standing("bob").spentGold = 100;

			HotRankActivity hot = Robolectric.buildActivity(HotRankActivity.class).setup().get();
			final PullRefreshAndLoadMoreNewView boards = (PullRefreshAndLoadMoreNewView) hot
					.findViewById(R.id.pull_refresh_view);
			StandInSession.waitFor(() -> adapterOf(boards).getCount() == 5);
			List top = (List) ((Map) adapterOf(boards).getItem(1)).get("fuhao");
			assertEquals("cid@mk", ((RankingUser) top.get(0)).getJid());

			ListView listView = boards.getListView();
			listView.performItemClick(listView, 2, 2);
			Intent opened = ShadowApplication.getInstance().getNextStartedActivity();
			assertEquals("fuhao", opened.getStringExtra("beforeEnterType"));

			RankActivity board = Robolectric.buildActivity(RankActivity.class, opened).setup().get();
			final PullRefreshAndLoadMoreNewView ranks = (PullRefreshAndLoadMoreNewView) board
					.findViewById(R.id.listView);
			StandInSession.waitFor(() -> adapterOf(ranks).getCount() == 4);
			assertEquals("cid@mk", ((RankingUser) adapterOf(ranks).getItem(0)).getJid());
			assertEquals("dan@mk", ((RankingUser) adapterOf(ranks).getItem(1)).getJid());
			assertEquals("bob@mk", ((RankingUser) adapterOf(ranks).getItem(2)).getJid());
		}
	}
}

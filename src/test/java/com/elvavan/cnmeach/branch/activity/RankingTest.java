/*
 * Checks the hot boards screen, the boards it opens and the fans ranking, each fed by per-account
 * standings on the server's ranking model. Tests set spent gold or fan gold for accounts, sign in,
 * open a screen and poll until its adapter holds the expected count before reading the order.
 * adapterOf unwraps the list's header adapter so positions count only data rows, and
 * NearbyPeopleTest reuses it. One test opens the hot boards with no session to check that the
 * loading dialog does not stay up.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.RankActivity;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;

import java.util.List;
import java.util.Map;

import net.calnovan.StandinSession;
import net.dalrira.FansItem;
import net.dalrira.RankingUser;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/**
	 * Pull-refresh lists can wrap their adapter in a HeaderViewListAdapter for headers;
	 * getWrappedAdapter returns the data adapter, so getItem(0) is the first data row.
	 */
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
				// 500 - 200 * i gives cid 500, dan 300 and bob 100 spent gold, so the board is
				// expected in that order.
				part.standing(spenders[i]).spentGold = 500 - 200 * i;
			}
			session.signIn("ann", "pw");

			HotRankActivity hot = Robolectric.buildActivity(HotRankActivity.class).setup().get();
			PullRefreshAndLoadMoreNewView boards = (PullRefreshAndLoadMoreNewView) hot
					.findViewById(R.id.pull_refresh_view);
			assertTrue(StandinSession.waitFor(() -> adapterOf(boards).getCount() == 5));
			// The second board row carries a map whose "fuhao" entry holds that board's leading
			// users; cid leads it.
			List top = (List) ((Map) adapterOf(boards).getItem(1)).get("fuhao");
			assertEquals("cid@mk", ((RankingUser) top.get(0)).getJid());

			ListView listView = boards.getListView();
			// Clicking position 2 of the list view, headers counted, opens a board; the started
			// intent names it by its beforeEnterType extra.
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

	@Test
	public void theRichBoardOverTheMainScreenKeepsItsTopThree() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			// bob alone has spent gold, so he tops the board reached from the main screen.
			ProtectRankGames.of(session.server).standing("bob").spentGold = 900;
			session.signIn("ann", "pw");
			MainActivity main = MainScreenTest.openedFromTheLauncher();
			main.findViewById(R.id.main_tab_discover).performClick();
			main.findViewById(R.id.discover_rank).performClick();
			HotRankActivity hot = Robolectric.buildActivity(HotRankActivity.class, shadowOf(main).getNextStartedActivity())
					.setup().get();
			PullRefreshAndLoadMoreNewView boards = (PullRefreshAndLoadMoreNewView) hot.findViewById(R.id.pull_refresh_view);
			assertTrue(StandinSession.waitFor(() -> adapterOf(boards).getCount() == 5));
			boards.getListView().performItemClick(boards.getListView(), 2, 2);
			RankActivity board = Robolectric.buildActivity(RankActivity.class, shadowOf(hot).getNextStartedActivity())
					.setup().get();
			PullRefreshAndLoadMoreNewView ranks = (PullRefreshAndLoadMoreNewView) board.findViewById(R.id.listView);
			assertTrue(StandinSession.waitFor(() -> adapterOf(ranks).getCount() == session.server.accounts.size()));
			assertEquals("bob@mk", ((RankingUser) adapterOf(ranks).getItem(0)).getJid());
		} finally {
			session.close();
		}
	}

	@Test
	public void theHotBoardsOpenedOfflineAreNotLeftLoading() {
		// No session is created here, so no server answers; a loading dialog either was never
		// shown or has been dismissed.
		Robolectric.buildActivity(HotRankActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading == null || !loading.isShowing());
	}

	@Test
	public void thePlazasGuildBoardStopsLoadingOnceTheGloryBoardAnswers() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			// as the plaza's guild name opens it
			Intent opened = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)
					.putExtra("beforeEnterType", "jiazu");
			Robolectric.buildActivity(RankActivity.class, opened).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			// The board's loading ends only when the glory board's answer arrives.
			assertTrue(StandinSession.waitFor(() -> !loading.isShowing()));
		} finally {
			session.close();
		}
	}

	@Test
	public void aUsersFansAreRankedByTheGoldTheySpentOnThem() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			session.server.addAccount("cid", "pw");
			ProtectRankGames.Standing bob = ProtectRankGames.of(session.server).standing("bob");
			// ann spent 500 on bob and cid 300, so ann ranks first; as the signed-in user, ann's
			// own rank reads "1".
			bob.fanGold.put("cid", 300L);
			bob.fanGold.put("ann", 500L);
			session.signIn("ann", "pw");

			Intent open = new Intent(RuntimeEnvironment.getApplication(), FansRankingActvity.class)
					.putExtra("FROM_TYPE", 1).putExtra("FROM_ID", new User("bob@mk"));
			FansRankingActvity screen = Robolectric.buildActivity(FansRankingActvity.class, open).setup().get();
			assertTrue(StandinSession.waitFor(() -> adapterOf(screen.lvFansRanking).getCount() == 2));
			assertEquals("ann@mk", ((FansItem) adapterOf(screen.lvFansRanking).getItem(0)).getItemId());
			assertEquals("cid@mk", ((FansItem) adapterOf(screen.lvFansRanking).getItem(1)).getItemId());
			assertEquals("1", screen.tvMyRank.getText().toString());
		} finally {
			session.close();
		}
	}
}

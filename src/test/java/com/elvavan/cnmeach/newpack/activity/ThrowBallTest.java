package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;
import net.dalrira.FlowerBallRankingItem;
import net.dalrira.FlowerballTrendsGetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class ThrowBallTest {

	@Test
	public void theThrowBallScreenShowsTheBallNewsAndItsBoards() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw").nick = "Bobby";
			ProtectRankGames part = ProtectRankGames.of(session.server);
			part.standing("bob").ballsThrown = 5;
			part.standing("ann").ballsThrown = 2;
			part.addBallTrend("Bobby threw a ball with a rose");
			LooveeService.ballTrends.clear();
			session.signIn("ann", "pw");

			MainActivity main = MainScreenTest.openedFromTheLauncher();
			main.findViewById(R.id.main_tab_more).performClick();
			main.findViewById(R.id.zhuiailiu).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(NewThrowBallIndexActivity1.class.getName(), opened.getComponent().getClassName());
			NewThrowBallIndexActivity1 screen = Robolectric.buildActivity(NewThrowBallIndexActivity1.class, opened)
					.setup().get();

			assertTrue(StandinSession.waitFor(() -> screen.trendAdapter.getCount() == 1));
			assertEquals("Bobby threw a ball with a rose",
					((FlowerballTrendsGetItem) screen.trendAdapter.getItem(0)).getContent());

			screen.findViewById(R.id.throw_ball_tab_rank).performClick();
			assertTrue(StandinSession.waitFor(() -> screen.rankingLayout.getVisibility() == View.VISIBLE
					&& screen.firstRankItems.size() == 2));
			assertEquals("Bobby", ((FlowerBallRankingItem) screen.firstRankItems.get(0)).getNickname());
		} finally {
			session.close();
		}
	}
}

/*
 * Tests the global ranking screen on the goddess board. Each account gets receivedPoints on the
 * server, ann signs in, the screen is built and the main looper is advanced 300 ms so the delayed
 * request runs. The first test expects eve, fay and gia as the top three, ivy heading the rest,
 * and the area taken from ann's standing. The second loads more rows, then picks a board again
 * through the title popup and expects the list to start over at g0.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.concurrent.TimeUnit;

import net.calnovan.StandinSession;
import net.dalrira.RankingUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class GlobalRankTest {

	@Test
	public void theGoddessBoardRanksUsersByThePointsTheyReceived() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			String[] girls = {"eve", "fay", "gia", "ivy"};
			for (int i = 0; i < girls.length; i++) {
				session.server.addAccount(girls[i], "pw");
				// Points of 900, 800, 700 and 600 order the board eve, fay, gia, ivy.
				part.standing(girls[i]).receivedPoints = 900 - 100 * i;
			}
			part.standing("ann").city = "Chengdu";
			// The area that the screen and App.getCurrentArea must end up with, since the screen
			// is opened without one.
			part.standing("ann").area = "Southwest";
			session.signIn("ann", "pw");

			// The plaza opens the goddess board as type 0.
			Intent open = new Intent(App.appContext, GlobalRankActivity.class).putExtra("type", 0);
			GlobalRankActivity screen = Robolectric.buildActivity(GlobalRankActivity.class, open).setup().get();
			// The board is asked for 300 ms after the screen opens.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			assertTrue(StandinSession.waitFor(() -> screen.nvshenTopThree.size() == 3));
			assertEquals("eve@mk", ((RankingUser) screen.nvshenTopThree.get(0)).getJid());
			assertEquals("gia@mk", ((RankingUser) screen.nvshenTopThree.get(2)).getJid());
			// With three places in the top list, the fourth-ranked user, ivy, heads the rest.
			assertEquals("ivy@mk", ((RankingUser) screen.nvshenRanking.get(0)).getJid());
			// Opened without an area, the screen asked for the area the user ranks in.
			assertEquals("Southwest", screen.area);
			assertEquals("Southwest", App.getCurrentArea());
		} finally {
			session.close();
		}
	}

	@Test
	public void anotherBoardPickedAfterLoadingMoreStartsFromTheTop() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			for (int i = 0; i < 30; i++) {
				session.server.addAccount("g" + i, "pw");
				// Points of 1000 down to 971 make g0 the top user.
				ProtectRankGames.of(session.server).standing("g" + i).receivedPoints = 1000 - i;
			}
			session.signIn("ann", "pw");
			GlobalRankActivity screen = Robolectric.buildActivity(GlobalRankActivity.class).setup().get();
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			// The first load fills the list below the top three with 18 rows.
			assertTrue(StandinSession.waitFor(() -> screen.nvshenRanking.size() == 18));
			screen.nvshenLoadMoreButton.performClick();
			// Only growth past 18 is checked, not the size of the next page.
			assertTrue(StandinSession.waitFor(() -> screen.nvshenRanking.size() > 18));

			// The world board, picked again from the title's popup.
			screen.findViewById(R.id.qiehuan).performClick();
			View popup = screen.popupWindow.getContentView();
			// Picking the world board again triggers a reload.
			popup.findViewById(R.id.layout_area_two).performClick();
			// The reload is delayed the same 300 ms.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			// Waits until the reload is no longer pending. g0 in first place then shows the board
			// was reloaded from the top rather than appended to.
			assertTrue(StandinSession.waitFor(() -> !screen.nvshenReloadPending));
			assertEquals("g0@mk", ((RankingUser) screen.nvshenTopThree.get(0)).getJid());
		} finally {
			session.close();
		}
	}
}

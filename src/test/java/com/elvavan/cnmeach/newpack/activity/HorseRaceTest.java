package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.HorseRankDetail;
import net.dalrira.MyHorseMatchRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.GiftsMall;
import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class HorseRaceTest {

	/** Signs ann in with 500 gold and opens the race as a guild plaza does, with its guild's id. */
	static RacetrackActivity openRace(StandinSession session) {
		session.server.addAccount("ann", "pw");
		GiftsMall.of(session.server).wallet("ann").gold = 500;
		session.signIn("ann", "pw");
		// The wallet the app checks a bet against comes with the sign-in.
		assertTrue(StandinSession.waitFor(() -> "500".equals(App.currentUser.getGold())));
		Intent open = new Intent(App.appContext, RacetrackActivity.class).putExtra("orgid", "7");
		RacetrackActivity race = Robolectric.buildActivity(RacetrackActivity.class, open).setup().get();
		assertTrue(StandinSession.waitFor(() -> race.matchInfo != null));
		return race;
	}

	static void bet(RacetrackActivity race, String amount) throws InterruptedException {
		// The screen takes one tap per half second (of wall-clock time).
		Thread.sleep(600);
		race.findViewById(R.id.race_option_2).performClick();
		race.amountInput.setText(amount);
		race.amountDialog.findViewById(R.id.dialog_tv_confirm).performClick();
	}

	@Test
	public void aBetOnAHorseIsWonOrLostWhenTheMatchIsRun() throws Exception {
		StandinSession session = new StandinSession();
		try {
			RacetrackActivity race = openRace(session);
			ProtectRankGames part = ProtectRankGames.of(session.server);
			bet(race, "200");
			assertTrue(StandinSession.waitFor(() -> race.matchInfo.getMyHorse() == 2));
			assertEquals(300, part.standing("ann").wallet.gold);

			int[] places = part.horseRace.run();
			TextView result = (TextView) race.findViewById(R.id.matchResultText);
			String expected = places[0] == 2 ? race.getString(R.string.game_match_won, part.standing("ann").wallet.gold - 300)
					: race.getString(R.string.game_match_lost, 200);
			assertTrue(StandinSession.waitFor(() -> expected.equals(result.getText().toString())));

			// The record tab lists the bet, and the rank tab its bettor with what was won.
			Thread.sleep(600);
			race.findViewById(R.id.recordTab).performClick();
			ListView records = (ListView) race.findViewById(R.id.ListView);
			// The reload on the result and the tab's first load may both be answered: the bet can show twice.
			assertTrue(StandinSession.waitFor(() -> records.getAdapter().getCount() > records.getFooterViewsCount()));
			assertEquals(places[0] == 2, ((MyHorseMatchRecord) records.getAdapter().getItem(0)).isWin());
			Thread.sleep(600);
			race.findViewById(R.id.rankTab).performClick();
			ListView ranks = (ListView) race.findViewById(R.id.listview);
			assertTrue(StandinSession.waitFor(() -> ranks.getAdapter().getCount() - ranks.getFooterViewsCount() == 1));
			assertEquals("ann", ((HorseRankDetail) ranks.getAdapter().getItem(0)).getNick());
		} finally {
			session.close();
		}
	}

	@Test
	public void aBetAboveTheWalletIsNotPlaced() throws Exception {
		StandinSession session = new StandinSession();
		try {
			RacetrackActivity race = openRace(session);
			bet(race, "600");
			assertEquals(race.getString(R.string.game_balance_not_enough), ShadowToast.getTextOfLatestToast());
			assertTrue(race.amountDialog.isShowing());
			assertEquals(500, ProtectRankGames.of(session.server).standing("ann").wallet.gold);
		} finally {
			session.close();
		}
	}
}

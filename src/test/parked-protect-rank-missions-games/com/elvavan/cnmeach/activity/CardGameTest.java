package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.GameCenterActivity;
import com.elvavan.cnmeach.protect.StandInSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class CardGameTest {

	private static ChooiceCardActivity openFromGameCenter() throws Exception {
		GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_betting_game).performClick();
		Intent opened = ShadowApplication.getInstance().getNextStartedActivity();
		final ChooiceCardActivity game = Robolectric.buildActivity(ChooiceCardActivity.class, opened).setup().get();
		StandInSession.waitFor(() -> game.goldAmount == ProtectRankGames.CARD_PRICE);
		return game;
	}

	@Test
	public void aCardDrawnInTheGameCenterPaysItsReward() throws Exception {
		try (StandInSession session = new StandInSession()) {
			final ProtectRankGames.Standing ann = session.part.standing("ann");
			ann.gold = 100;
			final ChooiceCardActivity game = openFromGameCenter();
			game.findViewById(R.id.active).performClick();
			StandInSession.waitFor(() -> game.cardInfo.getCardIndex() == 1);
			long reward = ann.gold - (100 - ProtectRankGames.CARD_PRICE);
			assertTrue(reward >= 0 && reward % ProtectRankGames.CARD_PRICE == 0);
			assertEquals(7, game.cardInfo.getItems().size());
		}
	}

	@Test
	public void aDrawWithoutGoldIsRefusedAndTheCardsStayOpen() throws Exception {
		try (StandInSession session = new StandInSession()) {
			final ChooiceCardActivity game = openFromGameCenter();
			game.findViewById(R.id.active).performClick();
			StandInSession.waitFor(() -> "199".equals(game.cardInfo.getErrorCode()));
			assertEquals(game.getString(R.string.ctext_charge_yuanbao), ShadowToast.getTextOfLatestToast());
			assertTrue(game.findViewById(R.id.active).isClickable());
		}
	}
}

package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.protect.StandInSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobberGameTest {

	@Test
	public void oneRoundAgainstTheRobberCostsTheLoserOneBlood() throws Exception {
		try (StandInSession session = new StandInSession()) {
			final RobberActivity game = Robolectric.buildActivity(RobberActivity.class).setup().get();
			game.findViewById(R.id.robber_action).performClick();
			StandInSession.waitFor(() -> game.findViewById(R.id.robber_waiting_panel).getVisibility() == View.VISIBLE);

			game.choiceOne.performClick();
			StandInSession.waitFor(() -> game.pendingGame != null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

			assertEquals(2, game.pendingGame.hand);
			int lost = (3 - game.pendingGame.myBlood) + (3 - game.pendingGame.robberBlood);
			assertTrue(lost <= 1);
			assertEquals(lost == 0 ? 0 : game.pendingGame.robberBlood == 2 ? 1 : 2, game.pendingGame.result);
		}
	}
}

/*
 * Plays one round of the robber game as a signed-in user. Tapping the action button shows the
 * waiting panel, a tap on the first choice creates the pending game, and three seconds of looper
 * time let the round resolve. The asserts then check that at most one blood point was lost in
 * total and that the result code matches which side lost it.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvavan.cnmeach.R;

import java.time.Duration;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RobberGameTest {

	@Test
	public void oneRoundAgainstTheRobberCostsTheLoserOneBlood() throws Exception {
		StandinSession session = new StandinSession();
		// The finally block closes the session even when an assert fails, so the next test does
		// not start with it still open.
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			RobberActivity game = Robolectric.buildActivity(RobberActivity.class).setup().get();
			game.findViewById(R.id.robber_action).performClick();
			assertTrue(StandinSession.waitFor(
					() -> game.findViewById(R.id.robber_waiting_panel).getVisibility() == View.VISIBLE));

			// The screen's buttons ignore a tap within half a second (real time) of the last one.
			Thread.sleep(600);
			game.choiceOne.performClick();
			assertTrue(StandinSession.waitFor(() -> game.pendingGame != null));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

			// After a tap on the first choice, the pending game's hand must be 2.
			assertEquals(2, game.pendingGame.hand);
			// Both sides start from three, so for example myBlood 3 and robberBlood 2 give lost 1.
			int lost = (3 - game.pendingGame.myBlood) + (3 - game.pendingGame.robberBlood);
			assertTrue(lost <= 1);
			// No loss expects result 0, and a robber at 2 expects 1; otherwise the result is 2.
			// The example above expects 1.
			assertEquals(lost == 0 ? 0 : game.pendingGame.robberBlood == 2 ? 1 : 2, game.pendingGame.result);
		} finally {
			session.close();
		}
	}
}

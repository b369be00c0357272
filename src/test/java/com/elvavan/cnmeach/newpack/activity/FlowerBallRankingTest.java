/*
 * Tests the flower ball boards. bob has thrown 5, and cid has thrown 2 and picked up 4. After ann
 * signs in, the ranking screen must show Bobby first and Cidney second on the thrown board, and
 * Cidney first on the board under rank_three_first_name.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class FlowerBallRankingTest {

	@Test
	public void theBoardsListWhoThrewAndPickedUpMost() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			// Nicks are set so the names shown differ from the account names.
			session.server.addAccount("bob", "pw").nick = "Bobby";
			session.server.addAccount("cid", "pw").nick = "Cidney";
			ProtectRankGames part = ProtectRankGames.of(session.server);
			part.standing("bob").ballsThrown = 5;
			part.standing("cid").ballsThrown = 2;
			part.standing("cid").ballsPicked = 4;
			session.signIn("ann", "pw");

			FlowerBallRankingActivity screen = Robolectric.buildActivity(FlowerBallRankingActivity.class).setup().get();
			TextView mostThrown = (TextView) screen.findViewById(R.id.rank_one_first_name);
			// Waits until the first name has loaded before reading the others.
			assertTrue(StandinSession.waitFor(() -> "Bobby".equals(mostThrown.getText().toString())));
			assertEquals("Cidney", ((TextView) screen.findViewById(R.id.rank_one_second_name)).getText().toString());
			assertEquals("Cidney", ((TextView) screen.findViewById(R.id.rank_three_first_name)).getText().toString());
		} finally {
			session.close();
		}
	}
}

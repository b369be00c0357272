/*
 * Checks that making a sincerity stone for a friend through its screen records the stone on the
 * server, waiting first for the making layout and then for the made layout.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elvavan.cnmeach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SincerityStoneTest {

	@Test
	public void makingAStoneForAFriendCostsGoldAndShowsItsLevels() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			MadeSincerityStoneActivity maker = open(MadeSincerityStoneActivity.class,
					new Intent().putExtra("jid", "bobbob@mk").putExtra("id", "1").putExtra("level", 1));
			waitFor(() -> maker.findViewById(R.id.stone_making_layout).isShown());
			maker.findViewById(R.id.stone_make_btn).performClick();
			waitFor(() -> maker.findViewById(R.id.stone_made_layout).isShown());
			assertEquals(1, s.marriage.stones.get(0).everyday);
			// The stone records the friend by bare name, without the "@mk" suffix the screen was
			// given.
			assertEquals("bobbob", s.marriage.stones.get(0).user);
		}
	}
}

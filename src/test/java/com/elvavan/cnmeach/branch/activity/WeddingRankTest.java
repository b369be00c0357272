/*
 * Checks the wedding rank list. Two married couples with 300 and 500 hearts are listed highest
 * first, and the page shows the signed-in user's own rank. Tapping the top row opens that couple's
 * home, whose level label must come to read "LV6". The marriage session is closed by
 * try-with-resources.
 */
package com.elvavan.cnmeach.branch.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.CheckOtherMarryHomeActivity;
import com.elvavan.cnmeach.activity.MarriageSession;

import net.dalrira.WeddingListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeddingRankTest {

	@Test
	public void theCouplesAreRankedByTheirHeartsAndOpenTheirHomes() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			// annann is the signed-in user, so 300 hearts against the other couple's 500 put the
			// own rank at 2.
			s.married("annann", "bobbob").heart = 300;
			s.married("cicici", "dodo").heart = 500;
			WedRankListActivity ranks = open(WedRankListActivity.class, new Intent());
			ListView list = (ListView) ranks.findViewById(R.id.commonlistviewlayout_listview);
			// Header and footer rows are subtracted so that only the two couple rows are counted.
			waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
			assertEquals("cic", ((WeddingListInfo) list.getItemAtPosition(list.getHeaderViewsCount())).firstName);
			assertEquals("My rank: 2", ((TextView) ranks.findViewById(R.id.my_rank_text)).getText().toString());

			// Builds the row view for the first couple, the 500-heart one, straight from the
			// adapter and clicks it.
			list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
			CheckOtherMarryHomeActivity home = MarriageSession.next(ranks, CheckOtherMarryHomeActivity.class);
			TextView level = (TextView) home.findViewById(R.id.marry_text_level);
			// Polls until the level label reads LV6, since the home screen fills it in after it
			// opens.
			waitFor(() -> "LV6".equals(level.getText().toString()));
		}
	}
}

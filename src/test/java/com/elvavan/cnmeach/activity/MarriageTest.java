/*
 * Drives the marriage screens and then checks the server's couple records and wallets. Each test
 * builds a MarriageSession signed in as either the proposer or the one proposed to, so all three
 * accounts already follow each other and hold 1000 gold. proposeToTheFirstFriend reaches
 * ProposeActivity by picking a friend, and openProposalAs reaches it by opening an incoming
 * proposal. Dialogs are answered with pressDialogButton and each next screen is built from its
 * started intent with next, so every step waits for the one before it.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.activity.MarriageSession.next;
import static com.elvavan.cnmeach.activity.MarriageSession.pressDialogButton;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.latestToast;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GiftsMall;
import standin.server.Marriage;

@RunWith(RobolectricTestRunner.class)
public class MarriageTest {

	/** Picks the first friend on the propose screen and pays for the first props of each kind. */
	private static ProposeActivity proposeToTheFirstFriend() {
		SelectProposeObjectActivity select = open(SelectProposeObjectActivity.class, new Intent());
		GridView grid = (GridView) select.findViewById(R.id.gridview);
		// The grid fills asynchronously, so the test waits for both other accounts of the session
		// to appear before it clicks a row.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// getView builds a fresh row for position 0, and clicking its vote button opens the
		// confirmation dialog that pressDialogButton answers.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.vote).performClick();
		pressDialogButton();
		ProposeActivity propose = next(select, ProposeActivity.class);
		// Waits until the screen holds a ring id and shows the pay button before paying.
		waitFor(() -> propose.ringId != null && propose.findViewById(R.id.propose_cost_button).isShown());
		propose.findViewById(R.id.propose_cost_button).performClick();
		pressDialogButton();
		return propose;
	}

	@Test
	public void aProposalPicksItsPropsAndPaysForThem() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			proposeToTheFirstFriend();
			// The proposal is written by a background request, so the test polls for the couple
			// rather than reading it at once.
			waitFor(() -> s.marriage.coupleOf("annann") != null);
			Marriage.Couple couple = s.marriage.coupleOf("annann");
			assertEquals("bobbob", couple.bride);
			// State 1 is the fresh proposal; in the tests below, accepting moves it to 2 and
			// refusing moves it to 3.
			assertEquals(1, couple.state);
			// The wallet drops by the three props' prices, 100 + 50 + 30, which leaves 820 of the
			// 1000 gold.
			assertEquals(1000 - 100 - 50 - 30, GiftsMall.of(s.session.server).wallet("annann").gold);
		}
	}

	@Test
	public void someoneMarriedAlreadyCannotProposeAgain() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			// annann is already the bride of a wedded couple with state 5, so the server must
			// refuse her new proposal.
			s.married("cicici", "annann");
			ProposeActivity propose = proposeToTheFirstFriend();
			// The refusal shows only as a toast, whose text is a string resource read by its raw
			// id.
			waitFor(() -> propose.getString(2131166720).equals(latestToast()));
			// Nothing changed: the one existing couple is still the only one, and no gold was
			// taken.
			assertEquals(1, s.marriage.couples.size());
			assertEquals(1000, GiftsMall.of(s.session.server).wallet("annann").gold);
		}
	}

	/** The one proposed to opens the proposal from its notice, writes the oath and says yes. */
	private static ProposeActivity openProposalAs(MarriageSession s) {
		// The extras give the proposer as jid and the one proposed to as marJid, both with the @mk
		// domain.
		return open(ProposeActivity.class, new Intent().putExtra("jid", "annann@mk").putExtra("marJid", "bobbob@mk")
				.putExtra("productPro", true));
	}

	@Test
	public void theOneProposedToAcceptsWithAnOath() throws Exception {
		try (MarriageSession s = new MarriageSession("bobbob")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			ProposeActivity propose = openProposalAs(s);
			// Waiting for the heart area to hide gives the proposal's details time to load before
			// the avatar is checked.
			waitFor(() -> !propose.findViewById(R.id.propose_heart_area).isShown());
			String avatar = ImageLoader.getInstance().getLoadingUriForView((ImageView) propose.findViewById(R.id.propose_avatar));
			// The avatar must be requested from the media URL of the proposer's files, so the
			// screen shows the one who proposed and not the signed-in user.
			assertTrue(avatar, avatar != null && avatar.startsWith(NetworkedCacheableImageView.buildUrl(false) + "annann_"));
			propose.findViewById(R.id.propose_edit_button).performClick();
			EditWeddingOathActivity oath = next(propose, EditWeddingOathActivity.class);
			((EditText) oath.findViewById(R.id.wedding_oath_edit)).setText("Forever");
			oath.findViewById(R.id.wedding_oath_agree).performClick();
			// Accepting opens MarryActivity, and by then the server has stored state 2 and the
			// oath text.
			next(oath, MarryActivity.class);
			assertEquals(2, couple.state);
			assertEquals("Forever", couple.oath);
		}
	}

	@Test
	public void theOneProposedToRefuses() throws Exception {
		try (MarriageSession s = new MarriageSession("bobbob")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			ProposeActivity propose = openProposalAs(s);
			waitFor(() -> !propose.findViewById(R.id.propose_heart_area).isShown());
			propose.findViewById(R.id.propose_cancel_button).performClick();
			pressDialogButton();
			// The confirmation dialog leads to the screen finishing; the couple is then kept with
			// state 3 and is no longer found for bobbob.
			waitFor(propose::isFinishing);
			assertEquals(3, couple.state);
			assertEquals(null, s.marriage.coupleOf("bobbob"));
		}
	}
}

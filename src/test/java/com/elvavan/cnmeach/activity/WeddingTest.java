/*
 * Drives the wedding screens end to end under Robolectric against the in-process marriage and mall
 * server models reached through MarriageSession and GiftsMallSession. Each test seeds a couple on
 * the server side and opens a screen with the intent extras it reads. It then acts through views
 * and dialogs and polls with waitFor until the server model or the screen shows the change. The
 * shared invite helper walks the invitation screen's search tab, so the oath flow and the refusal
 * and pack-buying tests all reach the server through the same picking and confirming steps.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.activity.MarriageSession.next;
import static com.elvavan.cnmeach.activity.MarriageSession.pressDialogButton;
import static com.elvavan.cnmeach.activity.MarriageSession.returnResult;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GiftsMall;
import standin.server.Marriage;

@RunWith(RobolectricTestRunner.class)
public class WeddingTest {

	/**
	 * The day is kept from the couple's booking: the calendar's pick goes through DateUtils.formatDate,
	 * whose patterns the first commit hides, so a day picked there reads as empty.
	 */
	@Test
	public void theCoupleConfirmsTheirWeddingWithAnOathAndInvitesAGuest() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			// Sets the couple's state and booked day and time directly on the server model, so the
			// arrangement screen opens on an existing booking; the asserts at the end check that
			// the same day and time come back unchanged.
			couple.state = 2;
			couple.date = "2027/01/15";
			couple.time = "2";
			WeddingCerArrangeActivity arrange = open(WeddingCerArrangeActivity.class,
					new Intent().putExtra("jid", "annann@mk").putExtra("otherJid", "bobbob@mk"));
			// The clicks below wait until the screen has loaded weddingCer from the server.
			waitFor(() -> arrange.weddingCer != null);

			arrange.findViewById(R.id.oath_text).performClick();
			EditTxtOathActivity oath = next(arrange, EditTxtOathActivity.class);
			((EditText) oath.findViewById(R.id.txtoath_edittext)).setText("Together always");
			oath.findViewById(R.id.btn_ok).performClick();
			// The child screen's result is passed back to the arrangement screen through
			// returnResult before the next step relies on it.
			returnResult(arrange, oath);

			arrange.findViewById(R.id.send_invitation_layout).performClick();
			SendInvitationActivity invitations = next(arrange, SendInvitationActivity.class);
			invite(invitations, "cicici");
			returnResult(arrange, invitations);

			arrange.findViewById(R.id.rightbtn).performClick();
			// Confirms the arrangement, then waits until the server model moves the couple to
			// state 6; only after that are the oath, day, time and invited guest read from the
			// model.
			pressDialogButton();
			waitFor(() -> couple.state == 6);
			assertEquals("Together always", couple.oath);
			assertEquals("2", couple.time);
			assertEquals("2027/01/15", couple.date);
			assertTrue(couple.invited.contains("cicici"));
		}
	}

	/** The server refuses invitations beyond the couple's 20: the screen offers more instead of closing. */
	@Test
	public void anInvitationBeyondTheCouplesIsRefused() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			// Twenty invitations are already on record and the intent allows max 1, so the pick of
			// cicici goes past the couple's allowance.
			couple.state = 6;
			for (int i = 0; i < 20; i++) {
				couple.invited.add("guest" + i);
			}
			SendInvitationActivity invitations = open(SendInvitationActivity.class, new Intent().putExtra("max", 1)
					.putExtra("marryId", String.valueOf(couple.id)).putExtra("otherJid", "bobbob@mk"));
			invite(invitations, "cicici");
			// Waits for either outcome, a dialog or the screen closing, so the test ends in both
			// cases and the asserts then tell which one happened.
			waitFor(() -> invitations.dialogCreator != null || invitations.isFinishing());
			assertFalse(invitations.isFinishing());
			assertFalse(couple.invited.contains("cicici"));
		}
	}

	/** Over the couple's invitations, the screen offers packs: one paid in gold raises the limit. */
	@Test
	public void theCoupleBuysMoreInvitationsWhenTheirsAreUsedUp() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			couple.state = 6;
			// With max 0 there is no invitation left to spend, so the first pick leads to the
			// offer dialog.
			SendInvitationActivity invitations = open(SendInvitationActivity.class, new Intent().putExtra("max", 0)
					.putExtra("marryId", String.valueOf(couple.id)).putExtra("otherJid", "bobbob@mk"));
			invite(invitations, "cicici");
			waitFor(() -> invitations.dialogCreator != null);
			// The dialog's OK opens a popup window of packs, found through Robolectric's latest
			// popup; the wait for two rows covers the packs arriving from the mall.
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
			ListView packs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.modify_position_lv);
			waitFor(() -> packs.getAdapter().getCount() == 2);
			// Buys the first pack; the test then expects the count label to end with "(1/25)" and
			// the wallet to hold 950 gold.
			packs.getAdapter().getView(0, null, packs).findViewById(R.id.buy_invitation_buy).performClick();
			TextView count = (TextView) invitations.findViewById(R.id.label_send_invite_count);
			waitFor(() -> count.getText().toString().endsWith("(1/25)"));
			assertEquals(950, GiftsMall.of(s.session.server).wallet("annann").gold);
		}
	}

	/** With more friends than a page, a tap on the load-more row beside its button picks nobody. */
	@Test
	public void aTapOnTheLoadMoreRowPicksNobody() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			couple.state = 6;
			ArrayList<User> friends = new ArrayList<User>();
			// Twenty-one friends are synced into the local database, so the friend list shows its
			// load-more row.
			for (int i = 0; i < 21; i++) {
				friends.add(new User("guest" + i + "@mk", "Guest " + i));
			}
			App.database.syncUsers(friends);
			SendInvitationActivity invitations = open(SendInvitationActivity.class, new Intent().putExtra("max", 5)
					.putExtra("marryId", String.valueOf(couple.id)).putExtra("otherJid", "bobbob@mk"));
			waitFor(() -> invitations.loadMoreLayout.getVisibility() == View.VISIBLE);
			ListView list = invitations.pageListView;
			// The load-more row is the adapter's last item; passing its index as both position and
			// id makes the click land on that row.
			int footer = list.getAdapter().getCount() - 1;
			list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
			assertEquals(0, invitations.selectedCount);
		}
	}

	/** Finds the user on the search tab, picks them and confirms. */
	static void invite(SendInvitationActivity invitations, String user) {
		// The second tab holds the search box.
		invitations.findViewById(R.id.tab_two_layout).performClick();
		EditText search = (EditText) invitations.findViewById(R.id.search_editor);
		search.setText(user);
		// Starts the search the way the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) invitations.findViewById(R.id.list);
		// Waits for exactly one match so row 0 is the searched user; a name matching several users
		// would never meet this wait.
		waitFor(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		invitations.findViewById(R.id.btn_right).performClick();
	}
}

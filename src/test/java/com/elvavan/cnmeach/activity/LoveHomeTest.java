/*
 * Exercises a married couple's home and love message screens against the session's marriage
 * records. Each test opens a MarriageSession for annann in try-with-resources, marries annann to
 * bobbob, and opens the home through openHome. openHome passes the couple id as a string extra and
 * waits until layoutPending clears. Screens started from the home are taken with next or
 * nextController. Calling pause then resume on a controller is how a test makes a screen load
 * again.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.activity.MarriageSession.next;
import static com.elvavan.cnmeach.activity.MarriageSession.pressDialogButton;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.latestToast;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.dalrira.Gifts;
import net.dalrira.LoveMsgDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GiftsMall;
import standin.server.Marriage;

@RunWith(RobolectricTestRunner.class)
public class LoveHomeTest {

	private static CheckMyMarryHomeActivity openHome(Marriage.Couple couple) {
		CheckMyMarryHomeActivity home = open(CheckMyMarryHomeActivity.class, new Intent().putExtra("marryId", "" + couple.id));
		// Actions on the home are only taken once layoutPending is false.
		waitFor(() -> !home.layoutPending);
		return home;
	}

	@Test
	public void theCoupleWritesAMessageInTheirLoveHome() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.married("annann", "bobbob");
			CheckMyMarryHomeActivity home = openHome(couple);
			home.findViewById(R.id.marry_home_footer_layout).performClick();
			ActivityController<LoveHomeActivity> loveScreen = MarriageSession.nextController(home, LoveHomeActivity.class);
			LoveHomeActivity love = loveScreen.get();
			waitFor(() -> !love.firstLoad);
			love.findViewById(R.id.moreButton).performClick();
			EditLoveMsgActivity edit = next(love, EditLoveMsgActivity.class);
			((EditText) edit.findViewById(R.id.gift_desc_edit)).setText("Our first day");
			edit.findViewById(R.id.save_btn).performClick();
			waitFor(edit::isFinishing);
			// dynamics entries are string arrays whose element 1 holds the message text.
			assertEquals("Our first day", couple.dynamics.get(0)[1]);

			// Pausing and resuming the love screen makes it reload, and the saved message must
			// then be its one item.
			loveScreen.pause().resume();
			waitFor(() -> love.loveItems != null && love.loveItems.size() == 1);
		}
	}

	/** A message written while the home was open without any shows when the home comes back. */
	@Test
	public void aMessageWrittenMeanwhileShowsWhenTheHomeComesBack() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.married("annann", "bobbob");
			ActivityController<CheckMyMarryHomeActivity> screen = Robolectric.buildActivity(CheckMyMarryHomeActivity.class,
					new Intent(App.appContext, CheckMyMarryHomeActivity.class).putExtra("marryId", "" + couple.id)).setup();
			CheckMyMarryHomeActivity home = screen.get();
			waitFor(() -> !home.layoutPending);
			// The message is added on the server behind the open home, so only a reload can bring
			// it in.
			couple.dynamics.add(new String[] { "bobbob", "Miss you", "", "" + System.currentTimeMillis() });
			// Calling pause then resume on the home's controller reloads its messages. The list
			// must then become visible with one row.
			screen.pause().resume();
			waitFor(() -> home.msgListView.getAdapter() != null && home.msgListView.getAdapter().getCount() == 1);
			assertEquals(View.VISIBLE, home.msgListView.getVisibility());
		}
	}

	/** With a second page loaded, a message written in the home shows on top of the first page. */
	@Test
	public void aMessageWrittenAfterTheNextPageShowsOnTop() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.married("annann", "bobbob");
			CheckMyMarryHomeActivity home = openHome(couple);
			// 31 messages make a first page of 30 plus one more on the next page.
			for (int i = 0; i < 31; i++) {
				couple.dynamics.add(new String[] { "bobbob", "note " + i, "", "1700000000" });
			}
			home.findViewById(R.id.marry_home_footer_layout).performClick();
			ActivityController<LoveHomeActivity> loveScreen = MarriageSession.nextController(home, LoveHomeActivity.class);
			LoveHomeActivity love = loveScreen.get();
			waitFor(() -> love.loveItems.size() == 30);
			((View) love.footerLayout.getParent()).findViewById(R.id.next_page_button).performClick();
			waitFor(() -> love.loveItems.size() == 31);
			love.findViewById(R.id.moreButton).performClick();
			EditLoveMsgActivity edit = next(love, EditLoveMsgActivity.class);
			((EditText) edit.findViewById(R.id.gift_desc_edit)).setText("Our first day");
			edit.findViewById(R.id.save_btn).performClick();
			waitFor(edit::isFinishing);

			// After the reload the screen holds only the first page again: 30 of the 32 messages
			// now stored, with the new one first.
			loveScreen.pause().resume();
			waitFor(() -> love.loveItems.size() == 30
					&& "Our first day".equals(((LoveMsgDetails) love.loveItems.get(0)).getTitle()));
		}
	}

	/** A gift given in the home is paid for and shows in the couple's gift list. */
	@Test
	public void aGiftGivenInTheLoveHomeShowsInItsGiftList() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			// Gift 1 must be in the local database before it can be passed to onSendGift.
			waitFor(() -> App.database.getGift("1") != null);
			Marriage.Couple couple = s.married("annann", "bobbob");
			CheckMyMarryHomeActivity home = openHome(couple);
			home.onSendGift(App.database.getGift("1"), false); // what the gift popup's send button calls
			// The success toast is formatted with "10" and the currency name. The wallet must read
			// 990 afterwards.
			String gave = home.getString(R.string.marry_heli_success_toast, "10", home.getString(R.string.common_bihuo));
			waitFor(() -> gave.equals(latestToast()));
			assertEquals(990, GiftsMall.of(s.session.server).wallet("annann").gold);

			home.findViewById(R.id.marry_home_head_info_layout).performClick();
			MarryRecieveGiftsAcivity gifts = next(home, MarryRecieveGiftsAcivity.class);
			waitFor(() -> gifts.gifts.size() == 1);
			// The head info area opens the received gifts list, which must hold the one gift sent.
			assertEquals("1", ((Gifts) gifts.gifts.get(0)).getId());
		}
	}

	/** Applies for an ordinary divorce through the home's options. */
	private static void applyForADivorce(CheckMyMarryHomeActivity home) {
		home.findViewById(R.id.btn_options).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_id);
		// Item 1 of the options list is pressed, and pressDialogButton then confirms it.
		items.performItemClick(null, 1, 1);
		pressDialogButton();
	}

	@Test
	public void oneOfTheCoupleAppliesForADivorce() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.married("annann", "bobbob");
			CheckMyMarryHomeActivity home = openHome(couple);
			applyForADivorce(home);
			waitFor(() -> "annann".equals(couple.divorceApplicant));
			waitFor(() -> home.getString(R.string.info_request_sent).equals(latestToast()));
			// After the application, the couple's state must still read 5.
			assertEquals(5, couple.state);
		}
	}

	@Test
	public void aSecondApplicationForTheSameDivorceIsRefused() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = s.married("annann", "bobbob");
			// The applicant is set beforehand, so this application is the second one and the
			// server answers with the already-applied toast.
			couple.divorceApplicant = "annann";
			CheckMyMarryHomeActivity home = openHome(couple);
			applyForADivorce(home);
			waitFor(() -> home.getString(R.string.error_already_applied).equals(latestToast()));
			assertEquals(5, couple.state);
		}
	}
}

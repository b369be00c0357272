/*
 * Tests the points transfer screen against a GiftsMallSession in which annann, the sender, starts
 * with 5000 points and bobbob, the receiver, with none. transfer fills in bobbob and an amount and
 * submits. A non-empty amount brings up a confirm dialog, which confirmDialog accepts, and the
 * test then waits on the mall's wallets. An empty amount is refused locally. An amount above the
 * balance passes the screen, is refused after confirmation, and leaves both wallets as they were.
 */
package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.confirmDialog;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsTransferTest {

	private static PointsTransferActivity transfer(String points) {
		// open comes from GiftsMallSession and builds the screen for the signed-in sender.
		PointsTransferActivity screen = open(PointsTransferActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.edt_account)).setText("bobbob");
		((EditText) screen.findViewById(R.id.edt_points)).setText(points);
		screen.findViewById(R.id.btn_submit).performClick();
		return screen;
	}

	@Test
	public void pointsGoToTheOtherUser() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 5000)) {
			transfer("2000");
			// The confirm dialog must be showing before confirmDialog can accept it.
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			confirmDialog();
			waitFor(() -> s.mall.wallet("bobbob").points == 2000);
			// Moving 2000 points leaves annann with 5000 - 2000 = 3000.
			assertEquals(3000, s.mall.wallet("annann").points);
		}
	}

	@Test
	public void anEmptyOrTooLargeAmountIsRefused() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 5000)) {
			PointsTransferActivity empty = transfer("");
			// An empty amount is refused with a toast before any dialog appears.
			assertEquals(empty.getString(R.string.points_to_transfer_cannot_empty), ShadowToast.getTextOfLatestToast());
			// Finishing the refused screen keeps it out of the way of the next one.
			empty.finish();

			PointsTransferActivity screen = transfer("9000");
			// 9000 is more than the 5000 held, yet the screen still asks for confirmation.
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			confirmDialog();
			// The refusal shows up in a dialog's message_tv, so the wait looks for that text in
			// the latest dialog.
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && screen.getString(R.string.points_not_enough_for_transfer)
					.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString()));
			// A refused transfer changes neither wallet.
			assertEquals(5000, s.mall.wallet("annann").points);
			assertEquals(0, s.mall.wallet("bobbob").points);
		}
	}
}

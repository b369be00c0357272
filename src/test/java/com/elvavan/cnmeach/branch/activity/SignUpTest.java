/*
 * Covers sign-up by phone. The landing page asks the server for a code, the code form leads to the
 * password screen, and that leads to the personal info screen. With the issued code, the flow ends
 * on the main screen and the server holds an account with the chosen password and nickname. With
 * any other code, a one-button dialog gives the reason, no screen is started and no account is
 * created. Each test opens its own session in try-with-resources, so it is closed even on a failed
 * assert.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.activity.EnterPersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	/** Types a new phone on the landing page and waits for the code the server texts to it. */
	private static NewPageLonin askCode(AccountSession session, String number) throws Exception {
		NewPageLonin landing = Robolectric.buildActivity(NewPageLonin.class).setup().get();
		landing.phoneEdit.setText(number);
		landing.findViewById(R.id.btn_next).performClick();
		// Returns only once the code row is visible, which happens after the server has answered
		// the code request.
		AccountSession.waitFor(() -> landing.codeRow.getVisibility() == View.VISIBLE);
		return landing;
	}

	@Test
	public void newPhoneSignsUpWithItsCodeAndOpensTheMainScreen() throws Exception {
		try (AccountSession session = new AccountSession()) {
			NewPageLonin landing = askCode(session, "13800000001");
			// Taken from the table the server texted into, so it matches what the server issued.
			landing.codeEdit.setText(session.accounts.codeFor("13800000001"));
			landing.findViewById(R.id.btn_submit_verify_code).performClick();
			// Both tests reach the password screen whatever code was typed. With a wrong code, the
			// refusal comes only after the password is submitted.
			CreatePwdActivity password = AccountSession.next(landing, CreatePwdActivity.class);
			((EditText) password.findViewById(R.id.et_password)).setText("secret1");
			password.findViewById(R.id.tv_ok).performClick();
			EnterPersonInfoActivity info = AccountSession.next(password, EnterPersonInfoActivity.class);
			((EditText) info.findViewById(R.id.et_nickname)).setText("Neo");
			info.findViewById(R.id.btn_submit).performClick();
			// Checks the intent the info screen started rather than running it, so the main screen
			// itself is never built here.
			assertEquals(MainActivity.class.getName(), AccountSession.started(info).getComponent().getClassName());
			// The server keys the new account by the typed number prefixed with "86", not by the
			// bare number.
			StandinServer.Account account = session.server.accounts.get("8613800000001");
			assertEquals("secret1", account.password);
			assertEquals("Neo", account.nick);
		}
	}

	@Test
	public void aCodeTheServerDidNotIssueIsRefused() throws Exception {
		try (AccountSession session = new AccountSession()) {
			NewPageLonin landing = askCode(session, "13800000002");
			// Picks a six-digit code that cannot be the issued one: "000000", unless that was
			// issued, in which case "111111".
			String wrong = session.accounts.codeFor("13800000002").equals("000000") ? "111111" : "000000";
			landing.codeEdit.setText(wrong);
			landing.findViewById(R.id.btn_submit_verify_code).performClick();
			CreatePwdActivity password = AccountSession.next(landing, CreatePwdActivity.class);
			((EditText) password.findViewById(R.id.et_password)).setText("secret1");
			password.findViewById(R.id.tv_ok).performClick();
			// the one-button dialog (after the progress one) says why, with its single button alone
			AccountSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.singlebtn) != null);
			// The latest dialog is taken because a progress dialog comes first; the wait above
			// ends only once the newest dialog has the single button.
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The dialog's message is read from the view with id two_btns, which must hold the
			// wrong-code string.
			assertEquals(password.getString(R.string.verify_wrong),
					((TextView) dialog.findViewById(R.id.two_btns)).getText().toString());
			assertTrue(dialog.findViewById(R.id.singlebtn).isShown());
			assertFalse(dialog.findViewById(R.id.ok_btn).isShown());
			// No started activity and no account under the prefixed number show that the refusal
			// stopped the flow before anything was created.
			assertNull(shadowOf(password).getNextStartedActivity());
			assertNull(session.server.accounts.get("8613800000002"));
		}
	}
}

/*
 * Changes ann's password through the change-password screen: the old password goes in the first
 * field and the new one is typed twice. The right old password stores the new one on the server
 * and closes the screen. A wrong one draws a failure toast and leaves the stored password as it
 * was.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.elvavan.cnmeach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	private static ChanagePwd change(AccountSession session, String old, String password) throws Exception {
		session.server.addAccount("ann", "secret1");
		session.signIn("ann", "secret1");
		ChanagePwd screen = Robolectric.buildActivity(ChanagePwd.class).setup().get();
		((EditText) screen.findViewById(R.id.first)).setText(old);
		((EditText) screen.findViewById(R.id.second)).setText(password);
		((EditText) screen.findViewById(R.id.fifth)).setText(password);
		// The title bar's right icon submits the form. Callers wait for the outcome, since the
		// request goes to the server.
		screen.findViewById(R.id.title_right_icon).performClick();
		return screen;
	}

	@Test
	public void theNewPasswordReplacesTheOld() throws Exception {
		try (AccountSession session = new AccountSession()) {
			ChanagePwd screen = change(session, "secret1", "secret9");
			AccountSession.waitFor(screen::isFinishing);
			assertEquals("secret9", session.server.accounts.get("ann").password);
		}
	}

	@Test
	public void aWrongOldPasswordChangesNothing() throws Exception {
		try (AccountSession session = new AccountSession()) {
			ChanagePwd screen = change(session, "secret2", "secret9");
			AccountSession.waitFor(() -> screen.getString(R.string.toast_set_failed).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(screen.isFinishing());
			assertEquals("secret1", session.server.accounts.get("ann").password);
		}
	}
}

/*
 * Binds a phone number to ann's account through the phone-binding screen. It asks the server to
 * text a code, reads that code from the server's account records and types it or a different one,
 * then checks who owns the number afterwards. A third test first picks a country through the
 * country screen's result, so that a number abroad is also sent a code.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	/** Signed in as ann, asks a code for the number on the phone-binding screen and types code. */
	private static BindPhoneActivity bindWith(AccountSession session, String number, boolean rightCode)
			throws Exception {
		session.server.addAccount("ann", "secret1");
		session.signIn("ann", "secret1");
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		bind.mobileEditText.setText(number);
		bind.sendCodeButton.performClick();
		// Waits until the countdown has fallen below 120, the sign that the send was handled,
		// before the code is read from the server.
		AccountSession.waitFor(() -> bind.countdownSeconds < 120);
		String code = session.accounts.codeFor(number);
		// The wrong code always differs from the real one: if the server's code is 000000, 111111
		// is typed, and otherwise 000000.
		bind.verifyCodeEditText.setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
		bind.submitButton.performClick();
		return bind;
	}

	@Test
	public void theTextedCodeBindsThePhone() throws Exception {
		try (AccountSession session = new AccountSession()) {
			BindPhoneActivity bind = bindWith(session, "13800000003", true);
			AccountSession.waitFor(bind::isFinishing);
			assertEquals("ann", session.accounts.phoneOwners.get("13800000003"));
		}
	}

	@Test
	public void anotherCodeLeavesThePhoneFree() throws Exception {
		try (AccountSession session = new AccountSession()) {
			BindPhoneActivity bind = bindWith(session, "13800000004", false);
			AccountSession.waitFor(() -> bind.getString(R.string.mi_bind_mismatch).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(bind.isFinishing());
			assertNull(session.accounts.phoneOwners.get("13800000004"));
		}
	}

	@Test
	public void aNumberAbroadIsSentACode() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
			bind.findViewById(R.id.rl_change_country).performClick();
			// Hands the country screen's result straight back to the binding screen, with Japan+81
			// as the chosen country; the number typed next is sent under it.
			shadowOf(bind).receiveResult(AccountSession.started(bind), 20, new Intent().putExtra("country", "Japan+81"));
			bind.mobileEditText.setText("9012345678");
			bind.sendCodeButton.performClick();
			AccountSession.waitFor(() -> bind.countdownSeconds < 120);
			assertNotNull(session.accounts.codeFor("9012345678"));
		}
	}
}

/*
 * Drives the email-binding screen with ann signed in. A free address is stored on her account, and
 * the screen opens the mail-sent screen. An address bob already holds draws a refusal toast, keeps
 * the screen open and binds nothing to ann.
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
public class BindEmailTest {

	/**
	 * Creates and signs in ann itself, so each test calls it once inside a fresh session. The
	 * confirm tap only sends the request, so callers wait for its outcome.
	 */
	private static EmailBind bind(AccountSession session, String email) throws Exception {
		session.server.addAccount("ann", "secret1");
		session.signIn("ann", "secret1");
		EmailBind screen = Robolectric.buildActivity(EmailBind.class).setup().get();
		((EditText) screen.findViewById(R.id.email_bind_et)).setText(email);
		((EditText) screen.findViewById(R.id.email_bind_pass)).setText("secret5");
		screen.findViewById(R.id.confirm).performClick();
		return screen;
	}

	@Test
	public void theEmailIsBoundAndItsMailAnnounced() throws Exception {
		try (AccountSession session = new AccountSession()) {
			EmailBind screen = bind(session, "ann@example.com");
			assertEquals(EmailSendDetail.class.getName(), AccountSession.started(screen).getComponent().getClassName());
			assertEquals("ann@example.com", session.accounts.emails.get("ann"));
		}
	}

	@Test
	public void anotherAccountsEmailIsRefused() throws Exception {
		try (AccountSession session = new AccountSession()) {
			// Bob gets the address directly in the server's records, without any account, before
			// ann tries to bind it.
			session.accounts.emails.put("bob", "bob@example.com");
			EmailBind screen = bind(session, "bob@example.com");
			AccountSession.waitFor(() -> screen.getString(R.string.txt_email_already_bind_other)
					.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(screen.isFinishing());
			assertEquals(null, session.accounts.emails.get("ann"));
		}
	}
}

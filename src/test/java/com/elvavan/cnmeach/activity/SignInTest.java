/*
 * Drives the sign-in screens with an account added to the session's server: a correct password
 * reaches the main screen, a wrong one shows an error, a blank one sends nothing, and signing out
 * from the settings returns to the landing page. Each test uses an AccountSession in
 * try-with-resources so the session is closed even when an assertion fails.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;

import net.calnovan.LooveeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** From the sign-in landing page to the account sign-in screen, with both fields typed. */
	private static PageLogin signInWith(String name, String password) throws Exception {
		// The account screen is reached from the landing page's account-login link, and
		// AccountSession.next builds whatever activity that click started.
		NewPageLonin landing = Robolectric.buildActivity(NewPageLonin.class).setup().get();
		landing.findViewById(R.id.tv_account_login).performClick();
		PageLogin page = AccountSession.next(landing, PageLogin.class);
		page.phoneEdit.setText(name);
		page.passwordEdit.setText(password);
		// Returns straight after the click without waiting, so each caller waits for its own
		// outcome.
		page.loginButton.performClick();
		return page;
	}

	@Test
	public void accountAndPasswordOpenTheMainScreen() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			PageLogin page = signInWith("ann", "secret1");
			assertEquals(MainActivity.class.getName(), AccountSession.started(page).getComponent().getClassName());
			// The signed-in jid is the account name with "@mk" appended.
			assertEquals("ann@mk", App.currentUser.getJid());
		}
	}

	@Test
	public void signingOutFromTheSettingsEndsTheSession() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
			settings.findViewById(R.id.quit).performClick();
			// The quit button opens a confirmation dialog, and its single button confirms.
			ShadowDialog.getLatestDialog().findViewById(R.id.singlebtn).performClick();
			assertEquals(NewPageLonin.class.getName(), AccountSession.started(settings).getComponent().getClassName());
			// Going offline on the server happens asynchronously, so the test polls instead of
			// checking once.
			AccountSession.waitFor(() -> !session.server.isOnline("ann"));
			assertFalse(App.isLoggedIn());
		} finally {
			// The flag is reset in finally so a failed assertion cannot leave later tests in the
			// same process seeing a logout in progress.
			App.isLoggingOut = false;
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			PageLogin page = signInWith("ann", "secret2");
			AccountSession.waitFor(() -> page.errorText.getVisibility() == View.VISIBLE);
			assertFalse(LooveeService.isLoggedIn);
			assertNull(shadowOf(page).getNextStartedActivity());
		}
	}

	@Test
	public void emptyPasswordSendsNothing() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			// A password of one space must count as empty: the button stays disabled and no login
			// is queued.
			PageLogin page = signInWith("ann", " ");
			// Idling the main looper first lets any posted work run, so the null checks are not
			// passing merely because nothing has run yet.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(page.loginButton.isEnabled());
			assertNull(LooveeService.pendingLogin);
			assertNull(shadowOf(page).getNextStartedActivity());
		}
	}
}

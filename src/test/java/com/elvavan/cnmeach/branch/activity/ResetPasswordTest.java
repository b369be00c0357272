/*
 * Drives the forgot-password flow from the login page to the phone form, then to the code form.
 * After a correct code the code form switches to its new-password step, and it finishes once the
 * new password is submitted. The test passes only if the server's record for ann ends up holding
 * the new password. The session is opened in try-with-resources, so it is closed even when an
 * assert fails.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.activity.PageLogin;
import com.elvavan.cnmeach.newpack.activity.ForgotPassActivity;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	@Test
	public void theTextedCodeLetsTheOwnerSetANewPassword() throws Exception {
		try (AccountSession session = new AccountSession()) {
			// The phone number is tied to ann in the session's account table, so the code texted
			// to it resets her password.
			session.server.addAccount("ann", "secret1");
			session.accounts.phoneOwners.put("13900000000", "ann");
			PageLogin page = Robolectric.buildActivity(PageLogin.class).setup().get();
			page.findViewById(R.id.tv_forget_pwd).performClick();
			ForgotPassActivity forgot = AccountSession.next(page, ForgotPassActivity.class);
			((EditText) forgot.findViewById(R.id.et_phone_num)).setText("13900000000");
			forgot.findViewById(R.id.get_code).performClick();
			FindPhonePasswordActivity find = AccountSession.next(forgot, FindPhonePasswordActivity.class);
			// The code is read back from the same table the server issued it into, so it is the
			// one the form expects.
			find.codeEdit.setText(session.accounts.codeFor("13900000000"));
			find.findViewById(R.id.submit).performClick();
			// One submit button serves both steps, and the form leaves its phone step only after
			// the server accepts the code.
			AccountSession.waitFor(() -> !find.isPhoneStep);
			Thread.sleep(600); // the submit button takes one click per half second
			find.newPasswordEdit.setText("secret9");
			find.confirmPasswordEdit.setText("secret9");
			find.findViewById(R.id.submit).performClick();
			AccountSession.waitFor(find::isFinishing);
			assertEquals("secret9", session.server.accounts.get("ann").password);
		}
	}
}

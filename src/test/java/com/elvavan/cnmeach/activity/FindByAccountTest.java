/*
 * Goes from the main screen's discover tab to the account search in one signed-in session. It then
 * checks the title, the loading dialog's life, the single result and the closing button.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finding a user by account, from the look-around tab: a title-bar screen that shows its title, its
 * loading dialog while the server searches, the user found, and closes from the bar's left button.
 */
@RunWith(RobolectricTestRunner.class)
public class FindByAccountTest {

	@Test
	public void theAccountSearchedForIsListedAndTheLoadingDialogGoes() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			session.signIn("ann", "pw");
			// MainScreenTest's helper supplies the main activity. ann is signed in beforehand, so
			// every screen it starts runs as her.
			MainActivity main = MainScreenTest.openedFromTheLauncher();
			main.findViewById(R.id.main_tab_faxian).performClick();
			main.findViewById(R.id.faxian_find_account).performClick();
			// The search screen is built from the intent the main screen recorded as started, so
			// it receives whatever extras that click put there.
			FindByAccountActivity find = Robolectric
					.buildActivity(FindByAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			assertEquals(find.getString(R.string.find_by_account),
					((TextView) find.findViewById(R.id.title_bar_text)).getText().toString());

			((EditText) find.findViewById(R.id.search_keyword_input)).setText("bob");
			find.findViewById(R.id.search_account).performClick();
			// Read right after the click and before the answer comes back, the latest dialog is
			// the loading one. It must be showing now and gone once the result is listed.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			assertTrue(StandinSession.waitFor(() -> find.resultList.size() == 1));
			// Results are kept as plain objects and cast to User. The found account comes back as
			// its jid on the mk domain.
			assertEquals("bob@mk", ((User) find.resultList.get(0)).getJid());
			assertFalse(loading.isShowing());

			find.findViewById(R.id.title_bar_left_button).performClick();
			assertTrue(find.isFinishing());
		} finally {
			session.close();
		}
	}
}

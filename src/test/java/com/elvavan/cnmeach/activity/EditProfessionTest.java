/*
 * Checks that a profession picked from the server's job list and then given a custom name is sent
 * to the server, and that the editor shows it again. The account's job is stored on the server in
 * two forms. Locally the user keeps the picked list entry, while the server keeps the text typed
 * into the input screen. A fresh editor must then show the server's text.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class EditProfessionTest {

	@Test
	public void aProfessionPickedFromTheServersListIsKeptAndShownAgain() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			// The two jobs seeded here are the whole list, which is why the adapter count must
			// reach 2.
			Profiles profiles = Profiles.of(session.server);
			profiles.jobs.put("1", "Teacher");
			profiles.jobs.put("2", "Engineer");
			session.signIn("ann", "secret1");

			PersonalInfoActivity editor = Robolectric.buildActivity(PersonalInfo.class).setup().get();
			editor.findViewById(R.id.cmpi_profession).performClick();
			EditProfession professions = AccountSession.next(editor, EditProfession.class);
			ListView list = (ListView) professions.findViewById(R.id.professionList);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 2));
			// Position 1 is the second entry, and the later check expects it to be the one named
			// Engineer.
			list.performItemClick(null, 1, 1);
			InputActivity input = AccountSession.next(professions, InputActivity.class);
			((EditText) input.findViewById(R.id.edit_profile_input)).setText("Backend");
			input.findViewById(R.id.input_submit_btn).performClick();
			// The server's job becomes the typed text, not the name of the picked entry.
			assertTrue(StandinSession.waitFor(() -> "Backend".equals(profiles.vcardOf("ann").get("job"))));
			assertEquals("Engineer", App.currentUser.getJob().getName());

			// Reopened with nothing kept on the device, the editor shows the profession the server keeps.
			editor.finish();
			// Emptying the status text leaves the reopened editor with nothing stored locally to
			// show.
			App.currentUser.setStatusText("");
			PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfo.class).setup().get();
			// The profession row's content text is polled until it shows the server's value.
			assertTrue(StandinSession.waitFor(() -> "Backend".equals(EditProfileTest.row(again, R.id.cmpi_profession))));
		} finally {
			session.close();
		}
	}
}

/*
 * Saves an interest choice from the personal info screen, then reopens it to check the choice
 * comes back selected. openFromProfile builds the profile screen, clicks its interests row and
 * builds the interest screen from the intent that click started. It waits until both server
 * interests are listed.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;

import net.calnovan.StandinSession;
import net.dalrira.Interest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class InterestsTest {

	private static MyInterestActivity openFromProfile() {
		// PersonalInfo is built but held as PersonalInfoActivity. Only its interests row and the
		// intent it starts are used.
		PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		profile.findViewById(R.id.cmpi_interests).performClick();
		MyInterestActivity screen = Robolectric
				.buildActivity(MyInterestActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		assertTrue(StandinSession.waitFor(() -> screen.interests.size() == 2));
		return screen;
	}

	@Test
	public void chosenInterestsAreKeptAndShownCheckedNextTime() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Profiles profiles = Profiles.of(session.server);
			profiles.interests.put("1", "Music");
			profiles.interests.put("2", "Travel");
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			// The main screen has loaded the user's own vcard.
			App.currentUser.setNick("Ann");

			MyInterestActivity screen = openFromProfile();
			ListView list = (ListView) screen.findViewById(R.id.interest_lsit_view);
			// performItemClick gets a row view built by the adapter for position 1, the second
			// interest. The saved vcard value "2" is that interest's id.
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			screen.findViewById(R.id.next_step_button).performClick();
			assertTrue(StandinSession.waitFor(() -> "2".equals(profiles.vcardOf("ann").get("interests"))));

			MyInterestActivity again = openFromProfile();
			// The reopened screen reads the saved choice, so only the second interest is selected.
			assertFalse(((Interest) again.interests.get(0)).getSelected());
			assertTrue(((Interest) again.interests.get(1)).getSelected());
		} finally {
			session.close();
		}
	}
}

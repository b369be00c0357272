package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;

import java.util.Map;

import net.calnovan.StandinSession;
import net.dalrira.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
	private StandinSession session;
	/**
	 * This is the server's profile map for "ann", read after each edit and written to directly to
	 * seed a stored profile.
	 */
	private Map<String, String> vcard;

	@Before
	public void signIn() throws Exception {
		session = new StandinSession();
		session.server.addAccount("ann", "secret1");
		session.signIn("ann", "secret1");
		vcard = Profiles.of(session.server).vcardOf("ann");
	}

	@After
	public void close() throws Exception {
		session.close();
	}

	/**
	 * Sets the birthday to 1990-05-20, moves the month wheel one step and finishes the screen,
	 * then returns the user's birthday. The test expects 1990-06-20, so the month goes from 05 to
	 * 06 and the change is in place once finish has run.
	 */
	private String pickBirthday() {
		App.currentUser.setBirthday("1990-05-20");
		EditBirthDayActivity screen = Robolectric.buildActivity(EditBirthDayActivity.class).setup().get();
		screen.monthWheel.setCurrentItem(screen.monthWheel.getCurrentItem() + 1);
		screen.finish();
		return App.currentUser.getBirthday();
	}

	@Test
	public void aNewBirthdayIsKeptByTheServer() {
		// A nick is set because, as the next test shows, a profile with an empty nick is not
		// saved.
		App.currentUser.setNick("Ann");
		String birthday = pickBirthday();
		assertEquals("1990-06-20", birthday);
		// The server is updated later than the local user, so its birthday value is polled.
		assertTrue(StandinSession.waitFor(() -> birthday.equals(vcard.get("birthday"))));
		assertEquals("Ann", vcard.get("nick"));
	}

	@Test
	public void aProfileWithoutANickIsRefused() {
		App.currentUser.setNick("");
		pickBirthday();
		// Feedback goes after the edit on the same stream, so once it has come the edit was answered.
		App.appContext.sendBroadcast(new Intent(Events.ACTION_SEND_FEEDBACK).putExtra("comment", "done"));
		// A single feedback entry on the server means the edit before it was already answered.
		assertTrue(StandinSession.waitFor(() -> Profiles.of(session.server).feedback.size() == 1));
		// The refused edit left no birthday on the server.
		assertNull(vcard.get("birthday"));
	}

	/**
	 * Each profile row is a container, and its shown value is the text of its contentText child.
	 */
	static String row(Activity screen, int id) {
		return ((TextView) screen.findViewById(id).findViewById(R.id.contentText)).getText().toString();
	}

	@Test
	public void theEditorShowsTheStoredProfileAndANickEditKeepsTheRest() throws Exception {
		vcard.put("birthday", "1992-03-14");
		vcard.put("sig", "Hi all");
		vcard.put("job", "Teacher");
		vcard.put("province", "Guangdong");
		vcard.put("city", "Shenzhen");
		// Interests are stored as ids, and the server's interest table maps id 1 to Music.
		vcard.put("interests", "1");
		Profiles.of(session.server).interests.put("1", "Music");
		NewPersonInfo home = Robolectric.buildActivity(NewPersonInfo.class).setup().get();
		home.findViewById(R.id.friend_info_friend_info_button).performClick();
		PersonalInfoActivity editor = AccountSession.next(home, PersonalInfoActivity.class);
		// The editor fills in the rows after loading, so the test waits for the birthday row
		// before reading the others.
		assertTrue(StandinSession.waitFor(() -> "1992-03-14".equals(row(editor, R.id.cpi_birthday))));
		// With no nick stored, the nick row shows the account name.
		assertEquals("ann", row(editor, R.id.persion_nick));
		assertEquals("Hi all", row(editor, R.id.cmpi_motto));
		assertEquals("Teacher", row(editor, R.id.cmpi_profession));
		// Province and city are joined with a hyphen, and the interest name is followed by a
		// space.
		assertEquals("Guangdong-Shenzhen", row(editor, R.id.cmpi_region));
		assertEquals("Music ", row(editor, R.id.cmpi_interests));
		// With no phone bound, the phone row shows the not-bound string.
		assertEquals(editor.getString(R.string.no_bind_avaliable),
				((TextView) editor.findViewById(R.id.phone_number_text)).getText().toString());

		editor.findViewById(R.id.persion_nick).performClick();
		InputActivity input = AccountSession.next(editor, InputActivity.class);
		((EditText) input.findViewById(R.id.edit_profile_input)).setText("Annie");
		input.findViewById(R.id.input_submit_btn).performClick();
		// After the nick change, the fields seeded earlier must still be stored unchanged on the
		// server.
		assertTrue(StandinSession.waitFor(() -> "Annie".equals(vcard.get("nick"))));
		assertEquals("1992-03-14", vcard.get("birthday"));
		assertEquals("Teacher", vcard.get("job"));
		assertEquals("Shenzhen", vcard.get("city"));
		assertEquals("1", vcard.get("interests"));
	}

	@Test
	public void theOwnHomePageShowsTheNickAndOpensTheEditor() {
		App.currentUser.setNick("Ann");
		NewPersonInfo home = Robolectric.buildActivity(NewPersonInfo.class).setup().get();
		assertEquals("Ann", ((TextView) home.findViewById(R.id.friend_info_nickname_text)).getText().toString());
		home.findViewById(R.id.friend_info_friend_info_button).performClick();
		assertEquals(PersonalInfoActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the account row and the protector row are on the page; the account row opens the editor too
		assertTrue(home.findViewById(R.id.person_home_protect_content) != null);
		// getNextStartedActivity removes the intent it returns, so the next check sees only the
		// intent started by the account row.
		home.findViewById(R.id.person_home_jid_row).performClick();
		assertEquals(PersonalInfoActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTapOnTheOwnHomePagesLevelTitleLeavesItOpen() {
		// This test sets no nick; the level badge frame is tapped with the profile as sign-in left
		// it.
		NewPersonInfo home = Robolectric.buildActivity(NewPersonInfo.class).setup().get();
		home.findViewById(R.id.friend_info_level_badge_frame).performClick();
		assertFalse(home.isFinishing());
	}

	@Test
	public void aHometownPickedProvinceThenCityIsKeptByTheServer() throws Exception {
		App.currentUser.setNick("Ann");
		PersonalInfoActivity editor = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		editor.findViewById(R.id.cmpi_region).performClick();
		SelectRegionActivity provinces = AccountSession.next(editor, SelectRegionActivity.class);
		((ViewGroup) provinces.findViewById(R.id.locations_view)).getChildAt(1).performClick();
		SelectRegionActivity cities = AccountSession.next(provinces, SelectRegionActivity.class);
		((ViewGroup) cities.findViewById(R.id.locations_view)).getChildAt(1).performClick();
		assertTrue(StandinSession.waitFor(() -> "Shenzhen".equals(vcard.get("city"))));
		assertEquals("Guangdong", vcard.get("province"));
	}

	@Test
	public void aMarriageNotYetSetOpensOnTheFirstChoice() throws Exception {
		// A null marriage status is the case in which the screen must fall back to the first entry
		// of the options array.
		App.currentUser.setMarriage(null);
		PersonalInfoActivity editor = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		editor.findViewById(R.id.cmpi_marriage_status).performClick();
		EditMarriageActivity screen = AccountSession.next(editor, EditMarriageActivity.class);
		String first = screen.getResources().getStringArray(R.array.marriage_options)[0];
		assertEquals(first, ((TextView) screen.findViewById(R.id.bg_edittext)).getText().toString());
	}
}

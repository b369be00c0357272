/*
 * Each test creates accounts on the session's server, signs ann in and opens a profile activity
 * from an intent whose "user" extra mostly carries only a jid, so what is shown comes from the
 * server's answer. Because answers arrive off the test thread, the tests wait on dataLoaded or
 * poll a view or model value. Actions on the page (the favorite bar, the more menu, the marry and
 * voice buttons) are checked in the server's records and in the page's user object. The tests
 * expect the page to refresh that object by refetching after each answer.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.Events;
import net.dalrira.User;
import net.dalrira.Voiceintro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.Marriage;
import standin.server.Profiles;
import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

	@Test
	public void anotherUsersProfileShowsTheirVcardAndFollowsThem() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			// vcardOf gives bob's server-side vcard as a map of named fields. Filling it before
			// sign-in means the page's first fetch already carries these values.
			Profiles.of(session.server).vcardOf("bob").put("nick", "Bobby");
			Profiles.of(session.server).vcardOf("bob").put("sig", "Hello there");
			Profiles.of(session.server).vcardOf("bob").put("birthday", "1990-05-20");
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			// The views are read only after dataLoaded turns true, which the page's profile load
			// sets.
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			assertEquals("Bobby", ((TextView) page.findViewById(R.id.friend_info_nickname_text)).getText().toString());
			assertEquals("Hello there", ((TextView) page.findViewById(R.id.friend_info_signature_text)).getText().toString());

			page.findViewById(R.id.favorite_bar).performClick();
			// The follow is checked in the server's record first. The page's own user only turns
			// favorite after the refetch that follows the answer.
			assertTrue(StandinSession.waitFor(() -> session.server.accounts.get("ann").follows.contains("bob")));
			// The answer refetches the profile, which now reads as followed.
			assertTrue(StandinSession.waitFor(() -> page.user.isFavorite()));
		} finally {
			session.close();
		}
	}

	@Test
	public void aVoiceIntroPlaysOnceItsDownloadIsDone() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			session.signIn("ann", "secret1");
			Voiceintro mine = new Voiceintro();
			mine.setUrl("annvoice");
			App.currentUser.setVoiceIntro(mine);
			// Every media source is reported as 2500 ms long and prepared without delay, so
			// playback needs no real audio data.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			// bob's profile with a voice intro that is not cached yet
			Voiceintro voice = new Voiceintro();
			voice.setUrl("bobvoice");
			voice.setLength(3);
			page.user.setVoiceIntro(voice);
			page.bindUserBasics();
			page.findViewById(R.id.friend_info_voice_button).performClick();
			// With no cached file, the click leaves voiceState at 1. The test then expects 2 once
			// the file exists and the download broadcast has been handled.
			assertEquals(1, page.voiceState);

			// The cached file is named after the intro's url, bobvoice. Its three bytes are never
			// decoded, since the media info provider supplies the length.
			File file = new File(App.voiceCacheDir, "bobvoice");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[] { 1, 2, 3 });
			page.sendBroadcast(new Intent(Events.VOICE_DOWNLOADED));
			// The broadcast receiver runs on the main looper, which Robolectric only drains when
			// idled, so voiceState is read after idling.
			ShadowLooper.idleMainLooper();
			assertEquals(2, page.voiceState);
		} finally {
			session.close();
		}
	}

	@Test
	public void aProfileShowsAfterOneThatWasNotFound() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			Profiles.of(session.server).vcardOf("bob").put("nick", "Bobby");
			// Making ann bob's guard is what the protect button later reports as Guarding.
			ProtectRankGames.of(session.server).standing("bob").guard = "ann";
			session.signIn("ann", "secret1");

			// The server answers 404 for an account it does not know; the next profile is not an error.
			Robolectric.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("gone@mk"))).setup();
			// The second page is opened after the failed one in the same session, so any state the
			// 404 left behind would show up here.
			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			assertEquals("Bobby", ((TextView) page.findViewById(R.id.friend_info_nickname_text)).getText().toString());
			TextView button = (TextView) page.findViewById(R.id.friend_info_protect_button);
			assertTrue(StandinSession.waitFor(() -> "Guarding".equals(button.getText().toString())));
		} finally {
			session.close();
		}
	}

	@Test
	public void aProfileWithoutABirthdayShowsTheRest() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			Profiles.of(session.server).vcardOf("bob").put("nick", "Bobby");
			Profiles.of(session.server).vcardOf("bob").put("job", "Teacher");
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			// The text is polled rather than read once, because the page may fill it after
			// dataLoaded. A vcard without a birthday must not stop it from being set.
			TextView job = (TextView) page.findViewById(2131427448).findViewById(R.id.contentText);
			assertTrue(StandinSession.waitFor(() -> "Teacher".equals(job.getText().toString())));
		} finally {
			session.close();
		}
	}

	@Test
	public void aUserFollowedOnThePageIsUnfollowedThereToo() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			page.findViewById(R.id.favorite_bar).performClick();
			assertTrue(StandinSession.waitFor(() -> page.user.isFavorite()));
			// Taking the follow back asks first.
			page.findViewById(R.id.favorite_bar).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
			assertTrue(StandinSession.waitFor(() -> !page.user.isFavorite()));
			// The server's follow list is read once the page reports the follow gone.
			assertFalse(session.server.accounts.get("ann").follows.contains("bob"));
		} finally {
			session.close();
		}
	}

	@Test
	public void marriedUsersPageShowsThePartnerAndTheGuard() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			session.server.addAccount("cat", "secret3");
			// The proposal between cat and bob gets state 5, which the page is expected to report
			// back as the relation's status.
			Marriage.of(session.server).addProposal("cat", "bob").state = 5;
			ProtectRankGames.of(session.server).standing("bob").guard = "ann";
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			// Only the partner is polled. The status, the protect button text and the protect
			// layout's visibility are then read once.
			assertTrue(StandinSession.waitFor(() -> "cat@mk".equals(page.user.getRelation().getPartnerJid())));
			assertEquals(5, page.user.getRelation().getStatus());
			assertEquals("Guarding", ((TextView) page.findViewById(R.id.friend_info_protect_button)).getText().toString());
			assertEquals(View.VISIBLE, page.findViewById(R.id.friend_info_protect_layout).getVisibility());
		} finally {
			session.close();
		}
	}

	@Test
	public void aMarriedUsersOwnPageOpensTheirLoveHome() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			Marriage.Couple couple = Marriage.of(session.server).addProposal("bob", "ann");
			couple.state = 5;
			session.signIn("ann", "secret1");

			// NewPersonInfo gets no extra. The test expects the signed-in user's relation to be
			// filled from the server.
			NewPersonInfo home = Robolectric.buildActivity(NewPersonInfo.class).setup().get();
			assertTrue(StandinSession.waitFor(() -> "bob@mk".equals(App.currentUser.getRelation().getPartnerJid())));
			home.findViewById(R.id.person_home_marry_button).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(CheckMyMarryHomeActivity.class.getName(), opened.getComponent().getClassName());
			// The couple id travels as a string extra, the form getStringExtra can read, and must
			// equal the server's couple id.
			assertEquals(String.valueOf(couple.id), opened.getStringExtra("marryId"));
		} finally {
			session.close();
		}
	}

	@Test
	public void aRefetchedPageListsTheNewGuardInsteadOfTheOld() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			session.server.addAccount("cat", "secret3");
			ProtectRankGames.of(session.server).standing("bob").guard = "ann";
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			TextView button = (TextView) page.findViewById(R.id.friend_info_protect_button);
			assertTrue(StandinSession.waitFor(() -> "Guarding".equals(button.getText().toString())));
			// The guard changes on the server only. The page still shows ann as guard until
			// something makes it refetch.
			ProtectRankGames.of(session.server).standing("bob").guard = "cat";
			// Following answers with a refetch of the profile and its relations.
			page.findViewById(R.id.favorite_bar).performClick();
			// Guard instead of Guarding shows that ann no longer guards bob. The guard list's
			// first item must now be cat.
			assertTrue(StandinSession.waitFor(() -> "Guard".equals(button.getText().toString())));
			ListAdapter guards = ((ListView) page.findViewById(R.id.friend_info_protect_list_view)).getAdapter();
			assertEquals("cat@mk", ((User) guards.getItem(0)).getJid());
		} finally {
			session.close();
		}
	}

	@Test
	public void aFollowedUserGetsSpecialAttentionAndLosesItFromTheMoreMenu() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			// The follow exists before sign-in, so the page opens with bob already a favorite and
			// the menu shows the entries for a followed user.
			session.server.follow("ann", "bob");
			session.signIn("ann", "secret1");

			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded && page.user.isFavorite()));
			// A followed user's menu holds the special attention entry at 4; each answer refetches the page.
			page.findViewById(R.id.friend_info_more_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			// The special focus flag reads "1" after the first click and "0" after the second. The
			// server's specials list for ann follows it.
			assertTrue(StandinSession.waitFor(() -> "1".equals(page.user.getSpecialFocus())));
			assertTrue(Profiles.of(session.server).specialsOf("ann").contains("bob"));
			page.findViewById(R.id.friend_info_more_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			assertTrue(StandinSession.waitFor(() -> "0".equals(page.user.getSpecialFocus())));
			assertFalse(Profiles.of(session.server).specialsOf("ann").contains("bob"));
		} finally {
			session.close();
		}
	}

	@Test
	public void aSubscribedFriendIsUnsubscribedFromTheMoreMenu() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			session.server.follow("ann", "bob");
			session.signIn("ann", "secret1");
			User bob = new User("bob@mk");
			// The subscription is set on the User passed in the intent, not on the server. With it
			// set, item 3 of the more menu removes the follow.
			bob.setSubscription("to");

			NewFriendInfo page = Robolectric.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", bob))
					.setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded && page.user.isFavorite()));
			page.findViewById(R.id.friend_info_more_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
			assertTrue(StandinSession.waitFor(() -> !page.user.isFavorite()));
			assertFalse(session.server.accounts.get("ann").follows.contains("bob"));
		} finally {
			session.close();
		}
	}
}

/*
 * Checks blacklisting end to end against the server's profile and guild records. Ann blacklists
 * bob from his profile menu, sees him on her blacklist screen, and a removal broadcast then takes
 * him off both the screen and the server. For a guild, the same screen opened with another type
 * reads the guild's list and reads it again from its start when it resumes. A chairman reaches it
 * through the guild detail and manager screens and removes a user from the row's menu.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.activity.OrganizationManagerActivity;

import net.calnovan.StandinSession;
import net.dalrira.Events;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Organizations;
import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

	@Test
	public void aBlacklistedUserIsListedAndCanBeTakenOff() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Profiles profiles = Profiles.of(session.server);
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			profiles.vcardOf("bob").put("birthday", "1990-05-20");
			session.signIn("ann", "secret1");
			// Bob's profile: its menu's third entry asks to blacklist him, the confirm sends it.
			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			assertTrue(StandinSession.waitFor(() -> page.dataLoaded));
			page.findViewById(R.id.friend_info_more_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(StandinSession.waitFor(() -> profiles.blacklistOf("ann").contains("bob")));
			assertTrue(StandinSession.waitFor(() -> page.user.isVerified()));

			// With type 100 the screen lists bob, whom ann has just blacklisted; the guild tests
			// open it with 110 and get the guild's list instead.
			UserBlackListActivity screen = Robolectric
					.buildActivity(UserBlackListActivity.class, new Intent().putExtra("type", 100)).setup().get();
			assertTrue(StandinSession.waitFor(() -> screen.users.size() == 1));
			assertEquals("bob@mk", screen.users.get(0).getJid());

			// Selects bob's row, index 0, as opening the row's menu would, before firing by hand
			// the broadcast that menu sends.
			screen.selectedPosition = 0;
			// The row's menu takes a user off with this broadcast.
			App.appContext.sendBroadcast(new Intent(Events.REMOVE_FROMSERVER_BLACKLIST).putExtra("jid", "bob@mk"));
			assertTrue(StandinSession.waitFor(() -> screen.users.isEmpty()));
			// The broadcast reaches the server too: ann's blacklist there is empty afterwards.
			assertTrue(profiles.blacklistOf("ann").isEmpty());
		} finally {
			session.close();
		}
	}

	/** Back on the guild blacklist, it is read again from its start: each user is listed once. */
	@Test
	public void theGuildBlacklistIsReadAgainWhenTheScreenComesBack() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("alice", "pw");
			session.server.addAccount("bob", "pw2");
			session.server.addAccount("cid", "pw3");
			Organizations.Guild guild = Organizations.of(session.server).create("alice", "Dragons");
			guild.blacklist.add("bob");
			session.signIn("alice", "pw");
			ActivityController<UserBlackListActivity> screen = Robolectric.buildActivity(UserBlackListActivity.class,
					new Intent().putExtra("type", 110)).setup();
			assertTrue(StandinSession.waitFor(() -> screen.get().users.size() == 1));

			// Cid is added on the server only, while the screen shows one row, so the screen can
			// learn of him only by reading the list again.
			guild.blacklist.add("cid");
			// Pausing and resuming is what sends the screen back to the server for its list.
			screen.pause().resume();
			// The wait asks for at least two rows, so a doubled list cannot stall it; the next
			// line then demands exactly two. If the fresh read were appended to the old rows, the
			// screen would show 1 + 2 = 3.
			assertTrue(StandinSession.waitFor(() -> screen.get().users.size() >= 2));
			assertEquals(2, screen.get().users.size());
		} finally {
			session.close();
		}
	}

	@Test
	public void aGuildChairmanSeesTheGuildBlacklistAndTakesAUserOff() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("alice", "pw");
			session.server.addAccount("bob", "pw2");
			Organizations.Guild guild = orgs.create("alice", "Dragons");
			guild.blacklist.add("bob");
			session.signIn("alice", "pw");
			OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
					new Intent().putExtra("id", guild.id)).setup().get();
			// memberRole is private, so it is read by reflection. The menu is opened only once
			// that field reads 1, after the guild detail has loaded.
			assertTrue(StandinSession.waitFor(() -> ReflectionHelpers.<Integer>getField(detail, "memberRole") == 1));
			detail.findViewById(R.id.org_more_button).performClick();
			// The second entry of the guild menu starts the manager screen, which is then built
			// from the intent the detail screen started.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			OrganizationManagerActivity manager = Robolectric.buildActivity(OrganizationManagerActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();
			manager.findViewById(R.id.blacklist_user_list_container).performClick();
			UserBlackListActivity screen = Robolectric.buildActivity(UserBlackListActivity.class,
					shadowOf(manager).getNextStartedActivity()).setup().get();
			assertTrue(StandinSession.waitFor(() -> screen.users.size() == 1));
			assertEquals("bob@mk", screen.users.get(0).getJid());

			// A long press on the row opens its menu, whose first entry takes the user off.
			ListView rows = (ListView) screen.findViewById(R.id.commonlistviewlayout_listview);
			// Calls the list's long-click listener directly, with no row view; position 0 is bob's
			// row.
			rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_id)).performItemClick(null, 0, 0);
			assertTrue(StandinSession.waitFor(() -> screen.users.isEmpty()));
			assertTrue(guild.blacklist.isEmpty());
		} finally {
			session.close();
		}
	}
}

package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class ManageGuildTest {

	@Test
	public void theChairmanRenamesAppointsRemovesAndDissolves() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("alice", "pw");
			Organizations.Guild guild = orgs.create("alice", "Dragons");
			// bob and carol get role 3 without accounts of their own; only alice signs in.
			guild.roles.put("bob", 3);
			guild.roles.put("carol", 3);
			session.signIn("alice", "pw");
			OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
					new Intent().putExtra("id", guild.id)).setup().get();
			// Waiting for role 1 also waits for the detail data, so the menu opened next is the
			// chairman's.
			assertTrue(StandinSession.waitFor(() -> detail.memberRole == 1));
			detail.findViewById(R.id.org_more_button).performClick();
			// Item 1 of the chairman's menu leads to the manager screen; in aMemberLeavesTheGuild,
			// item 0 of a member's menu leads to leaving.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			OrganizationManagerActivity manager = Robolectric.buildActivity(OrganizationManagerActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();

			manager.findViewById(R.id.name_container).performClick();
			OrganizationInputActivity input = Robolectric.buildActivity(OrganizationInputActivity.class,
					shadowOf(manager).getNextStartedActivity()).setup().get();
			((EditText) input.findViewById(R.id.org_input_text)).setText("Wyverns");
			input.findViewById(R.id.org_input_save).performClick();
			assertTrue(StandinSession.waitFor(() -> "Wyverns".equals(guild.name)));

			manager.findViewById(R.id.members_container).performClick();
			OrganizationMembersActivity members = Robolectric.buildActivity(OrganizationMembersActivity.class,
					shadowOf(manager).getNextStartedActivity()).setup().get();
			ListView list = (ListView) members.findViewById(R.id.org_list);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 3));
			// Rows run alice, bob, carol; appointing bob raises him from role 3 to 2.
			list.getAdapter().getView(1, null, list).findViewById(R.id.org_member_appoint).performClick();
			assertTrue(StandinSession.waitFor(() -> guild.role("bob") == 2));
			// carol is still taken from index 2 after the appointment, so the row order must not
			// change when a role does.
			list.getAdapter().getView(2, null, list).findViewById(R.id.org_member_remove).performClick();
			assertTrue(StandinSession.waitFor(() -> !guild.roles.containsKey("carol")));

			manager.findViewById(R.id.disband_button).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
			assertTrue(StandinSession.waitFor(() -> orgs.guilds.isEmpty()));
			assertTrue(manager.isFinishing());
		} finally {
			session.close();
		}
	}

	@Test
	public void aMemberLeavesTheGuild() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			Organizations.Guild guild = orgs.create("alice", "Dragons");
			guild.roles.put("bob", 3);
			session.signIn("bob", "pw");
			OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
					new Intent().putExtra("id", guild.id)).setup().get();
			assertTrue(StandinSession.waitFor(() -> detail.memberRole == 3));
			detail.findViewById(R.id.org_more_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// Leaving needs the confirm button of the dialog that the menu item opens.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
			assertTrue(StandinSession.waitFor(() -> !guild.roles.containsKey("bob")));
			assertTrue(StandinSession.waitFor(() -> detail.isFinishing()));
			assertFalse(guild.requests.contains("bob"));
			// Only alice is left in the roles map, and leaving adds no join request for bob.
			assertEquals(1, guild.roles.size());
		} finally {
			session.close();
		}
	}
}

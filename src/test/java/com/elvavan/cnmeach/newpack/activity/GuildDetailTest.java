package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class GuildDetailTest {

	@Test
	public void theDetailShowsTheGuildItsNoticeAndItsMembers() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			Organizations.Guild guild = orgs.create("alice", "Dragons");
			guild.notice = "Welcome";
			guild.roles.put("carol", 3);
			session.signIn("bob", "pw");
			OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
					new Intent().putExtra("id", guild.id)).setup().get();
			assertTrue(StandinSession.waitFor(() -> "Dragons".equals(text(detail, R.id.org_name_text))));
			assertEquals("Welcome", text(detail, R.id.org_status_text));
			// The summary is formatted with "2" for alice and carol, since bob is not a member,
			// and "50" for the guild's places.
			assertEquals(detail.getString(R.string.org_member_count, "2", "50"), text(detail, R.id.org_member_summary_text));
			assertEquals("alice", text(detail, R.id.org_rank_name1));

			detail.findViewById(R.id.org_photo_layout).performClick();
			OrganizationMembersActivity members = Robolectric.buildActivity(OrganizationMembersActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();
			ListView list = (ListView) members.findViewById(R.id.org_list);
			// Two rows, alice and carol; bob is signed in but has no place in the guild.
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 2));
		} finally {
			session.close();
		}
	}

	/**
	 * Casts without a null check, so an id missing from the screen's layout throws instead of
	 * returning a value.
	 */
	static String text(OrganizationDetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

/*
 * Covers two refusals: joining a second guild while already a member of one, and creating a guild
 * below the level the server sets. Both read the reply from the latest dialog's message view
 * through latestMessage. Both then confirm that nothing changed: no request is stored and no
 * screen is started.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class GuildRulesTest {

	@Test
	public void aMemberOfOneGuildCannotJoinAnother() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			// bob belongs to Dragons with the plain member role 3, which is what gets his request
			// to Tigers refused.
			orgs.create("alice", "Dragons").roles.put("bob", 3);
			Organizations.Guild tigers = orgs.create("carol", "Tigers");
			session.signIn("bob", "pw");
			OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
					new Intent().putExtra("id", tigers.id)).setup().get();
			// Role 0 means bob has no place in Tigers; waiting for it also waits for the detail
			// data to load before the join button is used.
			assertTrue(StandinSession.waitFor(() -> detail.memberRole == 0));
			detail.findViewById(R.id.org_join_button).performClick();
			String refused = detail.getString(R.string.org_join_refused, "Tigers");
			// The progress dialog shows first; the notice follows the server's refusal.
			assertTrue(StandinSession.waitFor(() -> refused.equals(latestMessage())));
			// The refusal leaves no pending request in Tigers.
			assertTrue(tigers.requests.isEmpty());
		} finally {
			session.close();
		}
	}

	@Test
	public void creatingNeedsTheServersLevel() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			orgs.createLevel = 5;
			session.server.addAccount("bob", "pw");
			session.signIn("bob", "pw");
			OrganizationActivity list = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			// The required level reaches the app through the service's organizationInfo, so the
			// plus button is only tried once it reads 5.
			assertTrue(StandinSession.waitFor(() -> "5".equals(LooveeService.instance.organizationInfo.getExpLevel())));
			list.findViewById(R.id.org_plus_button).performClick();
			assertNull(shadowOf(list).getNextStartedActivity());
			String needed = list.getString(R.string.org_create_level_needed, "5");
			assertEquals(needed, latestMessage());
		} finally {
			session.close();
		}
	}

	/**
	 * Yields null when no dialog exists or it has no message view, so callers polling with waitFor
	 * keep waiting instead of failing.
	 */
	static String latestMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message_tv);
		return message == null ? null : message.getText().toString();
	}
}

package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class JoinGuildTest {

	@Test
	public void aRequestToJoinIsAcceptedByTheChairman() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("alice", "pw");
			session.server.addAccount("bob", "pw");
			Organizations.Guild guild = orgs.create("alice", "Dragons");
			session.signIn("bob", "pw");
			OrganizationDetailActivity detail = Robolectric.buildActivity(OrganizationDetailActivity.class,
					new Intent().putExtra("id", guild.id)).setup().get();
			// The join button is pressed only after the guild data has loaded into the detail
			// screen.
			assertTrue(StandinSession.waitFor(() -> detail.organization != null));
			detail.findViewById(R.id.org_join_button).performClick();
			assertTrue(StandinSession.waitFor(() -> guild.requests.contains("bob")));
			assertTrue(StandinSession.waitFor(
					() -> detail.getString(R.string.org_join_sent).equals(ShadowToast.getTextOfLatestToast())));

			// The chairman sees the waiting request on the guild screen and agrees to it.
			session.signIn("alice", "pw");
			OrganizationActivity own = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			// The flag is awaited before the click, since the request layout is what leads to the
			// request list.
			assertTrue(StandinSession.waitFor(() -> own.joinRequestShown));
			own.findViewById(R.id.org_join_request_layout).performClick();
			Intent started = shadowOf(own).getNextStartedActivity();
			OrganizationReqlistActivity requests = Robolectric.buildActivity(OrganizationReqlistActivity.class, started)
					.setup().get();
			ListView list = (ListView) requests.findViewById(R.id.org_list);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 1));
			list.getAdapter().getView(0, null, list).findViewById(R.id.org_request_agree).performClick();
			// Agreeing gives bob role 3, the plain member role; the row and the pending request
			// then disappear.
			assertTrue(StandinSession.waitFor(() -> guild.role("bob") == 3));
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 0));
			assertEquals(0, guild.requests.size());
		} finally {
			session.close();
		}
	}
}

/*
 * Tests guild creation. bob signs in and OrganizationActivity opens; once the guild info with its
 * exp level has arrived, the plus button must start OrganizationCreateActivity. Pressing create
 * with no name gives the empty-name toast and no guild on the server. With "Phoenix", the screen
 * finishes, the server holds bob's guild with role 1 for him, and the next activity carries the
 * guild's id.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.R;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class CreateGuildTest {

	@Test
	public void aGuildIsCreatedFromTheListButNotWithoutAName() throws Exception {
		StandinSession session = new StandinSession();
		try {
			// The view of the server's guilds that the asserts below read.
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			session.signIn("bob", "pw");
			OrganizationActivity list = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			// The create level arrives with the user's guild.
			assertTrue(StandinSession.waitFor(() -> LooveeService.instance.organizationInfo.getExpLevel() != null));
			list.findViewById(R.id.org_plus_button).performClick();
			Intent started = shadowOf(list).getNextStartedActivity();
			assertEquals(OrganizationCreateActivity.class.getName(), started.getComponent().getClassName());

			OrganizationCreateActivity create = Robolectric.buildActivity(OrganizationCreateActivity.class, started)
					.setup().get();
			create.findViewById(R.id.org_create_button).performClick();
			assertEquals(create.getString(R.string.org_create_name_empty), ShadowToast.getTextOfLatestToast());
			// The click with an empty name left no guild for bob on the server.
			assertNull(orgs.guildOf("bob"));

			((EditText) create.findViewById(R.id.org_create_name)).setText("Phoenix");
			create.findViewById(R.id.org_create_button).performClick();
			// The screen finishes once the creation has gone through.
			assertTrue(StandinSession.waitFor(() -> create.isFinishing()));
			assertEquals("Phoenix", orgs.guildOf("bob").name);
			assertEquals(1, orgs.guildOf("bob").role("bob"));
			// The activity started after creation carries the server's id for the new guild in its
			// "id" extra.
			assertEquals(orgs.guildOf("bob").id, shadowOf(create).getNextStartedActivity().getStringExtra("id"));
		} finally {
			session.close();
		}
	}
}

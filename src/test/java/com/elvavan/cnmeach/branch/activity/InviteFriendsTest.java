/*
 * Checks that inviting a picked phone contact waits for the invite code and then opens an SMS to
 * that number whose text carries the code. The share text is cleared before the screen opens, so
 * the screen has to ask the server for it.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.App;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	@Test
	public void aPickedContactIsInvitedOnceTheInviteCodeArrives() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			App.inviteShareText = null;
			InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
			// Drops any screen started while setting up, so the next started intent is the SMS.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			screen.onContactPicked("Eve", "5550100");
			assertTrue(StandinSession.waitFor(
					() -> ProtectRankGames.of(session.server).standing("ann").inviteCode != null));
			// A one-slot array lets the lambda store the intent it found, since a captured local
			// must be effectively final.
			Intent[] sms = new Intent[1];
			assertTrue(StandinSession.waitFor(
					() -> (sms[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
			assertEquals("smsto:5550100", sms[0].getDataString());
			// The text is the one the screen asked the server for when it opened.
			String code = ProtectRankGames.of(session.server).standing("ann").inviteCode;
			assertEquals("ann invites you, sign up with invite code " + code, sms[0].getStringExtra("sms_body"));
		} finally {
			session.close();
		}
	}
}

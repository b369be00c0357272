package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elvavan.cnmeach.protect.StandInSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	@Test
	public void aPickedContactIsInvitedOnceTheInviteCodeArrives() throws Exception {
		try (StandInSession session = new StandInSession()) {
			InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
			ShadowApplication.getInstance().clearNextStartedActivities();
			screen.onContactPicked("Eve", "5550100");
			StandInSession.waitFor(() -> session.part.standing("ann").inviteCode != null);
			final Intent[] sms = new Intent[1];
			StandInSession.waitFor(() -> (sms[0] = ShadowApplication.getInstance().getNextStartedActivity()) != null);
			assertEquals("smsto:5550100", sms[0].getDataString());
		}
	}
}

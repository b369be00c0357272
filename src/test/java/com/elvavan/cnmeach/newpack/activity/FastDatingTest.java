/*
 * Tests fast dating. ann (sex "0") signs in, with bob ("1") and eve ("0") also on the server. Once
 * the heart count equals Chances.FREE_CHANCES and the start button is enabled, a click must open
 * ChatMain with DateRecords for bob.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ChatMain;

import net.calnovan.StandinSession;
import net.dalrira.DateRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Chances;

@RunWith(RobolectricTestRunner.class)
public class FastDatingTest {

	@Test
	public void aPartnerOfTheOtherSexIsOfferedAndTheDateOpensItsChat() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw").sex = "0";
			session.server.addAccount("bob", "pw").sex = "1";
			session.server.addAccount("eve", "pw").sex = "0";
			session.signIn("ann", "pw");
			NewFastDatingActivity2 screen = Robolectric.buildActivity(NewFastDatingActivity2.class).setup().get();
			assertTrue(StandinSession.waitFor(() -> screen.heartCount == Chances.FREE_CHANCES
					&& screen.findViewById(R.id.btn_startappointment).isEnabled()));

			// The button must be enabled, as awaited above, before this click.
			screen.findViewById(R.id.btn_startappointment).performClick();
			Intent chat = shadowOf(screen).getNextStartedActivity();
			assertEquals(ChatMain.class.getName(), chat.getComponent().getClassName());
			// eve shares ann's sex value, so bob is the only partner of the other sex.
			assertEquals("bob@mk", ((DateRecords) chat.getSerializableExtra("info")).getJid());
		} finally {
			session.close();
		}
	}
}

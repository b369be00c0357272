/*
 * Signs bob in as a plain member of Dragons, takes the daily sign-in reward from the guild detail
 * screen, then opens the guild box twice through OrganizationRequestReceiver. The box results come
 * back as ALXmppEvent posts on the default EventBus. This test instance subscribes to them between
 * the register call and the unregister in finally.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.OrganizationRequestReceiver;
import net.calnovan.StandinSession;
import net.dalrira.Props;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class GuildSignInTest {
	/**
	 * Collects only box-opening events, in the order they are delivered.
	 */
	private final List<ALXmppEvent> boxes = new ArrayList<ALXmppEvent>();

	/**
	 * EventBus finds this handler by its name once the instance is registered; events of other
	 * types are dropped.
	 */
	public void onEventMainThread(ALXmppEvent event) {
		if (event.getType() == ALXmppEventType.XMPP_OPEN_ORG_BOX) {
			boxes.add(event);
		}
	}

	@Test
	public void aMemberSignsInOnceADayAndOpensTheGuildBoxWithTheKey() throws Exception {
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
			assertEquals(View.VISIBLE, detail.findViewById(R.id.org_sign_in_button).getVisibility());
			detail.findViewById(R.id.org_sign_in_button).performClick();
			assertTrue(StandinSession.waitFor(() -> detail.getString(R.string.org_signed_reward, "+10")
					.equals(ShadowToast.getTextOfLatestToast())));
			// The first slot of bob's sign-in array reads 1 after the single click.
			assertEquals(1, orgs.signIns.get("bob")[0]);

			EventBus.getDefault().register(this);
			OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.BOX_OPEN, new ArrayList());
			OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.BOX_OPEN, new ArrayList());
			assertTrue(StandinSession.waitFor(() -> boxes.size() == 2));
			assertEquals("Rose", ((Props) boxes.get(0).getData()).getName());
			// The first opening yields a Props named Rose; the second carries error code 802.
			assertEquals(802, boxes.get(1).getErrorCode());
		} finally {
			// Unregistering here keeps the default bus, which outlives this test, from holding on
			// to the instance.
			EventBus.getDefault().unregister(this);
			session.close();
		}
	}
}

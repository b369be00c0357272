package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.NewUserMedal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class MedalTest {

	@Test
	public void ownMedalsAreShownClaimedAndShared() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames.Standing ann = ProtectRankGames.of(session.server).standing("ann");
			ann.medals.put("guard", 1f);
			ann.medals.put("robber", 0.5f);
			session.signIn("ann", "pw");
			Intent open = new Intent(App.appContext, MedalNewActivity.class).putExtra("user", App.currentUser);
			MedalNewActivity screen = Robolectric.buildActivity(MedalNewActivity.class, open).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.medal_new_list);
			// Two rows, one for each medal put in the standing.
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 2));

			screen.onMedalClicked((NewUserMedal) list.getAdapter().getItem(0));
			// Claiming goes straight through onMedalClicked with the row's NewUserMedal, and guard
			// is then granted on the server.
			assertTrue(StandinSession.waitFor(() -> ann.grantedMedals.contains("guard")));

			list.performItemClick(list, 0, 0);
			Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(ShareMedalActivity.class.getName(), share.getComponent().getClassName());
			assertTrue(share.getSerializableExtra("medal") instanceof NewUserMedal);
		} finally {
			session.close();
		}
	}
}

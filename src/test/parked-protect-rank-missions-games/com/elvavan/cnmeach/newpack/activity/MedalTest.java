package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.protect.StandInSession;

import net.dalrira.NewUserMedal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MedalTest {

	@Test
	public void ownMedalsAreShownClaimedAndShared() throws Exception {
		try (StandInSession session = new StandInSession()) {
			session.part.standing("ann").medals.put("guard", 1f);
			session.part.standing("ann").medals.put("robber", 0.5f);
			Intent open = new Intent(App.appContext, MedalNewActivity.class).putExtra("user", App.currentUser);
			MedalNewActivity screen = Robolectric.buildActivity(MedalNewActivity.class, open).setup().get();
			final ListView list = (ListView) screen.findViewById(R.id.medal_new_list);
			StandInSession.waitFor(() -> list.getAdapter().getCount() == 2);

			screen.onMedalClicked((NewUserMedal) list.getAdapter().getItem(0));
			StandInSession.waitFor(() -> session.part.standing("ann").grantedMedals.contains("guard"));

			list.performItemClick(list, 0, 0);
			Intent share = ShadowApplication.getInstance().getNextStartedActivity();
			assertEquals(ShareMedalActivity.class.getName(), share.getComponent().getClassName());
			assertTrue(share.getSerializableExtra("medal") instanceof NewUserMedal);
		}
	}
}

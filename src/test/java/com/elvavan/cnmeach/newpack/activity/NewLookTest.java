package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.calnovan.StandinSession;
import net.dalrira.Events;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The look-around screen shows the new people that a new-people broadcast names. */
@RunWith(RobolectricTestRunner.class)
public class NewLookTest {

	@Test
	public void theNewPeopleOfABroadcastAreShown() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			NewLookActivity look = Robolectric.buildActivity(NewLookActivity.class).setup().get();
			ArrayList<User> people = new ArrayList<>();
			// Exactly two users, so the second slot ("cat") is filled and the third row has no one
			// to show.
			for (String nick : new String[] {"bob", "cat"}) {
				User user = new User();
				user.setNick(nick);
				people.add(user);
			}
			look.sendBroadcast(new Intent(Events.NEW_PEOPLE_LIST).putExtra("newPeopleList", people));
			// The screen's receiver runs on the main looper, so idling it delivers the broadcast
			// before the views are read.
			ShadowLooper.idleMainLooper();
			assertEquals("cat", ((TextView) look.findViewById(R.id.look_new_second_name)).getText().toString());
			assertEquals(View.GONE, look.findViewById(R.id.look_new_third_row).getVisibility());
		} finally {
			// Closing in finally ends the session even when an assertion fails.
			session.close();
		}
	}
}

package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.protect.StandInSession;

import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserApprenticeTest {

	@Test
	public void anotherUsersApprenticesAreListed() throws Exception {
		try (StandInSession session = new StandInSession()) {
			session.part.standing("bob").apprentices.add("cid");
			session.part.standing("bob").apprentices.add("dan");
			User bob = new User();
			bob.setJid("bob@mk");
			bob.setNick("bob");
			Intent open = new Intent(App.appContext, UserApprenticeActivity.class).putExtra("user", bob);
			UserApprenticeActivity screen = Robolectric.buildActivity(UserApprenticeActivity.class, open).setup().get();
			final ListView list = (ListView) screen.findViewById(R.id.list_list);
			StandInSession.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
			ListAdapter rows = list.getAdapter();
			assertEquals("cid@mk", ((User) rows.getItem(0)).getJid());
			assertEquals("dan@mk", ((User) rows.getItem(1)).getJid());
		}
	}
}

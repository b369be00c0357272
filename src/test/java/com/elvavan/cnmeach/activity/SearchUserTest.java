package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import net.calnovan.StandinSession;
import net.dalrira.AdvanceSearchCondition;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {
	private StandinSession session;

	@Before
	public void signIn() throws Exception {
		session = new StandinSession();
		session.server.addAccount("ann", "secret1");
		session.server.addAccount("bob", "secret2");
		session.server.addAccount("cat", "secret3");
		session.signIn("ann", "secret1");
	}

	@After
	public void close() throws Exception {
		session.close();
	}

	private SearchResultActivity search(Intent intent) {
		SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		assertTrue(StandinSession.waitFor(() -> screen.dataLoaded));
		return screen;
	}

	@Test
	public void searchingByIdFindsThatUserAlone() {
		SearchResultActivity screen = search(new Intent().putExtra("type", 5).putExtra("key", "bob"));
		assertEquals(1, screen.results.size());
		assertEquals("bob@mk", ((User) screen.results.get(0)).getJid());
	}

	@Test
	public void anOnlineOnlyAdvancedSearchFindsTheOtherUsersSignedIn() {
		AdvanceSearchCondition condition = new AdvanceSearchCondition();
		SearchResultActivity all = search(new Intent().putExtra("data", condition));
		assertEquals(2, all.results.size());

		condition.setOnlineOnly(true);
		SearchResultActivity online = Robolectric
				.buildActivity(SearchResultActivity.class, new Intent().putExtra("data", condition)).setup().get();
		assertTrue(StandinSession.waitFor(() -> online.emptyLayout.getVisibility() == View.VISIBLE));
		assertEquals(0, online.results.size());
	}
}

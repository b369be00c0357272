/*
 * Runs user searches with three accounts, where ann is signed in and bob and cat are the others.
 * search builds SearchResultActivity from an intent and waits for dataLoaded, so results is
 * complete when a test reads it. The intent is either filled by hand, with a type and key or an
 * AdvanceSearchCondition, or taken from the one that SearchUserActivity starts.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;

import net.calnovan.StandinSession;
import net.dalrira.AdvanceSearchCondition;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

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
		// With type 5 and key bob, exactly one user comes back, bob@mk.
		SearchResultActivity screen = search(new Intent().putExtra("type", 5).putExtra("key", "bob"));
		assertEquals(1, screen.results.size());
		assertEquals("bob@mk", ((User) screen.results.get(0)).getJid());
	}

	@Test
	public void theSameCityRowListsTheUsersOfTheStoredCity() {
		Profiles profiles = Profiles.of(session.server);
		// ann and bob share Shenzhen and cat is in Wuhan, so the same-city search should find bob
		// alone, leaving ann out of her own results.
		profiles.vcardOf("ann").put("province", "Guangdong");
		profiles.vcardOf("ann").put("city", "Shenzhen");
		profiles.vcardOf("bob").put("city", "Shenzhen");
		profiles.vcardOf("cat").put("city", "Wuhan");
		// The own profile editor loads the stored profile.
		Robolectric.buildActivity(PersonalInfo.class).setup();
		// The stored city reaches currentUser asynchronously, so it is polled before the search
		// row is pressed.
		assertTrue(StandinSession.waitFor(() -> "Shenzhen".equals(App.currentUser.getCity())));

		SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		search.findViewById(R.id.rela_search_by_same_province).performClick();
		// The row only starts the result screen, and search builds that screen from the row's
		// intent.
		SearchResultActivity screen = search(shadowOf(search).getNextStartedActivity());
		assertEquals(1, screen.results.size());
		assertEquals("bob@mk", ((User) screen.results.get(0)).getJid());
	}

	@Test
	public void aUserWithoutACityIsNotSearchedForTheSameCity() {
		SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		search.findViewById(R.id.rela_search_by_same_province).performClick();
		// With no city stored, the row starts no screen at all.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void anOnlineOnlyAdvancedSearchFindsTheOtherUsersSignedIn() {
		AdvanceSearchCondition condition = new AdvanceSearchCondition();
		SearchResultActivity all = search(new Intent().putExtra("data", condition));
		// An empty condition matches both other accounts, 2 results, and leaves ann out.
		assertEquals(2, all.results.size());

		condition.setOnlineOnly(true);
		SearchResultActivity online = Robolectric
				.buildActivity(SearchResultActivity.class, new Intent().putExtra("data", condition)).setup().get();
		// Only ann is signed in, so the online-only search finds nobody; here the test waits for
		// the empty layout to show instead of for dataLoaded.
		assertTrue(StandinSession.waitFor(() -> online.emptyLayout.getVisibility() == View.VISIBLE));
		assertEquals(0, online.results.size());
	}
}

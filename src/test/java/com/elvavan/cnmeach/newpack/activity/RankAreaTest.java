package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.LocationManager;

import java.lang.reflect.Field;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class RankAreaTest {

	@Test
	public void aChosenCityIsBoundAndItsAreaRankedIn() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			// Chengdu maps to Southwest, so binding Chengdu should put ann in the Southwest area.
			part.cityAreas.put("Chengdu", "Southwest");
			session.signIn("ann", "pw");

			// The rankings open the city picker for the week's area board.
			Intent open = new Intent(App.appContext, RankLocationActivity.class).putExtra("Areafrom", "week")
					.putExtra("from_new_rank", true);
			RankLocationActivity screen = Robolectric.buildActivity(RankLocationActivity.class, open).setup().get();
			ListView cities = (ListView) screen.findViewById(R.id.lv_city_list);
			// Chengdu's position is found by scanning the full list rather than assumed.
			int chengdu = 0;
			while (!"Chengdu".equals(cities.getItemAtPosition(chengdu))) {
				chengdu++;
			}
			// The position serves as both the position and the id of the clicked item.
			cities.performItemClick(cities, chengdu, chengdu);
			assertTrue(StandinSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			// Accepting the confirm dialog is what binds the area and closes the screen.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			assertTrue(StandinSession.waitFor(screen::isFinishing));
			// The server's standing shows the binding, not only the returned intent.
			assertEquals("Southwest", part.standing("ann").area);
			assertEquals("Southwest", shadowOf(screen).getResultIntent().getStringExtra("select_area_week"));

			// Opened for the overall board ("all"), the bound area comes back as that choice.
			AlertDialog weekConfirm = ShadowAlertDialog.getLatestAlertDialog();
			// The same intent is reused with Areafrom replaced by "all"; from_new_rank stays true.
			RankLocationActivity overall = Robolectric.buildActivity(RankLocationActivity.class,
					open.putExtra("Areafrom", "all")).setup().get();
			ListView overallCities = (ListView) overall.findViewById(R.id.lv_city_list);
			// The same position applies because this list is also the full city list.
			overallCities.performItemClick(overallCities, chengdu, chengdu);
			assertTrue(StandinSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != weekConfirm));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(StandinSession.waitFor(overall::isFinishing));
			assertEquals("Southwest", shadowOf(overall).getResultIntent().getStringExtra("select_area_all"));
		} finally {
			session.close();
		}
	}

	@Test
	public void theCitySearchNarrowsAsMoreIsTyped() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			Intent open = new Intent(App.appContext, RankLocationActivity.class).putExtra("Areafrom", "week")
					.putExtra("from_new_rank", true);
			RankLocationActivity screen = Robolectric.buildActivity(RankLocationActivity.class, open).setup().get();
			ListView cities = (ListView) screen.findViewById(R.id.lv_city_list);
			EditText search = (EditText) screen.findViewById(R.id.et_search_input);
			// "u" matches three cities in the list.
			search.setText("u");
			assertEquals(3, cities.getAdapter().getCount());
			// "Wu" narrows that to Wuhan alone.
			search.setText("Wu");
			assertEquals(1, cities.getAdapter().getCount());
			assertEquals("Wuhan", cities.getItemAtPosition(0));
		} finally {
			session.close();
		}
	}

	@Test
	public void aLocatedUserPicksFromTheCitiesThatRank() throws Exception {
		// The location fix put the user in Chengdu.
		Field city = LocationManager.class.getDeclaredField("cityName");
		city.setAccessible(true);
		city.set(App.locationHelper, "Chengdu");
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			part.cityAreas.put("Hefei", "East");
			part.cityAreas.put("Chengdu", "Southwest");
			session.signIn("ann", "pw");

			Intent open = new Intent(App.appContext, RankLocationActivity.class).putExtra("Areafrom", "all")
					.putExtra("from_new_rank", true);
			RankLocationActivity screen = Robolectric.buildActivity(RankLocationActivity.class, open).setup().get();
			ListView cities = (ListView) screen.findViewById(R.id.lv_city_list);
			// The list is loaded from the server, so the test waits until both mapped cities are
			// there.
			assertTrue(StandinSession.waitFor(() -> cities.getAdapter().getCount() == 2));
			// Chengdu comes first although it was mapped second, because it is the user's located
			// city.
			assertEquals("Chengdu", cities.getItemAtPosition(0));
			assertEquals("Hefei", cities.getItemAtPosition(1));
			// Opened for the overall board, the tapped city comes back as the overall choice.
			cities.performItemClick(cities, 1, 1);
			assertEquals("Hefei", shadowOf(screen).getResultIntent().getStringExtra("select_area_all"));
		} finally {
			// Resetting cityName to "" in finally keeps the located city from reaching later
			// tests.
			city.set(App.locationHelper, "");
			session.close();
		}
	}
}

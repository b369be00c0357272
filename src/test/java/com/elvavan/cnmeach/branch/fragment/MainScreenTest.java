/*
 * Exercises the main screen for a signed-in ann, with bob also on the server. Each test starts
 * from the welcome screen, which after three seconds of looper time starts the main screen. The
 * tests then click tabs, menu items and popups and read what the fragments list, using waitFor to
 * run the main looper until results from the server arrive. Some tests open a second raw
 * connection to sign bob in, and others change server data before the screen asks for it. The
 * session is closed after each test.
 */
package com.elvavan.cnmeach.branch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.WelcomeActivity;
import com.elvavan.cnmeach.branch.activity.HotRankActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.HallOfFameActivity;
import com.elvavan.cnmeach.newpack.activity.LeftMenuView;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.RankLocationActivity;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.StandinSession;
import net.dalrira.LookUser;
import net.dalrira.RankingUser;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ProtectRankGames;
import standin.server.Xml;

/** Signed in, the app's start opens the main screen: its tabs, what they list, and the left menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private StandinSession session;
	private MainActivity main;

	@Before
	public void signIn() throws Exception {
		session = new StandinSession();
		// Every account on the server counts toward the rank lists, which the rank tests compare
		// against accounts.size().
		session.server.addAccount("ann", "pw");
		session.server.addAccount("bob", "pw");
		session.signIn("ann", "pw");
		main = openedFromTheLauncher();
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	/** The launcher's screen, shown to a signed-in user, opens the main screen. */
	public static MainActivity openedFromTheLauncher() {
		// Runs the welcome screen and three seconds of looper time so that its delayed start of
		// the next screen fires. The started intent is then built into the main activity, so the
		// main screen gets whatever extras the welcome screen set.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Runs the main looper, its clock going forward too, until the condition holds (five seconds at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each pass moves the looper clock by 100 ms and sleeps 20 ms of real time so other
		// threads can progress. 250 passes give about five seconds of real time and 25 seconds of
		// looper time.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// The final check asserts rather than returning, so a timeout fails the test with the
		// condition still false.
		assertTrue(condition.call());
	}

	/** A second user signed in on a stream of its own. */
	private Socket signedInElsewhere(String name) throws Exception {
		// Connects straight to the session server's port, outside the app, so the server sees a
		// second signed-in user.
		Socket socket = new Socket("127.0.0.1", session.server.getPort());
		// A ten-second read timeout keeps a missing reply from hanging the test.
		socket.setSoTimeout(10000);
		Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		// Opens the stream and sends the auth query in one write; the password is "pw", the one
		// every account here is given.
		out.write("<stream:stream to='mk'><iq type='set' id='a'><query xmlns='jabber:iq:auth'><username>" + name
				+ "</username><password>pw</password></query></iq>");
		out.flush();
		Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		// Reads the stream header and then one stanza, the auth reply, so the socket is returned
		// only after the sign-in has been answered. It stays open to keep that user signed in.
		in.readHeader();
		in.readStanza();
		return socket;
	}

	@Test
	public void theMainScreenOpensOnTheRanksAndSwitchesTabs() throws Exception {
		MeachFragment ranks = (MeachFragment) main.getTabFragment(MainActivity.TAB_MEACH);
		assertTrue(ranks.isVisible());
		// Once loaded, the two rank lists together hold every account on the server.
		waitFor(() -> ranks.nvshenTopRanks.size() + ranks.nvshenAllRanks.size()
				== session.server.accounts.size());
		// Of those, three sit in the top list.
		assertEquals(3, ranks.nvshenTopRanks.size());
		// the top three are labelled by their place
		assertEquals("1" + main.getString(R.string.rank_id), ((TextView) ranks.nvshenHeaderView
				.findViewById(R.id.nvshen_top_first_verified_text_view)).getText().toString());
		assertEquals("3" + main.getString(R.string.rank_id), ((TextView) ranks.nvshenHeaderView
				.findViewById(R.id.nvshen_top_third_verified_text_view)).getText().toString());

		// Switching tab updates the static currentTab, hides the rank fragment and marks the tab
		// button selected.
		main.findViewById(R.id.main_tab_more).performClick();
		assertEquals(MainActivity.TAB_MORE, MainActivity.currentTab);
		assertTrue(main.getTabFragment(MainActivity.TAB_MORE) instanceof GengDuoFragment);
		assertTrue(ranks.isHidden());
		assertTrue(main.findViewById(R.id.main_tab_more).isSelected());
	}

	@Test
	public void theRankTabsAreaFilterListsOnlyTheUsersOfTheChosenArea() throws Exception {
		// Maps Chengdu to an area on the server before the rank tab asks for area data.
		ProtectRankGames.of(session.server).cityAreas.put("Chengdu", "Southwest");
		MeachFragment ranks = (MeachFragment) main.getTabFragment(MainActivity.TAB_MEACH);
		// The board of all areas comes first: everybody.
		waitFor(() -> ranks.nvshenTopRanks.size() + ranks.nvshenAllRanks.size() == session.server.accounts.size());
		main.findViewById(R.id.rank_nvshen_tab).performClick();
		// The rank tab's popup is read from the application's shadow as the latest popup window;
		// its province item starts the city picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_rank_province_week).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		RankLocationActivity picker = Robolectric.buildActivity(RankLocationActivity.class, pick).setup().get();
		ListView cities = (ListView) picker.findViewById(R.id.lv_city_list);
		// Finds Chengdu's row position by scanning the city items from the top.
		int chengdu = 0;
		while (!"Chengdu".equals(cities.getItemAtPosition(chengdu))) {
			chengdu++;
		}
		cities.performItemClick(cities, chengdu, chengdu);
		// Picking a city brings up a confirm dialog, and its positive button makes the picker
		// finish with a result.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(picker::isFinishing);
		// Back from the picker, the main screen has the result and is in front again.
		shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		new Instrumentation().callActivityOnResume(main);
		// Only ann is bound to the chosen area.
		waitFor(() -> ranks.nvshenTopRanks.size() + ranks.nvshenAllRanks.size() == 1);
		// ann's jid carries the "@mk" domain, the one the streams are opened to.
		assertEquals("ann@mk", ((RankingUser) ranks.nvshenTopRanks.get(0)).getJid());
	}

	@Test
	public void theLookAroundTabListsTheOthersSignedIn() throws Exception {
		// try-with-resources closes bob's connection when the test ends.
		try (Socket bob = signedInElsewhere("bob")) {
			main.findViewById(R.id.main_tab_faxian).performClick();
			FaxianFragment look = (FaxianFragment) main.getTabFragment(MainActivity.TAB_FAXIAN);
			// The look-around list must hold exactly one entry, bob; ann, the viewer, is not in
			// it.
			waitFor(() -> look.pageAdapter.getCount() == 1);
			assertEquals("bob", ((LookUser) look.pageAdapter.getItem(0)).getNickname());
		}
	}

	@Test
	public void afterARotationTheMainScreenShowsOnlyTheChosenTab() throws Exception {
		// Builds a second main activity from a plain intent with no tab extra. recreate then
		// rebuilds it the way a rotation would, with its fragments restored.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		screen.recreate();
		screen.get().findViewById(R.id.main_tab_more).performClick();
		ViewGroup tabs = (ViewGroup) screen.get().findViewById(R.id.main_fragment_container);
		int shown = 0;
		// Counts the visible children of the fragment container; after switching to More, exactly
		// one must be visible.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void scrollingTheLookAroundTabBeforeItsListCameListsEachUserOnce() throws Exception {
		try (Socket bob = signedInElsewhere("bob")) {
			main.findViewById(R.id.main_tab_faxian).performClick();
			FaxianFragment look = (FaxianFragment) main.getTabFragment(MainActivity.TAB_FAXIAN);
			GridView grid = (GridView) look.refreshGrid.getRefreshableView();
			// Sends a touch scroll and then an idle state to the grid's listener before the first
			// list has loaded.
			shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, OnScrollListener.SCROLL_STATE_IDLE);
			// Once items show, two seconds of looper time, half a second of real time and a final
			// idle let any second load land. The count must still be 1, so bob is not listed
			// twice.
			waitFor(() -> look.pageAdapter.getCount() > 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, look.pageAdapter.getCount());
		}
	}

	@Test
	public void theFriendsPageListsTheMutualFollowsFromTheServer() throws Exception {
		// cat is created after sign-in, and only bob follows ann back, so bob is the only mutual
		// follow.
		session.server.addAccount("cat", "pw");
		session.server.follow("ann", "bob");
		session.server.follow("bob", "ann");
		session.server.follow("ann", "cat");
		main.findViewById(R.id.main_tab_message).performClick();
		ListView friends = (ListView) main.findViewById(R.id.friend_list);
		waitFor(() -> friends.getAdapter().getCount() == 1);
		assertEquals("bob", ((User) friends.getAdapter().getItem(0)).getNick());
	}

	@Test
	public void theMoreTabShowsTheUsersOwnCardFromTheServer() throws Exception {
		// The nick is changed on the server after sign-in, so "Annie" can only appear if the More
		// tab fetches the card from the server.
		session.server.accounts.get("ann").nick = "Annie";
		main.findViewById(R.id.main_tab_more).performClick();
		TextView name = (TextView) main.findViewById(R.id.own_nickname);
		waitFor(() -> "Annie".equals(name.getText().toString()));
	}

	@Test
	public void theDiscoverTabLeadsToTheScreensItNames() throws Exception {
		main.findViewById(R.id.main_tab_discover).performClick();
		// Only the started intent is checked; the rank screen itself is not built.
		main.findViewById(R.id.discover_rank).performClick();
		assertEquals(HotRankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTabAskedForByEventIsShownAndTheScreenStays() throws Exception {
		// Tab switches are requested over the event bus. Each wait ends when the static currentTab
		// changes, and the main activity must not finish along the way.
		EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.GOTO_FAXIAN_FRAGMENT));
		waitFor(() -> MainActivity.currentTab == MainActivity.TAB_FAXIAN);
		EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.GOTO_MEACH_FRAGMENT));
		waitFor(() -> MainActivity.currentTab == MainActivity.TAB_MEACH);
		assertFalse(main.isFinishing());
	}

	@Test
	public void theLeftMenuOpensFromTheTitleAndLeadsToTheHallOfFame() throws Exception {
		LeftMenuView menu = (LeftMenuView) main.findViewById(R.id.main_left_menu);
		// The title's back button opens the left menu.
		main.findViewById(R.id.rank_back_to_contact_list_button).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		// Menu item 0 starts the hall of fame and hides the menu again.
		shadowOf(menu.getMenuList()).performItemClick(0);
		assertEquals(HallOfFameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void theLeftMenuOpensTheUsersOwnMedals() throws Exception {
		main.findViewById(R.id.rank_back_to_contact_list_button).performClick();
		// Menu item 2 starts the medal screen. Its title is the medal format filled with the
		// "mine" string, so the screen shows the user's own medals.
		shadowOf(((LeftMenuView) main.findViewById(R.id.main_left_menu)).getMenuList()).performItemClick(2);
		Intent opened = shadowOf(main).getNextStartedActivity();
		MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, opened).setup().get();
		assertEquals(medals.getString(R.string.str_fmt_medal_title, medals.getString(R.string.mine)),
				((TextView) medals.findViewById(R.id.title_bar_text)).getText().toString());
	}
}

package com.elvavan.cnmeach.branch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.HallOfFameActivity;
import com.elvavan.cnmeach.newpack.activity.LeftMenuView;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.dalrira.LookUser;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Xml;

/** Sign-in opens the main screen: its tabs, the ranks it lists, and the left menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private AccountSession session;
	private MainActivity main;

	@Before
	public void signIn() throws Exception {
		session = new AccountSession();
		session.server.addAccount("ann", "pw");
		session.server.addAccount("bob", "pw");
		main = Robolectric.buildActivity(MainActivity.class, session.signIn("ann", "pw")).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	/** Runs the main looper, its clock going forward too, until the condition holds (five seconds at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** A second user signed in on a stream of its own. */
	private Socket signedInElsewhere(String name) throws Exception {
		Socket socket = new Socket("127.0.0.1", session.server.getPort());
		socket.setSoTimeout(10000);
		Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		out.write("<stream:stream to='mk'><iq type='set' id='a'><query xmlns='jabber:iq:auth'><username>" + name
				+ "</username><password>pw</password></query></iq>");
		out.flush();
		Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		in.readHeader();
		in.readStanza();
		return socket;
	}

	@Test
	public void theMainScreenOpensOnTheRanksAndSwitchesTabs() throws Exception {
		MeachFragment ranks = (MeachFragment) main.getTabFragment(MainActivity.TAB_MEACH);
		assertTrue(ranks.isVisible());
		waitFor(() -> ranks.nvshenTopRanks.size() + ranks.nvshenAllRanks.size() == session.server.accounts.size());
		assertEquals(3, ranks.nvshenTopRanks.size());

		main.findViewById(R.id.main_tab_more).performClick();
		assertEquals(MainActivity.TAB_MORE, MainActivity.currentTab);
		assertTrue(main.getTabFragment(MainActivity.TAB_MORE) instanceof GengDuoFragment);
		assertTrue(ranks.isHidden());
		assertTrue(main.findViewById(R.id.main_tab_more).isSelected());
	}

	@Test
	public void theLookAroundTabListsTheOthersSignedIn() throws Exception {
		try (Socket bob = signedInElsewhere("bob")) {
			main.findViewById(R.id.main_tab_faxian).performClick();
			FaxianFragment look = (FaxianFragment) main.getTabFragment(MainActivity.TAB_FAXIAN);
			waitFor(() -> look.pageAdapter.getCount() == 1);
			assertEquals("bob", ((LookUser) look.pageAdapter.getItem(0)).getNickname());
		}
	}

	@Test
	public void theFriendsPageListsTheMutualFollowsFromTheServer() throws Exception {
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
		session.server.accounts.get("ann").nick = "Annie";
		main.findViewById(R.id.main_tab_more).performClick();
		TextView name = (TextView) main.findViewById(R.id.own_nickname);
		waitFor(() -> "Annie".equals(name.getText().toString()));
	}

	@Test
	public void aTabAskedForByEventIsShownAndTheScreenStays() throws Exception {
		EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.GOTO_MY_FRAGMENT));
		waitFor(() -> MainActivity.currentTab == MainActivity.TAB_MORE);
		EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.GOTO_MEACH_FRAGMENT));
		waitFor(() -> MainActivity.currentTab == MainActivity.TAB_MEACH);
		assertTrue(!main.isFinishing());
	}

	@Test
	public void theLeftMenuOpensFromTheTitleAndLeadsToTheHallOfFame() throws Exception {
		LeftMenuView menu = (LeftMenuView) main.findViewById(R.id.main_left_menu);
		main.findViewById(R.id.rank_back_to_contact_list_button).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		shadowOf(menu.getMenuList()).performItemClick(0);
		assertEquals(HallOfFameActivity.class.getName(), AccountSession.started(main).getComponent().getClassName());
		assertEquals(View.GONE, menu.getVisibility());
	}
}

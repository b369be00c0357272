/*
 * Covers the guard flow across several screens: the friend check on the guard page, the pay
 * screen's package list, buying a level offer with gold, an upgrade refused for short gold, and
 * the guarded user ending the guard. Screens are chained by building each activity from the intent
 * the previous one recorded as started. openGuardPage prepares three accounts, of which only ann
 * and bob follow each other. It returns the guard page after its open button has been pressed, so
 * callers inspect what that press started.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.ProtectPayActivity;

import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {

	/** Signs ann in, a friend of bob, and opens the guard page of the given user as a profile's guard button does. */
	static OpenProtectActivity openGuardPage(StandinSession session, String name) {
		// Only ann and bob follow each other both ways. cid gets an account but no follow, which
		// the not-friend test relies on.
		for (String user : new String[] {"ann", "bob", "cid"}) {
			session.server.addAccount(user, "pw");
		}
		session.server.follow("ann", "bob");
		session.server.follow("bob", "ann");
		session.signIn("ann", "pw");
		Intent open = new Intent(App.appContext, OpenProtectActivity.class).putExtra("user", new User(name + "@mk"));
		OpenProtectActivity screen = Robolectric.buildActivity(OpenProtectActivity.class, open).setup().get();
		// protectInfo is awaited first, so the press acts on a loaded page.
		assertTrue(StandinSession.waitFor(() -> screen.protectInfo != null));
		screen.findViewById(R.id.open_protect_btn).performClick();
		return screen;
	}

	@Test
	public void aFriendIsGuardedThroughThePayScreen() throws Exception {
		StandinSession session = new StandinSession();
		try {
			OpenProtectActivity screen = openGuardPage(session, "bob");
			// The two privileges arrive after the press, and only then is the pay screen's intent
			// read.
			assertTrue(StandinSession.waitFor(() -> screen.privileges.size() == 2));
			Intent pay = shadowOf(screen).getNextStartedActivity();
			assertEquals(ProtectPayActivity.class.getName(), pay.getComponent().getClassName());
			// The pay screen lists the guard packages sold for money, the first one chosen.
			ProtectPayActivity payScreen = Robolectric.buildActivity(ProtectPayActivity.class, pay).setup().get();
			ListView packages = (ListView) payScreen.findViewById(R.id.lvCombo);
			assertTrue(StandinSession.waitFor(() -> packages.getAdapter().getCount() == 3));
			assertEquals("30", ((TextView) payScreen.findViewById(R.id.tvMoneyAmount)).getText().toString());
		} finally {
			session.close();
		}
	}

	@Test
	public void aSecondPayScreenLeavesTheFirstListingEachPackageOnce() throws Exception {
		StandinSession session = new StandinSession();
		try {
			OpenProtectActivity screen = openGuardPage(session, "bob");
			assertTrue(StandinSession.waitFor(() -> screen.privileges.size() == 2));
			Intent pay = shadowOf(screen).getNextStartedActivity();
			ListView first = (ListView) Robolectric.buildActivity(ProtectPayActivity.class, pay).setup().get().findViewById(R.id.lvCombo);
			assertTrue(StandinSession.waitFor(() -> first.getAdapter().getCount() == 3));
			// This second screen is built from the same intent while the first stays alive.
			// Afterwards the first list must still count three, so packages loaded for one screen
			// do not pile into the other.
			ListView second = (ListView) Robolectric.buildActivity(ProtectPayActivity.class, pay).setup().get().findViewById(R.id.lvCombo);
			assertTrue(StandinSession.waitFor(() -> second.getAdapter().getCount() == 3));
			assertEquals(3, first.getAdapter().getCount());
		} finally {
			session.close();
		}
	}

	@Test
	public void someoneWhoIsNoFriendCannotBeGuarded() throws Exception {
		StandinSession session = new StandinSession();
		try {
			OpenProtectActivity screen = openGuardPage(session, "cid");
			// With cid not a friend, the press starts no screen and only shows the not-friend
			// toast.
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals(screen.getString(R.string.pay_protect_hint_error_not_friend), ShadowToast.getTextOfLatestToast());
		} finally {
			session.close();
		}
	}

	@Test
	public void aLevelOfferIsBoughtAndAnUpgradeIsRefusedWhenGoldIsShort() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			part.standing("ann").wallet.gold = 400;
			session.signIn("ann", "pw");

			// The guard list's open button: level 1's offers (100 and 300 gold) on the third tab.
			Intent open = new Intent(App.appContext, EnableProtectActivity.class).putExtra("jid", "bob@mk");
			EnableProtectActivity enable = Robolectric.buildActivity(EnableProtectActivity.class, open).setup().get();
			assertTrue(StandinSession.waitFor(() -> enable.page3Container.getChildCount() == 2));
			// Child 1 is the second offer, 300 gold. Buying it leaves 400 − 300 = 100, which the
			// wallet check below expects.
			enable.page3Container.getChildAt(1).performClick();
			// confirmDialog wraps the dialog whose confirm button sends the purchase.
			enable.confirmDialog.dialog.findViewById(R.id.confirm_btn).performClick();
			assertTrue(StandinSession.waitFor(enable::isFinishing));
			assertEquals("ann", part.standing("bob").guard);
			assertEquals(100, part.standing("ann").wallet.gold);
			// After buying, the enable screen finishes and starts the guard info screen, which is
			// built from that intent next.
			Intent infoIntent = shadowOf(enable).getNextStartedActivity();
			assertEquals(ProtectInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

			// The guard info offers the level-up menu; its first entry opens level 3's offers (600 gold a month, more than ann has left).
			ProtectInfoActivity info = Robolectric.buildActivity(ProtectInfoActivity.class, infoIntent).setup().get();
			// level 1 is the level just bought. The menu opened by cl5 is used only after the page
			// has loaded.
			assertTrue(StandinSession.waitFor(() -> info.level == 1));
			info.findViewById(R.id.cl5).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_id)).performItemClick(null, 0, 0);
			Intent up = shadowOf(info).getNextStartedActivity();
			UpGreadeProtectActivity upgrade = Robolectric.buildActivity(UpGreadeProtectActivity.class, up).setup().get();
			assertTrue(StandinSession.waitFor(() -> upgrade.protectInfos.size() == 2));
			((LinearLayout) upgrade.findViewById(R.id.ll_protectlist)).getChildAt(0).performClick();
			upgrade.dialog.dialog.findViewById(R.id.confirm_btn).performClick();
			// The refusal shows as a toast while the screen stays open. The guard level and the
			// 100 gold left are then checked unchanged.
			assertTrue(StandinSession.waitFor(() -> upgrade.getString(R.string.balance_not_enough).equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(upgrade.isFinishing());
			assertEquals(1, part.standing("bob").guardLevel);
			assertEquals(100, part.standing("ann").wallet.gold);
		} finally {
			session.close();
		}
	}

	@Test
	public void theGuardedUserEndsTheGuardFromItsInfoPage() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			ProtectRankGames part = ProtectRankGames.of(session.server);
			part.standing("bob").guard = "ann";
			part.standing("bob").guardLevel = 1;
			session.signIn("bob", "pw");
			// bob, the guarded user, opens the info page with his own jid and ann's as protector.
			Intent open = new Intent(App.appContext, ProtectInfoActivity.class).putExtra("jid", "bob@mk")
					.putExtra("protector", "ann@mk");
			ProtectInfoActivity info = Robolectric.buildActivity(ProtectInfoActivity.class, open).setup().get();
			assertTrue(StandinSession.waitFor(() -> info.protectInfo != null));
			info.findViewById(R.id.cl7).performClick();
			// singlebtn on the dialog opened by cl7 confirms ending the guard. The page then
			// finishes and the server clears bob's guard.
			ShadowDialog.getLatestDialog().findViewById(R.id.singlebtn).performClick();
			assertTrue(StandinSession.waitFor(info::isFinishing));
			assertEquals(info.getString(R.string.tip_stop_protect_success), ShadowToast.getTextOfLatestToast());
			assertNull(part.standing("bob").guard);
		} finally {
			session.close();
		}
	}
}

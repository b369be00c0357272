/*
 * Plays the card game opened from the game center, with ann's gold kept in the server's game
 * records. A draw with gold pays a reward in whole card prices and shows seven cards. A draw
 * without gold is refused with a top-up toast and leaves the draw button live, and a winning draw
 * puts its win in the marquee. The last test calls the marquee's push parser directly and checks
 * that a list it already handed on stays as it was when the next push is parsed.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.GameCenterActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.calnovan.IQ;
import net.calnovan.IQType;
import net.calnovan.StandinSession;
import net.calnovan.XmppListener;
import net.dalrira.ChooiceCardInfo;
import net.welvelix.parser.iq.ChooiceCardDynamicParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class CardGameTest {
	private StandinSession session;
	private ProtectRankGames.Standing ann;

	@Before
	public void signIn() throws Exception {
		session = new StandinSession();
		session.server.addAccount("ann", "pw");
		// The standing is fetched before sign-in, so each test can set ann's gold before the game
		// screen reads it.
		ann = ProtectRankGames.of(session.server).standing("ann");
		session.signIn("ann", "pw");
	}

	@After
	public void stop() throws Exception {
		session.close();
	}

	private static ChooiceCardActivity openFromGameCenter() {
		GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		center.findViewById(R.id.rl_betting_game).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ChooiceCardActivity game = Robolectric.buildActivity(ChooiceCardActivity.class, opened).setup().get();
		// The screen counts as ready once its price field matches the server's card price.
		assertTrue(StandinSession.waitFor(() -> game.goldAmount == ProtectRankGames.CARD_PRICE));
		return game;
	}

	@Test
	public void aCardDrawnInTheGameCenterPaysItsReward() {
		ann.wallet.gold = 100;
		ChooiceCardActivity game = openFromGameCenter();
		game.findViewById(R.id.active).performClick();
		assertTrue(StandinSession.waitFor(() -> game.cardInfo.getCardIndex() == 1));
		// Ann starts with 100 and pays one card price P, leaving 100 − P. Whatever she holds above
		// that is the reward, which must be zero or a whole number of prices.
		long reward = ann.wallet.gold - (100 - ProtectRankGames.CARD_PRICE);
		assertTrue(reward >= 0 && reward % ProtectRankGames.CARD_PRICE == 0);
		assertEquals(7, game.cardInfo.getItems().size());
	}

	@Test
	public void aDrawWithoutGoldIsRefusedAndTheCardsStayOpen() {
		ChooiceCardActivity game = openFromGameCenter();
		game.findViewById(R.id.active).performClick();
		assertTrue(StandinSession.waitFor(() -> "199".equals(game.cardInfo.getErrorCode())));
		assertEquals(game.getString(R.string.ctext_charge_yuanbao), ShadowToast.getTextOfLatestToast());
		assertTrue(game.findViewById(R.id.active).isClickable());
	}

	@Test
	public void aWinningDrawIsNamedInTheMarquee() {
		ann.wallet.gold = 1000;
		ChooiceCardActivity game;
		long before;
		// Each round opens a fresh game screen. drawn and won copy game because a lambda may use
		// only an effectively final local.
		do { // three draws in five win more than their price
			game = openFromGameCenter();
			before = ann.wallet.gold;
			game.findViewById(R.id.active).performClick();
			ChooiceCardActivity drawn = game;
			assertTrue(StandinSession.waitFor(() -> drawn.cardInfo.getCardIndex() == 1));
		} while (ann.wallet.gold <= before);
		ChooiceCardActivity won = game;
		assertTrue(StandinSession.waitFor(() -> won.cardList.size() == 1));
		// The marquee shows the gross win: the net gain plus the price just paid for the draw.
		assertEquals(String.valueOf(ann.wallet.gold - before + ProtectRankGames.CARD_PRICE), won.cardList.get(0).getNotice());
	}

	/** The marquee's winners handed on from one push stay when the next push is read. */
	@Test
	public void winnersHandedOnStayWhenTheNextArrive() {
		List<ArrayList<?>> got = new ArrayList<ArrayList<?>>();
		// The proxy answers any listener method by recording its first argument as a list, so
		// whatever the parser hands on can be inspected afterwards.
		XmppListener listener = (XmppListener) Proxy.newProxyInstance(XmppListener.class.getClassLoader(),
				new Class<?>[] {XmppListener.class}, (proxy, method, args) -> {
					got.add((ArrayList<?>) args[0]);
					return null;
				});
		ChooiceCardDynamicParser parser = new ChooiceCardDynamicParser();
		IQ iq = new IQ("turncard.mk", "ann@mk", "d");
		iq.setType(IQType.SET);
		for (String jid : new String[] {"bob@mk", "cat@mk"}) {
			parser.parse(iq, "<iq type='set'><query xmlns='jabber:moblove:turncard:dynamic'><winner jid='" + jid
					+ "' message='20'/></query></iq>", listener);
		}
		// The first list handed on must still hold only bob after cat's push is parsed; a list
		// refilled by the second push would hold two.
		assertEquals(1, got.get(0).size());
	}
}

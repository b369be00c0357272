/*
 * Runs the plaza's guild posting against a session's server with three users. alice is signed in
 * through the app, while bob and carol are PlazaPeer connections. setUp puts alice and bob in the
 * Oaks guild and carol in Elms, sets the guild post prices and gives alice 24 gold. It then signs
 * her in and opens the Oaks page so that the app takes Oaks as her guild. One test posts from the
 * plaza tab and checks who receives the post; the other posts three times from the send screen and
 * checks the price shown and the gold taken each time.
 */
package com.elvavan.cnmeach.branch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.OrganizationDetailActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaPeer;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.GiftsMall;
import standin.server.Organizations;
import standin.server.Plaza;
import standin.server.Xml;

/** alice posts on the plaza tab's guild side; bob is in her guild, carol in another. */
@RunWith(RobolectricTestRunner.class)
public class GuildPlazaTest {
	private StandinSession session;
	/**
	 * The peers talk to the server on their own connections, so pushes sent to them can be read
	 * with next.
	 */
	private PlazaPeer bob, carol;
	/**
	 * Both guilds are kept so the tests can use their ids in queries and intents.
	 */
	private Organizations.Guild oaks, elms;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		Organizations orgs = Organizations.of(session.server);
		oaks = orgs.create("oskar", "Oaks");
		elms = orgs.create("eve", "Elms");
		// Every member gets role 3; bob is in alice's guild and carol is outside it.
		oaks.roles.put("alice", 3);
		oaks.roles.put("bob", 3);
		elms.roles.put("carol", 3);
		// the guild prices are set before alice signs in
		Plaza.of(session.server).setGuildPrices(5, 12, 30);
		bob = new PlazaPeer(session.server, "bob");
		carol = new PlazaPeer(session.server, "carol");
		// 24 gold covers the friend price of 5 and then the top price of 12, leaving 7 for the
		// last assert.
		GiftsMall.of(session.server).wallet("alice").gold = 24;
		session.signIn("alice", "pw");
		// opening the own guild's page makes it the user's guild
		Robolectric.buildActivity(OrganizationDetailActivity.class, new Intent().putExtra("id", oaks.id)).setup();
		// Blocks until the service has recorded a guild for the user, so later guild posts go to
		// Oaks.
		assertTrue(StandinSession.waitFor(() -> LooveeService.instance.myOrg != null));
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		carol.close();
		session.close();
	}

	private Xml.Element guildList(PlazaPeer peer, Organizations.Guild guild) throws Exception {
		// Asks the server for a guild's post list and returns the first child of the next stanza
		// received in either the newmessage or the plaza namespace.
		peer.send("<iq type='get' id='l'><query xmlns='jabber:iq:plaza'><orgid>" + guild.id + "</orgid></query></iq>");
		return peer.next("jabber:iq:plaza:newmessage", "jabber:iq:plaza").children.get(0);
	}

	@Test
	public void aPostToTheOwnGuildReachesItsMembersOnly() throws Exception {
		Intent intent = new Intent(App.appContext, MainActivity.class).putExtra("tab", MainActivity.TAB_PLAZA);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		PlazaFragment plaza = (PlazaFragment) main.getSupportFragmentManager()
				.findFragmentByTag(PlazaFragment.class.getName());
		// Switches the plaza to its guild side before the post button is pressed.
		main.findViewById(R.id.plaza_mode_tab_layout).performClick();
		main.findViewById(R.id.plaza_post_button).performClick();
		// Option one in the post popup starts the send screen; the started intent is then built
		// into a real activity.
		plaza.inviteWindow.getContentView().findViewById(R.id.plaza_option_one).performClick();
		PlazaSendActivity screen = Robolectric.buildActivity(PlazaSendActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) screen.findViewById(R.id.plaza_send_input)).append("oak news");
		screen.findViewById(R.id.plaza_send_button).performClick();
		// Runs the main looper so the send goes through before anything is read back.
		ShadowLooper.idleMainLooper();

		// bob, a member of Oaks, receives a push whose first child carries the post's body.
		assertEquals("oak news", bob.next("jabber:iq:plaza:newmessage").children.get(0).childText("body"));
		// The post must also appear as the last tweet in alice's own plaza adapter.
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() > 0 && "oak news".equals(
				((Tweet) plaza.tweetAdapter.getItem(plaza.tweetAdapter.getCount() - 1)).getBody())));
		assertEquals("oak news", guildList(bob, oaks).child("tweet").childText("body"));
		// carol, in another guild, got no push, and her guild's list is empty
		Xml.Element carols = guildList(carol, elms);
		// carol's reply is a plaza result with no children: no Elms posts exist.
		assertEquals("jabber:iq:plaza", carols.attr("xmlns"));
		assertTrue(carols.children.isEmpty());
	}

	/** Writes a guild post on the send screen and checks the price shown and the gold left after. */
	private void assertTakes(Intent intent, boolean onTop, String shown, int goldLeft) {
		// Every call sets group "1" on the intent it is given. Callers pass a fresh copy, so
		// extras from one call do not carry into the next.
		PlazaSendActivity screen = Robolectric.buildActivity(PlazaSendActivity.class, intent.putExtra("group", "1"))
				.setup().get();
		if (onTop) {
			// Tapping the rank toggle switches the post to the on-top price.
			screen.findViewById(R.id.plaza_send_rank).performClick();
		}
		// Runs the main looper so the price label is filled in before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(shown, ((TextView) screen.findViewById(R.id.plaza_send_price)).getText().toString());
		((EditText) screen.findViewById(R.id.plaza_send_input)).append("news");
		screen.findViewById(R.id.plaza_send_button).performClick();
		assertTrue(StandinSession.waitFor(screen::isFinishing));
		// Gold is read from the server's wallet, so it shows what the server actually took.
		assertEquals(goldLeft, GiftsMall.of(session.server).wallet("alice").gold);
	}

	@Test
	public void aGuildPostTakesThePriceTheSendScreenShows() {
		Intent send = new Intent(App.appContext, PlazaSendActivity.class);
		// Three posts in a row draw on one wallet. A free post leaves 24, a post with a friend's
		// jid and nick costs 5 and leaves 19, and an on-top post costs 12 and leaves 7.
		assertTakes(new Intent(send), false, App.appContext.getString(R.string.plaza_send_free), 24);
		assertTakes(new Intent(send).putExtra("jid", "bob@mk").putExtra("nick", "bob"), false,
				App.appContext.getString(R.string.plaza_group_price_friend, "5"), 19);
		assertTakes(new Intent(send), true, App.appContext.getString(R.string.plaza_group_price_top, "12"), 7);
	}
}

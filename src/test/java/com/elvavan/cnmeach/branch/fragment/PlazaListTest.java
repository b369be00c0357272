/*
 * Tests the plaza screens against the local server that StandinSession runs. A second account,
 * bob, speaks raw XMPP over its own socket to publish one post and favor it. The app then signs in
 * as alice. Each test opens an activity with Robolectric and polls with StandinSession.waitFor
 * until the list reflects the server's data, then checks the posts, their rows or the flower
 * senders. setUp must finish bob's three requests before alice signs in, so that her first plaza
 * load already contains his post.
 */
package com.elvavan.cnmeach.branch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.PlazaSenders;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaBroadcastTest;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.view.PlazaSweetListItem;
import com.elvavan.cnmeach.view.SenderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import standin.server.Xml;

/** The plaza tab lists what others broadcast, and a post's flower senders are listed. */
@RunWith(RobolectricTestRunner.class)
public class PlazaListTest {
	/**
	 * Owns the server and alice's app session; tearDown closes it after each test.
	 */
	private StandinSession session;
	/**
	 * Bob's own connection, which bypasses the app; it stays open so a test can publish more posts
	 * while a screen is up.
	 */
	private Socket bob;
	/**
	 * Anything written here reaches the server only after flush().
	 */
	private Writer out;

	@Before
	public void setUp() throws Exception {
		// a plaza entered in an earlier test would show its cached posts instead of loading
		App.inPlaza = false;
		// Empties the service's static post list so posts from an earlier test in this JVM don't
		// raise the adapter counts, which the tests compare to exactly 1 and 2.
		LooveeService.plazaTweets.clear();
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.server.addAccount("bob", "pw");
		bob = new Socket("127.0.0.1", session.server.getPort());
		// A 10-second read timeout makes readStanza throw rather than hang if an answer never
		// comes.
		bob.setSoTimeout(10000);
		out = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		// A single write sends the stream header, the auth, the "morning all" post and a favor of
		// message 1 with count 9. thePostsFlowerSendersAreListed opens message "1" and expects 9
		// back in the sender's city field.
		out.write("<stream:stream to='mk'><iq type='set' id='a'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>"
				+ "<iq type='set' id='p'><query xmlns='jabber:iq:plaza:publish'><body>morning all</body></query></iq>"
				+ "<iq type='set' id='f'><query xmlns='jabber:iq:plaza:voice:favor'><msgid>1</msgid><count>9</count></query></iq>");
		out.flush();
		Xml.StreamReader in = new Xml.StreamReader(new InputStreamReader(bob.getInputStream(), "UTF-8"));
		// The stream header has to be consumed before stanzas can be read.
		in.readHeader();
		// Counts only stanzas of type result and skips any others, ending after three, one for
		// each iq sent. If an answer never comes, the socket timeout ends the wait.
		for (int answers = 0; answers < 3;) {
			answers += "result".equals(in.readStanza().attr("type")) ? 1 : 0;
		}
		// Signs in only now, so alice's first load already includes bob's post.
		session.signIn("alice", "pw");
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		session.close();
	}

	@Test
	public void thePlazaTabListsTheLatestBroadcasts() {
		Intent intent = new Intent(App.appContext, MainActivity.class).putExtra("tab", MainActivity.TAB_PLAZA);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		PlazaFragment plaza = (PlazaFragment) main.getSupportFragmentManager()
				.findFragmentByTag(PlazaFragment.class.getName());
		// waitFor returns false on timeout instead of throwing, hence the assertTrue.
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() == 1));
		Tweet tweet = (Tweet) plaza.tweetAdapter.getItem(0);
		assertEquals("morning all", tweet.getBody());
		assertEquals("bob@mk", tweet.getUsername());
	}

	/**
	 * Once bob's post has loaded, alice publishes a voice post. It must be added as the second
	 * item, at index 1, after the loaded one.
	 */
	@Test
	public void theUsersOwnVoicePostJoinsTheirPlazaList() {
		Intent intent = new Intent(App.appContext, MainActivity.class).putExtra("tab", MainActivity.TAB_PLAZA);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		PlazaFragment plaza = (PlazaFragment) main.getSupportFragmentManager()
				.findFragmentByTag(PlazaFragment.class.getName());
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() == 1));
		PlazaBroadcastTest.recordAndPublishVoice();
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() == 2));
		Tweet voice = (Tweet) plaza.tweetAdapter.getItem(1);
		assertEquals("alice@mk", voice.getUsername());
	}

	@Test
	public void aPostWithAPictureThatIsNoSmileyIsShown() throws Exception {
		Intent intent = new Intent(App.appContext, MainActivity.class).putExtra("tab", MainActivity.TAB_PLAZA);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		PlazaFragment plaza = (PlazaFragment) main.getSupportFragmentManager()
				.findFragmentByTag(PlazaFragment.class.getName());
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() == 1));
		// The escaped brackets keep the img tag as text inside the body, so the server does not
		// read it as child elements.
		out.write("<iq type='set' id='q'><query xmlns='jabber:iq:plaza:publish'>"
				+ "<body>look &lt;img src='https://pics.example/a.png'&gt;</body></query></iq>");
		out.flush();
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() == 2));
		// Brings row 1 on screen; getChildAt only returns rows that are visible.
		plaza.tweetListView.setSelection(1);
		assertTrue(StandinSession.waitFor(() -> {
			for (int i = 0; i < plaza.tweetListView.getChildCount(); i++) {
				View row = plaza.tweetListView.getChildAt(i);
				if (((PlazaSweetListItem) row).contentView.getText().toString().startsWith("look")) {
					return true;
				}
			}
			return false;
		}));
	}

	/**
	 * Opens the senders of message 1 from setUp. It expects one sender, bob, with the favor count
	 * in his city field, and an avatar URL that starts with buildUrl(false) followed by "bob_".
	 */
	@Test
	public void thePostsFlowerSendersAreListed() {
		Intent intent = new Intent(App.appContext, PlazaSenders.class).putExtra("msgId", "1").putExtra("orgId", "0");
		PlazaSenders senders = Robolectric.buildActivity(PlazaSenders.class, intent).setup().get();
		ListView list = (ListView) senders.findViewById(R.id.lv_plazareader_list);
		// The adapter stays null until the list has loaded, hence the null check.
		assertTrue(StandinSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		User sender = (User) list.getAdapter().getItem(0);
		assertEquals("bob", sender.getNick());
		assertEquals("9", sender.getCity());
		// With a null convertView, getView builds a new row, so the image loader holds the URI for
		// this row's avatar.
		SenderItem row = (SenderItem) list.getAdapter().getView(0, null, list);
		String avatar = ImageLoader.getInstance().getLoadingUriForView(row.avatarView);
		assertTrue(avatar, avatar != null && avatar.startsWith(NetworkedCacheableImageView.buildUrl(false) + "bob_"));
	}
}

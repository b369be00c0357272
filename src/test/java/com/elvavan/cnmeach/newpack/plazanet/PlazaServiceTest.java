package com.elvavan.cnmeach.newpack.plazanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;
import net.dalrira.Events;
import net.dalrira.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Xml;

/**
 * The plaza as the service keeps it, against the stand-in: posts go out and come back, the list
 * loads, empty posts are refused, and @ and hall notices are kept for their lists. The screens on
 * top of this (PlazaSendActivity, PlazaFragment, PlazaAtActivity, HallMsgActivity) are not built
 * yet; their tests wait until they compile.
 */
@RunWith(RobolectricTestRunner.class)
public class PlazaServiceTest {
	private StandinSession session;
	private final List<Intent> results = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		LooveeService.plazaTweets.clear();
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.signIn("alice", "pw");
		App.appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent);
			}
		}, new IntentFilter(Events.ACTION_PLAZA_PUBLISH_RESULT));
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private void publish(String body, String atJid) {
		Intent post = new Intent(Events.ACTION_PUBLISH_PLAZA);
		post.putExtra("body", body);
		if (atJid != null) {
			ArrayList jids = new ArrayList();
			jids.add(atJid);
			post.putExtra("jids", jids);
		}
		App.appContext.sendBroadcast(post);
	}

	@Test
	public void aPostIsPublishedPushedAndListed() {
		publish("hi there", null);
		assertTrue(StandinSession.waitFor(() -> results.size() == 1));
		assertTrue(results.get(0).getBooleanExtra("isSuc", false));
		assertTrue(StandinSession.waitFor(() -> LooveeService.plazaTweets.size() == 1));
		assertEquals("hi there", ((Tweet) LooveeService.plazaTweets.get(0)).getBody());
		LooveeService.plazaTweets.clear();
		LooveeService.instance.requestPlaza(null);
		assertTrue(StandinSession.waitFor(() -> LooveeService.plazaTweets.size() == 1));
	}

	@Test
	public void anEmptyPostIsRefused() {
		publish(null, null);
		assertTrue(StandinSession.waitFor(() -> results.size() == 1));
		assertFalse(results.get(0).getBooleanExtra("isSuc", true));
		assertEquals("605", results.get(0).getStringExtra("code"));
	}

	@Test
	public void anAtNoticeIsKeptForTheNoticeList() {
		publish("@alice hello", "alice@mk");
		assertTrue(StandinSession.waitFor(() -> NoticeListStore.query(NoticeListStore.PLAZA_AT, 0).size() == 1));
		Message notice = (Message) NoticeListStore.query(NoticeListStore.PLAZA_AT, 0).get(0);
		assertTrue(notice.getBody(), notice.getBody().endsWith("@alice hello"));
		assertTrue(NoticeListStore.isOfList(NoticeListStore.PLAZA_AT, notice.getId()));
		assertEquals(1, NoticeListStore.unreadCount(NoticeListStore.PLAZA_AT));
		NoticeListStore.markAllRead(NoticeListStore.PLAZA_AT);
		assertEquals(0, NoticeListStore.unreadCount(NoticeListStore.PLAZA_AT));
	}

	@Test
	public void hallNoticesAreKeptApartFromChats() {
		session.server.deliver("alice", new Xml.Element("message").attr("type", "chat").attr("id", "hall1")
				.attr("from", "hall@mk").attr("to", "alice@mk").add("body", "bob invites you to his wedding"));
		session.server.deliver("alice", new Xml.Element("message").attr("type", "chat").attr("id", "chat1")
				.attr("from", "bob@mk").attr("to", "alice@mk").add("body", "hi"));
		assertTrue(StandinSession.waitFor(() -> App.database.findMessage("chat1") != null));
		assertTrue(StandinSession.waitFor(() -> NoticeListStore.query(NoticeListStore.HALL, 0).size() == 1));
		assertFalse(NoticeListStore.isOfList(NoticeListStore.HALL, "chat1"));
		NoticeListStore.deleteAll(NoticeListStore.HALL);
		assertEquals(0, NoticeListStore.query(NoticeListStore.HALL, 0).size());
	}
}

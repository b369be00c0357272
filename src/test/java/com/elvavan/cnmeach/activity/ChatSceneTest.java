package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.ALXmppEvent;
import net.calnovan.StandinSession;
import net.dalrira.DateRecords;
import net.dalrira.DatingScene;
import net.dalrira.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.GiftsMall;

/** A chat opens in the scene kept on its partner's chat record; scenes of the server are bought with gold. */
@RunWith(RobolectricTestRunner.class)
public class ChatSceneTest {
	private StandinSession session;

	@Before
	public void setUp() throws Exception {
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.server.addAccount("bob", "pw");
		session.signIn("alice", "pw");
	}

	@After
	public void tearDown() throws Exception {
		App.chatSessions.remove(App.getDateRecords("bob@mk"));
		session.close();
	}

	/** Opens bob's profile and taps its chat button, as the user would. */
	private ChatMain openChatWithBob() throws Exception {
		NewFriendInfo profile = Robolectric
				.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
		assertTrue(StandinSession.waitFor(() -> profile.dataLoaded));
		profile.findViewById(R.id.friend_info_chat_button).performClick();
		return AccountSession.next(profile, ChatMain.class);
	}

	/** Taps the scene of this id in the chat's scene picker and confirms the purchase. */
	private static void buy(ChatMain chat, String id) throws Exception {
		int index = 0;
		while (((DatingScene) chat.sceneItems.get(index)).getDefaultScene() != null
				|| !id.equals(((DatingScene) chat.sceneItems.get(index)).getId())) {
			index++;
		}
		GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.chat_panel_pager)).getChildAt(index / 4);
		page.performItemClick(null, index % 4, index % 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void aSceneOfTheServerIsBoughtWithGoldAndRefusedWhenGoldIsShort() throws Exception {
		GiftsMall.Wallet wallet = GiftsMall.of(session.server).wallet("alice");
		wallet.gold = 40;
		App.createChatRecord("bob@mk", false);
		App.saveSceneId(App.getDateRecords("bob@mk"), "2");
		ChatMain chat = openChatWithBob();
		assertTrue(StandinSession.waitFor(() -> App.database.getDatingScenes().size() == 2));
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		// what the chat's scene button does: the scene picker, with the scenes of the server
		chat.showGiftPanel();

		buy(chat, "11");
		assertTrue(StandinSession.waitFor(() -> "11".equals(App.getDateRecords("bob@mk").getSceneId())));
		assertEquals(10, wallet.gold);
		assertEquals("11", chat.currentScene.getDatingScene().getId());

		// the cabin costs 50: refused, the beach stays and no gold is taken
		buy(chat, "12");
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("11", App.getDateRecords("bob@mk").getSceneId());
		assertEquals(10, wallet.gold);
	}

	@Test
	public void theChatShowsTheSceneKeptForItsPartner() throws Exception {
		// the school scene, kept on bob's chat record as a scene purchase keeps it
		App.createChatRecord("bob@mk", false);
		App.saveSceneId(App.getDateRecords("bob@mk"), "2");
		ChatMain chat = openChatWithBob();

		assertEquals(chat.getString(R.string.scene_jingjing_school),
				((TextView) chat.findViewById(R.id.chat_scene_name)).getText().toString());
		assertEquals(R.drawable.scene_jingjing_school_image,
				shadowOf(chat.findViewById(R.id.chat_scene_background).getBackground()).getCreatedFromResId());
	}

	@Test
	public void freshUserInfoKeepsThePartnersCoupleLevel() throws Exception {
		App.createChatRecord("bob@mk", false);
		ChatMain chat = openChatWithBob();
		DateRecords fresh = new DateRecords();
		fresh.setJid("bob@mk");
		fresh.setGender("male");
		fresh.getCoupleInfo().setLevel(3);
		fresh.getCoupleInfo().setIntimacy(120);
		ALXmppEvent event = new ALXmppEvent();
		event.setData(fresh);
		chat.onUserInfoEvent(event);

		assertEquals(3, App.getDateRecords("bob@mk").getCoupleInfo().getLevel());
		assertEquals(120, App.getDateRecords("bob@mk").getCoupleInfo().getIntimacy());
	}
}

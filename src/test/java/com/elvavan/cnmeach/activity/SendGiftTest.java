package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.EditGiftAcitivty;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.GiftsMallSession;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {

	/** Opens the gift shop for the user and taps the first gift of the first category (the rose). */
	private static void sendTheRoseTo(String jid) {
		User user = new User();
		user.setJid(jid);
		GiftCategoryActivity shop = open(GiftCategoryActivity.class, new Intent().putExtra("user", user));
		((ListView) shop.findViewById(R.id.gift_category_gift_list)).getChildAt(0).findViewById(R.id.nspDyFace1).performClick();
	}

	@Test
	public void theGiftReachesItsUserAndShowsInTheirReceivedGifts() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			sendTheRoseTo("bobbob@mk");
			waitFor(() -> s.mall.wallet("bobbob").gifts.size() == 1);
			assertEquals(90, s.mall.wallet("annann").gold);

			RecieveGiftsAcivity received = open(RecieveGiftsAcivity.class, new Intent().putExtra("jid", "bobbob@mk"));
			waitFor(() -> received.gifts.size() == 1);
			assertEquals("Rose", ((Gifts) received.gifts.get(0)).getName());
		}
	}

	@Test
	public void aGiftDearerThanTheGoldIsRefused() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(5, 0)) {
			sendTheRoseTo("bobbob@mk");
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("602"));
			assertTrue(s.mall.wallet("bobbob").gifts.isEmpty());
			assertEquals(5, s.mall.wallet("annann").gold);
		}
	}

	@Test
	public void theGiftEditorFetchesTheCoverOfTheGift() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			s.mall.giftCovers.put("2", "ringcover");
			Gifts ring = new Gifts();
			ring.setId("2");
			ring.setName("Diamond ring");
			open(EditGiftAcitivty.class, new Intent().putExtra("gift", ring));
			String cover = App.getImageUrl("ringcover");
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
					i -> Events.ACTION_DOWNLOAD_FILE.equals(i.getAction()) && cover.equals(i.getStringExtra("fileid"))));
		}
	}
}

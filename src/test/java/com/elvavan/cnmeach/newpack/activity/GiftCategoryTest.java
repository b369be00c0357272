/*
 * Tests the gift shop. With the catalogue GiftsMallSession waited for, GiftCategoryActivity starts
 * with two categories and two gifts. Clicking category 1 leaves only "Diamond ring". Sending it
 * with onSendGift must start SendGiftChooiceUserActivity carrying the gift in its "gift" extra. A
 * second test adds one received entry to annann's wallet and expects the custom gifts screen to
 * list "Teddy bear".
 */
package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.SendGiftChooiceUserActivity;

import net.dalrira.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftCategoryTest {

	@Test
	public void eachCategoryShowsItsGiftsAndAGiftWithoutUserGoesToTheChooser() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			GiftCategoryActivity shop = open(GiftCategoryActivity.class, new Intent());
			assertEquals(2, shop.categories.size());
			assertEquals(2, shop.gifts.size());
			ListView categories = (ListView) shop.findViewById(R.id.gift_category_list);
			// Position 1 selects the second category, which filters the gift list down to one.
			categories.performItemClick(categories, 1, 1);
			assertEquals(1, shop.gifts.size());
			Gifts ring = (Gifts) shop.gifts.get(0);
			assertEquals("Diamond ring", ring.getName());

			shop.onSendGift(ring, true);
			Intent chooser = shadowOf(shop).getNextStartedActivity();
			assertEquals(SendGiftChooiceUserActivity.class.getName(), chooser.getComponent().getClassName());
			assertEquals("Diamond ring", ((Gifts) chooser.getSerializableExtra("gift")).getName());
		}
	}

	@Test
	public void theCustomGiftsScreenListsTheGiftsReceived() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 0)) {
			// Adds one entry, naming bobbob, to annann's received gifts on the server before the
			// screen opens.
			s.mall.wallet("annann").gifts.add(new String[] { "3", "bobbob", "0" });
			ReceiveCustomGiftAcitivty screen = open(ReceiveCustomGiftAcitivty.class, new Intent());
			waitFor(() -> screen.allGifts.size() == 1);
			// The screen turns that entry into the gift named "Teddy bear".
			assertEquals("Teddy bear", ((Gifts) screen.allGifts.get(0)).getName());
		}
	}
}

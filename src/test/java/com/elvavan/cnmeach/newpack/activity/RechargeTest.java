/*
 * Checks that a recharge started from the wallet and then abandoned at payment leaves the order
 * marked "unpaid" and the gold at its starting 30. The wallet's first recharge item starts the
 * confirm screen, which is built from the intent it started. That screen's first payment option
 * ends with the give-up toast.
 */
package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.latestToast;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.branch.activity.ChargeComfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void anUnpaidRechargeLeavesTheWalletAsItWas() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(30, 0)) {
			MyWallet wallet = open(MyWallet.class, new Intent());
			((ViewGroup) wallet.findViewById(R.id.wallet_recharge_item_table)).getChildAt(0).performClick();
			// Robolectric only records the started activity, so the confirm screen is built from
			// that intent by hand.
			ChargeComfirmActivity confirm = Robolectric
					.buildActivity(ChargeComfirmActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
			((ViewGroup) confirm.findViewById(R.id.align_table)).getChildAt(0).performClick();
			waitFor(() -> confirm.getString(R.string.give_up_pay).equals(latestToast()));
			// The wallet holds a single order; the third entry of its array holds its state.
			assertEquals("unpaid", s.mall.wallet("annann").orders.values().iterator().next()[2]);
			assertEquals(30, s.mall.wallet("annann").gold);
		}
	}
}

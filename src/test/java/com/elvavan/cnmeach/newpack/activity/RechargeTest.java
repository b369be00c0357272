package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void anUnpaidRechargeLeavesTheWalletAsItWas() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(30, 0)) {
			NewRechageActivity screen = open(NewRechageActivity.class, new Intent().putExtra("type", 3));
			((EditText) screen.findViewById(R.id.pay_online_amount_input)).setText("6");
			screen.findViewById(R.id.pay_online_amount_onlinebtn).performClick();
			waitFor(() -> screen.getString(R.string.ali_upay_cancel_string).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, s.mall.wallet("annann").orders.size());
			assertEquals("unpaid", s.mall.wallet("annann").orders.values().iterator().next()[2]);
			assertEquals(30, s.mall.wallet("annann").gold);
		}
	}
}

package com.elvavan.cnmeach.branch.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.activity.BuyPropTest;
import com.elvavan.cnmeach.newpack.activity.GiftsMallSession;

import net.dalrira.Prop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDetailsTest {

	@Test
	public void thePurchaseDetailsListTheBoughtProps() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			BuyPropTest.buy("HOMEPAGE_ROSE");
			waitFor(() -> s.mall.wallet("annann").purchases.size() == 1);
			MyBuyDetailsActivity details = open(MyBuyDetailsActivity.class, new Intent());
			waitFor(() -> details.buyList.size() == 1);
			assertEquals("HOMEPAGE_ROSE", ((Prop) details.buyList.get(0)).getPropKey());
		}
	}
}

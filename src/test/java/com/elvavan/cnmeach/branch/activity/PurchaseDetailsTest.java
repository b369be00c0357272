/*
 * Checks the purchase details screen against props bought through the gifts mall: the list shows
 * each bought prop, and each row shows how many were bought and when they end. Each test buys with
 * BuyPropTest.buy, waits for the wallet on the server to record it, then opens
 * MyBuyDetailsActivity and waits for its list.
 */
package com.elvavan.cnmeach.branch.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import com.elvavan.cnmeach.newpack.activity.BuyPropTest;
import com.elvavan.cnmeach.newpack.activity.GiftsMallSession;

import java.text.SimpleDateFormat;
import java.util.Date;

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

	@Test
	public void eachPurchaseRowShowsHowManyWereBoughtAndWhenTheyEnd() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			BuyPropTest.buy("HOMEPAGE_SNOW");
			// The same prop bought twice gives two purchase records.
			BuyPropTest.buy("HOMEPAGE_SNOW");
			waitFor(() -> s.mall.wallet("annann").purchases.size() == 2);
			MyBuyDetailsActivity details = open(MyBuyDetailsActivity.class, new Intent());
			waitFor(() -> details.buyList.size() == 2);
			ListView list = (ListView) details.findViewById(R.id.listView_ActMainCon);
			// The row at index 1 is expected to show a count of 2.
			View row = list.getAdapter().getView(1, null, list);
			assertEquals(details.getString(R.string.buy_prop_count) + "2",
					((TextView) row.findViewById(R.id.details_info)).getText().toString());
			// The end is thirty days from now: 30 × 24 × 3600 is 2,592,000, still an int, and the
			// final 1000L makes the product a long, 2,592,000,000 ms, which is above
			// Integer.MAX_VALUE.
			String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L));
			assertEquals(details.getString(R.string.purchase_zhaohuanshu_expire) + " " + end
					+ details.getString(R.string.person_info_tip_fangkuai),
					((TextView) row.findViewById(R.id.details_expiry)).getText().toString());
		}
	}
}

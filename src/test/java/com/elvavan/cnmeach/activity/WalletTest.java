/*
 * Checks the wallet and points screens against values a GiftsMallSession keeps on its server:
 * gold, recharge rows, VIP level and the points history, including paging and clearing. Each test
 * seeds the server first, opens the screen with open, and waits on the view or list field that the
 * asynchronous load fills.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.caltenor.view.tableview.AlipayRechrageItem;
import com.elvavan.cnmeach.newpack.activity.BuyPropTest;
import com.elvavan.cnmeach.newpack.activity.GiftsMallSession;

import net.dalrira.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void theWalletShowsTheGoldTheServerKeeps() throws Exception {
		// The gold the wallet should show is passed as the session's first argument.
		try (GiftsMallSession s = new GiftsMallSession(120, 0)) {
			MyWallet wallet = open(MyWallet.class, new Intent());
			TextView gold = (TextView) wallet.findViewById(R.id.wallet_total_cm_number_tv);
			waitFor(() -> "120".equals(gold.getText().toString()));
		}
	}

	@Test
	public void theRechargeTableListsTheAmountsTheServerSells() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 0)) {
			MyWallet wallet = open(MyWallet.class, new Intent());
			ViewGroup table = (ViewGroup) wallet.findViewById(R.id.wallet_recharge_item_table);
			// The server sells three amounts; the second row's price and gold texts are compared.
			waitFor(() -> table.getChildCount() == 3);
			AlipayRechrageItem row = (AlipayRechrageItem) table.getChildAt(1);
			assertEquals("\uffe530", row.price.getText().toString());
			assertTrue(row.gold.getText().toString().startsWith("3000"));
		}
	}

	@Test
	public void theWalletShowsTheVipLevelOfTheUser() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			// The VIP prop is bought first, and the wallet opens only once the server records it,
			// so the page loads the new level.
			BuyPropTest.buy("VIP1");
			waitFor(() -> s.mall.wallet("annann").props.size() == 1);
			MyWallet wallet = open(MyWallet.class, new Intent());
			TextView vip = (TextView) wallet.findViewById(R.id.my_wallet_list_yuanbao_text_tv);
			waitFor(() -> "VIP1".equals(vip.getText().toString()));
		}
	}

	@Test
	public void thePointsListShowsThePointsReceived() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 0)) {
			// A points entry is three strings: sender, points and a timestamp.
			s.mall.wallet("annann").pointsHistory.add(new String[] { "bobbob", "2000", "1700000000" });
			MyPointsListActivity list = open(MyPointsListActivity.class, new Intent());
			waitFor(() -> list.points.size() == 1);
			assertEquals("2000", ((Gifts) list.points.get(0)).getPoints());
		}
	}

	@Test
	public void anEmptyLastPageKeepsThePointsShown() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 0)) {
			// Twenty entries make the first page report more to load, while the next page comes
			// back empty.
			for (int i = 0; i < 20; i++) {
				s.mall.wallet("annann").pointsHistory.add(new String[] { "bobbob", "100", "1700000000" });
			}
			MyPointsListActivity list = open(MyPointsListActivity.class, new Intent());
			waitFor(() -> list.hasMore);
			((View) list.footerLayout.getParent()).findViewById(R.id.loading_button).performClick();
			waitFor(() -> !list.hasMore);
			assertEquals(20, list.points.size());
			// An empty last page must keep the twenty loaded entries and must not show the
			// no-points layout.
			assertEquals(View.GONE, list.findViewById(R.id.no_points_layout).getVisibility());
		}
	}

	@Test
	public void thePointsListIsClearedOnTheServerToo() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(0, 0)) {
			s.mall.wallet("annann").pointsHistory.add(new String[] { "bobbob", "2000", "1700000000" });
			MyPointsListActivity list = open(MyPointsListActivity.class, new Intent());
			waitFor(() -> list.points.size() == 1);
			list.findViewById(R.id.clear_button).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Both the page's list and the server's history must be empty, so clearing is not only
			// local.
			waitFor(() -> list.points.isEmpty() && s.mall.wallet("annann").pointsHistory.isEmpty());
		}
	}
}

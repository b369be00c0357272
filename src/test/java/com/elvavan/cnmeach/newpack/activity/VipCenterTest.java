/*
 * Robolectric tests of the VIP center and its two pay screens, each run on a fresh
 * GiftsMallSession whose wallet for annann starts with 500 gold. They check the level and
 * experience texts after a VIP1 purchase, that both pay screens list the single "101" price, that
 * a second screen loading the same list leaves each list at one row, which prompt each screen
 * shows when nothing is on sale, how an error broadcast is shown once the order check has started,
 * that an Alipay payment left unpaid changes neither gold nor props, and that a recharge-success
 * broadcast from another package does not close the screen. Every test closes its session through
 * try-with-resources, and the test that sets PayTask.paid resets it in finally.
 */
package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.latestToast;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.AAAPayActivity;
import com.elvavan.cnmeach.branch.activity.ProtectPayActivity;

import com.alipay.sdk.app.PayTask;

import java.time.Duration;
import java.util.ConcurrentModificationException;

import net.dalrira.Events;
import net.dalrira.PriceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {

	@Test
	public void theVipCenterShowsTheLevelAndOpensThePricesToBuy() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			// The purchase goes through another test's helper; waiting for the prop to reach the
			// wallet makes the center read the level after the purchase is stored.
			BuyPropTest.buy("VIP1");
			waitFor(() -> s.mall.wallet("annann").props.size() == 1);
			VipCenterActivity center = open(VipCenterActivity.class, new Intent());
			TextView level = (TextView) center.findViewById(R.id.current_leve_text);
			// Only the level text is polled; the experience text is read straight after without
			// waiting.
			waitFor(() -> "Lv1".equals(level.getText().toString()));
			assertEquals("Exp 0/100", ((TextView) center.findViewById(R.id.exp_text)).getText().toString());

			center.findViewById(R.id.btn_open_now).performClick();
			// Robolectric records the started intent instead of launching it, so the pay screen is
			// built by hand from that recorded intent.
			Intent pay = shadowOf(center).getNextStartedActivity();
			ProtectPayActivity prices = Robolectric.buildActivity(ProtectPayActivity.class, pay).setup().get();
			ListView combos = (ListView) prices.findViewById(R.id.lvCombo);
			waitFor(() -> combos.getAdapter().getCount() == 1);
			// The single combo is the catalogue offer "101", the one another test removes to leave
			// no VIP offer on sale.
			assertEquals("101", ((PriceInfo) combos.getAdapter().getItem(0)).getPriceText());
		}
	}

	@Test
	public void theOtherPayScreenOpenedForVipListsTheVipPrices() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			// The "vip" charge type is what makes this older pay screen ask for the VIP prices.
			AAAPayActivity pay = open(AAAPayActivity.class, new Intent().putExtra("chargetype", "vip"));
			ListView combos = (ListView) pay.findViewById(R.id.lvCombo);
			waitFor(() -> combos.getAdapter().getCount() == 1);
			assertEquals("101", ((PriceInfo) combos.getAdapter().getItem(0)).getPriceText());
		}
	}

	@Test
	public void aPriceListAskedForAgainByAnotherPayScreenIsListedOnce() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			AAAPayActivity first = open(AAAPayActivity.class, new Intent().putExtra("chargetype", "vip"));
			ListView firstCombos = (ListView) first.findViewById(R.id.lvCombo);
			waitFor(() -> firstCombos.getAdapter().getCount() == 1);
			VipCenterActivity center = open(VipCenterActivity.class, new Intent());
			center.findViewById(R.id.btn_open_now).performClick();
			ProtectPayActivity second = Robolectric.buildActivity(ProtectPayActivity.class,
					shadowOf(center).getNextStartedActivity()).setup().get();
			ListView secondCombos = (ListView) second.findViewById(R.id.lvCombo);
			waitFor(() -> secondCombos.getAdapter().getCount() == 1);
			// After the second screen has loaded its prices, the first list must still hold one
			// row, so a reply for one screen must not be appended to an earlier screen's list.
			assertEquals(1, firstCombos.getAdapter().getCount());
			ListView thirdCombos = (ListView) open(AAAPayActivity.class, new Intent().putExtra("chargetype", "vip"))
					.findViewById(R.id.lvCombo);
			waitFor(() -> thirdCombos.getAdapter().getCount() == 1);
			// The same check the other way round: the third screen's load leaves the second
			// screen's list at one row.
			assertEquals(1, secondCombos.getAdapter().getCount());
		}
	}

	@Test
	public void payingBeforeAnyPriceIsListedAsksForAPrice() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			// With "101" gone both lists stay empty, so pressing pay takes the no-price branch.
			s.mall.propCatalogue.remove("101"); // no VIP offer on sale
			AAAPayActivity older = open(AAAPayActivity.class, new Intent().putExtra("chargetype", "vip"));
			older.findViewById(R.id.btOpenPriviliageBottom).performClick();
			// The toast is read right after the click, without waiting; each pay screen has its
			// own prompt string for this case.
			assertEquals(older.getString(R.string.pleas_input_cardnm), latestToast());
			VipCenterActivity center = open(VipCenterActivity.class, new Intent());
			center.findViewById(R.id.btn_open_now).performClick();
			ProtectPayActivity pay = Robolectric.buildActivity(ProtectPayActivity.class,
					shadowOf(center).getNextStartedActivity()).setup().get();
			pay.findViewById(R.id.btOpenPriviliageBottom).performClick();
			assertEquals(pay.getString(R.string.TOAST_PLEASE_INPUT_AMOUNT), latestToast());
		}
	}

	@Test
	public void aRechargeResultWithinTheMinuteDropsTheTimeoutTip() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			// A static flag: it is reset in finally so later tests see an unpaid result again.
			PayTask.paid = true;
			AAAPayActivity pay = open(AAAPayActivity.class, new Intent().putExtra("chargetype", "vip"));
			ListView combos = (ListView) pay.findViewById(R.id.lvCombo);
			waitFor(() -> combos.getAdapter().getCount() == 1);
			pay.findViewById(R.id.btOpenPriviliageBottom).performClick(); // Alipay, paid: the order check starts
			waitFor(() -> { // the service's thread may add a broadcast while the list is read: look again
				try {
					return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
							.anyMatch(i -> Events.ACTION_CHECK_RECHARGE_ORDER.equals(i.getAction()));
				} catch (ConcurrentModificationException e) {
					// Returning false only makes waitFor poll again, so a read that clashes with
					// the service's thread costs one round.
					return false;
				}
			});
			pay.sendBroadcast(new Intent(Events.ACTION_RECHARGE_ERROR).putExtra("error", "4000"));
			// Idling the main looper past a minute lets any one-minute timeout run; the toast
			// still shows the error, the failed-update text followed by "4000".
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
			assertEquals(pay.getString(R.string.pay_send_order_update_failed) + "4000", latestToast());
		} finally {
			PayTask.paid = false;
		}
	}

	@Test
	public void payingForVipWithAlipayReachesThePayServiceWhichLeavesItUnpaid() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			VipCenterActivity center = open(VipCenterActivity.class, new Intent());
			center.findViewById(R.id.btn_open_now).performClick();
			ProtectPayActivity pay = Robolectric.buildActivity(ProtectPayActivity.class,
					shadowOf(center).getNextStartedActivity()).setup().get();
			ListView combos = (ListView) pay.findViewById(R.id.lvCombo);
			waitFor(() -> combos.getAdapter().getCount() == 1);
			pay.findViewById(R.id.btOpenPriviliageBottom).performClick(); // Alipay is the first pay type
			// The cancel toast marks the end of the unpaid flow, so the wallet is read only after
			// it appears.
			waitFor(() -> pay.getString(R.string.pay_cancel).equals(latestToast()));
			// Each order is a string array; index 1 holds the offer id and index 2 the payment
			// status.
			String[] order = s.mall.wallet("annann").orders.values().iterator().next();
			assertEquals("101", order[1]);
			assertEquals("unpaid", order[2]);
			// Gold stays at the starting 500 and no prop is added, since nothing was paid.
			assertEquals(500, s.mall.wallet("annann").gold);
			assertTrue(s.mall.wallet("annann").props.isEmpty());
		}
	}

	@Test
	public void anotherAppsRechargeSuccessDoesNotEndThePayScreen() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(500, 0)) {
			AAAPayActivity pay = open(AAAPayActivity.class, new Intent().putExtra("chargetype", "vip"));
			ListView combos = (ListView) pay.findViewById(R.id.lvCombo);
			waitFor(() -> combos.getAdapter().getCount() == 1);
			pay.findViewById(R.id.btOpenPriviliageBottom).performClick(); // Alipay, unpaid: the pay results are heard
			PackageInfo other = new PackageInfo();
			other.packageName = "org.example.other";
			shadowOf(pay.getPackageManager()).installPackage(other);
			// The broadcast is sent through a context of the other installed package, so it does
			// not come from this app.
			pay.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(Events.ACTION_RECHARGE_SUCCESS));
			// Idling delivers the pending broadcast before the screen's state is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(pay.isFinishing());
		}
	}
}

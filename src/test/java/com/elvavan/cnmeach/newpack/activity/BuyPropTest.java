/*
 * Tests the props mall through GiftsMallSession, which sets annann's gold before sign-in. buy
 * opens a prop's page, clicks its single option, waits for the confirm dialog and presses confirm.
 * Each test then checks annann's wallet on the server. With 100 gold, a HOMEPAGE_SNOW purchase
 * leaves one prop and 50 gold, and the prop can then be put in use. With 10 gold the purchase is
 * refused by a toast. The subscription prop's pages list the users followed, recommend the rest
 * and list the user's own subscriptions.
 */
package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.confirmDialog;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.SettingRecommendSubcribeActivity;

import net.dalrira.ConsumePackage;
import net.dalrira.Prop;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyPropTest {

	/** Opens the prop's page, taps its option and confirms. */
	public static PropsBuyPropActivity buy(String key) {
		// Reads the prop from the local database, which GiftsMallSession waited to be filled after
		// sign-in.
		Prop prop = App.database.getPropByKey(key);
		PropsBuyPropActivity page = open(PropsBuyPropActivity.class, new Intent().putExtra("prop", prop));
		LinearLayout options = (LinearLayout) page.findViewById(R.id.common_option_list_layout);
		// Exactly one option is expected, and the click on index 0 relies on that.
		waitFor(() -> options.getChildCount() == 1);
		options.getChildAt(0).performClick();
		// confirmDialog presses the latest dialog, so it must be showing first.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		confirmDialog();
		// Returns the page so a caller can read its toast against the page's strings.
		return page;
	}

	@Test
	public void aPropIsBoughtWithGoldAndPutInUse() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			buy("HOMEPAGE_SNOW");
			waitFor(() -> s.mall.wallet("annann").props.size() == 1);
			// 100 gold before and 50 after, so the purchase cost 50.
			assertEquals(50, s.mall.wallet("annann").gold);

			PropsMallMainActivity mall = open(PropsMallMainActivity.class, new Intent());
			mall.findViewById(R.id.demo_main_tab_live).performClick();
			// The tab's list must hold exactly one prop type, the one just bought.
			waitFor(() -> mall.propTypes.size() == 1);
			PropsMyPropInfoDetailActivity mine = open(PropsMyPropInfoDetailActivity.class,
					new Intent().putExtra("prop", mall.propTypes.get(0)));
			mine.findViewById(R.id.new_pack_props_my_prop_info_use).performClick();
			// Waits first for the server to mark the prop as in use, then for the screen's own
			// copy.
			waitFor(() -> s.mall.wallet("annann").props.get(0).using);
			waitFor(() -> mine.myProp.isUsing());
		}
	}

	@Test
	public void aPropDearerThanTheGoldIsRefused() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(10, 0)) {
			PropsBuyPropActivity page = buy("HOMEPAGE_SNOW");
			// latestToast also reads toasts that show their text in a custom view.
			waitFor(() -> page.getString(R.string.insufficient_balance).equals(GiftsMallSession.latestToast()));
			// A refused purchase leaves no prop and the 10 gold untouched.
			assertTrue(s.mall.wallet("annann").props.isEmpty());
			assertEquals(10, s.mall.wallet("annann").gold);
		}
	}

	@Test
	public void theSubscriptionPropsPagesListTheUsersSubscribedToAndRecommendOthers() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			s.session.server.addAccount("carol", "secret3");
			// Only bobbob is followed, so the subscribed list must hold him alone.
			s.session.server.follow("annann", "bobbob");
			Prop subscribe = App.database.getPropByKey("SUBSCRIBE");
			PropsBuyPropActivity page = open(PropsBuyPropActivity.class, new Intent().putExtra("prop", subscribe));
			ListView subscribed = (ListView) page.findViewById(R.id.subscribe_lv);
			waitFor(() -> subscribed.getAdapter().getCount() == 1);
			assertEquals("bobbob@mk", ((ConsumePackage) subscribed.getAdapter().getItem(0)).getJid());

			page.findViewById(R.id.props_recommend_layout).performClick();
			SettingRecommendSubcribeActivity recommended = Robolectric
					.buildActivity(SettingRecommendSubcribeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
			ListView others = (ListView) recommended.findViewById(R.id.content_list);
			waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
			// carol, the one account annann does not follow, is the only user recommended.
			assertEquals("carol@mk", ((User) others.getAdapter().getItem(0)).getJid());
			// The empty view is INVISIBLE, not GONE, while the list has items.
			assertEquals(View.INVISIBLE, recommended.findViewById(R.id.emptyview).getVisibility());

			PropsMyPropInfoDetailActivity mine = open(PropsMyPropInfoDetailActivity.class, new Intent().putExtra("prop", subscribe));
			ListView mySubscriptions = (ListView) mine.findViewById(R.id.new_pack_props_my_prop_info_listview);
			waitFor(() -> mySubscriptions.getAdapter().getCount() == 1);
		}
	}
}

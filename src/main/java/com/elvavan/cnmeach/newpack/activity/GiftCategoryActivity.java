/*
 * Loads the categories from App.database into the left list once. Each tap refills a single shared
 * gift list in place for the right list. A gift's send button calls onSendGift, which hands the
 * gift back, opens the user chooser, or broadcasts a send request and shows progress. sendReceiver
 * is registered in onCreate and unregistered in finish or onDestroy. It hears the success or
 * failure broadcast for that request and reports the outcome.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.SendGiftChooiceUserActivity;
import com.elvavan.cnmeach.newpack.adapter.GiftCategoryAdapter;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;
import net.dalrira.User;

/**
 * The gift shop: the catalogue's categories on the left, the gifts of the chosen one beside them.
 * A tapped gift goes to the "user" extra by ACTION_SEND_GIFT; without one, the user is chosen on
 * SendGiftChooiceUserActivity. "close" finishes the shop once a gift has gone. Opened by the
 * throw-ball game ("isThrowBall"), it hands the chosen gift and its category back instead.
 */
public class GiftCategoryActivity extends TitleBarActivity implements GiftPopWindow$OnSendGiftButtonClickCallback,
		NewPopWindowCallback {

	private final String logTag = "GiftCategoryActivity";
	/**
	 * Filled only in onCreate; an index in this list matches the position the category list view
	 * reports.
	 */
	ArrayList categories = new ArrayList();
	/** The gifts of the chosen category; the gift adapter keeps this very list. */
	final ArrayList gifts = new ArrayList();
	private GiftCategoryActivity$NewGiftCategoryAdapter categoryAdapter;
	private GiftCategoryAdapter giftAdapter;
	private User user;
	/**
	 * Taken from the "close" extra; false when the extra is absent.
	 */
	private boolean closeWhenSent;
	/**
	 * Index of the category last shown; it is read when the gift goes back to the throw-ball game.
	 */
	private int shownCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.gift_category_layout);
		setTitleText(R.string.gift_category_title);
		// Null without a "user" extra, which sends onSendGift down the chooser path.
		user = (User) getIntent().getSerializableExtra("user");
		closeWhenSent = getIntent().getBooleanExtra("close", false);

		categories.addAll(App.database.getGiftCategories());
		ListView categoryList = (ListView) findViewById(R.id.gift_category_list);
		categoryAdapter = new GiftCategoryActivity$NewGiftCategoryAdapter(this, this, categories);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCategory(position);
			}
		});

		// The gift adapter must exist before showCategory(0) runs, since showCategory notifies it.
		giftAdapter = new GiftCategoryAdapter(gifts, this, this);
		giftAdapter.setTitle(logTag);
		giftAdapter.setSelectable(true);
		giftAdapter.setSendGiftCallback(this);
		((ListView) findViewById(R.id.gift_category_gift_list)).setAdapter(giftAdapter);
		// The first category is shown at start; with no categories, the gift list stays empty.
		showCategory(0);

		IntentFilter filter = new IntentFilter(Events.ACTION_SEND_GIFT_SUCCESS);
		filter.addAction(Events.ACTION_SEND_GIFT_FAILED);
		// Registered last; because of that, both finish and onDestroy try to unregister it.
		registerReceiver(sendReceiver, filter);
	}

	/** Shows the gifts of the category at this position of the list. */
	void showCategory(int position) {
		shownCategory = position;
		// The list is cleared and refilled rather than replaced, since the gift adapter holds this
		// same list.
		gifts.clear();
		// A position past the end leaves the gift list empty instead of failing.
		if (position < categories.size()) {
			gifts.addAll(App.database.getGiftsOfKind(((GiftCategory) categories.get(position)).getType()));
		}
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSendGift(Gifts gift, boolean checked) {
		// The throw-ball check comes first, so the gift is handed back even when a "user" extra
		// was given.
		if (getIntent().getBooleanExtra("isThrowBall", false)) {
			Intent data = new Intent().putExtra("gift", gift);
			// The category is added only when the index is still within the list.
			if (shownCategory < categories.size()) {
				data.putExtra("category", (GiftCategory) categories.get(shownCategory));
			}
			setResult(RESULT_OK, data);
			finish();
		} else if (user == null) {
			Intent intent = new Intent(this, SendGiftChooiceUserActivity.class);
			intent.putExtra("gift", gift);
			intent.putExtra("checked", checked);
			startIntentAnim(intent);
		} else if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_SEND_GIFT);
			intent.putExtra("id", gift.getId());
			intent.putExtra("jid", user.getJid());
			// The checkbox state goes out under the key "notice".
			intent.putExtra("notice", checked);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onPopWindowDismiss() {
	}

	@Override
	protected void onDestroy() {
		// finish followed by onDestroy unregisters twice; the second call throws
		// IllegalArgumentException, which this catch absorbs.
		try {
			unregisterReceiver(sendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		try {
			// Unregistering at finish means a late result no longer reaches a closing screen.
			unregisterReceiver(sendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	private final BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress dialog from onSendGift is hidden for either outcome.
			hideProgressDialog();
			if (Events.ACTION_SEND_GIFT_SUCCESS.equals(intent.getAction())) {
				Gifts gift = (Gifts) intent.getSerializableExtra("gift");
				// With no "gift" extra, only the success text is shown.
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.string_successfully_sent) + (gift == null ? "" : gift.getName()));
				// Tells other receivers that a gift went out, whether or not this screen closes.
				sendBroadcast(new Intent(Events.ACTION_GIFT_SENT));
				if (closeWhenSent) {
					finish();
				}
			} else {
				// The failure code is appended to the message; a missing code shows as 0.
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.string_send_gift_failed) + intent.getIntExtra("code", 0));
			}
		}
	};
}

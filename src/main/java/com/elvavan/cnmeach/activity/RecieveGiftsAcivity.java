/*
 * Lists the gifts a user has received through a RecieveGiftsAdapter backed by the gifts list.
 * onCreate resolves the user, registers for the result, configures the adapter and broadcasts the
 * request. The receiver refills the list in place, toggles the empty view and ends the progress
 * dialog. The receiver is unregistered in both finish and onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RecieveGiftsAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;

/**
 * The gifts a user has received, four to a row. The "jid" extra names the user (the signed-in one
 * when absent); the list is asked for with REQUEST_GIFTS and comes back as GIFT_LIST_RESULT.
 */
public class RecieveGiftsAcivity extends TitleBarActivity implements NewPopWindowCallback {

	/**
	 * Used as the name for App.registerActivity and as the adapter's title.
	 */
	String logTag = "RecieveGiftsAcivity";
	ListView listView;
	/**
	 * Shared with the adapter, so results are copied into it rather than replacing it.
	 */
	ArrayList gifts = new ArrayList<Gifts>();
	RecieveGiftsAdapter giftAdapter = null;
	private String jid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setSlideConfig(SligConfig.NON);
		setTitleText(R.string.recieve_gifts_title);
		setContentLayout(R.layout.recieve_gifts);
		jid = getIntent().getStringExtra("jid");
		// With no extra and no current user, jid stays null and goes out as null.
		if (jid == null && App.currentUser != null) {
			jid = App.currentUser.getJid();
		}
		// Registered before the request so the result is not missed.
		registerReceiver(giftReceiver, new IntentFilter(Events.GIFT_LIST_RESULT));
		listView = (ListView) findViewById(R.id.rgft_list);
		giftAdapter = new RecieveGiftsAdapter(this, gifts, this);
		// Five bubble and title backgrounds, in the order the adapter's setter takes them; each
		// must be a bitmap drawable or the cast fails.
		giftAdapter.setBackgroundDrawables(drawable(R.drawable.bubble_green), drawable(R.drawable.bubble_other),
				drawable(R.drawable.bubble_blue), drawable(R.drawable.gp_gift_left_title_bg),
				drawable(R.drawable.gp_gift_right_title_bg));
		giftAdapter.setTitle(logTag);
		giftAdapter.setGiftSource(jid);
		listView.setAdapter(giftAdapter);
		// When the service is down no request is sent and the list stays empty.
		if (App.isServiceConnected()) {
			showProgressDialog();
			sendBroadcast(new Intent(Events.REQUEST_GIFTS).putExtra("jid", jid));
		}
	}

	private BitmapDrawable drawable(int id) {
		return (BitmapDrawable) getResources().getDrawable(id);
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(giftReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			// Whichever of finish and onDestroy runs second throws here, and the error is ignored.
			unregisterReceiver(giftReceiver);
		} catch (Exception e) {
			// already unregistered in finish()
		}
		super.onDestroy();
	}

	@Override
	public void onPopWindowDismiss() {
	}

	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			ArrayList list = (ArrayList) intent.getSerializableExtra("list");
			// A missing "list" extra empties the gifts and shows the empty view.
			gifts.clear();
			if (list != null) {
				gifts.addAll(list);
			}
			findViewById(R.id.rgft_empty).setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
			giftAdapter.notifyDataSetChanged();
		}
	};
}

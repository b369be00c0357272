/*
 * Drives the sincerity stone screen, which sends its stone requests through
 * WeddingHallActivity.sendIq. onCreate registers one receiver for the make, info and wear results
 * and then asks for the stone's info. The receiver calls back into refresh and the view helpers.
 * The make, neck and kiss buttons each send one request and show the progress dialog until an
 * answer ends it. The receiver is unregistered in both finish and onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Stone;

/**
 * Makes a sincerity stone for the user given by "jid" (or looks at the one made, given by "id").
 * The stone's levels and images show once the server answers; a made stone can then be worn as a
 * necklace or used for a kiss. Results come back to MadeSincerityStoneActivity$9.
 */
public class MadeSincerityStoneActivity extends BaseActivity implements View.OnClickListener {

	Stone stone;
	ArrayList stoneImages;
	String stoneEffect;
	private String targetJid;
	private String stoneId;
	private int level;
	/**
	 * One instance for the activity's life, so the same object is registered and unregistered.
	 */
	private final MadeSincerityStoneActivity$9 receiver = new MadeSincerityStoneActivity$9(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "MadeSincerityStoneActivity");
		setContentLayout(R.layout.made_sincerity_stone);
		targetJid = getIntent().getStringExtra("jid");
		stoneId = getIntent().getStringExtra("id");
		// With no "level" extra the stone is made at level 1; the value is sent as text.
		level = getIntent().getIntExtra("level", 1);
		setClickById(R.id.stone_back_btn, this);
		setClickById(R.id.stone_make_btn, this);
		setClickById(R.id.stone_neck_btn, this);
		setClickById(R.id.stone_kiss_btn, this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_MAKE_STONE_RESULT);
		filter.addAction(Events.ACTION_STONE_INFO_RESULT);
		filter.addAction(Events.ACTION_WEAR_STONE_RESULT);
		// Registered before the first request so its answer cannot arrive unheard.
		registerReceiver(receiver, filter);
		requestStoneInfo();
	}

	private void requestStoneInfo() {
		// When the service is down nothing is sent and no dialog shows, so the layout stays as
		// inflated.
		if (App.isServiceConnected()) {
			showProgressDialog();
			WeddingHallActivity.sendIq("jabber:moblove:marriage:stone:info", "jid", targetJid, "id", stoneId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stone_back_btn:
			finish();
			break;
		case R.id.stone_make_btn:
			if (App.isServiceConnected()) {
				showProgressDialog();
				WeddingHallActivity.sendIq("jabber:moblove:marriage:stone:make", "jid", targetJid, "id", stoneId,
						"level", "" + level);
			}
			break;
		case R.id.stone_neck_btn:
			wear("neck");
			break;
		case R.id.stone_kiss_btn:
			wear("kiss");
			break;
		}
	}

	private void wear(String type) {
		// Until the stone field is set, neck and kiss taps do nothing.
		if (stone != null && App.isServiceConnected()) {
			showProgressDialog();
			WeddingHallActivity.sendIq("jabber:moblove:marriage:heating", "jid", targetJid, "type", type);
		}
	}

	/** Every answer ends the wait. */
	void refresh() {
		hideProgressDialog();
	}

	/** The stone as the info request found it: made already, or still to make. */
	void refresh(Stone stone) {
		// A level above zero counts as made; zero or below shows the making layout instead.
		if (stone.getLevel() > 0) {
			hideView(R.id.stone_making_layout);
			showView(R.id.stone_made_layout);
			stoneImages = stone.getImages();
			updateStoneImages();
			updateStoneView();
		} else {
			showView(R.id.stone_making_layout);
			hideView(R.id.stone_made_layout);
		}
	}

	void hideView(int viewId) {
		findViewById(viewId).setVisibility(View.GONE);
	}

	void showView(int viewId) {
		findViewById(viewId).setVisibility(View.VISIBLE);
	}

	/** One image a level the stone has reached. */
	void updateStoneImages() {
		LinearLayout images = (LinearLayout) findViewById(R.id.stone_images);
		// Emptied first so repeated answers do not stack images; each element must be an Integer
		// drawable resource id.
		images.removeAllViews();
		if (stoneImages == null)
			return;
		for (Object image : stoneImages) {
			ImageView view = new ImageView(this);
			view.setImageResource(((Integer) image).intValue());
			images.addView(view);
		}
	}

	void updateStoneView() {
		// With no stone, the levels text and the two buttons keep their last state.
		if (stone == null)
			return;
		((TextView) findViewById(R.id.stone_levels_text)).setText(String.format(getString(R.string.stone_levels),
				stone.getEverydayLevel(), stone.getNeckLevel(), stone.getKissLevel(), stone.getSweetLevel(),
				stone.getMagicLevel()));
		// The neck and kiss buttons are enabled only when the stone reports them usable.
		findViewById(R.id.stone_neck_btn).setEnabled(stone.isNeckCanUse());
		findViewById(R.id.stone_kiss_btn).setEnabled(stone.isKissCanUse());
	}

	@Override
	public void finish() {
		try {
			// finish and onDestroy both unregister; whichever runs second throws, and the catch
			// keeps that from closing the screen with an error.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pairs with registerActivity in onCreate; onDestroy does not repeat it.
		App.removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

/*
 * A banner that shows App.currentUser's balance and bonus. Its button opens MyWallet from
 * whichever activity ActivityManager reports as current, then dismisses popupWindow if a caller
 * has set one. Call refreshBalance to re-read the values after they change.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;

public class MoneyBannerView extends RelativeLayout implements View.OnClickListener {
	private LayoutInflater inflater;

	private TextView balanceText, bonusText;
	public PopupWindow popupWindow;

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.money_banner, this);

		findViewById(R.id.button).setOnClickListener(this);

		balanceText = (TextView) findViewById(R.id.text1);

		bonusText = (TextView) findViewById(R.id.text2);

		// The balance is read during construction, so App.currentUser must already be set when
		// this view is built.
		refreshBalance();
	}

	public void setBannerBackground(int resId) {
		findViewById(R.id.banner).setBackgroundResource(resId);
	}

	public void refreshBalance() {
		balanceText.setText(App.currentUser.getBalance());
		bonusText.setText(App.currentUser.getBonus());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			final BaseActivity activity = ActivityManager.getInstance()
					.getCurrentActivity();

			// With no current activity, the click does nothing and the popup stays open.
			if (activity != null) {
				Intent intent = new Intent();
				intent.setClass(activity, MyWallet.class);
				activity.startIntentAnim(intent);
				if (popupWindow != null)
					popupWindow.dismiss();
			}
			break;
		}
	}

	public MoneyBannerView(Context context) {
		super(context);
		initView(context);
	}

	public MoneyBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MoneyBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
}

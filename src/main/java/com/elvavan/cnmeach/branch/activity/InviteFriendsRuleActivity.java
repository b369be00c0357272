package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;

/**
 * 邀请规则界面
 */
public class InviteFriendsRuleActivity extends TitleBarActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setupView(null);
		setSlideBackEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Uses the same title-bar setup as InviteFriendsActivity, with a static rule layout, so
	 * initViews has nothing to bind.
	 */
	@Override
	protected void setupView(View view) {
		super.setupView(view);
		App.registerActivity(this, this.getClass().getSimpleName());
		setSlideMode(SligConfig.NON);
		setContentLayout(R.layout.invite_friends_rule_activity);
		setTitleText(R.string.invite_friends);
		setRightButtonVisible(false);
		setBackButtonVisible(true);
		attachTitleBar(this);
		initViews();
	}

	private void initViews() {
	}
}

/*
 * Shows the invite-rule screen: onCreate calls initView once, which registers the activity with
 * App, sets the rule layout and invite-friends title, shows only the left title button and routes
 * title-bar clicks here.
 */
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(null);
		// Sliding is enabled only after initView has set the slide config to NON.
		setSlidEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		App.registerActivity(this, this.getClass().getSimpleName());
		setSlideConfig(SligConfig.NON);
		setContentLayout(R.layout.invite_friends_rule_activity);
		setTitleText(R.string.invite_friends);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		setTitleBarClickListener(this);
		initViews();
	}

	private void initViews() {
	}
}

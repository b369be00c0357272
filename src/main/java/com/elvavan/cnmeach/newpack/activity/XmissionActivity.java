package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.dalrira.MissionInfo;
import net.calnovan.ALMissionManager;

/**
 * The x-mission invitation (level 5). Accepting records the mission as taken and opens its detail
 * page, as NewTaskActivity does for a taken x-mission. Opened from a notice without the mission,
 * accepting only records it, and the mission list then opens its detail page directly.
 */
public class XmissionActivity extends TitleBarActivity {
	private MissionInfo missionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "XmissionActivity");
		missionInfo = (MissionInfo) getIntent().getSerializableExtra("info");
		setContentLayout(R.layout.xmission_activity);
		setTitleText(R.string.xmission_title);
		if (missionInfo != null) {
			((TextView) findViewById(R.id.xmission_name)).setText(missionInfo.getTitle());
		}
		setClickById(R.id.xmission_accept, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.xmission_accept) {
			acceptMission();
		}
	}

	private void acceptMission() {
		ALMissionManager.markMissionGot();
		if (missionInfo != null) {
			missionInfo.setMissionCode("60000");
			Intent intent = new Intent(this, NewMissionDetailActivity.class);
			intent.putExtra("info", missionInfo);
			intent.putExtra("isNormal", false);
			intent.putExtra("isXmission", true);
			startActivity(intent);
		}
		finish();
	}
}

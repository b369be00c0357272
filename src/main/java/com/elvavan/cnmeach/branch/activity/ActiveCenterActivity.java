package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ActivitysAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

import java.util.ArrayList;

/**
 * The events centre: the events (Activitys) in ActivitysAdapter's rows. No request for the event
 * list exists in the app, so the list holds what the screen is given and starts empty.
 */
public class ActiveCenterActivity extends TitleBarActivity {
	ArrayList activities = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ActiveCenterActivity");
		setContentLayout(R.layout.active_center_activity);
		setTitleText(R.string.active_center_title);
		ListView listView = (ListView) findViewById(R.id.active_center_list);
		listView.setEmptyView(findViewById(R.id.active_center_empty));
		listView.setAdapter(new ActivitysAdapter(this, activities));
	}
}

/*
 * Lists the jobs the user can pick as a profession and opens an editor for the one that is tapped.
 * The list is asked for and answered by broadcast. onCreate registers the receiver for
 * JOB_LIST_RESULT before it sends REQUEST_JOB_LIST, so the reply cannot arrive before anything is
 * listening. The receiver fills the jobs list that the adapter shares, then refreshes the adapter.
 * onDestroy unregisters the receiver and clears the static instance.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.EditProfessionAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Job;

public class EditProfession extends TitleBarActivity {
	public static int mode = 11;
	public static EditProfession instance = null;
	private String logTag = "EditProfession";
	private TextView professionText;
	ListView professionList;
	/**
	 * The adapter is built on this same list object, and the receiver changes it in place.
	 * Assigning a new list here would break the link to the adapter.
	 */
	ArrayList jobs = new ArrayList();
	EditProfessionAdapter professionAdapter = null;
	private Job selectedJob = new Job();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static instance is set here and cleared again in onDestroy().
		instance=this;
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		initTitleBar(null);
		registerResultReceiver();
		refreshIfLoggedIn();
	}

	/**
	 * The view argument is ignored. The content layout must be set before initViews, or its
	 * findViewById calls would not find the views.
	 */
	protected void initTitleBar(View view) {
		super.initTitleBar();
		setTitleText(getResources().getString(R.string.profession_title));
		setContentLayout(R.layout.common_input);
		setLeftButtonVisible(true);
		setRightButtonVisible(false);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		professionText = (TextView) findViewById(R.id.txt_profession);
		professionList = (ListView) findViewById(R.id.professionList);
		professionAdapter = new EditProfessionAdapter(jobs, this);
		professionList.setAdapter(professionAdapter);
		professionList.setCacheColorHint(Color.TRANSPARENT);
		professionList.setOnItemClickListener(itemClickListener);
		// When the user has no job, the text keeps whatever the layout sets. A job with an empty
		// name shows the no_data string after the prefix.
		if(App.currentUser.getJob()!=null){
			if(!StringUtil.isEmpty(App.currentUser.getJob().getName())){
				professionText.setText(getString(R.string.you_choose_job_is)+App.currentUser.getJob().getName());
			}else{
				professionText.setText(getString(R.string.you_choose_job_is)+getString(R.string.no_data));
			}
		}
	}

	private void refreshIfLoggedIn() {
		if (App.isLoggedIn()) {
			// In this class the dialog is hidden only in resultReceiver. When the user is not
			// logged in, no dialog is shown and the list stays empty.
			showProgressDialog();
			this.sendBroadcast(new Intent(Events.REQUEST_JOB_LIST));
		}
	}

	private void registerResultReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.JOB_LIST_RESULT);
		this.registerReceiver(resultReceiver, intentFilter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView arg0, View arg1, int position,
				long arg3) {
			// The position indexes jobs directly, which matches the adapter's order because both
			// use the same list. The job is sent twice, as its name and as a Serializable object,
			// with editType 112.
			Intent intent = new Intent(EditProfession.this,
					InputActivity.class);
			intent.putExtra("editType", 112);
			intent.putExtra("jobName", ((Job) jobs.get(position)).getName());
			intent.putExtra("job", (Serializable) jobs.get(position));
			startActivity(intent);
		}
	};
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			if (intent.getAction().equals(Events.JOB_LIST_RESULT)) {
				ArrayList list = (ArrayList) intent.getSerializableExtra("list");
				// An empty result keeps the previous jobs and the list's visibility as they are,
				// but the adapter is still notified.
				if (list.size() > 0) {
					jobs.clear();
					jobs.addAll(list);
					professionList.setVisibility(View.VISIBLE);
				}
				professionAdapter.notifyDataSetChanged();
			}

		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back_button:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back goes through finish(); onDestroy then unregisters the receiver and clears instance.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy. The instance is cleared only if it
		// still points to this activity, so an instance set by a later onCreate is left alone.
		unregisterReceiver(resultReceiver);
		if (instance == this) {
			instance =null;
		}
		super.onDestroy();
	}

}

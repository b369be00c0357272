/*
 * Fetches a list of greeting phrases by broadcast and lets the user pick one to hand back to the
 * caller. onCreate registers the receiver before sending REQUEST_ACCOSTED_ASSISTANT, so a quick
 * ACCOSTED_ASSISTANT_RESULT reply is not missed. The reply replaces wordList, and rebuildWordItems
 * turns it into tappable rows. A tapped row ends the activity with RESULT_OK and the phrase in the
 * "WORD" extra, while the back view and the back key end it with RESULT_CANCELED. The action
 * button repeats the request without showing a progress dialog.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.view.AlwaysUseWordItem;

import java.util.ArrayList;

import net.dalrira.Events;

public class AccostedAssistantActivity extends TitleBarActivity{

	private final String pageName = "AccostedAssistant";
	/**
	 * Raw list of String phrases. onReceive swaps in the broadcast's "list" extra, and the row
	 * click listeners read it by index when tapped.
	 */
	ArrayList wordList = new ArrayList();
	private LinearLayout containerLayout;
	private Button actionButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this,pageName);
		setContentLayout(R.layout.accosted_assistant);
		initViews();
		setupReceiver();
	}
	
	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.view_back));
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	
	private void initViews(){
		setRightButtonVisible(false);
		setTitleText(R.string.accosted_assistant_sendmsg_twitter);
		this.containerLayout = (LinearLayout)findViewById(R.id.accosted_assistant_detail_list);
		this.actionButton = (Button)findViewById(R.id.btn_action);
		findViewById(R.id.view_back).setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		setExtraView(findViewById(R.id.view_back));
	}
	
	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.view_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_action:
				Intent intent2 = new Intent(Events.REQUEST_ACCOSTED_ASSISTANT);
				sendBroadcast(intent2);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The progress dialog is shown only when a request goes out, so with no network the page stays
	 * empty and no dialog waits for a reply.
	 */
	private void setupReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACCOSTED_ASSISTANT_RESULT);
		registerReceiver(this.receiver, filter);
		
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.REQUEST_ACCOSTED_ASSISTANT);
			sendBroadcast(intent);
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Hides the dialog before checking the action, so any delivered broadcast ends the
			// wait.
			hideProgressDialog();
			if (action != null && action.equals(Events.ACCOSTED_ASSISTANT_RESULT)) {
				Log.d(pageName, "收到搭讪数据");
				Bundle extras = intent.getExtras();
				if (wordList != null) wordList.clear();
				wordList = extras.getStringArrayList("list");
				rebuildWordItems();
			}
		}
		
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Unregisters after super.finish(). onDestroy unregisters again, and that second call throws
	 * because the receiver is already gone; both catch blocks absorb this.
	 */
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	/**
	 * Used only by row taps; finishing here also runs the unregister in finish().
	 */
	private void returnWord(String word){
		Intent intent = new Intent();
		intent.putExtra("WORD" , word);
		setResult(RESULT_OK , intent);
		finish();
	}
	
	/**
	 * An empty list clears containerLayout and adds no rows. One word
	 * gets style -1. With more, the styles run first, middle, last; for example, 4 words give 0,
	 * 2, 2, 1.
	 */
	final void rebuildWordItems(){
		containerLayout.removeAllViews();
		if(wordList.size() >= 1){
			if(wordList.size() > 1){
				this.addWordItem(0 , 0);
				for(int i = 1; i < wordList.size() - 1; i ++){
					this.addWordItem(2, i);
				}
				this.addWordItem(1, wordList.size() - 1);
				containerLayout.setVisibility(View.VISIBLE);
			}else{
				this.addWordItem(-1, 0);
			}
		}
	}
	
	// style: -1 single item, 0 first item, 1 last item, otherwise a middle item
	private void addWordItem(int style , int position){
		AlwaysUseWordItem view = new AlwaysUseWordItem(this);
		switch (style) {
		case 0:
			view.setBackgroundResource(R.drawable.setting_item_b);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.setting_item_b_1);
			break;
		case -1:
			view.setBackgroundResource(R.drawable.setting_item_alone);
			break;
		default:
			view.setBackgroundResource(R.drawable.setting_item_m);
			break;
		}
		view.textView.setText((String)wordList.get(position));
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads wordList at tap time, so the returned text is whatever the current list
				// holds at this index.
				returnWord((String)wordList.get(position));
			}
		});
		containerLayout.addView(view);

	}
}

/*
 * Lists the users who protect a target user. Each resume broadcasts a protector-list request, and
 * the receiver refills the list shared with ProtectAdapter. It also records whether the current
 * user already protects the target, which sets the container label and decides whether a tap opens
 * ProtectInfoActivity or EnableProtectActivity. The activity finishes on ACTION_PROTECT_CLEARED or
 * when message 0 reaches its handler.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ProtectAdapter;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;

public class ProtectorListActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private ImageButton helpButton;
	private TextView titleText;
	
	private FrameLayout listContainer;
	private ListView protectorListView;
	ProtectAdapter protectAdapter;
	/**
	 * The same list instance is handed to the adapter and refilled in place, so
	 * notifyDataSetChanged shows the new rows.
	 */
	ArrayList protectors = new ArrayList();
	
	private String targetJid;
	private String sex;
	
	/**
	 * Stays false until the first list result arrives, so a tap before then opens the enable
	 * screen.
	 */
	boolean isMineProtect = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ProtectorListActivity");
		setContentLayout(R.layout.activity_protector_list);
		targetJid = getIntent().getStringExtra("jid");
		sex = getIntent().getStringExtra("sex");
		bindViews();
		initTitle();
		setListeners();
		registerProtectorReceiver();
	}
	
	
	@Override
	protected void onResume() {
		requestProtectors();
		showView(listContainer);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if(protectAdapter != null){
			protectAdapter.release();
		}
		// Drops any pending message 0 so the handler cannot call finish on a destroyed activity.
		handler.removeMessages(0);
		App.removeActivity(this);
		stopListening();
		super.onDestroy();
	}
	
	private void bindViews() {
	  titleText = (TextView) findViewById(R.id.a7x);
	  backButton = (ImageButton) findViewById(R.id.a7w);
	  
	  helpButton = (ImageButton) findViewById(R.id.cko);
	  listContainer = (FrameLayout) findViewById(R.id.a9v);
	  protectorListView = (ListView) findViewById(R.id.omm);
	  // The adapter gets the handler below, so it can post message 0 to close this screen.
	  protectAdapter = new ProtectAdapter(this, protectors, targetJid, false);
	  protectAdapter.setHandler(handler);
	  protectorListView.setAdapter(protectAdapter);
	}
	
	private void initTitle(){
	  String titleBasic = getString(R.string.mytitle_fans_protect_me);
	  String titleFormat = null;
	  // The value "male" picks the girl wording, and any other value, including null, picks the
	  // host wording.
	  if(sex != null && sex.equals("male")){
		titleFormat = String.format(titleBasic, getString(R.string.com_girl));   
	  }else{
		titleFormat = String.format(titleBasic, getString(R.string.real_host));    
	  }
	  setTextView(titleText, titleFormat);
	  showView(helpButton);
	  helpButton.setImageResource(R.drawable.qz);
	}
	
	private void setListeners() {
	  backButton.setOnClickListener(this);
	  helpButton.setOnClickListener(this);
	  listContainer.setOnClickListener(this);
	}
	
	@Override
	public void finish() {
		stopListening();
		super.finish();
	}
	
	private void stopListening() {
		try{
			// finish() and onDestroy() both unregister the receiver. The catch absorbs the
			// IllegalArgumentException from a repeated call.
			unregisterReceiver(protectorReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void requestProtectors(){
		if(App.isNetworkAvailable()){
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_GET_PROTECTOR_LIST);
			intent.putExtra("jid", targetJid);
			sendBroadcast(intent);
		}
	}

	private void registerProtectorReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_GET_PROTECTOR_LIST_RESULT);
		filter.addAction(Events.ACTION_PROTECT_CLEARED);
		registerReceiver(protectorReceiver, filter);
	}
	
	private BroadcastReceiver protectorReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action != null){
				hideProgressDialog();
				if(action.equals(Events.ACTION_GET_PROTECTOR_LIST_RESULT)){
					int code = intent.getIntExtra("code", 0);
					if(code == 0){
						// Decides the label on omr and which screen a tap on the container opens.
						isMineProtect = intent.getBooleanExtra("isMineProtect", false);
					    if(isMineProtect){
						   setTextById(R.id.omr, getString(R.string.mybuy_protect_manage));		
					    }else{
						   setTextById(R.id.omr, getString(R.string.mybuy_protect_add));		
					    }  
							
						ArrayList proList = (ArrayList)intent.getSerializableExtra("proList");
					    // The list is cleared before copying, so an empty result leaves no old
					    // rows.
					    protectors.clear();
					    if(proList.size() > 0){
						    protectors.addAll(proList);
					    } 
					    protectAdapter.notifyDataSetChanged();
                    }		
				}else if(action.equals(Events.ACTION_PROTECT_CLEARED)){
					// Sent by ProtectInfoActivity after a successful cancel that leaves no
					// protection, so this list would be stale.
					finish();
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.a7w:
			finish();
			break;
		case R.id.cko:
			openWebPage(getString(R.string.mybuy_help_url));
			break;
		case R.id.a9v:
			if(isMineProtect){
				openProtectInfo();
			}else{
				openEnableProtect();
			}
			break;
		}
	}
	
	/**
	 * Only message 0 has an effect, closing the screen; other codes are ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				return;
			default:
			}
		}
	};
	
	private void openWebPage(String url){
		WebViewManager.getInstance().openWebUrl(this, url);
	}
	
	private void openEnableProtect(){
		if(targetJid != null && !StringUtil.isEmpty(targetJid)){
			Intent intent = new Intent(this, EnableProtectActivity.class);
			intent.putExtra("jid", targetJid);
		  	startIntentAnim(intent);
		}
	}
	
	private void openProtectInfo(){
		Intent intent = new Intent(this, ProtectInfoActivity.class);
		// Passes the current user as the protector with their own nickname, so ProtectInfoActivity
		// shows the "my protect level" title and the settings button.
		intent.putExtra("protector", App.currentUser.getJid());
		intent.putExtra("jid", targetJid);
		intent.putExtra("nick", App.currentUser.getNick());
		if(targetJid != null){
			startIntentAnim(intent);
		}
	}
}

/*
 * Shows one protect relationship between a protector and a protected user, and lets the current
 * user cancel it, raise its level, buy protection, or make or upgrade a sincerity stone. The jids
 * and nickname come from the launching intent. Each resume broadcasts a request for the protect
 * info, and protectReceiver handles the answer. It draws the level art, description, text items
 * and stone state, and decides which action views are visible. The level and stone it stores steer
 * the later click handlers. Cancel and stone requests also go out as broadcasts and return through
 * the same receiver, so it must stay registered from onCreate until the activity finishes.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.ProtectInfo;
import net.dalrira.Stone;
import net.dalrira.User;

public class ProtectInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton backButton;
    private ImageButton settingsButton;
    private TextView titleText;
    RelativeLayout levelBackground;
    ImageView leftIcon, rightIcon;
    TextView nameText, descriptionText, buyText;
    TextView upgradeText, levelUpText;
    RelativeLayout stoneLayout;
    TextView stoneStatusText;
    ImageView levelBadge;
    
    private TextView protectorText1;
    private TextView protectorText2;
	private TextView protectorText3;
	private TextView protectorText4;
	private TextView protectorText5;
	private TextView protectorText6;
    /**
     * Holds the six protector text views in layout order, so text item i from the info result is
     * written into entry i.
     */
    ArrayList protectorTexts = new ArrayList();
    
    /**
     * Protect level of the current user as protector; it is set only in the info result when the
     * current user is the protector, and stays 0 otherwise. It feeds the level dialog, the stone
     * dialog text, the settings screen and the stone request.
     */
    int level;
    /**
     * Last stone taken from an info or stone result; an id of "0" sends stone clicks to the
     * upgrade dialog instead of the maker.
     */
    Stone stone;
    ProtectInfo protectInfo;
    String targetJid;
    String protectorJid;
	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ProtectInfoActivity");
		setContentLayout(R.layout.activity_protect_info);
		bindViews();
		setListeners();
		registerProtectReceiver();
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the front, so the view refreshes after the upgrade, stone or buy
		// screens close.
		if(targetJid != null && protectorJid != null){
			requestProtectInfo(targetJid, protectorJid);
		}
		super.onResume();
	}
	
	@Override
	public void finish() {
		stopListening();
		App.removeActivity(this);
		super.finish();
	}
	
	@Override
	public void finishQuietly() {
		stopListening();
		App.removeActivity(this);
		super.finishQuietly();
	}
	
	@Override
	protected void onDestroy() {
		stopListening();
		super.onDestroy();
	}
	
	private void stopListening() {
		try{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered. Both finish() and finishQuietly() come here, so without this catch the
			// second call would throw.
			unregisterReceiver(protectReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void bindViews() {
		// Extras "jid" (protected user), "protector" and "nick"; ProtectorListActivity fills all
		// three.
		targetJid = getIntent().getStringExtra("jid");
		protectorJid = getIntent().getStringExtra("protector");
		nickName = getIntent().getStringExtra("nick");
		
		backButton = (ImageButton) findViewById(R.id.a7w);
		settingsButton = (ImageButton) findViewById(R.id.cko);
		settingsButton.setImageResource(R.drawable.rm);
		titleText = (TextView) findViewById(R.id.a7x);
		// The title and the settings button depend on whether the current user is the protector;
		// protectorJid must be non-null here.
		if(protectorJid.equals(App.currentUser.getJid())){
			setTextView(titleText, getString(R.string.mytitle_my_protect_level) + getString(R.string.mytitle_protect_level));
			showView(settingsButton);
		}else{
			setTextView(titleText, nickName + getString(R.string.mytitle_protect_level));
			goneView(settingsButton);
		}
		
		levelBackground = (RelativeLayout) findViewById(R.id.t1);
		leftIcon = (ImageView) findViewById(R.id.t3);
		rightIcon = (ImageView) findViewById(R.id.t4);
		
		nameText = (TextView) findViewById(R.id.cl0);
		descriptionText = (TextView) findViewById(R.id.cl1);
		upgradeText = (TextView) findViewById(R.id.cl7);
		levelUpText = (TextView) findViewById(R.id.cl5);
		stoneLayout = (RelativeLayout) findViewById(R.id.cl3);
		stoneStatusText = (TextView) findViewById(R.id.cl4);
		buyText = (TextView) findViewById(R.id.cl6);
		
		levelBadge = (ImageView) findViewById(R.id.ddl);
		
		protectorText1 = (TextView) findViewById(R.id.t5);
		protectorText2 = (TextView) findViewById(R.id.t6);
		protectorText3 = (TextView) findViewById(R.id.t7);
		protectorText4 = (TextView) findViewById(R.id.t8);
		protectorText5 = (TextView) findViewById(R.id.t9);
		protectorText6 = (TextView) findViewById(R.id.t_);
		protectorTexts.add(protectorText1);
		protectorTexts.add(protectorText2);
		protectorTexts.add(protectorText3);
		protectorTexts.add(protectorText4);
		protectorTexts.add(protectorText5);
		protectorTexts.add(protectorText6);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		upgradeText.setOnClickListener(this);
		levelUpText.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		stoneLayout.setOnClickListener(this);
		setViewClick(buyText, this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.a7w:
			finish();
			break;
		// The cl7 view, held as upgradeText, opens the cancel-protect dialog rather than an
		// upgrade.
		case R.id.cl7:
			if(targetJid != null && protectorJid != null){
				showCancelProtectDialog();
			}
			break;
		case R.id.cl5:
			// Levels run up to 3, so the level dialog is offered only while a higher level exists.
			if(level < 3){
				showLevelDialog(level);
			}
			break;
		case R.id.cl3:
			// A stone with id "0" first shows the upgrade dialog; every other case goes to
			// openMakeStone, which either opens the maker or fetches stone info.
			if(stone != null && !StringUtil.isEmpty(stone.getId()) && stone.getId().equals("0")){
				showUpgradeDialog();
			}else{
				openMakeStone();
			}
			break;
		case R.id.cl6:
			openEnableProtect();
			break;
		case R.id.cko:
			// The settings screen gets the target jid and the current level, which is 0 when the
			// current user is not the protector.
			Intent intent = new Intent(ProtectInfoActivity.this, AttentionSettingActivity.class);
			intent.putExtra("jid", targetJid);
			intent.putExtra("level", level);
			startIntentAnim(intent);
			break;
		}
	}
	
	private void openEnableProtect(){
		Intent intent = new Intent(ProtectInfoActivity.this, EnableProtectActivity.class);
		intent.putExtra("isBuyProtect", true);
		intent.putExtra("jid", targetJid);
		startIntentAnim(intent);
	}

	/**
	 * The template takes a quality word, a stone name and the stone price, all picked by level;
	 * for a level outside 1 to 3 the template is shown unformatted. Confirming calls
	 * openMakeStone, which with a stone id of "0" requests fresh stone info rather than opening
	 * the maker.
	 */
	private void showUpgradeDialog(){
		String content = getString(R.string.mybuy_protect_tip_upgrade_stone);
		
		switch(level){
		  case 1:
			content = String.format(content, getString(R.string.mybuy_stone_quality_low), getString(R.string.mybuy_stone_name_low), stone.getPrice());
			break;
		  case 2:
			content = String.format(content, getString(R.string.mybuy_stone_quality_normal), getString(R.string.mybuy_stone_name_normal), stone.getPrice());
			break;
		  case 3:
			content = String.format(content, getString(R.string.mybuy_stone_quality_high), getString(R.string.mybuy_stone_name_high), stone.getPrice());
			break;
		}  
		
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setTitle(getString(R.string.mybuy_protect_upgrade_stone));
		creator.setMessage(content);
		creator.setSingleClickListener(new AlOnClickListener(){
			@Override
			public void onClick() {
				openMakeStone();
			}
		});
		creator.show();
	}
	
	private void requestStoneInfo(){
		if(App.isNetworkAvailable()){
			showProgressDialog();
			// The background task only sends the broadcast and returns null; the stone arrives
			// later as ACTION_GET_SINCERITY_STONE_RESULT. execute is given a String[], which
			// becomes params, so the cast in doInBackground holds.
			new AsyncTask(){
				@Override
				protected Object doInBackground(Object... params) {
					return sendRequest((String[])params);
				}
				
				protected String sendRequest(String... params) {
					Intent intent = new Intent(Events.ACTION_GET_SINCERITY_STONE);
					intent.putExtra("level", level);
					intent.putExtra("jid", targetJid);
					sendBroadcast(intent);
					return null;
				}
				
			}.execute(new String[]{""});
		}
	}
	
	/**
	 * A usable stone id is non-empty and not "0". Example: with stone null, stone info is
	 * requested; if the result carries id "5", the receiver stores it and calls this method again,
	 * which then opens the maker with id "5", the jid and the level.
	 */
	final void openMakeStone(){
		Intent intent = new Intent(this, MadeSincerityStoneActivity.class);
	  	if(stone != null && !StringUtil.isEmpty(stone.getId()) && !stone.getId().equals("0")){
	  		intent.putExtra("id", stone.getId());
	  		intent.putExtra("jid", targetJid);
	  		intent.putExtra("level", level);
		    startIntentAnim(intent);
		}else{
			requestStoneInfo();
		}
	}
	
	private void showCancelProtectDialog(){
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setTitle(getString(R.string.confirm));
		creator.setMessage(getString(R.string.tip_stop_protect));
		creator.setSingleClickListener(new AlOnClickListener(){
			@Override
			public void onClick() {
				sendProtectRequest(targetJid, protectorJid);
			}
		});
		creator.show();
	}
	
	/**
	 * Level 1 offers [level three, level two], and level 2 offers [level three]. Index 0 therefore
	 * always means level 3 and index 1 means level 2. Example: at level 1, tapping the second item
	 * opens the upgrade screen for level 2. Any other level leaves menus null.
	 */
	private void showLevelDialog(int currentLevel) {
		String[] menus = null;
		switch (currentLevel) {
		case 1:
			menus = new String[] { getString(R.string.protect_level_three), getString(R.string.protect_level_two)};
			break;
		case 2:
			menus = new String[] { getString(R.string.protect_level_three)};
			break;
		}
		
		// The dialog is built on whatever activity ActivityManager reports as current, not
		// directly on this one.
		AlertDialogCreator creator = AlertDialogCreator.createListItemDialog(ActivityManager.getInstance().getCurrentActivity(), false, menus);
		creator.setItemClickListener(new AlItemOnClickListener(){
			@Override
			public void onItemClick(int index) {
				switch(index){
				case 0:
					openUpgradeProtect(3, targetJid);
					break;
				case 1:
					openUpgradeProtect(2, targetJid);
					break;
				}
			}
		});
		creator.show();
	}
	
	private void openUpgradeProtect(int level, String jid){
		Intent intent = new Intent(this, UpGreadeProtectActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("level", level);
		startIntentAnim(intent);
	}
	
	/**
	 * The result returns as ACTION_GET_PROTECT_INFO_RESULT to protectReceiver; without a network
	 * no request is sent and no progress dialog is shown.
	 */
	private void requestProtectInfo(final String jid, final String protector){
		if(App.isNetworkAvailable()){
			showProgressDialog();
			new AsyncTask(){
				@Override
				protected Object doInBackground(Object... params) {
					return sendRequest((String[])params);
				}
				
				protected String sendRequest(String... params) {
					Intent intent = new Intent(Events.ACTION_GET_PROTECT_INFO);
					intent.putExtra("jid", jid);
					intent.putExtra("protector", protector);
					sendBroadcast(intent);
					return null;
				}
				
			}.execute(new String[]{""});
		}
	}
	
	private void sendProtectRequest(String targetJid, String protectorJid){
		if(App.isNetworkAvailable()){
			showProgressDialog();
			// Sent straight from the main thread; the outcome returns as
			// ACTION_CANCEL_PROTECT_RESULT.
			Intent intent = new Intent(Events.ACTION_CANCEL_PROTECT);
			intent.putExtra("jid", targetJid);
			intent.putExtra("protector", protectorJid);
			sendBroadcast(intent);
		}
	}
	
	private void registerProtectReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_GET_PROTECT_INFO_RESULT);
		filter.addAction(Events.ACTION_CANCEL_PROTECT_RESULT);
		filter.addAction(Events.ACTION_GET_SINCERITY_STONE_RESULT);
		registerReceiver(protectReceiver, filter);
	}
	
	/**
	 * Listens for info, cancel and stone results. It is registered in onCreate and unregistered in
	 * finish(), finishQuietly() or onDestroy().
	 */
	private BroadcastReceiver protectReceiver = new BroadcastReceiver(){ 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action != null){
				// Every request shows the progress dialog, so any matching result hides it before
				// the action is checked.
				hideProgressDialog();
				if(action.equals(Events.ACTION_GET_PROTECT_INFO_RESULT)){
					// A missing code defaults to 0 and is treated as success.
					int code = intent.getIntExtra("code", 0);
					if(code == 0){
						protectInfo = (ProtectInfo)intent.getSerializableExtra("info");
						if(protectInfo != null && !StringUtil.isEmpty(protectInfo.getProtectorJid())){
							// Either party sees the cancel view; only the protector also gets the
							// level, the level-up view, the buy view and the stone layout. A third
							// party loses the cancel and buy views.
							if(protectInfo.getProtectorJid().equals(App.currentUser.getJid()) || protectInfo.getProtectedJid().equals(App.currentUser.getJid())){
								showView(upgradeText);
								
								if(protectInfo.getProtectorJid().equals(App.currentUser.getJid())){
									level = protectInfo.getLevel();
									if(protectInfo.getLevel() < 3){
										showView(levelUpText);
									}else{
										goneView(levelUpText);
									}
									
									showView(buyText);
									showView(stoneLayout);
								}
							}else{
								goneView(upgradeText);
								goneView(buyText);
							}
						}
						
						if(protectInfo != null){
						setTextView(nameText, protectInfo.getNick() + getString(R.string.real_monther));
						String description = "";
						// The level picks the quality word and four drawables; any other level
						// leaves the description empty and the images as they were.
						switch(protectInfo.getLevel()){
						case 1:
							description = String.format(getString(R.string.mybuy_protect_tip), getString(R.string.mybuy_stone_quality_low), protectInfo.getProtectValue());
							levelBackground.setBackgroundResource(R.drawable.em);
							leftIcon.setImageResource(R.drawable.el);
							rightIcon.setImageResource(R.drawable.ex);
							levelBadge.setImageResource(R.drawable.gt);
							break;
						case 2:
							description = String.format(getString(R.string.mybuy_protect_tip), getString(R.string.mybuy_stone_quality_normal), protectInfo.getProtectValue());
							levelBackground.setBackgroundResource(R.drawable.en);
							leftIcon.setImageResource(R.drawable.ek);
							rightIcon.setImageResource(R.drawable.ew);
							levelBadge.setImageResource(R.drawable.gy);
							break;
						case 3:
							description = String.format(getString(R.string.mybuy_protect_tip), getString(R.string.mybuy_stone_quality_high), protectInfo.getProtectValue());
							levelBackground.setBackgroundResource(R.drawable.eo);
							leftIcon.setImageResource(R.drawable.ej);
							rightIcon.setImageResource(R.drawable.ev);
							levelBadge.setImageResource(R.drawable.gz);
							break;
						}
						setTextView(descriptionText, description);
						// Text items are written only when there are at most six; with more, none
						// are shown, and views past the item count keep their earlier state.
						if(protectInfo.getTextItems() != null && protectInfo.getTextItems().size() <= protectorTexts.size()){
							for(int i = 0; i < protectInfo.getTextItems().size(); i++){
								TextView view = (TextView)protectorTexts.get(i);
								view.setText((CharSequence) protectInfo.getTextItems().get(i));
								view.setVisibility(View.VISIBLE);
							}
						}
						}
						
						// The stone comes from the same info result; a max-level stone hides the
						// stone layout entirely.
						stone = (Stone)intent.getSerializableExtra("stone");
						if(stone != null){
							if(stone.isMaxLevel()){
								goneView(stoneLayout);
							}else{
								if(!StringUtil.isEmpty(stone.getId()) && stone.getId().equals("0")){
									setTextView(stoneStatusText, getString(R.string.mybuy_protect_upgrade_stone));
								}else{
									setTextView(stoneStatusText, getString(R.string.mybuy_protect_make_stone));
									showView(stoneLayout);
								}
								// A viewer who is neither protector nor protected has the action
								// views hidden again, even if an earlier branch showed them.
								if(protectInfo != null && !StringUtil.isEmpty(protectInfo.getProtectorJid()) && !protectInfo.getProtectorJid().equals(App.currentUser.getJid()) && !protectInfo.getProtectedJid().equals(App.currentUser.getJid())){
									goneView(upgradeText);
									goneView(stoneLayout);
									goneView(buyText);
								}
							}
						}
					}
				}else if(action.equals(Events.ACTION_CANCEL_PROTECT_RESULT)){
					int code = intent.getIntExtra("code", 0);
					switch(code){
					case 0:
						MyToastUtil.getInstance().showCenterToast(getString(R.string.tip_stop_protect_success));
						//remove user from protect list
						if(protectInfo.getProtectedJid().equals(App.currentUser.getJid())){
						    User user = new User();
						    user.setJid(protectInfo.getProtectorJid());
						    App.currentUser.getRelation().getProtectUsers().remove(user);
						}
						
						if(App.currentUser.getRelation().getProtectUsers().size() == 0){
							App.currentUser.getRelation().setHasProtect(false);
						}
						// When the result says no protect remains, ACTION_PROTECT_CLEARED is
						// broadcast; ProtectorListActivity finishes on it.
						if(!intent.getBooleanExtra("isHasProtect", false)){
							Intent broadcast = new Intent(Events.ACTION_PROTECT_CLEARED);
							sendBroadcast(broadcast);
						}
						finish();
						break;
					case 101:
						MyToastUtil.getInstance().showCenterToast(getString(R.string.tip_not_stop_protect));
						break;
					case 999:
						MyToastUtil.getInstance().showCenterToast(getString(R.string.tip_stop_protect_failed));
						break;
					}
				}else if(action.equals(Events.ACTION_GET_SINCERITY_STONE_RESULT)){
					// A stone result is ignored unless this activity is in front, since another
					// screen may have made the request.
					if(!ActivityManager.getInstance().isCurrentActivity(ProtectInfoActivity.this)){
						return;
					}
				    int code = intent.getIntExtra("code", 0);
				    switch(code){
				    case 0:
				    	stone = (Stone)intent.getSerializableExtra("stone");
				    	if(stone != null){
				    		// Re-enters openMakeStone with the fetched stone, which opens the
				    		// maker when its id is usable.
				    		openMakeStone();
				    	}
				    	break;
				    case 101:
				    	MyToastUtil.getInstance().showCenterToast(getString(R.string.mybuy_tip_load_palcement_failed));
				    	break;
				    case 102:
				    	MyToastUtil.getInstance().showCenterToast(getString(R.string.mybuy_tip_stone_gold_not_enough));
				    	break;
				    case 103:
				    	MyToastUtil.getInstance().showCenterToast(getString(R.string.lucky_turnplate_insufficient));
				    	break;
				    case 999:
				    	MyToastUtil.getInstance().showCenterToast(getString(R.string.mybuy_tip_load_stone_failed));
				    	break;
				    }
				}
			}
		}
	};
}

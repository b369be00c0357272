/*
 * Shows the current user's intimate friends in a paged list, plus a status line for their sworn
 * group, and gets all of its data through broadcasts. onCreate looks up the views, builds the
 * adapter over the shared fellows list, registers the receiver and then sends a request for the
 * first page. When a page arrives, its rows are appended, App.intimateFriends is rebuilt and
 * either sworn info is requested or the status is shown at once. A sworn-info result sets
 * intimateState, which picks both the status text and the screen a tap on it opens. A separate
 * marriage-state view opens propose, marry or marriage-home screens from the current user's
 * relation status.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.adapter.MyIntimateFriendAdapter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.MyIntimateFriend;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MyIntimateFriendsActivity extends TitleBarActivity implements View.OnClickListener{
	
	/**
	 * Used both to register this activity with App and as the adapter's source tag.
	 */
	private final String logTag = "MyIntimateFriendsActivity";
	
	ListView listView;
	
	View footerView;
	
	Button loadMoreButton;
	
	MyIntimateFriendAdapter adapter;
	
	/**
	 * The adapter is built over this same list, so rows are only ever appended here and then
	 * followed by notifyDataSetChanged. Its size is also the start index of the next page request.
	 */
	ArrayList<Fellow> fellows = new ArrayList<Fellow>();
	
	Intimate currentIntimate;
	
	/**
	 * Filled from App.currentUser in findViews and compared with the group owner's jid and with
	 * each member's jid.
	 */
	String selfJid = "";
	boolean isSelfIntimate = false;
	
	TextView statusText;
	LinearLayout emptyLayout;
	
	/**
	 * Takes the values -1, 0, 2, 3 and 4, which are set in the receiver. updateStatusText turns
	 * the value into text, and onClick uses it to choose which screen to open.
	 */
	int intimateState = -1;
	
	/**
	 * Keeps its last value when a later sworn result carries no intimate, because it is only
	 * assigned when currentIntimate is non-null.
	 */
	boolean hasSwornFlag = false;
	
	/**
	 * Stops requestInitialList from sending a second first-page request. It is cleared when a
	 * sworn-info result arrives.
	 */
	boolean listRequested = false;

	private TextView titleText;

	private ImageButton backButton;

	private ImageButton addButton;

	private TextView marriageStatusText;
	
	private ImageView newMessageHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		App.registerActivity(this, logTag);
		
		setContentLayout(R.layout.my_intimate_friends_list);
		
		// findViews has to run before initViews and setClickListeners, because both of those use
		// the view fields that findViews fills.
		findViews();
		
		initViews();
		
		setClickListeners();
		
		App.isServiceConnected();
		
		// The receiver is registered before the first request goes out, so that its result cannot
		// arrive while nothing is listening.
		registerIntimateReceiver();
		
		requestInitialList();
		
		showViewById(R.id.marriage_state);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// On the first resume currentIntimate is still null, so nothing is sent. Later resumes
		// refresh the sworn status of the known group.
		if(currentIntimate != null){
			sendSwornIdRequest(currentIntimate);
		}
	}
	
	@Override
	public void finish() {
		
		// The receiver is removed in finish, and again in onDestroy. finish can run from the back
		// button and from ACTION_CLOSE_INTIMATE_FRIENDS.
		unregisterIntimateReceiver();
		
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Also removed here for instances destroyed without finish; a second removal is ignored.
		unregisterIntimateReceiver();
		
		// The adapter is released and dropped, so the receiver's later null check skips
		// notifyDataSetChanged.
		if(adapter != null){
			adapter.release();
			adapter = null;
		}
	}
	
	private void initViews() {
		
		initTitleBar();
		setTextView(titleText, getString(R.string.my_intimate_friends));
		
		showView(addButton);
		addButton.setImageResource(R.drawable.contacts_add_normal);
		
		// The clicked position is used directly as an index into fellows. The selected jid is
		// wrapped in a new User and passed to the friend info screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				
				String selectedJid = fellows.get(position).getJid();
				
				User user = new User();
				user.setJid(selectedJid);
				
				Intent intent = new Intent(MyIntimateFriendsActivity.this, NewFriendInfo.class);
				intent.putExtra("user", user);
				
				startActivity(intent);
			}
		});
	}

	/**
	 * Maps intimateState to a string. Any value without a case leaves the text as it was, and the
	 * caller decides beforehand whether statusText is visible.
	 */
	final void updateStatusText(){
		
		
		switch(intimateState){
			
			case -1:
				setTextView(this.statusText, getString(R.string.invite_sworn_intimate));
				break;
				
			case 0:
				setTextView(this.statusText, getString(R.string.accept_invite_sworn_intimate));
				break;
				
			case 2:
				setTextView(this.statusText, getString(R.string.guangong_hall));
				break;
				
			case 3:
				setTextView(this.statusText, getString(R.string.just_waiting));
				break;
				
			case 4:
				setTextView(this.statusText, getString(R.string.go_my_intimate));
				break;
		}
	}
	
	private void registerIntimateReceiver(){
		
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction(Events.ACTION_INTIMATE_FRIENDS_RESULT);
		intentFilter.addAction(Events.ACTION_SWORN_INFO_RESULT);
		intentFilter.addAction(Events.ACTION_SWORN_DISMISS_RESULT);
		intentFilter.addAction(Events.ACTION_SWORN_STATUS_CHANGED);
		intentFilter.addAction(Events.ACTION_CLOSE_INTIMATE_FRIENDS);
		
		registerReceiver(intimateReceiver, intentFilter);
	}
	
	private void unregisterIntimateReceiver(){

		// Android throws IllegalArgumentException when asked to unregister a receiver that is not
		// registered. That is what happens when onDestroy follows finish, and this catch absorbs
		// it.
		try {
			unregisterReceiver(intimateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void checkIsSelfIntimate(Intimate intimate){
		
		// The flag is reset first, so a null intimate or a missing owner jid leaves it false
		// instead of keeping an earlier result.
		isSelfIntimate = false;
		
		if(intimate == null || intimate.getOwnerJid() == null)
			return ;
		
		if(intimate.getOwnerJid().equals(selfJid))
			isSelfIntimate = true;
	}

	/**
	 * Handles five actions: a friends page, sworn info, a dismiss result, a sworn status change
	 * and a close request. Each branch that ends a request hides the progress dialog.
	 */
	private BroadcastReceiver intimateReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if(action == null)
				return ;
			
			if(action.equals(Events.ACTION_INTIMATE_FRIENDS_RESULT)){
				
				hideProgressDialog();
				
				// The default is 0, so a result with no code extra is treated as a success and
				// goes on to read the friend payload.
				int code = intent.getIntExtra("code", 0);
				
				if(code != 0){
					
					showView(emptyLayout);
					
				}else{
					
					MyIntimateFriend friend = (MyIntimateFriend) intent.getSerializableExtra("friend");
					
					if(friend == null){
						
						showView(emptyLayout);
						
					}else{

						goneView(emptyLayout);
						// Example: with 20 rows already loaded and a page of 5 arriving, fellows
						// grows to 25, and all 25 rows are checked again for the 3000 intimacy
						// threshold.
						if(friend.getFellows().size() > 0){
							ArrayList<Fellow> myFellows = friend.getFellows();
							
							fellows.addAll(myFellows);

							// App.intimateFriends is rebuilt from every row loaded so far, not just
							// this page. Only rows whose intimacy parses to 3000 or more are kept,
							// with their selection cleared. An intimacy that does not parse counts
							// as 0 and is left out.
							App.intimateFriends.clear();
							for(Fellow fellow : fellows){
								int relateId = NumericUtils.parseIntOrDefault(fellow.getIntimacy(), 0);
								if(relateId>=3000){
									fellow.setSelected(false);
									App.intimateFriends.add(fellow);
								}
							}
						}
						
						if(adapter != null)
							adapter.notifyDataSetChanged();
						
						// While more pages exist, the load-more button is re-enabled. Once the
						// server says there are no more, the footer is removed and nothing in this
						// class adds it back.
						if(friend.hasMore()){
							
							if(loadMoreButton != null)
								loadMoreButton.setEnabled(true);
							
						}else{
							
							if(footerView != null && listView != null)
								listView.removeFooterView(footerView);
						}

						if(fellows.size() == 0){
							showView(emptyLayout);
						}
						
						// If the page names a sworn group, its status is fetched and applied by
						// the sworn-info branch. Otherwise the status shows whatever intimateState
						// currently holds, which starts at -1.
						if(friend.getIntimate() != null){
							sendSwornIdRequest(friend.getIntimate());
						}else{
							showView(statusText);
							updateStatusText();
						}
					}
				}
				
			}else if(action.equals(Events.ACTION_SWORN_INFO_RESULT)){
				
				// Clearing this lets requestInitialList send again.
				listRequested = false;
				
				hideProgressDialog();
				
				Bundle data = intent.getBundleExtra("data");
				
				currentIntimate = (Intimate) data.getSerializable("intimate");
				
				int relationStatus = -1;
				
				if(currentIntimate != null){
					
					// A resultCode that cannot be parsed counts as 0, the same as success. When no
					// intimate was sent, relationStatus stays -1 and the final else sets the
					// invite state.
					relationStatus = NumericUtils.parseIntOrDefault(currentIntimate.getResultCode(), 0);
					hasSwornFlag = currentIntimate.isSworn();
					checkIsSelfIntimate(currentIntimate);
				}
				
				if(relationStatus == 0){
					
					int memberCount = 0;
					
					boolean selfExist = false;
					boolean selfSworn = false;
					
					if(currentIntimate != null){
						
						ArrayList<Fellow> members = currentIntimate.getMembers();
						
						// In a sworn group, the current user counts as sworn only when their own
						// member row has swornState 0. memberCount counts every member in both
						// loops.
						if(hasSwornFlag){
							
							for(Fellow m : members){
								
								if(m.getJid().equals(selfJid)){
									
									selfExist = true;
									
									if(m.getSwornState() == 0)
										selfSworn = true;
								}
								memberCount++;
							}
						}else{
							for(Fellow m : members){
								
								if(m.getJid().equals(selfJid)){
									
									selfExist = true;
								}
								memberCount++;
							}
						}
						
					}
					
					
					if(selfExist){
						
						// The group status decides the state. A status that cannot be parsed
						// counts as 0, and a status with no case keeps the previous intimateState,
						// which updateStatusText then shows.
						switch(NumericUtils.parseIntOrDefault(currentIntimate.getStatus(), 0)){
						
						case 6:{
							
							// Example: with 5 or more members the status line is hidden for
							// everyone. With 4 members, only the owner sees the waiting text
							// (state 3).
							if(memberCount >= 5){
								
								setViewInvisible(statusText);
								
							}else{
								
								if(isSelfIntimate){
									
									showView(statusText);
									
									intimateState = 3;
									
								}else{
									
									setViewInvisible(statusText);

								}
							}
							
							
							break;
						}
						
						case 8:
							
							showView(statusText);
							
							intimateState = -1;
							
							break;
							
						case 9:
							
							showView(statusText);
							
							intimateState = -1;
							
							break;

						case 5:
						case 3:
						case 2:
						case 1:
						case 4:
							
							// In a sworn group, the owner gets state 2 and a member who has sworn
							// gets state 4, while the status is hidden from a member who has not.
							// In a group that is not sworn, the status is always shown.
							if(hasSwornFlag){
								
								if(isSelfIntimate){
									
									showView(statusText);
									
									intimateState = 2;
									
								}else{
									
									if(selfSworn){
										showView(statusText);
										
										intimateState = 4;
									}else{
										
										setViewInvisible(statusText);
									}
								}
							}else{
								
								showView(statusText);
								
								if(isSelfIntimate){
									
									intimateState = 2;
									
								}else{
									
									intimateState = 4;
								}
							}
							
							break;
							
						case 0:
							
							// Same branching as the previous cases, except that the owner gets
							// state 0, so a tap reopens the invitation for this group instead of
							// the sworn detail.
							if(hasSwornFlag){
								
								if(isSelfIntimate){
									
									showView(statusText);
									
									intimateState = 0;
									
								}else{
									
									if(selfSworn){
										showView(statusText);
										
										intimateState = 4;
									}else{
										
										setViewInvisible(statusText);
									}
								}
								
							}else{
							
								showView(statusText);
							
								if(isSelfIntimate){
									
									intimateState = 0;
									
								}else{
									
									intimateState = 4;
								}
							}
							
							break;
						}
						
						updateStatusText();
						
					}else{
							
						showView(statusText);
						
						intimateState = -1;
						
						updateStatusText();
					}
					
				}else if(relationStatus == 102){
					
					showView(statusText);
					
					intimateState = -1;
					
					updateStatusText();
				}else{
					
					showView(statusText);
					
					intimateState = -1;
					
					updateStatusText();
				}
				
			}else if(action.equals(Events.ACTION_SWORN_DISMISS_RESULT)){
				
				hideProgressDialog();
				
				// The default is -1, so a missing code is not taken as a successful dismissal.
				// Only a confirmed dismissal resets the status to invite.
				int code = intent.getIntExtra("code", -1);
				
				if(code == 0){
					
					showView(statusText);
					
					intimateState = -1;
					
					updateStatusText();
				}
				
			}else if(action.equals(Events.ACTION_SWORN_STATUS_CHANGED)){
				
				// A status change only refreshes the group that is already known. Before the first
				// sworn result, currentIntimate is null and the event is ignored.
				if(currentIntimate != null){
					sendSwornIdRequest(currentIntimate);
				}
				
			}else if(action.equals(Events.ACTION_CLOSE_INTIMATE_FRIENDS)){
				
				finish();
			}
			
		}
	};

	private void initLoadMore() {
		
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(App.isNetworkAvailable()){
					
					requestMoreFriends();
				}
			}
		});
	}
	
	/**
	 * Example: with 20 rows loaded, start is 20 and end is 20+20-1=39. This request sends an
	 * inclusive end index, while the first request sends start and count.
	 */
	final void requestMoreFriends(){
		
		if(!App.isServiceConnected())
			return ;
		
		int start = fellows.size();
		int count = 20;
		
		Intent intent = new Intent(Events.ACTION_REQUEST_INTIMATE_FRIENDS);
		intent.putExtra("start", start);
		intent.putExtra("end", start+count-1);

		showProgressDialog();
		sendBroadcast(intent);
	}


	private void findViews() {
		
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		addButton  = (ImageButton) findViewById(R.id.btn_header_logo);
		listView = (ListView) findViewById(R.id.lv);
		newMessageHint = (ImageView) findViewById(R.id.top_bar_new_message_hint);

		initFooter();
		
		adapter = new MyIntimateFriendAdapter(this, fellows, false, false);
		
		adapter.setSourceTag(logTag);
		
		listView.setAdapter(adapter);
		
		statusText = (TextView) findViewById(R.id.status_text);
		
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		
		marriageStatusText = (TextView) findViewById(R.id.marriage_state);
		// A relation status of 5 replaces the marriage label with the married text.
		if(App.currentUser.getRelation().getStatus() == 5){
			setTextView(marriageStatusText, getString(R.string.mine_status_married));
		}
		
		selfJid = App.currentUser.getJid();
	}
	
	/**
	 * The footer is added here, before findViews calls setAdapter. On older Android versions,
	 * addFooterView is only allowed before the adapter is set.
	 */
	private void initFooter(){
		
		footerView = View.inflate(this, R.layout.foot_button, null);
		
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_load_more);
		
		listView.addFooterView(footerView);
		
		initLoadMore();
	}

	private void setClickListeners() {
		
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		statusText.setOnClickListener(this);
		marriageStatusText.setOnClickListener(this);
	}
	
	private void requestInitialList(){
		
		// Returns without marking a request when the service is not connected, so a later call can
		// still send it.
		if(!App.isServiceConnected() || listRequested)
			return ;
		
		int start = 0;
		int count = 20;
		
		Intent intent = new Intent(Events.ACTION_REQUEST_INTIMATE_FRIENDS);
		
		showProgressDialog();
		intent.putExtra("start", start);
		intent.putExtra("count", count);
		sendBroadcast(intent);
		
		listRequested = true;
	}
	
	/**
	 * The request carries only the group id. The reply comes back as ACTION_SWORN_INFO_RESULT, and
	 * the progress dialog stays up until then.
	 */
	private void sendSwornIdRequest(Intimate intimate){
		
		if(!App.isServiceConnected())
			return ;
		
		Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_INFO);
		intent.putExtra("swornId", intimate.getId());
		showProgressDialog();
		sendBroadcast(intent);
	}

	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btn_back:
			
			finish();
			
			break;
			
		case R.id.btn_header_logo:
			
			openWebView(getString(R.string.guoer_intimate_guide));
			
			break;
			
		case R.id.status_text:
			
			
			
			// State -1 opens the invite screen with no group id, for a new invitation. States 0, 3
			// and 4 open it for the current group, and state 2 opens the sworn detail. With no
			// currentIntimate, states 0 to 4 do nothing.
			if(intimateState == -1){
				
				openInviteStatus(null);
				
			}else if (intimateState == 0){
				
				if(currentIntimate != null)
					openInviteStatus(currentIntimate);
				
			}else if(intimateState == 2){
				
				if(currentIntimate != null)
					openSwornDetail(currentIntimate);
				
			}else if(intimateState == 3){
				
				if(currentIntimate != null){
					openInviteStatus(currentIntimate);
					return ;
				}
			}else if(intimateState == 4){
				if(currentIntimate != null){
					openInviteStatus(currentIntimate);
					return ;
				}
			}
			
			break;
			
		case R.id.marriage_state:
			handleMarriageState(App.currentUser);
			break;
			
		}
	}

	private void handleMarriageState(User myInfo) {
		hideViewById(R.id.loading);
		if (myInfo != null){
			// Status 0 falls through to 3. Both may propose when the relation allows it and
			// otherwise show the not-single alert. Statuses 4 and 6 both open the marry screen.
			switch (myInfo.getRelation().getStatus()) {
			case 0:
				
			case 3:
				if(myInfo.getRelation().canPropose()){
					
					Intent intent = new Intent(MyIntimateFriendsActivity.this, SelectProposeObjectActivity.class);
					startIntentAnim(intent);
				} else {
					showAlertDialog();
				}
				
				break;
			case 1:
				openProposeActivity();
				break;
			case 2:
				// When the current user made the pending proposal, the propose screen opens again.
				// Otherwise the user is shown the wait-for-reply confirmation.
				if(myInfo.getRelation().getProposerJid().equals(myInfo.getJid())){
					openProposeActivity();
				} else {
					showConfirmDialog();
				}
				
				break;
			case 4:
			case 6:
				openMarryActivity();
				break;
			case 5:
				Intent intent = new Intent(this, CheckMyMarryHomeActivity.class);
				intent.putExtra("marryId", App.currentUser.getRelation().getMarryId());
				startIntentAnim(intent);
				break;
			
			}
		}
	}
	private void showConfirmDialog(){
		String confirmMessage = getString(R.string.whether_wait_others_reply);
		final AlertDialogUtil confirmDialog = new AlertDialogUtil(this, false, false,
				 getString(R.string.confirm_dialog_title), confirmMessage);
		confirmDialog.setConfirmText(getString(R.string.confirm_dialog_ok));
		confirmDialog.setConfirmClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				confirmDialog.dismissDialog();
			}
		});
		confirmDialog.setCancelText("");
		confirmDialog.show();
		
	}
	
	private void showAlertDialog(){
		String message = getString(R.string.you_have_not_single);
		
		AlertDialogCreator alertDialogCreator = AlertDialogCreator.createOneButtonDialog(MyIntimateFriendsActivity.this, false);
		
		alertDialogCreator.setSingleButtonText(getString(R.string.true_str));
		alertDialogCreator.setMessage(message);
		alertDialogCreator.show();
	}
	
	private void openProposeActivity(){
		Intent intent = new Intent(this,ProposeActivity.class);
		intent.putExtra("jid", App.currentUser.getJid());
		intent.putExtra("marJid", App.currentUser.getRelation().getPartnerJid());
		startIntentAnim(intent);
	}
	
	private void openMarryActivity(){
		Intent intent = new Intent(this,MarryActivity.class);
		intent.putExtra("jid", App.currentUser.getJid());
		intent.putExtra("other", App.currentUser.getRelation().getPartnerJid());
		startIntentAnim(intent);
	}

	private void openSwornDetail(Intimate intimate){

		// All cached sworn data is cleared and marked invalid before either sworn screen opens.
		App.cachedSwornInfo = null;
		App.cachedSwornMembers = null;
		App.cachedSwornRecords = null;
		App.swornCacheValid = false;
		
		// A group status of "5" opens the sworn zone, and any other status opens
		// GuanGongMiaoActivity. Both receive the group id.
		if(intimate.getStatus().equals("5")){
			Intent intent = new Intent(this, SwornZoneActivity.class);
			if(intimate != null)
				intent.putExtra("intimateId", intimate.getId());
			startIntentAnim(intent);
		}else{
			Intent intent = new Intent(this, GuanGongMiaoActivity.class);
			if(intimate != null)
				intent.putExtra("intimateId", intimate.getId());
			startIntentAnim(intent);
		}
		
	}
	
	private void openInviteStatus(Intimate intimate){

		Intent intent = new Intent(this, InviteSwornStatusActivity.class);
		// With a null intimate the screen gets no extras at all. isInvited is set to false only
		// when a group id is passed.
		if(intimate != null){
			intent.putExtra("intimateId", intimate.getId());
			intent.putExtra("isInvited", false);
		}
		startIntentAnim(intent);
	}
	
	private void openWebView(String url) {
		WebViewManager.getInstance().openWebUrl(this, url);
	}
	
	
	@Override
	public void onXmppEvent(ALXmppEvent e) {
		super.onXmppEvent(e);
		// Only the new-message event is handled here. Every event first goes to the parent's
		// handler.
		if (e.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, newMessageHint);
		}
	}
}

/*
 * Lets the user invite friends through six channels listed in a table. On setup it fetches task
 * data over HTTP, registers shareReceiver and broadcasts a request for share text, whose reply
 * fills defaultShareText and shareLink. The copy-link and SMS rows go through sendInvite, which
 * needs an invite code and text: if they are missing it asks for them and is replayed from
 * onRequestInviteCode. Qzone, Weibo and Weixin shares first capture the root view to an image
 * file, then resultHandler hands the target to shareWithWeibo, which picks a share-menu entry and
 * calls shareTo. The receiver is unregistered on finish and on destroy.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caltenor.view.tableview.ALBasicListItem;
import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.InviteUserActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.Picture_Util;
import com.elvavan.cnmeach.newpack.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiXinShare;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.Events;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALXmppEvent;

/**
 * 邀请好友界面
 */
public class InviteFriendsActivity extends TitleBarActivity implements
		View.OnClickListener, ALTableView.ALTableViewClickListener,
		BaseHttpInfoCallback {

	/**
	 * Created in onCreate before initView, because initView calls requestTaskData, which uses it.
	 */
	private BaseHttpManager httpManager;
	/**
	 * Row kinds: setupShareTable stores one per table row in itemTypes and onTableItemClick
	 * switches on them.
	 */
	private final int typeCopyLink = 1;
	private final int typeWeboyouFriends = 2;
	private final int typeWeiboFriends = 3;
	private final int typeWeixinMoments = 4;
	private final int typeWeixinFriend = 5;
	private final int typeSms = 6;
	private String defaultShareText;
	private String shareUrl;
	/**
	 * Share targets carried through startShare and the message Bundle to shareWithWeibo, where
	 * each selects an entry of the share menu.
	 */
	private final int shareTypeWeibo = 11;
	private final int shareTypeWeixin = 12;
	private final int shareTypeQzone = 13;

	private ALTableView tableView;
	EditText  inviteLinkField;
	private ALBasicListItem shareItem1;
	private ALBasicListItem shareItem2;
	private ALBasicListItem shareItem3;
	private ALBasicListItem shareItem4;
	private ALBasicListItem shareItem5;
	private ALBasicListItem shareItem6;

	/**
	 * Set by startShare and cleared by resultHandler, so a second tap while a capture is still
	 * running is ignored.
	 */
	boolean sharing = false;
	private int shareType;
	String shareLink;
	private String pendingShareUrl;
	/**
	 * Kept in step with the table rows: setupShareTable adds one kind per row in the same order,
	 * so itemTypes.get(row) gives the kind of the tapped row.
	 */
	private ArrayList itemTypes = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpManager = new BaseHttpManager(this);
		initView(null);
		setSlidEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		App.registerActivity(this, this.getClass().getSimpleName());
		setSlideConfig(SligConfig.NON);
		setContentLayout(R.layout.config_activity);
		setTitleText(R.string.invite_friends);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		setTitleBarClickListener(this);
		initViews();
		requestTaskData();
		// The receiver is registered before the share-text request is broadcast so the
		// ACTION_SHARE_TEXT_RESULT reply cannot arrive unheard.
		registerReceivers();
		sendTaskBroadcast(false);
	}

	protected void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_SHARE_TEXT_RESULT);
		registerReceiver(shareReceiver, filter);
	}

	private void requestTaskData() {
		// Nothing is fetched when the service is not connected.
		if (App.isServiceConnected()) {
			httpManager.fetch(VersionConfig.TASK_INFO_URL);
			httpManager.fetch(VersionConfig.SERVER_BASE_URL + "/task/main");
			httpManager.fetch(VersionConfig.SERVER_BASE_URL + "/task/daily_list");
		}
	}

	private void initViews() {
		tableView = (ALTableView)findViewById(R.id.tableview);
		findViewById(R.id.tv_invite_rule).setOnClickListener(this);
		
		inviteLinkField = (EditText)findViewById(R.id.et_linkaddrr);
		inviteLinkField.setText("http://www.app-home.example/");
		App.serverConfig.inviteUrl = "http://m.app-mobile.example/";
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(inviteLinkField.getWindowToken(), 0);
         // TYPE_NULL keeps the soft keyboard from opening for the field, while the filter below
         // blocks edits.
         inviteLinkField.setInputType(InputType.TYPE_NULL);
         // keeps the link read-only: any typed text is rejected, deletions keep the old text
         inviteLinkField.setFilters(new InputFilter[] { new InputFilter(){
							@Override
							public CharSequence filter(CharSequence source, int start,
									int end, Spanned dest, int dstart, int dend) {
								
								if (source.length() < 1)
									return dest.subSequence(dstart, dend);
								return ""; 
							} } });
         	// Returning false leaves the long click unconsumed, so other long-click handling on
         	// the field still runs after the copy.
         	inviteLinkField.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				copyToClipboard(inviteLinkField.getText().toString(), getBaseContext());
				MyToastUtil.getInstance().showCustomToast(getResources().getString(R.string.copied_to_clipboard));
				return false;
			}
		});
         
		setupShareTable();
	}
	
	public static void copyToClipboard(String text, Context mContext) {
		// The text is trimmed before it is copied.
		ClipboardManager clip = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		clip.setText(text.trim());
	}

	@Override
	public void onTableItemClick(int row) {
		// The copy-link kind calls sendInvite with useWeixin true, which sends through
		// WeiXinShare; the Weixin-moments kind opens InviteUserActivity instead of sharing; the
		// Qzone, Weibo and Weixin-friend kinds go through the screenshot path in startShare.
		switch((Integer)itemTypes.get(row)){
		case typeCopyLink:
			sendInvite(null, true);
			break;
		case typeWeboyouFriends:
			shareType = shareTypeQzone;
			startShare(shareType);
			break;
		case typeWeiboFriends:
			shareType = shareTypeWeibo;
			startShare(shareType);
			break;
		case typeWeixinMoments:
			InviteUserActivity.start(this, 2);
			break;
		case typeWeixinFriend:
			shareType = shareTypeWeixin;
			startShare(shareType);
			break;
		case typeSms:
			pickContact();
			break;
		}
	}

	@Override
	protected void onContactPicked(String hintTitle, String hintText) {
		// An empty hintText is ignored. Otherwise it is kept in pendingShareUrl so a deferred
		// sendInvite replays with the same value, and the invite goes out by SMS.
		if (!TextUtils.isEmpty(hintText)) {
			pendingShareUrl = hintText;
			sendInvite(pendingShareUrl, false);
		}		
	}

	private String inviteCode = "";
	private String inviteText = "";
	private boolean waitingForResult = false;
	private boolean pendingUseWeixin = false;
	private MissionInfo missionInfo = new MissionInfo();
	String imagePath = "";
	@Override
	public void onRequestInviteCode(ALXmppEvent alXmppEvent) {
		// Every invite-code reply overwrites inviteCode and inviteText. If sendInvite was
		// waiting, it is replayed with the stored number and channel.
		super.onRequestInviteCode(alXmppEvent);
		hideProgressDialog();
		inviteCode = alXmppEvent.getText();
		inviteText = alXmppEvent.getExtraText();
		if (waitingForResult) {
			waitingForResult = false;
			sendInvite(pendingShareUrl,pendingUseWeixin);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_invite_rule:
			intent = new Intent(this, InviteFriendsRuleActivity.class);
			break;
		default:
			finish();
			break;
		}
		if (intent != null) {
			startIntentAnim(intent);
		}
	}


	/**
	 * The reply arrives as ACTION_SHARE_TEXT_RESULT in shareReceiver, which stores the text in
	 * App.inviteShareText and defaultShareText, and the link in shareLink.
	 */
	private void sendTaskBroadcast(boolean isTaskTxt) {
		Intent i = new Intent(Events.ACTION_GET_SHARE_TEXT);
		i.putExtra("isTaskTxt", isTaskTxt);
		sendBroadcast(i);
	}

	private void setupShareTable() {
		// Both lists are cleared first so calling this again cannot leave rows and kinds out of
		// step.
		tableView.clear();
		itemTypes.clear();

		tableView.setClickListener(this);
		shareItem1 = new ALBasicListItem(this);
		shareItem1.titleText.setTextColor(getResources().getColor(
				R.color.message_body_color));
		shareItem1.iconView.setBackgroundResource(R.drawable.weixin_moments);
		shareItem1.titleText.setText(R.string.friends_share_copy_link);
		ViewItem shareOne = new ViewItem(shareItem1);
		tableView.addViewItem(shareOne);
		itemTypes.add(typeCopyLink);

		shareItem2 = new ALBasicListItem(this);
		shareItem2.titleText.setTextColor(getResources().getColor(
				R.color.message_body_color));
		shareItem2.iconView.setBackgroundResource(R.drawable.weibo_friends);
		shareItem2.titleText
				.setText(R.string.friends_share_weboyou_friends);
		ViewItem shareTwo = new ViewItem(shareItem2);
		tableView.addViewItem(shareTwo);
		itemTypes.add(typeWeboyouFriends);
		
		shareItem3 = new ALBasicListItem(this);
		shareItem3.titleText.setTextColor(getResources().getColor(
				R.color.message_body_color));
		shareItem3.iconView.setBackgroundResource(R.drawable.weixin_friend);
		shareItem3.titleText.setText(R.string.friends_share_weixin_pengyouquan);
		ViewItem shareThree = new ViewItem(shareItem3);
		tableView.addViewItem(shareThree);
		itemTypes.add(typeWeiboFriends);
		
		shareItem4 = new ALBasicListItem(this);
		shareItem4.titleText.setTextColor(getResources().getColor(
				R.color.message_body_color));
		shareItem4.iconView.setBackgroundResource(R.drawable.invite_weixin);
		shareItem4.titleText.setText(R.string.friends_share_weixin_friend);
		ViewItem shareFour = new ViewItem(shareItem4);
		tableView.addViewItem(shareFour);
		itemTypes.add(typeWeixinMoments);
		
		shareItem5 = new ALBasicListItem(this);
		shareItem5.titleText.setTextColor(getResources().getColor(
				R.color.message_body_color));
		shareItem5.iconView.setBackgroundResource(R.drawable.weiboyou_friends);
		shareItem5.titleText.setText(R.string.friends_share_weibo_friends);
		ViewItem shareFive = new ViewItem(shareItem5);
		tableView.addViewItem(shareFive);
		itemTypes.add(typeWeixinFriend);
		
		shareItem6 = new ALBasicListItem(this);
		shareItem6.titleText.setTextColor(getResources().getColor(
				R.color.message_body_color));
		shareItem6.iconView.setBackgroundResource(R.drawable.share_sms);
		shareItem6.titleText.setText(R.string.str_custom_contacter_title);
		ViewItem shareSix = new ViewItem(shareItem6);
		tableView.addViewItem(shareSix);
		itemTypes.add(typeSms);
		
		// Rows are added first and shown by commit once all six are in place.
		tableView.commit();
	}

	private boolean hasInviteInfo() {
		// Both the code and the text must be non-empty; sendInvite clears them after each send.
		return !TextUtils.isEmpty(inviteCode)&&!TextUtils.isEmpty(inviteText);
	}

	/**
	 * With no invite info it stores the channel, shows a toast and requests the info, and
	 * onRequestInviteCode replays the call. With info it picks the text, sends it by SMS or
	 * WeiXinShare, then clears code and text so the next invite asks for fresh ones.
	 */
	private void sendInvite(String hintText, boolean useWeixin) {
		if (!hasInviteInfo()) {
			waitingForResult = true;
			pendingUseWeixin = useWeixin;
			MyToastUtil.getInstance().showCenterToast(getString(R.string.copying));
			requestInviteInfo();
		} else {
			String shareText;
			// The server text is used only if it is non-empty and differs from the default invite
			// text resource; otherwise invite_rule_text, formatted with no arguments, is sent.
			if (TextUtils.isEmpty(App.inviteShareText)
					|| App.inviteShareText.equals(getString(R.string.invate_friend_share_text))) {
				shareText = String
						.format(getString(R.string.invite_rule_text));
			} else {
				shareText = App.inviteShareText;
			}
			if (!useWeixin) {
				TelePhoneUtils.sendSms(this, hintText, shareText);
			} else {
				WeiXinShare.shareText(this, shareText, shareLink);
			}
			inviteCode = "";
			inviteText = "";
		}
	}

	private void requestInviteInfo() {
		// When not connected nothing is sent and no dialog is shown, so waitingForResult stays
		// true until a later invite-code reply arrives.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent i = new Intent(Events.ACTION_GET_INVITE_INFO);
			sendBroadcast(i);
			return;
		}
	}
	
	

	private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {

				String action = intent.getAction();
				// The dialog is hidden for any non-null intent, before the action is checked.
				hideProgressDialog();

				if (action.equals(Events.ACTION_SHARE_TEXT_RESULT)) {
					// A missing code extra reads as 0 and so counts as success.
					int code = intent.getIntExtra("code", 0);
					if (code == 0) {
						ALlog.infoLog("成功拿到分享的文案咯");
						App.inviteShareText = intent.getStringExtra("text");
						defaultShareText = App.inviteShareText;
						shareLink=intent.getStringExtra("link");
					
					}
				}
			}
		}
	};

	private void startShare(int type){
		if(!sharing){
			sharing = true;
			setProgressCancelable(false);
			showProgressDialog();
			postShareImage(type);
		}
	}
	private final int SHARE_SUCCESS = 1;
	private final int SHARE_FAILED = 2;
	private void postShareImage(final int type){
		// The Handler is bound to the calling thread's looper, so posting runs the capture on a
		// later pass of that loop, after startShare has shown the progress dialog.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				final Picture_Util util = new Picture_Util();
				Bitmap fcshare = util.captureView(InviteFriendsActivity.this, R.id.fraRoot);
				// Both callbacks release the helper's bitmap and recycle the captured one. Success
				// stores the path in imagePath, which shareWithWeibo uses as the link for the
				// Weibo target, and carries the share type in the message Bundle.
				WeiboShareUtil.saveBitmap(App.imageCacheDir,fcshare , new WeiboShareUtil.SaveImageCallback() {
					@Override
					public void onSaveSucceeded(String path) {
						imagePath = path;
						util.releaseBitmap();
						fcshare.recycle();
						Bundle bd = new Bundle();
						int what= SHARE_SUCCESS;
						bd.putInt("type", type);
						Message msg = new Message();
						msg.setData(bd);
						msg.what = what;
						resultHandler.sendMessage(msg);
					}
					@Override
					public void onSaveFailed() {
						util.releaseBitmap();
						fcshare.recycle();
						resultHandler.sendEmptyMessage(SHARE_FAILED);
					}
				});
			}
		});
	}

	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message clears the flag and hides the dialog, including unknown what values,
			// so startShare works again after any result.
			sharing = false;
			hideProgressDialog();
			switch (msg.what) {
			case SHARE_SUCCESS:
				int type = msg.getData().getInt("type");
				shareWithWeibo(type);
				break;
			case SHARE_FAILED:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.generate_failed));
				break;
			default:
				break;
			}
		}
	};

	private void shareWithWeibo(int target) {
		App.isSharing = true;
		// Indices 3, 0 and 1 depend on the order getShareMenuItems returns. Any other target leaves
		// type at 0 and the link empty.
		ArrayList menuList = WeiboShareUtil.getShareMenuItems(this);
		int type = 0;
		ShareContentParam shareInfo = new ShareContentParam();
		shareInfo.type = 11;
		// Mission content, set only by onTaskMenuLoaded, takes precedence over the share text from
		// shareReceiver.
		if(!TextUtils.isEmpty(missionInfo.content)){
			shareInfo.content = missionInfo.content;
		}else{
			shareInfo.content = defaultShareText;
		}
		String inviteLink = "";
		switch (target) {
		case shareTypeQzone:
			type = ((WeiboShareUtil.WeiboShareMenuItem) menuList.get(3)).type;
			inviteLink =  shareLink;
			break;
		case shareTypeWeibo:
			type = ((WeiboShareUtil.WeiboShareMenuItem) menuList.get(0)).type;
			inviteLink =  imagePath;
			break;
		case shareTypeWeixin:
			inviteLink = "";
			type = ((WeiboShareUtil.WeiboShareMenuItem) menuList.get(1)).type;
			break;
		}
		shareTo(type, shareInfo, false, false, shareUrl, inviteLink);
	}

	@Override
	public void onTaskMenuLoaded(TaskMenuInfo dayMenu, TaskMenuInfo vipMenu,
			TaskMenuInfo cashMenu, TaskMenuInfo inviteMenu, int totalDoneCount) {
		// missionInfo is filled only when totalDoneCount is exactly 200; inviteMenu's title serves
		// as both title and content, and its count is stored as a string, so 3 becomes "3".
		if (totalDoneCount == 200) {
			missionInfo.setTitle(inviteMenu.getTitle());
			missionInfo.setContent(inviteMenu.getTitle());
			missionInfo.setCount(inviteMenu.getCount() + "");
			
		}
	}

	@Override
	public void finish() {
		super.finish();
		unregisterReceivers();
	}

	/**
	 * Called from both finish and onDestroy; the second call throws IllegalArgumentException
	 * because the receiver is already unregistered, and it is caught and printed here.
	 */
	protected void unregisterReceivers() {
		try{
			unregisterReceiver(shareReceiver);
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	@Override
	public void onWeiboCancel(){
		super.onWeiboCancel();
		ALlog.infoLog("Weibo--回调到了没，擦！");
		// A cancelled share only shows a toast; the sharing flag was already cleared by
		// resultHandler.
		MyToastUtil.getInstance().showCustomToast(getString(R.string.act_plugin_share_cancel_text));
	}
}

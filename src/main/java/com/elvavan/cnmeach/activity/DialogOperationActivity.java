/*
 * Shows one of eight dialog variants over a DialogParam and reports the outcome by broadcast. The
 * integer "style" extra picks the variant, and the parameter comes from the serializable "param"
 * extra. onCreate calls initLayout, which picks the layout and window placement, loads the
 * parameter, fills the views through bindContent and builds the IntentFilter that onCreate then
 * registers. Button taps run per-style actions, such as broadcasting a request, opening another
 * screen or asking for a share menu. Most paths end in closeDialog, which stops timers, finishes
 * and broadcasts OPERATION_DIALOG_RESULT with a result code and the remaining countdown. Countdown
 * styles drive themselves through delayed handler messages, and the receiver closes the dialog on
 * outside events or puts downloaded images into the avatar view.
 */
package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

import java.util.ArrayList;
import java.util.Locale;

import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Events;

/**
 * Also acts as the click listener for the dialog buttons; bindContent decides which buttons get
 * it.
 */
public class DialogOperationActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by buildFilter inside initLayout; onCreate registers the receiver with it right
     * afterwards, so initLayout must build it on every path, including the default branch.
     */
    private IntentFilter actionFilter;

    /**
     * Values of the "style" extra; each selects a layout in initLayout and a view binding in
     * bindContent, and any other value closes the dialog at once.
     */
    private final int styleBasic = 0;
    private final int styleFullWidth = 1;
    private final int styleTopWide = 2;
    private final int styleEmpty = 3;
    private final int styleAlt = 4;
    private final int styleTimed = 5;
    private final int styleTimedWide = 6;
    private final int styleSimple = 7;

    /**
     * Stays -1 when the intent has no "style" extra, which sends initLayout into its default
     * branch.
     */
    int style = -1;
    /**
     * Seconds left for styles 1 and 5; onTick decrements it, and closeDialog sends it back as
     * remainTime, so it is reported as 0 for styles without a countdown.
     */
    private int countdown = 0;
    private int elapsed = 0;
    private boolean active = true;
    private final String TAG = "DialogOperationActivity";
    /**
     * Delay after which a style 6 invitation dialog closes itself with result 101 through the
     * handler's codeTimeout message.
     */
    private final int timeoutMillis = 10000;

    private NetworkedCacheableImageView avatarImage;
    private TextView titleView;
    private TextView messageView;
    private Button primaryButton;
    private Button secondaryButton;
    private Button extraButton;
    private ImageView iconImage;
    ProgressBar progressBar;
    private DialogParam dialogParam;

    /**
     * Handler message ids: 0 is the one-second tick posted by scheduleTick and 3 is the style 6
     * timeout; cancelTimers clears ids 0 to 3.
     */
    private final int codeOk = 0;
    private final int codeCancel = 1;
    private final int codeTimeout = 3;

    private AlertDialogUtil alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registerReceiver, because it is what creates actionFilter.
        initLayout();
        registerReceiver(receiver, actionFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending tick and timeout messages so the handler can't call onTick or
        // closeDialog after the activity is gone.
        cancelTimers();
        // Releases cached images under the same tag string that bindContent passes to
        // loadFullOptions.
        App.getInstance(this).getImageCacheManager().release(true, "DialogOperationActivity");
        RecycleBitmapUtils.recycle(iconImage);
        RecycleBitmapUtils.recycle(avatarImage);
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the catch prints it so the rest of teardown is not skipped.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports result 101, the same code as a primary tap, before the system finishes the
        // activity.
        closeDialog(101);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initLayout() {
        // Example: an intent with style 5 gets the rounded layout and a countdown of 20, while a
        // missing extra gives -1 and the default branch.
        style = getIntent().getIntExtra("style", -1);
        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        // Styles 1, 2 and 6 stretch the window to full width and pin it to the top.
        switch (style) {
        case styleBasic:
            setContentView(R.layout.dialog_operation_rounded);
            break;
        case styleFullWidth:
            setContentView(R.layout.dialog_request_checkin);
            lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lParams.gravity = Gravity.TOP;
            this.getWindow().setAttributes(lParams);
            break;
        case styleEmpty:
            setContentView(R.layout.dialog_operation_rounded);
            break;
        case styleTopWide:
            setContentView(R.layout.dialog_operation_gradient);
            lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lParams.gravity = Gravity.TOP;
            this.getWindow().setAttributes(lParams);
            break;
        case styleSimple:
            setContentView(R.layout.dialog_operation_gradient);
            break;
        case styleTimed:
            countdown = 20;
            setContentView(R.layout.dialog_operation_rounded);
            break;
        case styleAlt:
            setContentView(R.layout.dialog_operation_rounded);
            break;
        case styleTimedWide:
            setContentView(R.layout.dialog_request_checkin);
            lParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lParams.gravity = Gravity.TOP;
            this.getWindow().setAttributes(lParams);
            break;
        // Unknown style: the param and filter are still set up so that closeDialog can put the
        // param in its broadcast and onCreate can register the receiver; then the dialog closes
        // with 101 without binding any views.
        default:
            loadParam();
            buildFilter();
            closeDialog(101);
            return;
        }

        loadParam();
        bindContent(style);
        buildFilter();
    }

    private void loadParam() {
        Intent intent = getIntent();
        // Null when the extra is absent; bindContent and closeDialog both expect a non-null value.
        dialogParam = (DialogParam) intent.getSerializableExtra("param");
		if (dialogParam != null) {
		}
    }
    
    /**
     * Finds the widgets of the layout chosen in initLayout and fills them from dialogParam; each
     * style looks up only its own views, so fields such as progressBar or avatarImage stay null in
     * the other styles.
     */
    private void bindContent(int style){
        switch(style){
        case styleBasic:
			primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
			secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
			avatarImage = (NetworkedCacheableImageView) findViewById(R.id.activity_personal_info_user_head);
			messageView = (TextView) findViewById(R.id.dialog_operation_message);

			// Base text is sender name, msg1, gift name, msg2; the gift-type branches below append
			// to it.
			String message = dialogParam.getGift().getSenderName() + getString(R.string.receive_gift_dialog_msg1) +
			    dialogParam.getGift().getName() + getString(R.string.receive_gift_dialog_msg2);

			// isSecondaryVisible only sets the starting state; the gold and use branches below can
			// still hide the button.
			if(dialogParam.isSecondaryVisible()){
				secondaryButton.setVisibility(View.VISIBLE);
				secondaryButton.setOnClickListener(this);
			}else{
				secondaryButton.setVisibility(View.GONE);
			}
			
			// Types and amounts are compared as strings, so only the exact text "0" counts as
			// zero; a gold gift with zero points hides the second button and fixes the primary one
			// at 160 dp wide.
			if (dialogParam.getGift().getType().equals("gold")) {
			    if(!dialogParam.getGift().getPoints().equals("0")){
			        // onSecondaryClick matches this label to open MyWallet.
			        secondaryButton.setText(getString(R.string.my_wallet_my_points));
			        secondaryButton.setBackgroundResource(R.drawable.btn_blue_small_selector);
			        message += getString(R.string.receive_gift_dialog_msg3) + dialogParam.getGift().getPoints() + getString(R.string.dialog_operation_point) + getString(R.string.recieve_gift_dialog_msgy2);
			    }else{
			        secondaryButton.setVisibility(View.GONE);
			        primaryButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(DialogOperationActivity.this, 160), LinearLayout.LayoutParams.WRAP_CONTENT));
			    }
			} else if (dialogParam.getGift().getType().equals("exchange")) {
			    // An exchange with a non-zero cost appends the cost and gift name; the second
			    // button becomes a cancel button either way.
			    if(!dialogParam.getGift().getCost().equals("0")){
			        message += getString(R.string.dialog_operation_cost) + dialogParam.getGift().getCost() + getString(R.string.dialog_operation_score) + dialogParam.getGift().getName() + getString(R.string.recieve_gift_dialog_msgs3);
			    }
				secondaryButton.setText(getString(R.string.cancel));
			} else if (dialogParam.getGift().getType().equals("use")) {
			    // A used gift appends its own line and hides the second button, so only the
			    // primary button remains.
			    message += getString(R.string.recieve_gift_dialog_msgs4);
			    secondaryButton.setText(getString(R.string.cancel));
			    secondaryButton.setBackgroundResource(R.drawable.btn_blue_small_selector);
			    secondaryButton.setVisibility(View.GONE);
			}
			
			messageView.setText(message);
			// Any exception from reading the image name or starting the load is printed, and the
			// dialog still shows without the picture.
			try {
				if (dialogParam.getGift().getImage().length() > 0) {
					String fullUrl = App.getImageUrl(dialogParam.getGift().getImage());
					if (!StringUtil.isEmpty(fullUrl)) {
						// buildFilter adds GIFT_IMAGE_DOWNLOAD_DONE for this style, and the
						// receiver sets the decoded file on this view when the broadcast's viewid
						// matches.
						avatarImage.loadFullOptions(fullUrl, false,0,TAG, false, false, true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			primaryButton.setOnClickListener(this);
            break;
        case styleFullWidth:
            primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
            secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
            messageView = (TextView) findViewById(R.id.dialog_operation_message);
            avatarImage = (NetworkedCacheableImageView) findViewById(R.id.activity_personal_info_user_head);
            progressBar = (ProgressBar) findViewById(R.id.progressbar_roster);
            
            	// With no avatar the spinner is hidden and the default avatar shown; otherwise the
            	// spinner stays until an IMAGE_DOWNLOAD_DONE or IMAGE_DOWNLOAD_FAILED broadcast
            	// hides it.
            	if (dialogParam.getUser().getAvatar().length() > 0) {
            		String fullUrl = App.getImageUrl(dialogParam.getUser().getAvatar());
            		if (!StringUtil.isEmpty(fullUrl)) {
            			avatarImage.loadFullOptions(fullUrl, false, 0,TAG , false, false, false);
            		}
					
				} else {
					progressBar.setVisibility(View.GONE);
					avatarImage.setBackgroundResource(FileUtil.getDefaultAvatarRes());
				}
	            messageView.setText(getString(R.string.confirm_chat_msg_title) + dialogParam.getUser().getNickname() + getString(R.string.confirm_chat_msg_content));
	            // Example: a timeout of "10" labels the button (10) and sets countdown to 9;
	            // onTick then shows 9 down to 0 once a second and closes with 102 when countdown
	            // drops below zero.
	            secondaryButton.setText(getString(R.string.confirm_chat_cancel) +"("+ dialogParam.getTimeout() +")");
	            // getTimeout must hold a decimal integer, or parseInt throws
	            // NumberFormatException.
	            countdown = Integer.parseInt(dialogParam.getTimeout())-1;
	            
	            scheduleTick();
	            primaryButton.setOnClickListener(this);
	            secondaryButton.setOnClickListener(this);
            break;
        case styleTopWide:
          primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
          secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
          messageView = (TextView) findViewById(R.id.dialog_operation_message);
          String msg = dialogParam.getSenderName() + getString(R.string.receive_money_dialog_title);
          // With zero points the text is sender, title, the quoted item name, a comma and the
          // charged text; otherwise the money and point amounts replace the charged text.
          SpannableStringBuilder builder =  new SpannableStringBuilder(msg + "\"" + dialogParam.getItemName() + "\"," + getString(R.string.dialog_operation_charged));
          if (!dialogParam.getPoints().equals("0")) {
        	  String msgCount = getString(R.string.recieve_gift_dialog_msgy2_1) + dialogParam.getPoints() + getString(R.string.receive_money_dialog_points);
        	  builder =  new SpannableStringBuilder(msg + "\"" + dialogParam.getItemName() + "\"," + getString(R.string.receive_money_dialog_title1) + dialogParam.getMoney() + getString(R.string.recieve_gift_dialog_msg4) +
					 	  msgCount);
          }
          // The first span whitens sender and title; the second runs from the first comma to the
          // end, so the quoted item name between them keeps the layout's text colour. indexOf
          // takes the first comma anywhere, so a comma in the sender name or title starts the
          // second span earlier.
          builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                  msg.length(),
                  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          builder.setSpan(new ForegroundColorSpan(Color.WHITE),
        		  builder.toString().indexOf(","),
                  (builder.length()),
                  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          messageView.setText(builder);
          // The second button, which leads to shareContent(2), only appears when points are
          // non-zero; otherwise the primary button alone is widened to 160 dp.
          if(!dialogParam.getPoints().equals("0")){
        	  secondaryButton.setOnClickListener(this);
          }else{
        	  secondaryButton.setVisibility(View.GONE);
        	  primaryButton.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(DialogOperationActivity.this, 160), LinearLayout.LayoutParams.WRAP_CONTENT));
          }
          primaryButton.setOnClickListener(this);
            break;
        case styleEmpty:

            titleView = (TextView) findViewById(R.id.dialog_operation_title);
            primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
            secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
            messageView = (TextView) findViewById(R.id.dialog_operation_message);
            extraButton = (Button) findViewById(R.id.dialog_operation_btn_extra);
            // The relabelled second button closes with 102 and then asks for a share menu through
            // shareContent(1).
            secondaryButton.setText(R.string.buy_vip_tips8);
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
            extraButton.setOnClickListener(this);
            break;
        case styleAlt:
        	primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
	        secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
	        avatarImage = (NetworkedCacheableImageView) findViewById(R.id.activity_personal_info_user_head);
	        messageView = (TextView) findViewById(R.id.dialog_operation_message);
	        // The same isActivity flag later chooses the share type in shareContent(1).
	        if(dialogParam.isActivity()){
	          messageView.setText(getString(R.string.gift_public_room_msg1) + 
	        		  dialogParam.getActivityName() + getString(R.string.gift_public_room_msg5));
	        }else{
	            messageView.setText(getString(R.string.gift_public_room_msg1) + 
	          		  dialogParam.getActivityName() + getString(R.string.gift_public_room_msg2) + getString(R.string.gift_public_room_msg3) +
	          		dialogParam.getGift().getCost() +getString(R.string.gift_public_room_msg5));
	        }
	        primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
            break;
        case styleTimed:
            primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
            secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
            messageView = (TextView) findViewById(R.id.dialog_operation_message);
            // initLayout set countdown to 20; the pre-decrement shows 19 now, the first tick shows
            // 19 again and counts down to 0, and the next decrement below zero closes with 101.
            scheduleTick();
            messageView.setText(--countdown + getString(R.string.title_bar_power_up));
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
            break;
        case styleTimedWide:
            primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
            secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
            messageView = (TextView) findViewById(R.id.dialog_operation_message);
            progressBar = (ProgressBar) findViewById(R.id.progressbar_roster);
            avatarImage = (NetworkedCacheableImageView) findViewById(R.id.activity_personal_info_user_head);
            // Unlike style 1, a missing avatar only hides the spinner; no default image is set.
            if (dialogParam.getUser().getAvatar().length() > 0) {
            	String fullUrl = App.getImageUrl(dialogParam.getUser().getAvatar());
				if (!StringUtil.isEmpty(fullUrl)) {
					avatarImage.loadFullOptions(fullUrl, false, 0,TAG , false, false, false);
				}
			} else {
				progressBar.setVisibility(View.GONE);
			}
            messageView.setText(dialogParam.getUser().getNickname() + getString(R.string.handle_invitation));
            // Chinese locales build the label from invite3 plus a title chosen by the current
            // user's gender; other locales use chat_now.
            if (Locale.getDefault().getLanguage().equals("zh")) {
            	if(App.currentUser.getGender().equals("male")) {
            		primaryButton.setText(getString(R.string.dialog_operation_invite3) + getString(R.string.match_chat_title3));
            	} else {
            		primaryButton.setText(getString(R.string.dialog_operation_invite3) + getString(R.string.match_chat_title1));
            	}
            } else {
            	primaryButton.setText(getString(R.string.chat_now));
            }      
            secondaryButton.setText(getString(R.string.confirm_chat_cancel));
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
            // Closes with 101 after timeoutMillis unless a tap closes first; closeDialog's
            // cancelTimers removes this message.
            handler.sendEmptyMessageDelayed(codeTimeout, timeoutMillis);
            break;
        case styleSimple:
        	primaryButton = (Button) findViewById(R.id.dialog_operation_btn_accept);
	        secondaryButton = (Button) findViewById(R.id.dialog_operation_btn_cancel);
	        messageView = (TextView) findViewById(R.id.dialog_operation_message);
	        messageView.setTextColor(Color.WHITE);
	        messageView.setText(dialogParam.getUser().getNickname() + getString(R.string.dialog_operation_accept_contact) +
	        		dialogParam.getContact() +
	        		getString(R.string.dialog_operation_share_info));
	        primaryButton.setText(getString(R.string.accept));
	        secondaryButton.setText(getString(R.string.cancel));
	        primaryButton.setOnClickListener(this);
	        secondaryButton.setOnClickListener(this);
            break;
        }
    }

    /**
     * Every style listens for CLOSE_OPERATION_DIALOG; styles 1 and 6 add avatar download and
     * request-failure events, and style 0 adds gift image events.
     */
    private void buildFilter(){
        actionFilter = new IntentFilter();
        actionFilter.addAction(Events.CLOSE_OPERATION_DIALOG);
        if(style == styleFullWidth || style == styleTimedWide){
        	actionFilter.addAction(Events.IMAGE_DOWNLOAD_DONE);
        	actionFilter.addAction(Events.IMAGE_DOWNLOAD_FAILED);
        	actionFilter.addAction(Events.REQUEST_FAILED);
        }else if(style == styleBasic){
            actionFilter.addAction(Events.GIFT_IMAGE_DOWNLOAD_DONE);
            actionFilter.addAction(Events.GIFT_IMAGE_DOWNLOAD_FAILED);
        }
    }

    /**
     * Timers are cancelled first so a queued tick can't close a second time. finish only marks the
     * activity for teardown, so the broadcast below still goes out. Codes: 101 for primary, back,
     * close broadcast and style 5 or 6 expiry; 102 for secondary and style 1 expiry; 103 for
     * request failure and handler message 2.
     */
    final void closeDialog(int result) {
        cancelTimers();
        finish();
        Intent intent = new Intent(Events.OPERATION_DIALOG_RESULT);
        dialogParam.setResult(result);
        // remainTime is sent as decimal text, for example "7" when a style 1 dialog is closed with
        // seven seconds left.
        dialogParam.setRemainTime(countdown+"");
        intent.putExtra("param", dialogParam);
        sendBroadcast(intent);

    }
    private void shareContent(int flag) {
        ShareContentParam sharePram = null;

        // Flag 1 yields share type 2 with the activity name and gender, or type 3 with gender
        // only; flag 2 yields type 5 with the item name; flag 3 or any other value leaves
        // sharePram null.
        switch (flag) {
		case 1:
			sharePram = new ShareContentParam();
			if(dialogParam.isActivity()){
				sharePram.type = 2;
	            sharePram.activityName = dialogParam.getActivityName();
	            sharePram.gender = App.currentUser.getGender();
			}else{
				sharePram.type = 3;
	            sharePram.gender = App.currentUser.getGender();
			}
			
			break;
		case 2:
			sharePram = new ShareContentParam();

			sharePram.type = 5;
			sharePram.itemName = dialogParam.getItemName();
			
			break;
		case 3:
			break;
		}
        
        // Without a share payload nothing is broadcast; otherwise the menu items and content go
        // out together in one SHOW_SHARE_MENU broadcast.
        if (sharePram != null) {
            ArrayList ms = WeiboShareUtil.getShareMenuItems(this);
            Intent it = new Intent(Events.SHOW_SHARE_MENU);
            it.putExtra("menus", ms);
            it.putExtra("content", sharePram);
            sendBroadcast(it);
        }
    }
    
    /**
     * Runs the per-style action and then closes with 101; styles without a case only close.
     */
    private void onPrimaryClick() {
        
        switch(style){
        case styleBasic:
            // Logs a RECEIVE_GIFT analytics event through UmengUtils before closing.
            UmengUtils.onEvent(DialogOperationActivity.this, "RECEIVE_GIFT", new String[] { "动作" },
                    new String[] { "确认" });
        	break;
        case styleFullWidth:
            Intent intentOk = new Intent(Events.ACCEPT_CHAT_REQUEST);
            intentOk.putExtra("jid", dialogParam.getUser().getJid());
            sendBroadcast(intentOk);
        	break;
        case styleTimedWide:
           Intent intent = new Intent();
           DateRecords ds = App.getDateRecords(dialogParam.getUser().getJid());
           // Existing date records open ChatMain with CLEAR_TOP and return before closeDialog, so
           // the dialog stays open, its timeout keeps running and no result is broadcast yet.
           if(null != ds) {
        	    intent.setClass(DialogOperationActivity.this, ChatMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("info", ds);
                startActivity(intent);
                return;
           } 
           // Without records the acceptance goes out as an ACCEPT_INVITATION broadcast keyed by
           // the user's jid.
           intent = new Intent(Events.ACCEPT_INVITATION);
           intent.putExtra("jid", dialogParam.getUser().getJid());
           sendBroadcast(intent);
        	break;
        case styleTimed:
        	Intent intent2 = new Intent(Events.ACCEPT_TIMED_REQUEST);
        	// Uses the top-level jid of the param, not the nested user's jid.
        	intent2.putExtra("jid", dialogParam.getJid());
        	sendBroadcast(intent2);
            break;
        }
        closeDialog(101);
    }
    
    /**
     * Every style closes with 102 here; some act first and styles 2 and 3 share afterwards.
     */
    private void onSecondaryClick() {
        switch(style){
        case styleBasic:
            Intent intent = new Intent();
            
            // The action follows the button's current label: the view-gift label opens
            // RecieveGiftsAcivity for the current user, and the points label set for gold gifts
            // opens MyWallet; any other label only closes.
            if(secondaryButton.getText().equals(getString(R.string.dialog_operation_view_gift))){
                intent.setClass(this, RecieveGiftsAcivity.class );
                intent.putExtra("jid", App.currentUser.getJid());
                startActivity(intent);
            }else if(secondaryButton.getText().equals(getString(R.string.my_wallet_my_points))){
                UmengUtils.onEvent(DialogOperationActivity.this, "RECEIVE_GIFT", new String[] { "动作" },
                        new String[] { "查看积分" });
                intent.putExtra("isReceiveGift", true);
                intent.setClass(this, MyWallet.class);
                startActivity(intent);
            }
            
            closeDialog(102);
        	break;
        case styleFullWidth:
            Intent intentCancel = new Intent(Events.REJECT_CHAT_REQUEST);
            intentCancel.putExtra("jid", dialogParam.getUser().getJid());
            sendBroadcast(intentCancel);
            closeDialog(102);
        	break;
        case styleTopWide:
        	// closeDialog runs before sharing; since finish doesn't end the activity at once,
        	// shareContent can still broadcast.
        	closeDialog(102);
            shareContent(2);
        	break;
        case styleEmpty:
        	closeDialog(102);
            shareContent(1);
        	break;
        case styleAlt:
        case styleTimed:
        	closeDialog(102);
        	break;
        case styleTimedWide:
            closeDialog(102);
        	break;
        case styleSimple:
            closeDialog(102);
        	break;
        }
        
    }

    @Override
    public void onClick(View v) {
        // Only the accept and cancel ids are dispatched; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.dialog_operation_btn_accept:
            	onPrimaryClick();
                break;
            case R.id.dialog_operation_btn_cancel:
            	onSecondaryClick();
                break;
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // Actions without a branch, and a null action, are ignored.
            String action = data.getAction();
            if (action != null) {
                if (action.equals(Events.CLOSE_OPERATION_DIALOG)) {
                    closeDialog(101);
                } else if (action.equals(Events.OPERATION_DIALOG_TICK)) {
                    String time = data.getStringExtra("time");
                    onTick(time);
                } else if(action.equals(Events.IMAGE_DOWNLOAD_FAILED)){
                	progressBar.setVisibility(View.GONE);
                }else if(action.equals(Events.IMAGE_DOWNLOAD_DONE)){
            		String path = data.getStringExtra("path");
            		String viewid = data.getStringExtra("viewid");
            		// The viewid must equal avatarImage.hashCode() as text, so downloads meant for
            		// other views leave this one alone.
            		if(viewid != null && viewid.equals(avatarImage.hashCode()+"")){
            			progressBar.setVisibility(View.GONE);
            			avatarImage.setImageBitmap(BitmapUtil.decodeFileToScreenSize(path, 1));
            		}
            	} else if (action.equals(Events.GIFT_IMAGE_DOWNLOAD_DONE)) {
			        String path = data.getStringExtra("path");
			        String viewid = data.getStringExtra("viewid");
			        if(viewid != null && viewid.equals(avatarImage.hashCode()+"")){
			        	avatarImage.setImageBitmap(BitmapUtil.decodeFileToScreenSize(path, 1));
			        }
			    } else if (action.equals(Events.GIFT_IMAGE_DOWNLOAD_FAILED)) {
			        // ignored
			    } else if (action.equals(Events.REQUEST_FAILED)) {
			    	// Only style 1 reacts to a request failure: a toast, then a close with 103.
			    	if (style != styleFullWidth) {
			    		return;
			    	}
			        MyToastUtil.getInstance().showCenterToast(getString(R.string.fail_to_connected));
			        closeDialog(103);
			    }
            }
        }
    };
    
    /**
     * Posts one message 0 after a second; onTick posts the next one, so ticking repeats until
     * countdown goes below zero or cancelTimers runs.
     */
    private void scheduleTick() {
        final int DELAY = 1000;
        handler.sendEmptyMessageDelayed(0, DELAY);
    }
    
    private void cancelTimers() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(codeTimeout);
    }
      
    /**
     * The time argument is not read; only styles 1 and 5 have a countdown, and other styles do
     * nothing here.
     */
    private void onTick(String time){
        switch(style){
        case styleFullWidth:
            secondaryButton.setText(getString(R.string.confirm_chat_cancel) +"("+ (countdown) +")");
            // The label shows the value before the decrement, so the last visible number is 0
            // before the close.
            countdown--;
            if(countdown < 0){
                cancelTimers();
                closeDialog(102);
            }else{
                scheduleTick();
            }
            break;
        case styleTimed:
            messageView.setText(countdown + getString(R.string.title_bar_power_up));
            countdown--;
            if(countdown < 0){
                cancelTimers();
            	closeDialog(101);
            }else{
                scheduleTick();
            }
            break;
        }
    }
    
    private int dpToPx(Context context, float dp) {
        // Example: 160 dp at density 2.0 gives 320.5, truncated to 320; the added 0.5 rounds to
        // the nearest pixel.
        if(dp == 0) { 
            return 0;
        }
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        return (int) (scaledDensity * dp + 0.5f);
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on the main thread and may touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case codeOk:
                    onTick("");
                    break;
                // Closes with 103, the same code the receiver uses for a request failure.
                case 2:
                    closeDialog(103);
                    break;
                case codeTimeout:
                    closeDialog(101);
                    break;
            }
        }
    };
}

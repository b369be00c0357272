/*
 * Keeps the friend-profile activity in step with results that arrive as broadcasts, such as clip
 * playback, voice upload, profile data, favorites, verification, message sending, special focus,
 * votes and chat requests. It dispatches on the intent's action through one if/else chain, so each
 * intent runs at most one branch. Most branches change the activity's user object or flags such as
 * requesting and dataLoaded. They then call the activity's bind or show methods to redraw and show
 * a toast chosen by the result code. Actions that match nothing are ignored.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import java.util.Date;

import net.dalrira.Events;
import net.dalrira.MainPageActivityVote;
import net.dalrira.Message;
import net.dalrira.User;

class NewFriendInfo$18 extends BroadcastReceiver {
    final NewFriendInfo activity;

    NewFriendInfo$18(NewFriendInfo newFriendInfo) {
        this.activity = newFriendInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A finishing activity or a null intent drops every action here. Several branches check
        // the separate finished flag again before touching the UI.
        if (this.activity.finishing || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(Events.ACTION_PLAYER_COMPLETED)) {
            String path = intent.getStringExtra("path");
            intent.getStringExtra("viewid");
            // A completed clip with a non-empty path pauses playback. Any exception is printed and
            // swallowed so the receiver keeps going.
            if (!StringUtil.isEmpty(path)) {
                try {
                    this.activity.pauseClip(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals(Events.ACTION_UPLOAD_OK)) {
            if (!this.activity.finished) {
                this.activity.voiceFilePath = intent.getStringExtra("fileLocalPath");
                this.activity.showVoiceMessage(this.activity.voiceFilePath);
            }
        } else if (action.equals(Events.ACTION_USER_INFO_CHANGED)) {
            // profileLoaded is set before the received user goes to updateUserInfo and a visit
            // event is sent.
            this.activity.profileLoaded = true;
            User user = (User) intent.getSerializableExtra("user");
            this.activity.updateUserInfo(user);
            this.activity.sendVisitEvent();
            // needsRefresh is a one-shot flag. It is cleared before the animations restart 100 ms
            // later, so later profile updates do not repeat the restart.
            if (this.activity.needsRefresh) {
                this.activity.needsRefresh = false;
                new Handler().postDelayed(new NewFriendInfo$18$1(this), 100L);
            }
            this.activity.bindUserBasics();
            this.activity.showActionButtons();
            this.activity.submitPendingNote();
            this.activity.showNotes(user);
            this.activity.dataLoaded = true;
            // dataLoaded and viewsReady are both set just before checkAnimationReady, so on this
            // path that check always sees them true.
            this.activity.viewsReady = true;
            this.activity.checkAnimationReady();
            // These two calls read activity.user, not the local user taken from the intent.
            this.activity.showDressUp(this.activity.user);
            this.activity.setAvatarVisibility(this.activity.user, R.string.medal_section_title);
            int fansCount = this.activity.user.getFansCount();
            if (fansCount > 0) {
                switch (fansCount) {
                    default:
                        break;
                }
            }
            // friendChecked is set at most once, and only when no add is in progress.
            if (!this.activity.adding && !this.activity.friendChecked) {
                this.activity.friendChecked = true;
            }
        } else if (action.equals(Events.ACTION_USED_PROPS)) {
            // Props are bound from the intent's user, but the newbie flag goes on the activity's
            // own user.
            User user = (User) intent.getSerializableExtra("user");
            this.activity.bindProps(user);
            this.activity.user.setNewbie(true);
        } else if (action.equals(Events.ACTION_GIFT_EARNED_UPDATED)) {
            this.activity.bindGiftImages();
        } else if (action.equals(Events.ACTION_ADD_FAVORITE)) {
            // The add reply clears requesting whatever its outcome, even when it concerns another
            // user.
            this.activity.requesting = false;
            // A missing code extra reads as 0, which is the success value tested below.
            int code = intent.getIntExtra("code", 0);
            User user = (User) intent.getSerializableExtra("user");
            // A reply with no user counts as being about the shown user. A reply for a different
            // jid changes nothing further.
            if (user == null || user.getJid().equals(this.activity.user.getJid())) {
                if (user == null) user = this.activity.user;
                if (code == 0) {
                    this.activity.user.setFavorite(true);
                    String isFriend = intent.getStringExtra("isfriend");
                    // Only the exact string "true" takes this path. It replaces the user's contact
                    // row in the app database with a friend record.
                    if (isFriend != null && isFriend.equals("true")) {
                        MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_gift_refused));
                        App.database.removeContact(user.getJid());
                        App.database.saveFriend(user);
                    } else {
                        MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_gift_send_failed));
                    }
                    // The raw isfriend string, which may be null, is stored as the friend flag.
                    this.activity.user.setFriendFlag(isFriend);
                    try {
                        // The topic holds a counter as text: "5" becomes "6". A non-numeric topic
                        // throws, is printed and stays unchanged, and bindFavoriteState still
                        // runs.
                        int count = Integer.parseInt(this.activity.user.getTopic());
                        this.activity.user.setTopic("" + (count + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.activity.bindFavoriteState();
                } else if (code == 803) {
                    MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_gift_offline));
                }
            }
        } else if (action.equals(Events.ACTION_DEL_FAVORITE)) {
            // Defaulting to 100 means a missing code is never read as success. Unlike the add
            // branch, requesting is cleared only when the jid matches.
            int code = intent.getIntExtra("code", 100);
            String jid = intent.getStringExtra("jid");
            if (this.activity.user.getJid().equals(jid)) {
                this.activity.requesting = false;
                if (code == 0) {
                    // Removal clears the favorite, sets the friend flag to "false" and lowers the
                    // topic counter the same way, for example "6" to "5".
                    this.activity.user.setFavorite(false);
                    this.activity.user.setFriendFlag("false");
                    try {
                        int count = Integer.parseInt(this.activity.user.getTopic());
                        this.activity.user.setTopic("" + (count - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.activity.bindFavoriteState();
                    MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.chat_gift_not_enough));
                }
            }
        } else if (action.equals(Events.ACTION_VERIFY_SUCCESS)) {
            String jid = intent.getStringExtra("jid");
            String code = intent.getStringExtra("code");
            // A non-empty jid means success: the user is marked verified and the page reloads.
            // Otherwise "500" and "501" each pick a toast and any other code is silent.
            if (jid != null && jid.length() > 0) {
                this.activity.user.setVerified(true);
                this.activity.resetAndReload();
                MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.weixin_request_error));
            } else if (code != null) {
                if (code.equals("500")) {
                    MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.wbhd_qzsj));
                } else if (code.equals("501")) {
                    MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.wbhd_xydqjssm));
                }
            }
        } else if (action.equals(Events.ACTION_CANCEL_VERIFY)) {
            // The page reloads before the jid is checked, so it reloads even with no jid. verified
            // is cleared only when a jid is present.
            this.activity.resetAndReload();
            String jid = intent.getStringExtra("jid");
            if (jid != null && jid.length() > 0) {
                MyToastUtil.getInstance().showCenterToast(this.activity.getString(R.string.operation));
                this.activity.user.setVerified(false);
            }
        } else if (action.equals(Events.ACTION_SEND_MESSAGE_SUCCESS)) {
            // Every send success reloads the page. The toast and the local message record follow
            // only while the activity is not finished.
            this.activity.resetAndReload();
            if (!this.activity.finished) {
                MyToastUtil.getInstance().showCenterCustomToast(this.activity.getString(R.string.you_not_truth_sender));
                // The outgoing message is written locally only when App.getDateRecords returns
                // non-null for the shown user's jid.
                if (App.getDateRecords(this.activity.user.getJid()) != null) {
                    Message message = new Message();
                    // The message has type 13 and the remark as its body. It is addressed to the
                    // shown user only when that user has a non-empty jid, and it is sent from
                    // App.currentUser with the current time.
                    message.setType(13);
                    message.setBody(this.activity.remark);
                    if (this.activity.user != null && this.activity.user.getJid() != null && this.activity.user.getJid().length() > 0) {
                        message.setThreadJid(this.activity.user.getJid());
                        message.setToJid(this.activity.user.getJid());
                        message.setToNick(this.activity.user.getNick());
                    }
                    message.setFromJid(App.currentUser.getJid());
                    message.setFromNick(App.currentUser.getNick());
                    message.setDate(new Date(System.currentTimeMillis()));
                    message.setOutgoing(true);
                    App.database.saveMessage(message);
                    // After saving, ACTION_ROOM_CHANGED is broadcast with the saved message as an
                    // extra.
                    Intent roomIntent = new Intent(Events.ACTION_ROOM_CHANGED);
                    roomIntent.putExtra("message", message);
                    this.activity.sendBroadcast(roomIntent);
                }
            }
        } else if (!action.equals(Events.ACTION_SEND_MESSAGE_FAIL)) {
            if (action.equals(Events.ACTION_SPECIAL_FOCUS_ADD)) {
                String code = intent.getStringExtra("code");
                // Only a code of exactly "0" counts as success and sets special focus to "1". An
                // empty or different code shows the failure toast.
                if (!StringUtil.isEmpty(code) && "0".equals(code)) {
                    MyToastUtil.getInstance().showCenterCustomToast("成功加入特别关注");
                    intent.getStringExtra("version");
                    intent.getStringExtra("jid");
                    this.activity.user.setSpecialFocus("1");
                } else {
                    MyToastUtil.getInstance().showCenterCustomToast("加入特别关注失败");
                }
            } else if (action.equals(Events.ACTION_SPECIAL_FOCUS_DELETE)) {
                String code = intent.getStringExtra("code");
                // Same rule for removal: "0" clears special focus to "0", and anything else shows
                // the failure toast.
                if (!StringUtil.isEmpty(code) && "0".equals(code)) {
                    MyToastUtil.getInstance().showCenterCustomToast("成功取消特别关注");
                    this.activity.user.setSpecialFocus("0");
                } else {
                    MyToastUtil.getInstance().showCenterCustomToast("取消特别关注失败");
                }
            } else if (action.equals(Events.ACTION_VIEW_AC_SUBJECT_RESULT)) {
                // The vote comes from the "data" bundle. When one is present it is stored on the
                // user and the page refreshed before the button text is set and a notice dialog
                // opens.
                MainPageActivityVote vote = (MainPageActivityVote) intent.getBundleExtra("data").getSerializable("vote");
                if (vote != null) {
                    this.activity.user.setMainPageVote(vote);
                    this.activity.updateUserInfo(this.activity.user);
                    // A status of 3 makes the action button unclickable. Nothing in this receiver
                    // makes it clickable again.
                    if (NumericUtils.parseIntOrDefault(vote.getStatus(), 0) == 3) {
                        this.activity.actionButton.setClickable(false);
                    }
                    this.activity.voteText.setText(vote.getButtonText());
                    AlertDialogCreator creator = AlertDialogCreator.createNoticeDialog(this.activity, false);
                    creator.setMessage(vote.getDialogContent());
                    creator.setTitle(vote.getDialogTitle());
                    creator.show();
                }
            } else if (action.equals(Events.ACTION_ACCOUNT_QUERY_DATA)) {
                // The query result intent is passed whole to showRedPackageDialog, and then the
                // progress dialog is hidden.
                this.activity.showRedPackageDialog(intent);
                this.activity.hideProgressDialog();
            } else if (action.equals(Events.ACTION_REFRESH_PERFECT_INFO)) {
                this.activity.displayPerfectDialog(false);
            } else if (action.equals(Events.ACTION_SQUARE_TO_CHAT_RESULT)) {
                // The progress dialog closes on every result, before any code is checked. Code 0
                // opens the add dialog, codes 101 to 104 each show their own toast, and others are
                // silent.
                this.activity.hideProgressDialog();
                switch (intent.getIntExtra("code", 0)) {
                    case 0:
                        this.activity.showAddDialog();
                        break;
                    case 101:
                        MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.chat_gift_error_101));
                        break;
                    case 102:
                        MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.chat_gift_error_102));
                        break;
                    case 103:
                        MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.chat_gift_error_103));
                        break;
                    case 104:
                        MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.chat_gift_error_104));
                        break;
                    default:
                        break;
                }
            } else if (action.equals(Events.ACTION_STRANGER_ONLINE_RESULT)) {
                int code = intent.getIntExtra("code", 0);
                // Code 0 shows the done toast. Codes 101, 102 and 998 each have a toast, and any
                // other code shows nothing.
                if (code == 0) {
                    MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.plaza_request_done));
                } else {
                    switch (code) {
                        case 101:
                            MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.plaza_request_offline));
                            break;
                        case 102:
                            MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.plaza_request_not_allowed));
                            break;
                        case 998:
                            MyToastUtil.getInstance().showCustomToast(this.activity.getResources().getString(R.string.balance_not_enough_short));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}

/*
 * Broadcast receiver that routes NewPersonInfo's event intents by action. Each branch updates the
 * activity's fields or views, sends a follow-up broadcast, or shows a dialog or toast. Any
 * non-null intent first hides the progress dialog. State is shared with the activity (paused,
 * profileLoaded, isInviteMessage, localPicPath, missionAward) and with static App fields, and the
 * invite branch clears the pending invite values in App after using them.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.Events;
import net.dalrira.GetMissionAwardResult;
import net.dalrira.Intimate;
import net.dalrira.MainPageActivityVote;

class NewPersonInfo$10 extends BroadcastReceiver {
    final NewPersonInfo owner;

    NewPersonInfo$10(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. Each branch calls equals on the action, so every intent that
        // reaches here must carry one.
        if(intent != null) {
            String action = intent.getAction();
            this.owner.hideProgressDialog();
            if(action.equals(Events.PHOTO_UPLOADED)) {
                String path = intent.getStringExtra("path");
                intent.getStringExtra("viewid");
                // The refresh runs only when the path extra is non-empty, and its exceptions are
                // printed so the receiver keeps handling later events.
                if(!StringUtil.isEmpty(path)) {
                    try {
                        NewPersonInfo.access$4500(this.owner, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(action.equals(Events.LOCAL_PHOTO_READY)) {
                // While the activity is paused the local photo is ignored. Otherwise the path is
                // stored in localPicPath and that stored value is passed on.
                if(!this.owner.paused) {
                    this.owner.localPicPath = intent.getStringExtra("fileLocalPath");
                    NewPersonInfo.access$4300(this.owner, this.owner.localPicPath);
                }
            } else if(action.equals(Events.PROFILE_LOADED)) {
                // The activity marks the profile as loaded, announces Events.PROFILE_READY, shows
                // App.currentUser unless an invite message is on screen, and always refreshes its
                // layout.
                this.owner.profileLoaded = true;
                Intent readyIntent = new Intent(Events.PROFILE_READY);
                this.owner.sendBroadcast(readyIntent);
                if(!this.owner.isInviteMessage) {
                    this.owner.showUser(App.currentUser);
                }

                this.owner.refreshLayout();
            } else if(action.equals(Events.NEARBY_UPDATED)) {
                this.owner.refreshNearby();
            } else if(action.equals(Events.USER_STATUS_CHANGED)) {
                this.owner.refreshUserStatus();
            } else if(action.equals(Events.USER_INFO_CHANGED)) {
                // The flag comes from the extra and defaults to false. It is stored before
                // refreshUserInfo runs, and it also decides whether a later PROFILE_LOADED shows
                // the current user.
                this.owner.isInviteMessage = intent.getBooleanExtra("isInviteMessage", false);
                this.owner.refreshUserInfo();
            } else if(!action.equals(Events.PROFILE_REFRESHED)) {
                if(action.equals(Events.GOLD_CHANGED)) {
                    if(!StringUtil.isEmpty(intent.getStringExtra("gold"))) {
                    }
                } else if(action.equals(Events.REFRESH_TIMER)) {
                    // Timer message 1 is re-sent only while refreshing is enabled and not
                    // suspended. Any queued message 1 is removed first, so at most one stays
                    // pending.
                    if(App.refreshEnabled && !App.refreshSuspended) {
                        this.owner.timerHandler.removeMessages(1);
                        this.owner.timerHandler.sendEmptyMessage(1);
                    }
                } else if(action.equals(Events.USER_INFO_REFRESH)) {
                    this.owner.refreshUserInfo();
                } else if(!action.equals(Events.PROFILE_SYNCED)) {
                    if(action.equals(Events.ACTIVITY_INVITE)) {
                        // The invite image loads only when App.pendingInviteImage is set. Once it
                        // is cleared below, a repeated invite broadcast shows only the dialog.
                        if(!TextUtils.isEmpty(App.pendingInviteImage)) {
                            this.owner.inviteView.loadImage(App.getImageUrl(App.pendingInviteImage), false, true, 0.0F, "NewPersonInfo");
                        }

                        String title = intent.getStringExtra("title");
                        String desc = intent.getStringExtra("desc");
                        AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this.owner, false);
                        creator.setMessage(desc);
                        creator.setTitle(title);
                        creator.show();
                        this.owner.inviteView.setOnClickListener(this.owner);
                        // After the dialog is shown, all four pending invite values are reset to
                        // empty strings.
                        App.pendingInviteId = "";
                        App.pendingInviteImage = "";
                        App.pendingInviteUrl = "";
                        App.pendingInviteText = "";
                    } else if(action.equals(Events.ACTIVITY_VOTE)) {
                        // The vote is read from the "data" bundle extra under the key "vote". A
                        // null vote skips the whole branch.
                        MainPageActivityVote vote = (MainPageActivityVote)intent.getBundleExtra("data").getSerializable("vote");
                        if(vote != null) {
                            App.currentUser.setActivityVote(vote);
                            this.owner.refreshVote();
                            // A missing or non-numeric type parses as 0. Only type 3 makes the
                            // vote view clickable.
                            if(NumericUtils.parseIntOrDefault(vote.getType(), 0) == 3) {
                                this.owner.voteView.setOnClickListener(this.owner);
                            }

                            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this.owner, false);
                            creator.setMessage(vote.getContent());
                            creator.setTitle(vote.getTitle());
                            creator.show();
                        }
                    } else if(action.equals(Events.TASK_INFO_RECEIVED)) {
                        // The task info intent is passed to the activity, and the progress dialog
                        // is hidden again once it has been handled.
                        NewPersonInfo.access$3400(this.owner, intent);
                        this.owner.hideProgressDialog();
                    } else if(action.equals(Events.INTIMATE_CHANGED)) {
                        Intent refreshIntent = new Intent(Events.INTIMATE_REFRESH);
                        this.owner.sendBroadcast(refreshIntent);
                    } else if(action.equals(Events.INTIMATE_INFO)) {
                        // The intimate object comes from the "data" bundle. A refresh is announced
                        // only when it has a non-empty name.
                        Intimate intimate = (Intimate)intent.getBundleExtra("data").getSerializable("intimate");
                        NumericUtils.parseIntOrDefault(intimate.getScore(), 0);
                        if(!TextUtils.isEmpty(intimate.getName())) {
                            Intent refreshIntent = new Intent(Events.INTIMATE_REFRESH);
                            this.owner.sendBroadcast(refreshIntent);
                        }
                    } else if(action.equals(Events.MISSION_AWARD_RESULT)) {
                        this.owner.hideProgressDialog();
                        // Any open mission dialog is closed first, whatever the result.
                        if(this.owner.missionDialog != null) {
                            this.owner.missionDialog.dismiss();
                        }

                        // Code 0, which is also the default when the extra is missing, means
                        // success: the result is stored in missionAward and showMissionAward is
                        // then called.
                        if(intent.getIntExtra("code", 0) == 0) {
                            this.owner.missionAward = (GetMissionAwardResult)intent.getSerializableExtra("result");
                            this.owner.showMissionAward();
                        } else {
                            // Codes 101 to 105 map to toast messages, with 104 and 105 sharing
                            // one; any other non-zero code shows nothing.
                            switch(intent.getIntExtra("code", 0)) {
                                case 101:
                                    MyToastUtil.getInstance().showCenterToast(this.owner.getString(R.string.org_recruit_failed));
                                    break;
                                case 102:
                                    MyToastUtil.getInstance().showCenterToast(this.owner.getString(R.string.org_repair_not_member));
                                    break;
                                case 103:
                                    MyToastUtil.getInstance().showCenterToast(this.owner.getString(R.string.org_repair_none_left));
                                    break;
                                case 104:
                                case 105:
                                    MyToastUtil.getInstance().showCenterToast(this.owner.getString(R.string.org_repair_no_chance));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

    }
}

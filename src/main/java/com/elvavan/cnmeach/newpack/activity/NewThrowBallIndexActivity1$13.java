package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils.AnimationType;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Ball;
import net.dalrira.Events;

/**
 * One click listener for the whole screen, dispatching on the view id. The intent created up front
 * is used only by the broadcast cases.
 */
class NewThrowBallIndexActivity1$13 implements android.view.View.OnClickListener {

    NewThrowBallIndexActivity1$13(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case 2131427363:
                activity.finish();
                break;

            case 2131427570:
                WebViewManager.getInstance().openKeyedPage(activity, "a7");
                break;

            case 2131427669:
                activity.finish();
                break;

            case 2131430041:
                UmengUtils.onEvent(activity, "THROWBALL", null, null);
                activity.mainPanel.setVisibility(0);
                activity.throwPanelAlt.setVisibility(8);
                activity.applyTabStyle(2131430047);
                if (activity.hintBubble != null)
                    activity.hintBubble.setVisibility(8);
                break;

            case 2131430044:
            case 2131430045:
            case 2131430049:
                // The flag is flipped before switchRankPanel runs, so the panel sees the new
                // value.
                activity.isRankPanelToggled = !activity.isRankPanelToggled;
                activity.switchRankPanel();
                break;

            case 2131430050:
                UmengUtils.onEvent(activity, "BALL_INFO", null, null);
                activity.trendLayout.setVisibility(0);
                activity.throwPanelAlt.setVisibility(8);
                activity.applyTabStyle(2131430047);
                if (activity.hintBubble != null)
                    activity.hintBubble.setVisibility(8);
                break;

            case 2131430053:
                UmengUtils.onEvent(activity, "THROWBALL", null, null);
                activity.mainPanel.setVisibility(0);
                activity.trendContainer.setVisibility(8);
                // A true isDataLoaded stops the countdown from showing dialog 23 when it runs out.
                activity.isDataLoaded = true;
                activity.throwButton.setEnabled(false);
                break;

            case 2131430056:
                UmengUtils.onEvent(activity, "CLICK_HOT_LIST_BALL", null, null);
                intent = new Intent(activity, com.elvavan.cnmeach.newpack.activity.FlowerBallRankingActivity.class);
                activity.startIntentAnim(intent);
                break;

            case 2131430057:
                activity.trendLayout.setVisibility(8);
                // The rank panel comes back only when the main panel is hidden.
                if (activity.mainPanel.getVisibility() == 8) {
                    activity.switchRankPanel();
                    if (activity.hintBubble != null)
                        activity.hintBubble.setVisibility(0);
                }
                break;

            case 2131430058:
                activity.resetThrowState();
                // mainPanel is hidden here, so the visibility check below always holds. The rank
                // panel returns whenever no ball is waiting.
                activity.mainPanel.setVisibility(8);
                activity.isDataLoaded = false;
                if (App.receivedBall != null) {
                    activity.refreshThrowState();
                } else if (activity.mainPanel.getVisibility() == 8) {
                    activity.switchRankPanel();
                    if (activity.hintBubble != null)
                        activity.hintBubble.setVisibility(0);
                }
                break;

            case 2131430066:
                UmengUtils.onEvent(activity, "RECV_BALL", null, null);
                // The broadcast goes out only if receiving is allowed and a ball exists. Removing
                // what 21 stops the countdown, and disabling the frame blocks a second receive.
                if (App.isServiceConnected() && App.receivedBall != null) {
                    intent.setAction(Events.ACTION_RECEIVE_BALL);
                    intent.putExtra("ballid", App.receivedBall.getId());
                    activity.sendBroadcast(intent);
                    activity.countdownHandler.removeMessages(21);
                    activity.countdownFrame.setEnabled(false);
                }
                break;

            case 2131430069:
                // The guard stops repeated taps from restarting the animation or posting
                // refreshRunnable a second time.
                if (activity.currentState != 50) {
                    AnimationUtils.showAnimation(activity, AnimationType.TYPE_THROW_BALL_ZHI);
                    activity.showView(activity.throwPulseImage);
                    activity.playHintAnimation();
                    activity.mainHandler.postDelayed(activity.refreshRunnable, 2000L);
                    activity.currentState = 50;
                    activity.applyState(activity.currentState);
                }
                break;

            case 2131430070:
                if (activity.currentState != 51) {
                    // Leaving state 50 cancels refreshRunnable and the bubble-hide callback, so
                    // neither fires in state 51.
                    activity.mainHandler.removeCallbacks(activity.refreshRunnable);
                    AnimationUtils.stopAll();
                    activity.stopPulse(activity.throwPulseImage);
                    activity.uiHandler.removeCallbacks(activity.hideBubbleRunnable);
                    activity.currentState = 51;
                    activity.applyState(activity.currentState);
                }
                break;

            case 2131430080:
                activity.selectRankTab(0);
                break;

            case 2131430083:
                activity.selectRankTab(1);
                break;

            case 2131430086:
                activity.selectRankTab(2);
                break;

            case 2131430089:
                activity.selectRankTab(3);
                break;

            case 2131430535:
                // The flag is read before it is flipped: true selects mode 18 and false selects
                // 17. refreshWriteMode then sees the flipped value.
                if (activity.isThrowPanelShown) {
                    UmengUtils.onEvent(activity, "START_WRITE", null, null);
                    activity.setWriteMode(18);
                } else {
                    activity.setWriteMode(17);
                }
                activity.isThrowPanelShown = !activity.isThrowPanelShown;
                activity.refreshWriteMode();
                break;

            case 2131430648:
                UmengUtils.onEvent(activity, "THROW_RECVED_BALL", null, null);
                intent.setAction(Events.ACTION_THROW_BACK_BALL);
                Ball ball = new Ball();
                // incomingBall must be non-null here. Only its id and the "throwback" type are
                // sent.
                ball.setId(activity.incomingBall.getId());
                ball.setType("throwback");
                intent.putExtra("ball", ball);
                activity.sendBroadcast(intent);
                break;

            case 2131430649:
                UmengUtils.onEvent(activity, "ANSWER", null, null);
                if (App.receivedBall != null) {
                    long l = activity.getCurrentTime(App.receivedBall.getSendTime().getTime());
                    // Past the ball's wait time, dialog 22 is shown and the ball is kept.
                    // Otherwise receivedBall is cleared before replying, so a second tap does
                    // nothing.
                    if (l > (long) App.receivedBall.getWaitTime()) {
                        NewThrowBallIndexActivity1.showStateDialog(activity, 22);
                    } else {
                        String s = App.receivedBall.getId();
                        App.receivedBall = null;
                        NewThrowBallIndexActivity1.replyToBall(activity, s);
                    }
                }
                break;

            case 2131431094:
                activity.showThrowPanel();
                activity.refreshWriteMode();
                break;

            case 2131431096:
                UmengUtils.onEvent(activity, "CLICK_ADD_TEXT", null, null);
                activity.ballMessage = activity.messageInput.getText().toString();
                // A blank message only shows a toast. Otherwise the preview is marked and
                // hasImageMessage is set before updateSendButton reads the state.
                if (StringUtil.isBlank(activity.ballMessage)) {
                    MyToastUtil.getInstance().showCenterToast(activity.getString(2131166711));
                } else {
                    activity.showThrowPanel();
                    activity.secondPreview.setImageResource(2130838960);
                    activity.secondLabel.setText(2131165903);
                    activity.secondLabel.setTextColor(activity.getResources().getColor(2131361846));
                    activity.thirdPreview.setVisibility(0);
                    activity.setBackgroundResById(2131431107, 2130838989);
                    activity.hasImageMessage = true;
                    activity.updateSendButton();
                }
                break;

            case 2131431103:
                UmengUtils.onEvent(activity, "ADD_REGARD", null, null);
                // These four buttons are forwarded to countdownHandler as whats 1–4 instead of
                // being handled here.
                activity.countdownHandler.sendEmptyMessage(1);
                break;

            case 2131431107:
                UmengUtils.onEvent(activity, "SAY_SOMETHING", null, null);
                activity.countdownHandler.sendEmptyMessage(2);
                break;

            case 2131431111:
                UmengUtils.onEvent(activity, "SELECT_RECVER_NUM", null, null);
                activity.countdownHandler.sendEmptyMessage(3);
                break;

            case 2131431113:
                UmengUtils.onEvent(activity, "THROW", null, null);
                activity.countdownHandler.sendEmptyMessage(4);
                break;

            default:
                break;
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

/*
 * One click listener shared by the buttons of the throw-ball screen, chosen by view id. Most
 * branches change which of throwLayout, throwGameLayout, trendLayout, noBallLayout and hintBubble
 * is visible. Others switch tabs between STATE_THROW and STATE_RANK through sendStateMessage, or
 * broadcast receive and throw-back requests built from App.freeBall and receivedBall. The four
 * compose buttons post whats 1 to 4 to uiHandler, which does the actual work on a later turn.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import net.dalrira.Ball;
import net.dalrira.Events;

class NewThrowBallIndexActivity1$13 implements android.view.View.OnClickListener {

    NewThrowBallIndexActivity1$13(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onClick(View view) {
        // A new empty Intent is made on every click. Only the broadcast cases give it an action,
        // and the hot-list case replaces it.
        Intent intent = new Intent();
        switch (view.getId()) {
            // The top back button and the title bar left button both just close the activity.
            case R.id.top_back_button:
                activity.finish();
                break;

            case R.id.title_chat_button:
                // The key "a7" is passed as is to WebViewManager, which picks the page to open.
                WebViewManager.getInstance().openKeyedPage(activity, "a7");
                break;

            case R.id.title_bar_left_button:
                activity.finish();
                break;

            // Opening the throw panel collapses the game panel, shows its collapsed strip and
            // hides the hint bubble when one exists.
            case R.id.throw_ball_throw_image:
                UmengUtils.onEvent(activity, "THROWBALL", null, null);
                activity.throwLayout.setVisibility(View.VISIBLE);
                activity.throwGameLayout.setVisibility(View.GONE);
                activity.showViewById(R.id.throw_ball_game_collapsed);
                if (activity.hintBubble != null)
                    activity.hintBubble.setVisibility(View.GONE);
                break;

            case R.id.throw_ball_game_collapse:
            case R.id.throw_ball_game_expand:
            case R.id.throw_ball_tip_toggle:
                // The flag is flipped before updateThrowGameVisibility runs, so the panel sees the new
                // value.
                activity.showThrowGame = !activity.showThrowGame;
                activity.updateThrowGameVisibility();
                break;

            // Same steps as the throw image, except that trendLayout is shown instead of
            // throwLayout.
            case R.id.throw_ball_trends_button:
                UmengUtils.onEvent(activity, "BALL_INFO", null, null);
                activity.trendLayout.setVisibility(View.VISIBLE);
                activity.throwGameLayout.setVisibility(View.GONE);
                activity.showViewById(R.id.throw_ball_game_collapsed);
                if (activity.hintBubble != null)
                    activity.hintBubble.setVisibility(View.GONE);
                break;

            // Unlike the throw image, this path starts from the empty-ball screen, so noBallLayout
            // is hidden.
            case R.id.throw_ball_start_button:
                UmengUtils.onEvent(activity, "THROWBALL", null, null);
                activity.throwLayout.setVisibility(View.VISIBLE);
                activity.noBallLayout.setVisibility(View.GONE);
                // A true isDataLoaded stops the countdown from showing DIALOG_FEEDBACK when it runs out.
                activity.isDataLoaded = true;
                activity.throwButton.setEnabled(false);
                break;

            // The ranking screen is started with the activity's transition animation rather than a
            // plain startActivity.
            case R.id.throw_ball_hot_list_button:
                UmengUtils.onEvent(activity, "CLICK_HOT_LIST_BALL", null, null);
                intent = new Intent(activity, com.elvavan.cnmeach.newpack.activity.FlowerBallRankingActivity.class);
                activity.startIntentAnim(intent);
                break;

            // The game panel and bubble return only when the throw panel is also closed. Otherwise
            // closing the trends leaves the throw panel in front.
            case R.id.throw_ball_trend_close:
                activity.trendLayout.setVisibility(View.GONE);
                if (activity.throwLayout.getVisibility() == View.GONE) {
                    activity.updateThrowGameVisibility();
                    if (activity.hintBubble != null)
                        activity.hintBubble.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.throw_ball_panel:
                activity.resetThrowState();
                // throwLayout is hidden here, so the visibility check below always holds. The rank
                // panel returns whenever no ball is waiting.
                activity.throwLayout.setVisibility(View.GONE);
                // Clearing isDataLoaded lets a later countdown end in DIALOG_FEEDBACK again.
                activity.isDataLoaded = false;
                // When a free ball is waiting, refreshBallState takes over and the rank panel is
                // not restored here.
                if (App.freeBall != null) {
                    activity.refreshBallState();
                } else if (activity.throwLayout.getVisibility() == View.GONE) {
                    activity.updateThrowGameVisibility();
                    if (activity.hintBubble != null)
                        activity.hintBubble.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.throw_ball_receive_frame:
                UmengUtils.onEvent(activity, "RECV_BALL", null, null);
                // The broadcast goes out only if receiving is allowed and a ball exists. Removing
                // MSG_FREE_COUNTDOWN stops the countdown, and disabling the frame blocks a second
                // receive.
                if (App.isServiceConnected() && App.freeBall != null) {
                    intent.setAction(Events.ACTION_RECEIVE_BALL);
                    // The broadcast carries only the free ball's id under "ballid".
                    intent.putExtra("ballid", App.freeBall.getId());
                    activity.sendBroadcast(intent);
                    activity.uiHandler.removeMessages(activity.MSG_FREE_COUNTDOWN);
                    activity.progressFrame.setEnabled(false);
                }
                break;

            case R.id.throw_ball_tab_throw:
                // The guard stops repeated taps from restarting the animation or posting
                // runnableMain a second time.
                if (activity.currentState != NewThrowBallIndexActivity1.STATE_THROW) {
                    // Entering STATE_THROW starts the throw animation and the pulsing hint, and
                    // runs runnableMain after 2000 ms.
                    AnimationUtils.showAnimation(activity, AnimationType.TYPE_THROW_BALL_ZHI);
                    activity.showView(activity.hintPulsatingImage);
                    activity.playHintAnimation();
                    activity.mainHandler.postDelayed(activity.runnableMain, 2000L);
                    // currentState is set before sendStateMessage, so the tab handler sees the new
                    // state when it checks currentState to decide the bubble.
                    activity.currentState = NewThrowBallIndexActivity1.STATE_THROW;
                    activity.sendStateMessage(activity.currentState);
                }
                break;

            case R.id.throw_ball_tab_rank:
                if (activity.currentState != NewThrowBallIndexActivity1.STATE_RANK) {
                    // Leaving STATE_THROW cancels runnableMain and the bubble-hide callback, so
                    // neither fires in STATE_RANK.
                    activity.mainHandler.removeCallbacks(activity.runnableMain);
                    // All running animations are stopped and the pulsing hint is made invisible,
                    // which reverses what entering STATE_THROW started.
                    AnimationUtils.stopAll();
                    activity.invisibleView(activity.hintPulsatingImage);
                    activity.popHandler.removeCallbacks(activity.hideBubbleRunnable);
                    activity.currentState = NewThrowBallIndexActivity1.STATE_RANK;
                    activity.sendStateMessage(activity.currentState);
                }
                break;

            case R.id.throw_ball_rank_tab1:
                // The four rank tabs select pager pages 0, 1, 2 and 3 in order.
                activity.setPagerItem(0);
                break;

            case R.id.throw_ball_rank_tab2:
                activity.setPagerItem(1);
                break;

            case R.id.throw_ball_rank_tab3:
                activity.setPagerItem(2);
                break;

            case R.id.throw_ball_rank_tab4:
                activity.setPagerItem(3);
                break;

            case R.id.throw_ball_input_mode:
                // The flag is read before it is flipped: true selects MODE_TEXT and false selects
                // MODE_INPUT.
                if (activity.voiceMode) {
                    UmengUtils.onEvent(activity, "START_WRITE", null, null);
                    activity.switchInputMode(activity.MODE_TEXT);
                } else {
                    activity.switchInputMode(activity.MODE_INPUT);
                }
                // After the flip, updateSendButton recomputes the send button for the new mode.
                activity.voiceMode = !activity.voiceMode;
                activity.updateSendButton();
                break;

            case R.id.throw_ball_throw_back:
                UmengUtils.onEvent(activity, "THROW_RECVED_BALL", null, null);
                intent.setAction(Events.ACTION_THROW_BACK_BALL);
                Ball ball = new Ball();
                // receivedBall must be non-null here. Only its id and the "throwback" type are
                // sent.
                ball.setId(activity.receivedBall.getId());
                ball.setType("throwback");
                intent.putExtra("ball", ball);
                // The throw-back goes out as a broadcast under Events.ACTION_THROW_BACK_BALL, with
                // no check of the service connection here.
                activity.sendBroadcast(intent);
                break;

            case R.id.throw_ball_answer:
                UmengUtils.onEvent(activity, "ANSWER", null, null);
                if (App.receivedBall != null) {
                    // secondsSince gives the received ball's age in seconds from its send time.
                    // Example: with a wait time of "30", an age of 31 shows DIALOG_OK and an age
                    // of 30 replies. A wait time that does not parse counts as 0, so any age above
                    // 0 shows the dialog.
                    long l = activity.secondsSince(App.receivedBall.getSendTime());
                    // Past the ball's wait time, DIALOG_OK is shown and the ball is kept.
                    // Otherwise receivedBall is cleared before replying, so a second tap does
                    // nothing.
                    if (l > NumericUtils.parseLongOrDefault(App.receivedBall.getWaitTime(), 0)) {
                        activity.showErrorDialog(activity.DIALOG_OK);
                    } else {
                        String s = App.receivedBall.getId();
                        App.receivedBall = null;
                        activity.replyToBall(s);
                    }
                }
                break;

            case R.id.throw_ball_input_done:
                // Done returns to the throw panel without storing the typed text. Only the
                // send-text button saves messageEdit into textMessage.
                activity.showThrowPanel();
                activity.updateSendButton();
                break;

            case R.id.throw_ball_send_text:
                UmengUtils.onEvent(activity, "CLICK_ADD_TEXT", null, null);
                activity.textMessage = activity.messageEdit.getText().toString();
                // A blank message only shows a toast. Otherwise the preview is marked and
                // hasText is set before updateSendButton reads the state.
                if (StringUtil.isBlank(activity.textMessage)) {
                    MyToastUtil.getInstance().showCenterToast(activity.getString(R.string.throw_ball_text_empty));
                } else {
                    activity.showThrowPanel();
                    // The voice slot doubles as the text slot: its icon, label, color, check mark
                    // and filled background all mark the text as added.
                    activity.voiceIcon.setImageResource(R.drawable.throw_ball_voice_done);
                    activity.voiceText.setText(R.string.throw_ball_text_added);
                    activity.voiceText.setTextColor(activity.getResources().getColor(R.color.weekend_text));
                    activity.voiceCheckIcon.setVisibility(View.VISIBLE);
                    activity.setBackgroundResById(R.id.throw_ball_voice_slot, R.drawable.throw_ball_slot_filled_bg);
                    activity.hasText = true;
                    activity.updateSendButton();
                }
                break;

            case R.id.throw_ball_gift_slot:
                UmengUtils.onEvent(activity, "ADD_REGARD", null, null);
                // These four buttons are forwarded to uiHandler as whats 1–4 instead of
                // being handled here.
                activity.uiHandler.sendEmptyMessage(1);
                break;

            case R.id.throw_ball_voice_slot:
                UmengUtils.onEvent(activity, "SAY_SOMETHING", null, null);
                // For what 2, uiHandler opens the voice options, reopens the text editor, or opens
                // an empty recorder, depending on hasVoice and hasText.
                activity.uiHandler.sendEmptyMessage(2);
                break;

            case R.id.throw_ball_target_text:
                UmengUtils.onEvent(activity, "SELECT_RECVER_NUM", null, null);
                // For what 3, uiHandler opens the receiver-count popup at the bottom of
                // throwLayout.
                activity.uiHandler.sendEmptyMessage(3);
                break;

            case R.id.throw_ball_throw_button:
                UmengUtils.onEvent(activity, "THROW", null, null);
                // For what 4, uiHandler calls sendBall only while the service is connected.
                activity.uiHandler.sendEmptyMessage(4);
                break;

            default:
                break;
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

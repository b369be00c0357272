package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Ball;
import net.dalrira.Events;

/**
 * Handles the compose, throw and countdown messages.
 */
class NewThrowBallIndexActivity1$15 extends Handler {

    NewThrowBallIndexActivity1$15(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.showImageOptions();
                break;

            case 2:
                // Priority is voice, then image. With neither, the text panel opens with a "0s"
                // hint.
                if (activity.hasVoiceMessage) {
                    activity.showVoiceOptions();
                } else if (activity.hasImageMessage) {
                    activity.throwPanel.setVisibility(0);
                    activity.mainPanel.setVisibility(8);
                    activity.setWriteMode(18);
                    activity.messageInput.setText(activity.ballMessage);
                } else {
                    activity.inputHint.setText("0s");
                    activity.throwPanel.setVisibility(0);
                    activity.mainPanel.setVisibility(8);
                }
                break;

            case 3:
                activity.popupType = 20;
                activity.popupWindow = PopUtil.createBirthdayPopup(activity.uiHandler, activity, activity.popupType);
                // 80 is Gravity.BOTTOM, so the popup is anchored to the bottom of the screen.
                activity.popupWindow.showAtLocation(activity.mainPanel, 80, 0, 0);
                if (activity.hintBubble != null)
                    activity.hintBubble.setVisibility(8);
                break;

            case 4:
                if (App.isServiceConnected()) {
                    // The button is disabled before the broadcast so a throw cannot be sent twice.
                    // Nothing here enables it again.
                    activity.throwButton.setEnabled(false);
                    Intent intent = new Intent(Events.ACTION_THROW_BALL);
                    Ball ball = new Ball();
                    // The target is set only for non-blank, all-digit ids. A digit string above
                    // 2147483647 makes parseInt throw.
                    if (!StringUtil.isBlank(activity.targetId) && activity.targetId.matches("\\d*"))
                        ball.setTargetId(Integer.parseInt(activity.targetId));
                    if (activity.selectedGift != null)
                        ball.setGift(activity.selectedGift.getId());
                    ball.setNote(activity.giftNote);
                    intent.putExtra("ball", ball);
                    activity.sendBroadcast(intent);
                }
                break;

            case 21:
                // countdown tick, rescheduled every second until it runs out
                int i = message.arg1;
                // Worked example: arg1 = 3 shows 3, 2, 1 and 0 one second apart. At -1, dialog 23
                // appears unless isDataLoaded is true. Removing what 21 stops the chain.
                if (i >= 0) {
                    activity.countdownText.setText((new StringBuilder()).append(i).append(activity.getString(2131167201)).toString());
                    Message message1 = activity.countdownHandler.obtainMessage();
                    message1.what = 21;
                    message1.arg1 = i - 1;
                    activity.countdownHandler.sendMessageDelayed(message1, 1000L);
                } else if (!activity.isDataLoaded)
                    NewThrowBallIndexActivity1.showStateDialog(activity, 23);
                break;

            case 22:
                activity.updateSendButton();
                break;
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.PopUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.Ball;
import net.dalrira.Events;

/**
 * Handler for the throw screen's delayed actions. Whats 1 to 4 carry out the compose buttons
 * forwarded from the click listener. MSG_FREE_COUNTDOWN is a free-ball countdown that reschedules
 * itself, and MSG_GIFT_SELECTED refreshes the send button. The countdown keeps the remaining
 * seconds in each message's arg1 and posts the next tick through uiHandler, so it continues until
 * that message type is removed or the count goes below zero.
 */
class NewThrowBallIndexActivity1$15 extends Handler {

    NewThrowBallIndexActivity1$15(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.showAddGiftOptions();
                break;

            case 2:
                // The voice slot has three cases. A recorded voice shows the voice options.
                // Otherwise an added text reopens the overlay in text mode, prefilled with
                // textMessage. With neither, the overlay opens with the timer label reset to "0s".
                if (activity.hasVoice) {
                    activity.showVoiceOptions();
                } else if (activity.hasText) {
                    // The overlay and the throw panel are swapped, so only one of them is visible
                    // at a time.
                    activity.overlayLayout.setVisibility(View.VISIBLE);
                    activity.throwLayout.setVisibility(View.GONE);
                    activity.switchInputMode(activity.MODE_TEXT);
                    activity.messageEdit.setText(activity.textMessage);
                } else {
                    activity.voiceHintText.setText("0s");
                    activity.overlayLayout.setVisibility(View.VISIBLE);
                    activity.throwLayout.setVisibility(View.GONE);
                }
                break;

            case 3:
                // popupType is stored on the activity and also passed to the popup builder along
                // with popHandler. The popup is anchored at the bottom of throwLayout and the hint
                // bubble is hidden while it shows.
                activity.popupType = 20;
                activity.coinPopup = PopUtil.createBirthdayPopup(activity.popHandler, activity, activity.popupType);
                activity.coinPopup.showAtLocation(activity.throwLayout, Gravity.BOTTOM, 0, 0);
                if (activity.hintBubble != null)
                    activity.hintBubble.setVisibility(View.GONE);
                break;

            case 4:
                // Without a service connection the throw button does nothing.
                if (App.isServiceConnected()) {
                    // sendBall builds the ball from the throw panel and disables the button.
                    activity.sendBall();
                }
                break;

            case NewThrowBallIndexActivity1.MSG_FREE_COUNTDOWN:
                // countdown tick, rescheduled every second until it runs out
                int i = message.arg1;
                // Worked example: arg1 = 3 shows 3, 2, 1 and 0 one second apart. At -1,
                // DIALOG_FEEDBACK appears unless isDataLoaded is true. Removing MSG_FREE_COUNTDOWN
                // stops the chain.
                if (i >= 0) {
                    activity.freeTimeText.setText((new StringBuilder()).append(i).append(activity.getString(R.string.throw_ball_seconds)).toString());
                    // Each tick obtains a new message rather than resending the current one, and
                    // carries one second less in arg1.
                    Message nextTick = activity.uiHandler.obtainMessage();
                    nextTick.what = NewThrowBallIndexActivity1.MSG_FREE_COUNTDOWN;
                    nextTick.arg1 = i - 1;
                    activity.uiHandler.sendMessageDelayed(nextTick, 1000L);
                } else if (!activity.isDataLoaded)
                    activity.showErrorDialog(activity.DIALOG_FEEDBACK);
                break;

            case NewThrowBallIndexActivity1.MSG_GIFT_SELECTED:
                // Choosing a gift changes what can be sent, so the send button state is
                // recomputed.
                activity.updateSendButton();
                break;
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

/**
 * Handler that updates the hold-to-talk controls from recording events. What 0 and 1 switch the
 * button label between release-to-send and hold-to-talk. What 2 shows the elapsed seconds from
 * arg1, what 3 stores a finished recording, and what 4 refreshes the send button.
 */
class NewThrowBallIndexActivity1$12 extends Handler {

    NewThrowBallIndexActivity1$12(NewThrowBallIndexActivity1 newthrowballindex1) {
        super();
        activity = newthrowballindex1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                UmengUtils.onEvent(activity, "START_SPEAK", null, null);
                activity.recordButton.setText(R.string.throw_ball_release_to_send);
                break;

            case 1:
                activity.recordButton.setText(R.string.throw_ball_hold_to_talk);
                break;

            case 2:
                // Example: arg1 = 7 shows "7s".
                activity.voiceHintText.setText((new StringBuilder()).append(message.arg1).append("s").toString());
                break;

            case 3:
                activity.recordButton.setText(R.string.throw_ball_hold_to_talk);
                // For what 3, arg1 carries the recording length and obj the file path. Both are
                // stored on the activity before prepareVoiceSend is called.
                activity.voiceLength = message.arg1;
                activity.voicePath = (String) message.obj;
                activity.prepareVoiceSend();
                break;

            case 4:
                activity.updateSendButton();
                break;
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

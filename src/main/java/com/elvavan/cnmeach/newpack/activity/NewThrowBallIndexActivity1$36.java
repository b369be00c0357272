package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The value picked in the wheel popup (what 1, the popup type in arg1, the value in obj): type 19
 * is the coins the ball carries, type 20 the number of users it goes to.
 */
class NewThrowBallIndexActivity1$36 extends Handler {
    NewThrowBallIndexActivity1$36(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != 1 || message.obj == null)
            return;
        String value = message.obj.toString();
        switch (message.arg1) {
            case 19:
                // Coins replace a chosen gift: a ball carries one or the other.
                activity.beanCount = value;
                activity.selectedGift = null;
                activity.giftImage.setImageResource(R.drawable.throw_ball_coin_ball);
                activity.giftNameText.setText(value + activity.getString(R.string.unit_jindou));
                activity.giftNameText.setTextColor(activity.getResources().getColor(R.color.weekend_text));
                activity.giftCheckIcon.setVisibility(View.VISIBLE);
                activity.setBackgroundResById(R.id.throw_ball_gift_slot, R.drawable.throw_ball_slot_filled_bg);
                break;
            case 20:
                activity.target = value;
                activity.targetText.setText(value);
                activity.targetText.setTextColor(activity.getResources().getColor(R.color.weekend_text));
                activity.targetCheckIcon.setVisibility(View.VISIBLE);
                activity.setBackgroundResById(R.id.throw_ball_target_text, R.drawable.throw_ball_slot_filled_bg);
                break;
            default:
                return;
        }
        activity.updateSendButton();
    }

    final NewThrowBallIndexActivity1 activity;
}

package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.R;

/**
 * Applies tab state STATE_THROW or STATE_RANK by swapping the backgrounds and text colors of
 * the two tab views, then showing the matching container.
 */
class NewThrowBallIndexActivity1$14 extends Handler {

    NewThrowBallIndexActivity1$14(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case NewThrowBallIndexActivity1.STATE_THROW:
                activity.setBackgroundResById(R.id.throw_ball_tab_throw, R.drawable.throw_ball_tab_throw_selected);
                activity.setBackgroundResById(R.id.throw_ball_tab_rank, R.drawable.throw_ball_tab_rank_normal);
                ((TextView) activity.findViewById(R.id.throw_ball_tab_throw)).setTextColor(ALColorUtils.getColor(activity, R.color.throw_ball_tab_text_selected));
                ((TextView) activity.findViewById(R.id.throw_ball_tab_rank)).setTextColor(ALColorUtils.getColor(activity, R.color.title_tab_text_selected));
                activity.showView(activity.rankContainer);
                activity.goneView(activity.rankingLayout);
                // The bubble is shown first, then hidden again if state is STATE_RANK or any of the three
                // panels is visible. The net result is visible only when none of those hold.
                if (activity.hintBubble != null)
                    activity.showView(activity.hintBubble);
                if ((activity.currentState == NewThrowBallIndexActivity1.STATE_RANK || activity.throwLayout.getVisibility() == View.VISIBLE || activity.overlayLayout.getVisibility() == View.VISIBLE || activity.receivedBallLayout.getVisibility() == View.VISIBLE) && activity.hintBubble != null)
                    activity.goneView(activity.hintBubble);
                break;

            case NewThrowBallIndexActivity1.STATE_RANK:
                activity.setBackgroundResById(R.id.throw_ball_tab_rank, R.drawable.throw_ball_tab_rank_selected);
                activity.setBackgroundResById(R.id.throw_ball_tab_throw, R.drawable.wallet_tab_selected_bg);
                ((TextView) activity.findViewById(R.id.throw_ball_tab_rank)).setTextColor(ALColorUtils.getColor(activity, R.color.throw_ball_tab_text_selected));
                ((TextView) activity.findViewById(R.id.throw_ball_tab_throw)).setTextColor(ALColorUtils.getColor(activity, R.color.title_tab_text_selected));
                // STATE_RANK always hides the bubble.
                activity.goneView(activity.rankContainer);
                activity.showView(activity.rankingLayout);
                if (activity.hintBubble != null)
                    activity.goneView(activity.hintBubble);
                break;
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

/*
 * Button handler that moves the ball screen from its game panel to the throw panel, showing the
 * view throw_ball_game_collapsed where the game panel was.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.R;

/**
 * Dialog button (new style): opens the throw panel with the game panel and bubble hidden.
 */
class NewThrowBallIndexActivity1$21 implements AlOnClickListener {
    NewThrowBallIndexActivity1$21(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onClick() {
        activity.throwGameLayout.setVisibility(View.GONE);
        activity.showViewById(R.id.throw_ball_game_collapsed);
        if (activity.hintBubble != null)
            activity.hintBubble.setVisibility(View.GONE);
        activity.throwLayout.setVisibility(View.VISIBLE);
        // Unlike the $20 and $22 buttons, which clear isDataLoaded before refreshing the ball
        // state, this one sets it.
        activity.isDataLoaded = true;
    }

    final NewThrowBallIndexActivity1 activity;
}

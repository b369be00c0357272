package com.elvavan.cnmeach.newpack.activity;

/**
 * Plays the hint animation again, three times at most, two seconds apart.
 */
class NewThrowBallIndexActivity1$41 implements Runnable {
    NewThrowBallIndexActivity1$41(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void run() {
        if (activity.repeatCount < 3) {
            activity.repeatCount++;
            activity.playHintAnimation();
            activity.repeatHandler.postDelayed(this, 2000L);
        }
    }

    final NewThrowBallIndexActivity1 activity;
}

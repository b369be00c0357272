/*
 * Positive button of the new-style answer confirmation built by AlertDialogCreator. Like the
 * old-style listener, it closes the dialog and answers the ball captured when the listener was
 * created.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import net.dalrira.Ball;

/**
 * Dialog button (new style): confirms answering the ball at the cost shown.
 */
class NewThrowBallIndexActivity1$25 implements AlOnClickListener {
    NewThrowBallIndexActivity1$25(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogCreator alertdialogcreator, Ball ball) {
        activity = newthrowballindex1;
        dialog = alertdialogcreator;
        this.ball = ball;
    }

    @Override
    public void onClick() {
        // A null dialog skips only dismiss, and answerBall(ball) runs in every case.
        if (dialog != null)
            dialog.dismiss();
        activity.answerBall(ball);
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogCreator dialog;
    final Ball ball;
}

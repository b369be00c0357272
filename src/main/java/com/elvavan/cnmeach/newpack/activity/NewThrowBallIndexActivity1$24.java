/*
 * Positive button of the old-style answer confirmation. It closes the dialog and then passes the
 * ball captured at construction to the screen's answerBall, so the ball answered is the one the
 * dialog was built for.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import net.dalrira.Ball;

/**
 * Dialog button: confirms answering the ball at the cost shown.
 */
class NewThrowBallIndexActivity1$24 implements DialogInterface.OnClickListener {
    NewThrowBallIndexActivity1$24(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil, Ball ball) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
        this.ball = ball;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        // Dismissal comes first. A null helper skips only the dismissal, and answerBall still
        // runs.
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
        activity.answerBall(ball);
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
    final Ball ball;
}

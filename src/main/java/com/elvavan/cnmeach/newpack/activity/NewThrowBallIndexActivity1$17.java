package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.R;

/**
 * Dialog button listener that dismisses the dialog and opens the throw panel in place of the game
 * panel, using the same layout steps as the throw image click. Setting isDataLoaded to true stops
 * the countdown from showing DIALOG_FEEDBACK when it ends, as the start button does.
 */
class NewThrowBallIndexActivity1$17 implements android.content.DialogInterface.OnClickListener {

    NewThrowBallIndexActivity1$17(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogUtil alertdialogutil) {
        activity = newthrowballindex1;
        dialogUtil = alertdialogutil;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (dialogUtil != null)
            dialogUtil.dismissDialog();
        activity.throwGameLayout.setVisibility(View.GONE);
        activity.showViewById(R.id.throw_ball_game_collapsed);
        if (activity.hintBubble != null)
            activity.hintBubble.setVisibility(View.GONE);
        activity.throwLayout.setVisibility(View.VISIBLE);
        // The flag is set last, after the layouts change, and it stays true until a panel close or
        // another dialog clears it.
        activity.isDataLoaded = true;
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogUtil dialogUtil;
}

package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

/**
 * Dialog button (new style): closes the dialog, clears isDataLoaded and refreshes the throw
 * state only if a ball is still waiting.
 */
class NewThrowBallIndexActivity1$20 implements AlOnClickListener {
    NewThrowBallIndexActivity1$20(NewThrowBallIndexActivity1 newthrowballindex1, AlertDialogCreator alertdialogcreator) {
        activity = newthrowballindex1;
        dialog = alertdialogcreator;
    }

    @Override
    public void onClick() {
        if (dialog != null)
            dialog.dismiss();
        activity.isDataLoaded = false;
        if (App.freeBall != null)
            activity.refreshBallState();
    }

    final NewThrowBallIndexActivity1 activity;
    final AlertDialogCreator dialog;
}

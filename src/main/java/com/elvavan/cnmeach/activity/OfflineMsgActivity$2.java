/*
 * Button of the retry dialog from showRetryDialog: it opens the gift popup listing
 * invitationAdapter's entries, then dismisses the activity's shared dialogCreator.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class OfflineMsgActivity$2 implements AlOnClickListener {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$2(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void onClick() {
        outerActivity.showGiftPopup();
        outerActivity.dialogCreator.dismiss();
    }
}

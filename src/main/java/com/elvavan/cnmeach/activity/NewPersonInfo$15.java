/*
 * List-item listener for an AlertDialogCreator dialog. It dismisses the dialog, then passes the
 * tapped position to NewPersonInfo's access$4200, the same method that NewPersonInfo$14 calls for
 * the AlertDialogUtil dialog.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewPersonInfo$15 implements AlItemOnClickListener {
    final NewPersonInfo owner;
    final AlertDialogCreator dialogCreator;

    NewPersonInfo$15(NewPersonInfo info, AlertDialogCreator creator) {
        owner = info;
        dialogCreator = creator;
    }

    @Override
    public void onItemClick(int position) {
        this.dialogCreator.dismiss();
        NewPersonInfo.access$4200(this.owner, position);
    }
}

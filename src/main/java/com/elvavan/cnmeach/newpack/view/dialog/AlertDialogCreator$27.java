/*
 * Click handler for an AlButton in the dialog: runs the button's own clickListener if set, then
 * dismisses unless the creator's style is DialogStyle.STYLE_EDIT_SHOW_ROOM.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;

import com.elvavan.cnmeach.newpack.widget.AlButton;

class AlertDialogCreator$27 implements View.OnClickListener {
    final AlertDialogCreator creator;
    final AlButton button;

    AlertDialogCreator$27(AlertDialogCreator creator, AlButton button) {
        this.creator = creator;
        this.button = button;
    }

    public void onClick(View view) {
        if (this.button.clickListener != null)
            this.button.clickListener.onClick();
        // The button's action runs before any dismissal, so it sees the dialog still showing.
        if (this.creator.style != DialogStyle.STYLE_EDIT_SHOW_ROOM)
            this.creator.dismiss();
    }
}

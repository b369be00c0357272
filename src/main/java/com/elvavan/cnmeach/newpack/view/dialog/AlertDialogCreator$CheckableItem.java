/*
 * One row of a choice list: the text it displays and whether it is currently checked.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

class AlertDialogCreator$CheckableItem {
    public boolean checked;
    final AlertDialogCreator creator;
    public String text;

    public AlertDialogCreator$CheckableItem(AlertDialogCreator creator) {
        this.creator = creator;
    }
}

/*
 * Single-method callback passing one int to onTaskClick.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

public interface AlertDialogCreator$InvateTaskClickListener {
    void onTaskClick(int i);
}

/*
 * Single-method callback passing one int to onOrgCheck.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

public interface AlertDialogCreator$InvateOrgCheckClickListener {
    void onOrgCheck(int i);
}

/*
 * Click listener that dismisses the given AlertDialogUtil dialog and then starts the MyWallet
 * activity from the fragment's titleBarActivity.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.util.AlertDialogUtil;

class PlazaFragment$42
  implements View.OnClickListener
{
  final PlazaFragment host;
  final AlertDialogUtil dialogUtil;

  PlazaFragment$42(PlazaFragment paramPlazaFragment, AlertDialogUtil paramAlertDialogUtil)
  {
    this.host = paramPlazaFragment;
    this.dialogUtil = paramAlertDialogUtil;
  }

  @Override
  public void onClick(View paramView)
  {
    // The dialog is dismissed before the wallet activity is started, so it is closed when the new
    // screen opens.
    this.dialogUtil.dismissDialog();
    Intent localIntent = new Intent(this.host.titleBarActivity, MyWallet.class);
    this.host.titleBarActivity.startActivity(localIntent);
  }
}

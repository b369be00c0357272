/*
 * Click listener that dismisses the AlertDialogUtil dialog given to its constructor; it does
 * nothing else when the view is clicked.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class PlazaFragment$47
  implements View.OnClickListener
{
  final PlazaFragment host;
  final AlertDialogUtil dialogUtil;

  PlazaFragment$47(PlazaFragment paramPlazaFragment, AlertDialogUtil paramAlertDialogUtil)
  {
    this.host = paramPlazaFragment;
    this.dialogUtil = paramAlertDialogUtil;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialogUtil.dismissDialog();
  }
}

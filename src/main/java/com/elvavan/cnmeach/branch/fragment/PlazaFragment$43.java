/*
 * Click listener whose onClick just closes the AlertDialogUtil dialog passed in at construction;
 * the stored fragment is kept but unused here.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class PlazaFragment$43
  implements View.OnClickListener
{
  final PlazaFragment host;
  final AlertDialogUtil dialogUtil;

  PlazaFragment$43(PlazaFragment paramPlazaFragment, AlertDialogUtil paramAlertDialogUtil)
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

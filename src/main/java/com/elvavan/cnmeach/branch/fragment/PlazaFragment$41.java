/*
 * Click listener that only dismisses the AlertDialogUtil dialog it was built with; the fragment
 * reference it stores is not read in onClick.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class PlazaFragment$41
  implements View.OnClickListener
{
  final PlazaFragment host;
  final AlertDialogUtil dialogUtil;

  PlazaFragment$41(PlazaFragment paramPlazaFragment, AlertDialogUtil paramAlertDialogUtil)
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

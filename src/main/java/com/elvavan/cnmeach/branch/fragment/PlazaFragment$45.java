/*
 * Click listener that closes the invite window when it exists and the popup menu when it is
 * showing, then queries ActivityManager for the current activity; each step checks for null first.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.newpack.image.util.ActivityManager;

class PlazaFragment$45
  implements View.OnClickListener
{
  final PlazaFragment host;

  PlazaFragment$45(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.host.inviteWindow != null)
      this.host.inviteWindow.dismiss();
    if ((this.host.popupMenu != null) && (this.host.popupMenu.isShowing()))
      this.host.popupMenu.dismiss();
    ActivityManager.getInstance().getCurrentActivity();
  }
}

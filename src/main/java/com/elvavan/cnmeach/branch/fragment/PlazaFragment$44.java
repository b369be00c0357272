/*
 * Click listener that closes the invite window when one exists, then makes the bottom frame and
 * its close view visible.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.view.View;

class PlazaFragment$44
  implements View.OnClickListener
{
  final PlazaFragment host;

  PlazaFragment$44(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.host.inviteWindow != null)
      this.host.inviteWindow.dismiss();
    // 0 is View.VISIBLE, so this runs when the frame is INVISIBLE or GONE.
    if (this.host.bottomFrame.getVisibility() != 0)
    {
      this.host.bottomFrame.setVisibility(View.VISIBLE);
      this.host.findChildView(R.id.plaza_bottom_close).setVisibility(View.VISIBLE);
    }
  }
}

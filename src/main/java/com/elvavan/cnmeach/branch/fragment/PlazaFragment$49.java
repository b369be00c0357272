/*
 * Runnable that refreshes the fragment by the static viewMode: mode 0 hides the group hint, mode 1
 * refreshes the list, status texts and counters, and other modes change nothing.
 */
package com.elvavan.cnmeach.branch.fragment;
import android.view.View;

class PlazaFragment$49
  implements Runnable
{
  final PlazaFragment host;

  PlazaFragment$49(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void run()
  {
    if (PlazaFragment.viewMode == 0)
    {
      this.host.groupHint.setVisibility(View.GONE);
    }
    else if (PlazaFragment.viewMode == 1)
    {
      this.host.updateListUi();
      this.host.updateStatusTexts();
      this.host.refreshCounters();
      this.host.refreshListCount();
    }
  }
}

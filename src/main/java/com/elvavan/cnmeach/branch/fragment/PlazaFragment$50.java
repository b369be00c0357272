/*
 * Runnable that, in viewMode 2 with the user's own org selected, clears that selection and
 * refreshes all views, then always calls the fragment's onStart.
 */
package com.elvavan.cnmeach.branch.fragment;

import net.calnovan.LooveeService;

class PlazaFragment$50
  implements Runnable
{
  final PlazaFragment host;

  PlazaFragment$50(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void run()
  {
    // currentOrgId must be non-null in this mode, since equals is called on it.
    if ((PlazaFragment.viewMode == 2) && (LooveeService.instance != null) && (LooveeService.instance.myOrg != null) && (PlazaFragment.currentOrgId.equals(LooveeService.instance.myOrg.getId())))
    {
      this.host.clearOrgSelectionNow();
      this.host.refreshAllViews();
    }
    this.host.onStart();
  }
}

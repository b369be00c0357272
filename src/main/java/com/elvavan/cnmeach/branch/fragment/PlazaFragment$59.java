/*
 * Runnable that moves the static selectedItem, if one is set, into its voice-ready state.
 */
package com.elvavan.cnmeach.branch.fragment;

class PlazaFragment$59
  implements Runnable
{
  final PlazaFragment host;

  PlazaFragment$59(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void run()
  {
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showVoiceReady();
  }
}

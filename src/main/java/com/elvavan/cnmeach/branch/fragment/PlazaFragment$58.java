package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.newpack.util.ALTimeUtils;

class PlazaFragment$58
  implements Runnable
{
  final PlazaFragment host;
  final int time;

  PlazaFragment$58(PlazaFragment paramPlazaFragment, int paramInt)
  {
    this.host = paramPlazaFragment;
    this.time = paramInt;
  }

  @Override
  public void run()
  {
    this.host.initMagicViews();
    // The same formatted duration goes to the magic label, the playing view if any, and
    // currentTitle.
    this.host.magicLabel.setText(ALTimeUtils.formatShortDuration(this.time));
    if (PlazaFragment.selectedItem != null)
      PlazaFragment.selectedItem.showStatus(ALTimeUtils.formatShortDuration(this.time));
    PlazaFragment.currentTitle = ALTimeUtils.formatShortDuration(this.time);
  }
}

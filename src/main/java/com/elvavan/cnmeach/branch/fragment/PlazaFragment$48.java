package com.elvavan.cnmeach.branch.fragment;

/**
 * Runnable holding the fragment and an integer state from its constructor; run tests that state
 * against 0 and 1.
 */
class PlazaFragment$48
  implements Runnable
{
  final PlazaFragment host;
  final int state;

  PlazaFragment$48(PlazaFragment paramPlazaFragment, int paramInt)
  {
    this.host = paramPlazaFragment;
    this.state = paramInt;
  }

  @Override
  public void run()
  {
    if ((this.state == 0) || (this.state != 1))
    {
    }
  }
}

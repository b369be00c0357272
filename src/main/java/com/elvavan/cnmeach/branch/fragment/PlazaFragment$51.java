package com.elvavan.cnmeach.branch.fragment;

/**
 * Runnable whose run method only calls refreshCounters on the fragment it was built with.
 */
class PlazaFragment$51
  implements Runnable
{
  final PlazaFragment host;

  PlazaFragment$51(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void run()
  {
    this.host.refreshCounters();
  }
}

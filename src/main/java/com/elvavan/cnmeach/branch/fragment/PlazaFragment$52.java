package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;

class PlazaFragment$52
  implements Runnable
{
  final PlazaFragment host;
  final int result;

  PlazaFragment$52(PlazaFragment paramPlazaFragment, int paramInt)
  {
    this.host = paramPlazaFragment;
    this.result = paramInt;
  }

  @Override
  public void run()
  {
    // Maps a result code to a centred toast. 0, 101, 102 and 999 each have their own text. Any
    // other code shows nothing.
    switch (this.result)
    {
    case 0:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131165737));
      break;
    case 101:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131166794));
      break;
    case 102:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131166796));
      break;
    case 999:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131166795));
      break;
    default:
      break;
    }
  }
}

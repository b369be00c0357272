package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;

class PlazaFragment$53
  implements Runnable
{
  final PlazaFragment host;
  final int result;

  PlazaFragment$53(PlazaFragment paramPlazaFragment, int paramInt)
  {
    this.host = paramPlazaFragment;
    this.result = paramInt;
  }

  @Override
  public void run()
  {
    // Same pattern with its own strings plus code 103. 0, 101, 102, 103 and 999 each show a
    // centred toast, and unknown codes are silently ignored.
    switch (this.result)
    {
    case 0:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131165736));
      break;
    case 101:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131165732));
      break;
    case 102:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131165734));
      break;
    case 103:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131165733));
      break;
    case 999:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131165731));
      break;
    default:
      break;
    }
  }
}

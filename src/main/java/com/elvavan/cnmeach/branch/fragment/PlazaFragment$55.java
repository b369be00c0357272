package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;

class PlazaFragment$55
  implements Runnable
{
  final PlazaFragment host;
  final int result;

  PlazaFragment$55(PlazaFragment paramPlazaFragment, int paramInt)
  {
    this.host = paramPlazaFragment;
    this.result = paramInt;
  }

  @Override
  public void run()
  {
    // 0 refreshes the views with no toast. 101 and 102 show centred toasts, and 103 and
    // 104 show custom toasts from fragment resources. Others do nothing.
    switch (this.result)
    {
    case 0:
      this.host.refreshViewsAsync();
      break;
    case 101:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131167425));
      break;
    case 102:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(2131166922));
      break;
    case 103:
      MyToastUtil.getInstance().showCustomToast(this.host.getResources().getString(2131167063));
      break;
    case 104:
      MyToastUtil.getInstance().showCustomToast(this.host.getResources().getString(2131167064));
      break;
    default:
      break;
    }
  }
}

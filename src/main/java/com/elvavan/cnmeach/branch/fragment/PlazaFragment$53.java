/*
 * Runnable that maps an integer result code to a centred toast from the plaza_magic_result
 * strings, read through titleBarActivity. Codes 0, 101, 102, 103 and 999 each pick a different
 * message.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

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
    switch (this.result)
    {
    case 0:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_magic_result_done));
      break;
    case 101:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_magic_result_no_gold));
      break;
    case 102:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_magic_result_no_target));
      break;
    case 103:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_magic_result_closed));
      break;
    case 999:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_magic_result_busy));
      break;
    // Codes outside the five listed, such as 104, land here and show nothing.
    default:
      break;
    }
  }
}

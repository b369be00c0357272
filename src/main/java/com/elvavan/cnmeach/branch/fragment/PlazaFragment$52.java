/*
 * Runnable that turns an integer result code into a centred toast, reading the text from
 * titleBarActivity's plaza_top_result strings; codes 0, 101, 102 and 999 each have their own
 * message.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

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
    switch (this.result)
    {
    case 0:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_top_result_done));
      break;
    case 101:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_top_result_no_gold));
      break;
    case 102:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_top_result_closed));
      break;
    case 999:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_top_result_busy));
      break;
    // Any other code, for example 500, shows no toast.
    default:
      break;
    }
  }
}

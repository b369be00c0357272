/*
 * Runnable that acts on an integer result code passed at construction, either refreshing the
 * fragment's views or showing an error toast.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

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
      // Only code 0 triggers refreshViewsAsync; every error code leaves the views as they are.
      this.host.refreshViewsAsync();
      break;
    case 101:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.sent_too_often));
      break;
    case 102:
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_gift_result_no_gold));
      break;
    case 103:
      // 103 and 104 read their text through the fragment's getResources, while 101 and 102 read it
      // through titleBarActivity.
      MyToastUtil.getInstance().showCustomToast(this.host.getResources().getString(R.string.chat_gift_error_103));
      break;
    case 104:
      MyToastUtil.getInstance().showCustomToast(this.host.getResources().getString(R.string.chat_gift_error_104));
      break;
    // Unlisted codes, for example 105, give neither a refresh nor a toast.
    default:
      break;
    }
  }
}

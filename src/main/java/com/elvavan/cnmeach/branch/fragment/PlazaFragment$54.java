/*
 * Runnable that reports a flower-sending result code: any non-zero code shows the failure toast,
 * and 0 shows the success toast, redraws the tweet list and refreshes the counters.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

class PlazaFragment$54
  implements Runnable
{
  final PlazaFragment host;
  final int result;

  PlazaFragment$54(PlazaFragment paramPlazaFragment, int paramInt)
  {
    this.host = paramPlazaFragment;
    this.result = paramInt;
  }

  @Override
  public void run()
  {
    if (this.result != 0)
    {
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_flower_failed));
    }
    else
    {
      MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_flower_sent));
      // tweetAdapter must be non-null on the success path.
      this.host.tweetAdapter.notifyDataSetChanged();
      this.host.refreshCounters();
    }
  }
}

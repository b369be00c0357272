/*
 * Click listener that opens PlazaSendActivity with the extra "group" set to "1", choosing its path
 * by the static PlazaFragment.viewMode. In mode 1 the user's own org from LooveeService must exist
 * and be joined, otherwise a members-only toast appears; in mode 2 the selected currentOrg is
 * added as the "org" extra. Any other mode, or mode 2 with no currentOrg, only closes the invite
 * window.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

import net.calnovan.LooveeService;

class PlazaFragment$46
  implements View.OnClickListener
{
  final PlazaFragment host;

  PlazaFragment$46(PlazaFragment paramPlazaFragment)
  {
    this.host = paramPlazaFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.host.inviteWindow != null)
      this.host.inviteWindow.dismiss();
    ActivityManager.getInstance().getCurrentActivity();
    if (PlazaFragment.viewMode == 1)
    {
      if ((LooveeService.instance != null) && (LooveeService.instance.myOrg != null) && (LooveeService.instance.myOrg.isJoined()))
      {
        Intent localIntent2 = new Intent(this.host.titleBarActivity, PlazaSendActivity.class);
        localIntent2.putExtra("group", "1");
        // The overlay is hidden before the compose screen is started with startIntentAnim.
        CommonViewManager.hide(this.host.overlayLayout);
        this.host.titleBarActivity.startIntentAnim(localIntent2);
      }
      else
      {
        MyToastUtil.getInstance().showCenterToast(this.host.titleBarActivity.getString(R.string.plaza_members_only));
      }
    }
    else if ((PlazaFragment.viewMode == 2) && (PlazaFragment.currentOrg != null))
    {
      Intent localIntent1 = new Intent(this.host.titleBarActivity, PlazaSendActivity.class);
      localIntent1.putExtra("org", PlazaFragment.currentOrg);
      localIntent1.putExtra("group", "1");
      CommonViewManager.hide(this.host.overlayLayout);
      this.host.titleBarActivity.startIntentAnim(localIntent1);
    }
  }
}

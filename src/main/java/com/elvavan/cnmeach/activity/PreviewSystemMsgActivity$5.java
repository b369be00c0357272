/*
 * Click listener that opens one fixed web page through WebViewManager in the owning activity when
 * onClick fires.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

class PreviewSystemMsgActivity$5
  implements AlOnClickListener
{
  final PreviewSystemMsgActivity activity;

  PreviewSystemMsgActivity$5(PreviewSystemMsgActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick()
  {
    WebViewManager.getInstance().openLink(this.activity, "http://m.service.example/client/play/children/huihuaxuzhi");
  }
}

/*
 * A link span that, when tapped, passes its URL, with the owning adapter's activity and handler,
 * to InnerGotoManager.process, and that is drawn in a fixed color without an underline.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.InnerGotoManager;

class GifeListAdapter$URLSpanNoUnderline extends URLSpan
{
  final GifeListAdapter adapter;
  private String url = null;

  public GifeListAdapter$URLSpanNoUnderline(GifeListAdapter adapter, String url)
  {
    super(url);
    this.adapter = adapter;
    this.url = url;
  }

  @Override
  public void onClick(View widget)
  {
    // A null URL makes a tap do nothing.
    if (this.url != null)
    {
      InnerGotoManager manager = InnerGotoManager.getInstance();
      BaseActivity activity = this.adapter.activity;
      Handler handler = this.adapter.handler;
      manager.process(activity, handler, this.url, "app", false);
    }
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    // super applies the default link color and underline first, and the two lines after it
    // override both, so this call must stay ahead of them.
    super.updateDrawState(paint);
    paint.setUnderlineText(false);
    paint.setColor(Color.parseColor("#e66464"));
  }
}

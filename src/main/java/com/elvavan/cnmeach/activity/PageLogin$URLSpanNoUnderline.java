/*
 * Draws a link span in the page's link colour with no underline; a tap records a VIEW_INSTRUCTION
 * event and opens the page's instructions rather than following the URL.
 */
package com.elvavan.cnmeach.activity;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

class PageLogin$URLSpanNoUnderline extends URLSpan
{
  final PageLogin pageLogin;
  private String url = null;

  public PageLogin$URLSpanNoUnderline(PageLogin login, String url)
  {
    super(url);
    this.pageLogin = login;
    this.url = url;
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    // The superclass sets colour and underline first, so the two calls below must come after it to
    // override both.
    super.updateDrawState(paint);
    paint.setUnderlineText(false);
    paint.setColor(this.pageLogin.getResources().getColor(R.color.weekend_text));
  }

  @Override
  public void onClick(View view)
  {
    // The URL is only checked for null here, never opened.
    if (this.url != null)
    {
      UmengUtils.onEvent(this.pageLogin, "VIEW_INSTRUCTION", null, null);
      this.pageLogin.showInstruction();
    }
  }
}

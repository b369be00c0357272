/*
 * A link span that draws without an underline, in the colour #FF8500. On click it logs a
 * "VIEW_INSTRUCTION" event through UmengUtils and calls the activity's openWebPage.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.util.UmengUtils;

class BindPhoneActivity$URLSpanNoUnderline extends URLSpan
{
  final BindPhoneActivity activity;
  private String url = null;

  public BindPhoneActivity$URLSpanNoUnderline(BindPhoneActivity paramBindPhoneActivity, String paramString)
  {
    super(paramString);
    this.activity = paramBindPhoneActivity;
    this.url = paramString;
  }

  @Override
  public void onClick(View paramView)
  {
    // A null URL makes the click do nothing. super.onClick is never called, so the span does not
    // open its own URL.
    if (this.url != null)
    {
      UmengUtils.onEvent(this.activity, "VIEW_INSTRUCTION", null, null);
      this.activity.openWebPage();
    }
  }

  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    super.updateDrawState(paramTextPaint);
    // These settings are applied after the parent's draw state, so they override its underline and
    // link colour.
    paramTextPaint.setUnderlineText(false);
    paramTextPaint.setColor(Color.parseColor("#FF8500"));
  }
}

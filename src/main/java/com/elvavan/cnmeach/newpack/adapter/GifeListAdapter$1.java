package com.elvavan.cnmeach.newpack.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;

class GifeListAdapter$1
  implements Html.ImageGetter
{
  final GifeListAdapter adapter;

  GifeListAdapter$1(GifeListAdapter adapter)
  {
    this.adapter = adapter;
  }

  // Resolves local smiley images at half their size; remote images are skipped
  @Override
  public Drawable getDrawable(String str)
  {
    Drawable drawable = null;
    if (!StringUtil.isEmpty(str) && !str.contains("http://"))
    {
      int id;
      // Digit-only names index numberedSmileyIds directly: "3" takes entry 3. Other names are looked
      // up as "{name}" in smileCodes, and the same index is used in smileyIds.
      if (str.matches("\\d*"))
      {
        id = SmileLayoutInitUtil.numberedSmileyIds[Integer.parseInt(str)];
      }
      else
      {
        int index = StringUtils.indexOf(SmileLayoutInitUtil.smileCodes, "{" + str + "}");
        id = index >= 0 ? SmileLayoutInitUtil.smileyIds[index] : 0;
      }
      // An id of 0 means no image, so null is returned.
      if (id != 0)
      {
        drawable = App.appContext.getResources().getDrawable(id);
        if (drawable != null)
        {
          int width = drawable.getIntrinsicWidth();
          int height = drawable.getIntrinsicHeight();
          // Bounds must be set or nothing is drawn. A 48x48 image is drawn at 24x24.
          drawable.setBounds(0, 0, width / 2, height / 2);
        }
      }
    }
    return drawable;
  }
}

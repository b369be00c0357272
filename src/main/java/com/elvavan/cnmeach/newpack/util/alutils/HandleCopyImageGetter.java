package com.elvavan.cnmeach.newpack.util.alutils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;

class HandleCopyImageGetter implements Html.ImageGetter {
    final HandleCopyContentUtils owner;

    HandleCopyImageGetter(HandleCopyContentUtils handleCopyContentUtils) {
        this.owner = handleCopyContentUtils;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (!StringUtil.isEmpty(source) && !source.contains("http://")) {
            int resId = 0;
            // All-digit sources index numberedSmileIcons directly and must be within its length;
            // other names are wrapped in braces, matched against smileNames, and the match
            // position picks from namedSmileIcons.
            if (source.matches("\\d*")) {
                resId = SmileLayoutInitUtil.numberedSmileIcons[Integer.parseInt(source)];
            } else {
                int index = StringUtils.indexOf(SmileLayoutInitUtil.smileNames, "{" + source + "}");
                if (index >= 0) {
                    resId = SmileLayoutInitUtil.namedSmileIcons[index];
                }
            }
            if (resId != 0) {
                drawable = owner.context.getResources().getDrawable(resId);
                if (drawable != null) {
                    // Half size: a 48 by 48 icon is drawn in a 24 by 24 box.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                }
            }
        }
        return drawable;
    }
}

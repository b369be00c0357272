/*
 * Link span for notification text that draws without an underline in a fixed orange. When clicked,
 * it passes its URL to InnerGotoManager with the activity's gotoHandler, using the "app" source
 * and false flag.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.newpack.util.InnerGotoManager;

class PreviewSystemMsgActivity$URLSpanNoUnderline extends URLSpan
{
    final PreviewSystemMsgActivity activity;

    // 通知的URL
    private String url = null;

    /**
     * 创建超链接的构造方法
     * 
     * @param activity
     * @param url
     */
    public PreviewSystemMsgActivity$URLSpanNoUnderline(PreviewSystemMsgActivity activity, String url)
    {
        super(url);
        this.activity = activity;
        this.url = url;
    }

    // 去掉下划线并设置链接颜色
    @Override
    public void updateDrawState(TextPaint ds)
    {
        // The super call sets link defaults first, so the two lines after it override its
        // underline and color.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#ff9f00"));

    }

    @Override
    public void onClick(View widget)
    {
        // A null url makes the link inert; clicking it does nothing.
        if (url != null)
        {
            InnerGotoManager.getInstance().process(activity, activity.gotoHandler, url, "app", false);
        }
    }
}

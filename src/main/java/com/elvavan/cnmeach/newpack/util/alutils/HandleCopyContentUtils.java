/*
 * Turns HTML text into plain text: image tags become their source in braces, the result goes
 * through Html.fromHtml, and all spans are dropped when the SpannableString is turned into a
 * String. getInstance caches one instance and keeps the first Context it is given.
 */
package com.elvavan.cnmeach.newpack.util.alutils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.Iterator;

public class HandleCopyContentUtils {
    private static HandleCopyContentUtils instance = null;
    private Html.ImageGetter imageGetter = new HandleCopyImageGetter(this);
    private Html.TagHandler tagHandler = new HandleCopyTagHandler(this);
    Context context;

    public static HandleCopyContentUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HandleCopyContentUtils(context);
        }
        return instance;
    }

    public HandleCopyContentUtils(Context context) {
        this.context = context;
    }

    public String formatHtml(String str) {
        // Renaming the color and href attributes keeps Html.fromHtml from reading them as font
        // colors or link targets.
        String temp = str.replace("color=", "colors=").replace("href=", "hrefs=");
        String html = replaceImageTags(temp);
        SpannableString spannableString = new SpannableString(Html.fromHtml(html, null, null));
        URLSpan[] urls = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            spannableString.removeSpan(span);
            spannableString.setSpan(new HandleCopyContentUtils$URLSpanNoUnderline(this, span.getURL()), start, end, 0);
        }

        return spannableString.toString();
    }

    /**
     * Example: "hi<img src='12'>" becomes "hi{12}"; any leftover "<img src='" openers are stripped
     * and "}'>" is reduced to "}".
     */
    private String replaceImageTags(String mText) {
        Iterator it = extractImageTags(mText).iterator();
        while (it.hasNext()) {
            String next = (String) it.next();
            String replaceText = "{" + next + "}";
            mText = mText.replace("<img src='" + next + "'>", replaceText);
        }
        return mText.replace("<img src='", "").replace("}'>", "}");
    }

    private ArrayList extractImageTags(String text) {
        ArrayList arrayList = new ArrayList();
        while (true) {
            int prevIndex = text.indexOf("<img src='");
            if (prevIndex == -1) {
                break;
            }
            int currentIndex = text.indexOf("'>");
            // 10 is the length of "<img src='"; a source is kept only when the first "'>" comes
            // after the opener, and duplicate sources are recorded once.
            if (!(currentIndex == -1 || prevIndex + 10 > currentIndex)) {
                String str = text.substring(prevIndex + 10, currentIndex);
                if (!arrayList.contains(str)) {
                    arrayList.add(str);
                }
            }
            if (currentIndex == -1) {
                break;
            } else if (currentIndex < text.length()) {
                // Cuts the text just past the quote of "'>", so the next pass searches the
                // remainder; the loop ends when no opener or no "'>" is left.
                text = text.substring(currentIndex + 1);
            }
        }
        return arrayList;
    }
}

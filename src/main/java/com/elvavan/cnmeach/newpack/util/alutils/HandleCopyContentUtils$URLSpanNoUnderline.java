/*
 * A link span for copied text that keeps URLSpan's colour and tap behaviour but draws no
 * underline.
 */
package com.elvavan.cnmeach.newpack.util.alutils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link in copied text, drawn without an underline.
 */
class HandleCopyContentUtils$URLSpanNoUnderline extends URLSpan {

	final HandleCopyContentUtils owner;

	HandleCopyContentUtils$URLSpanNoUnderline(HandleCopyContentUtils owner, String url) {
		super(url);
		this.owner = owner;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The base call styles the link first, so turning the underline off afterwards undoes only
		// that.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}

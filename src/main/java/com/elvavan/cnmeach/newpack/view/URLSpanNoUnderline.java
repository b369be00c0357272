/*
 * Link span for MeachlifeItem content that draws without an underline in a color from resources.
 * It sends clicks, together with the owner's activity and handler, to InnerGotoManager.
 */
package com.elvavan.cnmeach.newpack.view;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.InnerGotoManager;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;

class URLSpanNoUnderline extends URLSpan {
	final MeachlifeItem owner;
	private String url = null;

	public URLSpanNoUnderline(MeachlifeItem owner, String url) {
		super(url);
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super sets the link color and the underline first, and the two lines below override
		// both.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(ALColorUtils.getColor(owner.activity, R.color.topic_info_feed_comment));
	}

	@Override
	public void onClick(View v) {
		// A null URL makes the click do nothing.
		if (this.url != null) {
			InnerGotoManager.getInstance().process(owner.activity, owner.handler, this.url,
					"app", false);
		}
	}
}

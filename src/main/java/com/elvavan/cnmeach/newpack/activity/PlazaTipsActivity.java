/*
 * Shows a tips screen with a title and one in-app link, and closes it when the user taps anywhere
 * or follows the link. onCreate sets the dialog layout and adds an inflated tips frame on top of
 * it. It then builds link markup whose target is "ope_plaza" and passes it to setHtmlWithLinks,
 * which renders it and swaps each link for a MyURLSpan. A MyURLSpan click closes this screen, then
 * picks a destination by the prefix of its link target.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.util.StringUtil;

public class PlazaTipsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "PlazaTipsActivity");

		setContentView(R.layout.layout_common_tips_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The frame is inflated with no parent and added through addContentView, so it fills the
		// window over the layout set above; its click listener makes any tap outside the link
		// close the screen.
		final View conteiner = inflater.inflate(
				R.layout.frame_plaza_tips_center, null);
		TextView tipsTitle = (TextView) conteiner
				.findViewById(R.id.tv_tips_title);
		TextView tipsContent = (TextView) conteiner
				.findViewById(R.id.tv_tips_content);
		RelativeLayout tipsContainer = (RelativeLayout) conteiner
				.findViewById(R.id.rl_guide_tips_container);
		tipsContainer.setBackgroundResource(R.drawable.tips_update);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addContentView(conteiner, params);
		conteiner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tipsTitle.setText(getString(R.string.public_update_message_tips));
		StringBuilder sbUserGuide = new StringBuilder();
		// The href is an in-app target, not a web address; MyURLSpan matches it by prefix, so
		// "ope_plaza" leads to PlazaSendActivity.
		sbUserGuide.append("<a href='").append("ope_plaza").append("'>")
				.append(getString(R.string.plaza_update_send_message))
				.append("</a>");
		setHtmlWithLinks(this, tipsContent, sbUserGuide.toString());

		new Handler().post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	/**
	 * Shows the HTML in the view and replaces its links with spans that
	 * handle the in-app link targets.
	 */
	private void setHtmlWithLinks(final BaseActivity activity, TextView view,
			String html) {
		view.setText(Html.fromHtml(html, null, null));
		view.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence span = view.getText();
		// Links are rewritten only when the view reports its text as Spannable; otherwise the text
		// from fromHtml stays as rendered.
		if (span instanceof Spannable) {
			int end = span.length();
			Spannable sp = (Spannable) view.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(span);
			// clearSpans removes every span from the copy, including the original URLSpans and any
			// ImageSpans, so the only clickable spans left are the MyURLSpans added below; their
			// bounds are read from sp, whose text matches the copy.
			style.clearSpans();
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(activity, url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.setText(style);
		}
	}

	private int pendingCount = 0, retryCount = 0;

	class MyURLSpan extends ClickableSpan {
		private String url;
		private BaseActivity activity;

		MyURLSpan(final BaseActivity activity, String url) {
			super();
			this.url = url;
			this.activity = activity;
		}

		@Override
		public void onClick(final View widget) {
			// The screen is closed first on every click, even when the target matches none of the
			// known prefixes.
			finish();

			if (!StringUtil.isEmpty(url)) {
				if (url.startsWith("ope_plaza")) {
					
					Intent intent = new Intent(activity, PlazaSendActivity.class);
					activity.startIntentAnim(intent);
				}  else if (url.startsWith("ope_title")) {
					// The page number is everything after the first "=", so "ope_title=12" opens
					// numbered page 12.
					String id = url.substring(url.indexOf("=") + 1);
					WebViewManager webViewManager = WebViewManager
							.getInstance();
					webViewManager.openNumberedPage(activity,
							Integer.parseInt(id));
				} else if (url.startsWith("ope_vauth")) {
					Intent intent = new Intent(activity, NewVauthActivity.class);
					activity.startIntentAnim(intent);
				} else if (url.startsWith("ope_vip")) {
					ActivityForwardUtils.forwardToBuyPropByType(activity, "1");
				}
			}
		}

	}
}

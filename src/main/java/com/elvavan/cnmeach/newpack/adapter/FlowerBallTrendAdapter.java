/*
 * Shows a feed of flowerball trend entries whose content is HTML with links. setItems swaps in the
 * list and redraws. getView renders the content as white text with clickable links, then
 * replaceUrlSpans restyles each link without underline. A click on a link hands its URL, with the
 * adapter's context and handler, to InnerGotoManager.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.InnerGotoManager;

import java.util.ArrayList;

import net.dalrira.FlowerballTrendsGetItem;

public class FlowerBallTrendAdapter extends ViewAdapter {

	private ArrayList items;
	Context context;
	Handler handler;
	private LayoutInflater inflater;

	public FlowerBallTrendAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The item list stays null until setItems runs, so a count of 0 lets the adapter be
		// attached to a list before data arrives.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.flowerball_feed_item_view, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) v
					.findViewById(R.id.trend_title_text);
			holder.contentView = (TextView) v.findViewById(R.id.trend_content_text);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		FlowerballTrendsGetItem item = (FlowerballTrendsGetItem) items.get(position);
		holder.contentView.setTextColor(Color.WHITE);
		holder.contentView.setText(Html.fromHtml(item.getContent(), null, null));
		// The movement method makes links clickable. It is set before replaceUrlSpans because it
		// makes the TextView keep its text as a Spannable, which replaceUrlSpans casts to.
		holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
		replaceUrlSpans(holder.contentView);
		return v;
	}

	public void replaceUrlSpans(TextView textView) {
		// The text must already be Spannable, as it is after setMovementMethod in getView;
		// otherwise this cast fails.
		Spannable buffer = (Spannable) textView.getText();
		URLSpan[] spans = buffer
				.getSpans(0, buffer.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = buffer.getSpanStart(span);
			int end = buffer.getSpanEnd(span);
			// The old span is removed and a URLSpanNoUnderline is placed on the same start and end
			// range, keeping the link's URL. The BackgroundColorSpan of colour 0 is fully
			// transparent.
			buffer.removeSpan(span);
			URLSpanNoUnderline spanNoUnderline = new URLSpanNoUnderline(
					span.getURL());
			buffer.setSpan(spanNoUnderline, start, end, 0);
			buffer.setSpan(new BackgroundColorSpan(0), start, end, 0);
		}
		// Setting the edited buffer back makes the TextView show the replaced spans.
		textView.setText(buffer);
	}
	
	/**
	 * 实现去掉下划线的UrlSpan子类
	 */
	private class URLSpanNoUnderline extends URLSpan {

		private String url = null;

		public URLSpanNoUnderline(String url) {
			super(url);
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The parent's link styling is kept, then the underline is turned off and the colour
			// is forced to #FD8807.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(Color.parseColor("#FD8807"));
		}

		@Override
		public void onClick(View widget) {
			// A null URL makes the click do nothing. Otherwise the URL is passed with the
			// adapter's context and handler, the "app" string and false.
			if (url != null)
				InnerGotoManager.getInstance().process(context, handler, url, "app", false);
		}

	}

	class ViewHolder {
		public TextView titleView;
		public TextView contentView;
	}

}

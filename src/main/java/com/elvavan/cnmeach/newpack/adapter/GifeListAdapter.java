/*
 * Shows one HTML string per row. getView fills a ViewHolder once for each new row view.
 * setHtmlText then parses the item with the GifeListAdapter$1 image getter for inline smileys,
 * makes its links tappable and swaps each URLSpan for a GifeListAdapter$URLSpanNoUnderline, whose
 * onClick reads this adapter's activity and handler fields.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

public class GifeListAdapter extends ViewAdapter {
	/**
	 * The constructor replaces this list with the one it is given, and getView casts each element
	 * to String.
	 */
	private ArrayList items = new ArrayList<String>();
	Handler handler;
	
	public GifeListAdapter(ArrayList items,Handler handler,BaseActivity activity) {
		super();
		this.items = items;
		this.handler=handler;
		this.activity=activity;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void release() {
		super.release();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GifeListAdapter$ViewHolder holder;
		if (convertView == null) {
			holder = new GifeListAdapter$ViewHolder(this);
			convertView = App.layoutInflater.inflate(R.layout.newpack_giflistviewitem, null);
			holder.textView = (TextView) convertView.findViewById(R.id.gift_desc);
			holder.image = (NetworkedCacheableImageView) convertView.findViewById(R.id.chat_sent_item_cover);
			convertView.setTag(holder);
		}else{
			holder = (GifeListAdapter$ViewHolder) convertView.getTag();
		}
		setHtmlText(holder.textView, (String) items.get(position));
		return convertView;
	}

	private Html.ImageGetter imageGetter = new GifeListAdapter$1(this);

	/**
	 * Package-private, like handler, so that GifeListAdapter$URLSpanNoUnderline can read both when
	 * a link is tapped.
	 */
	BaseActivity activity;

	private void setHtmlText(TextView itemTextview, String str) {
		itemTextview.setText(Html.fromHtml(str, imageGetter, null));
		// setMovementMethod comes before replaceUrlSpans: once a movement method is set, the
		// TextView keeps its text as a Spannable, which the cast there relies on, and
		// LinkMovementMethod routes taps on the text to the spans' onClick.
		itemTextview.setMovementMethod(LinkMovementMethod.getInstance()); 
		replaceUrlSpans(itemTextview);
	}

	// Swaps every link for one drawn without underline and with a transparent background
	private void replaceUrlSpans(TextView itemTextview) {
		Spannable sp = (Spannable) itemTextview.getText();
		URLSpan[] urlSpans = sp.getSpans(0, sp.length(), URLSpan.class);
		for (URLSpan urlSpan : urlSpans) {
			int start = sp.getSpanStart(urlSpan);
			int end = sp.getSpanEnd(urlSpan);
			// Start and end are read before removeSpan, because a removed span no longer reports a
			// range.
			sp.removeSpan(urlSpan);
			GifeListAdapter$URLSpanNoUnderline urlSpanNoUnderline = new GifeListAdapter$URLSpanNoUnderline(this, urlSpan.getURL());
			sp.setSpan(urlSpanNoUnderline, start, end, 0);
			sp.setSpan(new BackgroundColorSpan(0x00000000), start, end, 0);
		}
		itemTextview.setText(sp);
	}
}

/*
 * A list row that shows one MeachLife entry's time and HTML content, with the content's links
 * redrawn as colored spans without underline. A click on a link goes through URLSpanNoUnderline to
 * InnerGotoManager together with this row's MeachlifeItemHandler. The handler's messages open
 * pages or activities, or call showGift, which passes the gift and giftSource to the shared popup
 * utility with this row as the dismiss callback.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.MeachLife;

public class MeachlifeItem extends LinearLayout implements ALPopWindowUtils.NewPopWindowCallback{

	
	/**
	 * Source tag taken from the constructor and passed unchanged to the gift popup in showGift.
	 */
	private String giftSource = "";
	
	public LayoutInflater inflater;
	public TextView contentView;
	public TextView placeholderView;
	public TextView timeView;
	public ImageView imageView;
	BaseActivity activity;
	/**
	 * Handler that link clicks use; it reads activity from this row when it starts screens.
	 */
	Handler handler = new MeachlifeItemHandler(MeachlifeItem.this);

	public MeachlifeItem(BaseActivity context,String source) {
		super(context);
		this.giftSource = source;
		activity = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.new_meach_life_item, this);
		timeView = (TextView) this.findViewById(R.id.meach_life_time);
		contentView = (TextView) this.findViewById(R.id.tv_content);
		imageView = (ImageView) this.findViewById(R.id.iv_arrow);
		placeholderView = (TextView)findViewById(R.id.tv_place_holder);
	}
	
	/**
	 * Rebinds a reused row, so a null entry leaves the previous texts in place. A non-empty time
	 * must be numeric seconds, and it is scaled to milliseconds before formatting, e.g.
	 * "1700000000" becomes 1700000000000L; an empty time is shown as it is.
	 */
	public void bind(BaseActivity context ,MeachLife life) {
		activity = context;
		if (null == life) {
			return;
		}
		
		String time = life.getTime();
		if (null != time) {
			if (!StringUtil.isEmpty(time)) {
				time = DateUtils.formatDashDate(Long.parseLong(time) * 1000L);
			}
			timeView.setText(time);
			timeView.setTextColor(getResources().getColor(R.color.meach_detail_time));
			timeView.setTextColor(Color.parseColor("#979797"));
			timeView.setBackgroundResource(R.drawable.new_env_day_bg);
		}
		
		String content = life.getContent();
		if (null != content) {
			// LinkMovementMethod lets the spans get clicks, and replaceLinks must run after it
			// because it edits the text the view now holds.
			contentView.setText(Html.fromHtml(content,null,null));
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
			replaceLinks(contentView);
			contentView.setTextColor(Color.parseColor("#4f4f4f"));
			contentView.setBackgroundResource(R.drawable.new_env_notify_bg);
		}
	}
	
	/**
	 * Hides the time and content and puts the no-data drawable in the arrow image.
	 */
	public void hideDetails(Context context) {
		timeView.setVisibility(GONE);
		contentView.setVisibility(GONE);
		imageView.setImageResource(R.drawable.meach_user_nodata_remind);
	}
	
	/**
	 * Replaces the content text with a resource string and hides the time and the arrow image;
	 * placeholderView is not changed here.
	 */
	public void showPlaceholder(Context context) {
		timeView.setVisibility(GONE);
		contentView.setText(context.getString(R.string.need_to_vip_to_continue_to_view_susses));
		imageView.setVisibility(GONE);
	}
	
	/**
	 * 将文中HTML链接提取出，变成无下划线的文本。
	 */
	private void replaceLinks(TextView content) {
		// The cast works because setting LinkMovementMethod makes the TextView keep its text as a
		// Spannable.
		Spannable spannable = (Spannable) content.getText();
		URLSpan urlSpans[] = spannable
				.getSpans(0, spannable.length(), URLSpan.class);
		for (URLSpan span : urlSpans) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			// Each URLSpan is replaced over the same range and keeps its URL, so the link text
			// loses its underline and clicks go through this row's handler.
			spannable.removeSpan(span);
			span = new URLSpanNoUnderline(MeachlifeItem.this, span.getURL());
			spannable.setSpan(span, start, end, 0);
			BackgroundColorSpan spansBg = new BackgroundColorSpan(Color.TRANSPARENT);
			spannable.setSpan(spansBg, start, end, 0);
		}
		content.setText(spannable);

	}
	/**
	 * Returns without doing anything for a null gift or one without an id; otherwise it hands over
	 * activity, this row, the gift and giftSource, and registers this row for the dismiss
	 * callback.
	 */
	public void showGift(PlazaGift plazaGift) {
		if (null == plazaGift|| !plazaGift.hasId()) {
			return;
		}
		ShowGiftPopWindowsUtil.getInstance().refreshAndShowPlazaGiftPopWindow(activity, this,  plazaGift,giftSource,this);
	}

	/**
	 * Required by the popup callback interface; a dismiss changes nothing in this row.
	 */
	@Override
	public void onPopWindowDismiss() {
		
	}
	
	
}

/*
 * A row that inflates custom_more_text into itself, holding a title, a content text and an arrow
 * icon. Callers set the title from a string resource and the content from a plain string, and show
 * or hide the arrow.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class CustomMoreTextView extends RelativeLayout {
	private LayoutInflater inflater;

	private TextView titleView, contentView;
	private ImageView arrowIcon;

	public CustomMoreTextView(Context context) {
		super(context);
		initView(context);
	}

	public CustomMoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomMoreTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * All three constructors run this method, so the child views exist as soon as the row is
	 * constructed.
	 */
	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_more_text, this);

		titleView = (TextView) view.findViewById(R.id.custom_more_title);
		contentView = (TextView) view.findViewById(R.id.contentText);
		arrowIcon = (ImageView) view.findViewById(R.id.arrowIcon);
	}

	/**
	 * false uses GONE rather than INVISIBLE, so the hidden arrow takes no space.
	 */
	public void setArrowVisible(boolean visibale) {
		if (visibale) {
			arrowIcon.setVisibility(View.VISIBLE);
		} else {
			arrowIcon.setVisibility(View.GONE);
		}
	}

	public void setTitle(int strId) {
		titleView.setText(strId);
	}

	public void setContent(String details) {
		contentView.setText(details);
	}
}

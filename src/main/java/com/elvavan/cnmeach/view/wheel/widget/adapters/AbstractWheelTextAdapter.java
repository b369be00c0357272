package com.elvavan.cnmeach.view.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.adapter.WheelAdapter;

/**
 * A wheel adapter that shows each item as a centred TextView; subclasses give the texts and may
 * restyle the view in configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelAdapter {

	protected final Context context;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
	}

	/** The row view for the item; cachedView is reused when it is a TextView. */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView
				: new TextView(context);
		view.setText(getItem(index));
		configureTextView(view);
		return view;
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}

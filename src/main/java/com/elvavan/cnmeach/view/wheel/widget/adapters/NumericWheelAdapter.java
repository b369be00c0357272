/*
 * Item i is minValue + i, so the count is maxValue - minValue + 1. For 1 to 12 that is twelve
 * items, index 0 showing 1 and index 11 showing 12.
 */
package com.elvavan.cnmeach.view.wheel.widget.adapters;

import android.content.Context;

/**
 * Shows the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemCount() ? String.valueOf(minValue + index) : null;
	}

	@Override
	public int getItemCount() {
		return maxValue - minValue + 1;
	}
}

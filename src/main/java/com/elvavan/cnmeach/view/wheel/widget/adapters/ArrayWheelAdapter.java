/*
 * Each item is shown as String.valueOf of its element, so a null element shows as "null"; an index
 * outside the array gives null.
 */
package com.elvavan.cnmeach.view.wheel.widget.adapters;

import android.content.Context;

/**
 * Shows the items of an array.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}
}

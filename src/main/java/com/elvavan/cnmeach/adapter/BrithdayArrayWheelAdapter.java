/*
 * Feeds an object array to a wheel: getItem returns the item's toString for an index in range and
 * null otherwise, and the one-argument constructor sets the maximum length to -1.
 */
package com.elvavan.cnmeach.adapter;

public class BrithdayArrayWheelAdapter implements WheelAdapter {

	private Object[] items;
	private int maxLength;

	public BrithdayArrayWheelAdapter(Object[] items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	public BrithdayArrayWheelAdapter(Object[] items) {
		this(items, -1);
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return maxLength;
	}

}

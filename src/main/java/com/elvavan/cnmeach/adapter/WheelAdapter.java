/*
 * Contract for a source of indexed string items, with an item count and a maximum length.
 */
package com.elvavan.cnmeach.adapter;

public interface WheelAdapter {

	public int getItemCount();

	public String getItem(int index);

	public int getMaximumLength();
}

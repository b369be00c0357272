/*
 * Receives the vertical drag offset, converted through App.dipToPx, from MyScrollViewForPath.
 */
package com.elvavan.cnmeach.newpack.view.pathscroll;

public abstract interface MyScrollViewForPath$ScrollChangeCallback {
	public abstract void onScrollOffset(int offset);
}

/*
 * Abstract smile-selection callback; selectedSmile is a public int that callers may read or write.
 */
package com.elvavan.cnmeach.callback;

public abstract class SmileCallBack {

	public int selectedSmile;

	public abstract void onSmileSelected(int smileId);
}

/*
 * One-method callback that is handed a single integer result.
 */
package com.elvavan.cnmeach.callback;

public interface ChatCallBack {

	void onResult(int result);
}

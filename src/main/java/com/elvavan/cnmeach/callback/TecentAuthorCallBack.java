/*
 * Receives an authorization result as request code, result code and Intent data.
 */
package com.elvavan.cnmeach.callback;

import android.content.Intent;

public interface TecentAuthorCallBack {

	void onAuthResult(int requestCode, int resultCode, Intent data);
}

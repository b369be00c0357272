/*
 * Three-value authorization result hook, delivered through onWeiboAuthResult.
 */
package com.elvavan.cnmeach.callback;

import android.content.Intent;

public interface WBAuthorCallBack {
	void onWeiboAuthResult(int requestCode, int resultCode, Intent data);
}

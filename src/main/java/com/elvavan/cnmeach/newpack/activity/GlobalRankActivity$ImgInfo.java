/*
 * Carries a downloaded image's file id and path to a tab handler's message.
 */
package com.elvavan.cnmeach.newpack.activity;

class GlobalRankActivity$ImgInfo {
	public String fileId;
	public String path;
	final GlobalRankActivity activity;

	GlobalRankActivity$ImgInfo(GlobalRankActivity activity) {
		super();
		this.activity = activity;
	}
}

package com.elvavan.cnmeach.util;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

/** Shares a page that a notice names (title, text, picture, link) through the share menu, as a link share (type 10). */
public class ShareUtil {
	private final BaseActivity activity;

	public ShareUtil(BaseActivity activity) {
		this.activity = activity;
	}

	public void share(String title, String text, String picUrl, String linkUrl, int plaza) {
		ShareContentParam param = new ShareContentParam();
		param.type = 10;
		param.name = title;
		param.content = text;
		param.imageUrl = picUrl;
		param.link = linkUrl;
		param.isShareUrl = true;
		activity.showShareMenu(WeiboShareUtil.getShareMenuItems(activity), param, false, false, null, linkUrl);
	}
}

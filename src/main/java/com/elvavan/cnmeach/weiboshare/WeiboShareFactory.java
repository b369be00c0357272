package com.elvavan.cnmeach.weiboshare;

import android.app.Activity;

/**
 * Makes the share target for a platform code: 4 Sina Weibo, 5 WeChat. The app has no Qzone (1),
 * Facebook (2) or Twitter (3) share, so those give null, which BaseActivity.shareTo skips.
 */
public class WeiboShareFactory {

	public static IWeiboShare create(Activity activity, int code) {
		switch (code) {
		case 4:
			return new SinaShare(activity);
		case 5:
			return new WeiXinShare();
		default:
			return null;
		}
	}
}

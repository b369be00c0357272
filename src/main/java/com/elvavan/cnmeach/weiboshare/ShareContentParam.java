package com.elvavan.cnmeach.weiboshare;

import java.io.Serializable;

/**
 * What a share carries. type says what is shared (BaseActivity.shareTo picks the text and link by
 * it, e.g. 9 a profile, 12 and 13 an unlock); name fills the share text, link and imageUrl go with
 * it, and isShareUrl sends it as a web page. The other fields describe the shared item for the
 * screens that build the text.
 */
public class ShareContentParam implements Serializable {
	private static final long serialVersionUID = 1L;

	public int type;
	public String content;
	public String name;
	public String link;
	public String imageUrl;
	public boolean isShareUrl;
	public boolean showEdit;
	public boolean useMaleText = true;
	public boolean hasText = true;
	public String activityName;
	public String gender;
	public String itemName;
	public String target;
	public int magicType;

	@Override
	public String toString() {
		return "ShareContentParam[type=" + type + ",content=" + content + ",name=" + name + ",link=" + link
				+ ",imageUrl=" + imageUrl + ",isShareUrl=" + isShareUrl + "]";
	}
}

/*
 * Reports a hug-or-kiss reply to XmppListener.onHugOrKissResult as an error code plus the user and
 * type texts. Result elements "user" and "type" are read via readText and an "error" element sets
 * code. All three are reset in parse, so nothing carries over between replies.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class HugOrKissParse extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private int code;
	private String user;
	private String type;
	private final String tag = "HugOrKissParse";
	private final String errorTag = "error";

	public HugOrKissParse() {

	}

	@Override
	public void parse(IQ stanza, String body, XmppListener listener) {
		this.listener = listener;
		code = 0;
		user = null;
		type = null;

		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
			// code keeps the 0 set in parse when no error element arrives, and 0 is also the
			// default passed here.
			code = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if (tag.equals("user")) {
			user = readText();
		} else if (tag.equals("type")) {
			type = readText();
		}
	}

	@Override
	public void onText(String str) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			listener.onHugOrKissResult(code, user, type);
		}
	}

}

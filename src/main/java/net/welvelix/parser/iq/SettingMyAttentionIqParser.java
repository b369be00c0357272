/*
 * Handles the reply to a request for the user's attention settings and passes an AttentionSetting
 * to onAttentionSettingResult. parse runs the base parse, records the packet id and listener, and
 * makes a new AttentionSetting. Only an error element changes that object, by storing its code,
 * because result elements are ignored.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.AttentionSetting;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 这个类用于解析对关注其他用户的设置的get请求回应
 * 
 */
public class SettingMyAttentionIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "SettingMyAttentionIqParser";
	private AttentionSetting attentionSetting;

	public SettingMyAttentionIqParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String str, XmppListener listener) {
	    super.parse(stanza, str, listener);

		this.iqId = stanza.getPacketId();
		this.listener = listener;
		// A new object on each call, so an error code from an earlier reply is not reported again.
		attentionSetting = new AttentionSetting();

		startParse(stanza, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if ("error".equals(name)) {
			attentionSetting.setErrorCode(NumericUtils.parseIntOrDefault(getTagValue("code"), 0));
		}
	}
	
	@Override
	public void onSetElement(String name) {

	}

	@Override
	public void onGetElement(String name) {

	}

	@Override
	public void onResultElement(String name) {
	}

	@Override
	public void onText(String name) {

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
			listener.onAttentionSettingResult(attentionSetting);
		}
	}
}

/*
 * Reads an attention-settings IQ into an AttentionSetting holding the online, sig, voice and photo
 * texts. When parsing ends, it hands that object to XmppListener.onMyAttentionSetting. parse
 * records the IQ type and listener and creates a fresh setting before startParse. No error code is
 * collected.
 */
package net.welvelix.parser.iq;

import net.dalrira.AttentionSetting;
import net.calnovan.IQ;
import net.calnovan.IQType;
import net.calnovan.XmppListener;

/**
 * 关注设置
 */

public class MyAttentionSettingIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private final String tag = "MyAttentionSettingIqParser";
	
	private AttentionSetting setting;
	
	public MyAttentionSettingIqParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String body, XmppListener listener) {
		super.parse(stanza, body, listener);
		IQType type = stanza.getType();
		this.iqType = type;
		this.listener = listener;
		// A new object for each parse, so no settings from an earlier stanza remain.
		setting = new AttentionSetting();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		
	}

	@Override
	public void onSetElement(String element) {
		
	}

	@Override
	public void onGetElement(String element) {
		
	}

	@Override
	public void onResultElement(String element) {
		// Each value is the element's raw text, stored without any conversion.
		if ("online".equals(element)) {
			setting.setOnline(readText());
		} else if ("sig".equals(element)) {
			setting.setSig(readText());
		} else if ("voice".equals(element)) {
			setting.setVoice(readText());
		} else if ("photo".equals(element)) {
			setting.setPhoto(readText());
		}
	}

	@Override
	public void onText(String element) {
		
	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onStart() {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			listener.onMyAttentionSetting(setting);
		}
	}
}

/*
 * Reads the group, orgid and ani values from a result stanza and passes them to
 * onPlazaAnimationState when parsing ends. startParse resets the strings to empty and the state to
 * -1, so -1 reaching the listener means no ani element was read. An ani element is converted with
 * 0 passed as the default, which keeps it apart from that unread -1.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class CheckPlazaAnimtionStateParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	private String group;
	private String orgId;
	private int animationState;
	private String logTag = "CheckPlazaAnimtionStateParser";

	@Override
	public void startParse(IQ stanza, String namespace,
			XmppListener listener) {
		this.xmppListener = listener;
		this.group = "";
		this.orgId = "";
		this.animationState = -1;
		startParse(stanza, namespace, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {
		onComplete();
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
		if (element.equals("group")) {
			group = readText();
		} else if (element.equals("orgid")) {
			orgId = readText();
		} else if (element.equals("ani")) {
			animationState = NumericUtils.parseIntOrDefault(readText(), 0);
		}
	}

	@Override
	public void onText(String element) {

	}
	
	@Override
	protected void onComplete(){
		super.onComplete();
		if(xmppListener != null){
			xmppListener.onPlazaAnimationState(group, orgId, animationState);
		}
	}

}

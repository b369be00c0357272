/*
 * Reports whether a reward claim succeeded. received turns true on any result element and false on
 * an error element, and onComplete passes it to listener.on360Reward. A reply with neither kind of
 * element reports false, the value parse resets to.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 领取360奖励
 * 
 */
public class Get360RewardParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private boolean received = false;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		received = false;
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		received = false;
	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		received = true;
	}

	@Override
	public void onText(String text) {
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
			listener.on360Reward(received);
		}
	}

}

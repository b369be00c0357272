/*
 * Takes the id and backpic values of a gift element in a result reply and passes them to
 * listener.onCustomGiftBackground. Both reset to empty strings on each parse, so a reply without a
 * gift element reports two empty strings. If several gift elements arrive, the last one wins.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class GetCustomGiftBackgrounParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String giftId = "";

	private String backPic = "";

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		giftId = "";
		backPic = "";
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {

	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if (tag.equals("gift")) {
			giftId = getTagValue("id");
			backPic = getTagValue("backpic");
		}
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
			listener.onCustomGiftBackground(giftId, backPic);
		}
	}

}

/*
 * Collects a list of recommended backgrounds from a result reply and posts it as a
 * PERSION_TUIJIAN_BACKGROUND event. Each item element becomes one PersonRecommendedBackground,
 * built from that element's attributes and appended to the list, and nothing is read from error
 * replies. It reports through XmppEventListener2 with a generic event that carries the list as its
 * data.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.PersonRecommendedBackground;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class PersonRecommedBackgroundIQParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private PersonRecommendedBackground background;
	/**
	 * Raw list of PersonRecommendedBackground entries, kept in the order their item elements
	 * appear. It is replaced on every parse, so the event never carries a previous reply's items.
	 */
	private ArrayList backgrounds;
	private String logTag = "PersonRecommedBackgroundIQParser";

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		this.listener = listener;
		background = null;
		backgrounds = new ArrayList();
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localName) {

	}

	@Override
	public void onSetElement(String localName) {

	}

	@Override
	public void onGetElement(String localName) {

	}

	@Override
	public void onResultElement(String localName) {
		if ("item".equals(localName)) {
			background = new PersonRecommendedBackground();
			String fileId = this.getTagValue("fileid");
			background.setFileId(fileId);
			String largeFileId = this.getTagValue("largefileid");
			background.setLargeFileId(largeFileId);
			int yinbi = NumericUtils.parseIntOrDefault(this.getTagValue("yinbi"),0);
			background.setYinbi(yinbi);
			String purchasedText = this.getTagValue("purchased");
			boolean purchased = false;
			// Any non-empty value other than "0" counts as purchased. So "1" or "yes" give true,
			// while "0", an empty value or a missing attribute give false.
			if (!TextUtils.isEmpty(purchasedText)) {
				purchased = !purchasedText.equals("0");
			}
			background.setPurchased(purchased);
			String newText = this.getTagValue("new");
			boolean isNew = false;
			if (!TextUtils.isEmpty(newText)) {
				// The flag for new follows the same rule: anything non-empty except "0" is true.
				isNew = !newText.equals("0");
			}
			background.setNew(isNew);
			String name = this.getTagValue("name");
			background.setName(name);
			int id = NumericUtils.parseIntOrDefault(this.getTagValue("id"),0);
			background.setId(id);
			// The field background also keeps this reference, but the next item overwrites it.
			backgrounds.add(background);
		}
	}

	@Override
	public void onText(String parent) {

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
		if (null != this.listener) {
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.PERSION_TUIJIAN_BACKGROUND);
			// When the reply has no item elements, the event carries an empty list, not null.
			event.setData(backgrounds);
			this.listener.onXmppEvent(event);
		}
	}

}

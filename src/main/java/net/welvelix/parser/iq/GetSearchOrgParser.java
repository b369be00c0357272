/*
 * Collects organization search results and a more flag into one SEARCH_ORG event. parse resets the
 * code, the list and the flag, then startParse drives the callbacks. Result item elements fill
 * current and the more element sets the flag. onText with "item" appends current to the list, and
 * onEnd triggers onComplete to send the code, the list and the flag.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.SearchOrgResultInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetSearchOrgParser extends
		BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "GetSearchOrgParser";
	private final String errorTag = "error";

	private int errorCode;
	private boolean more;

	private ArrayList results;
	/**
	 * The item being built; it is added to results only when onText receives "item".
	 */
	private SearchOrgResultInfo current;

	@Override
	public void parse(IQ iq, String text,
			XmppEventListener2 listener) {
		this.listener = listener;
		this.errorCode = 0;
		results = new ArrayList();
		more = false;
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			String value = getTagValue("code");
			// A missing or non-numeric code becomes 0.
			errorCode = NumericUtils.parseIntOrDefault(value, 0);
		}
	}

	@Override
	public void onSetElement(String tagName) {

	}

	@Override
	public void onGetElement(String tagName) {

	}

	@Override
	public void onResultElement(String tagName) {
		if ("item".equals(tagName)) {
			current = new SearchOrgResultInfo();
			current.setId(getTagValue("id"));
			current.setLogo(getTagValue("logo"));
			current.setLargeLogo(getTagValue("largelogo"));
			current.setName(getTagValue("name"));
			current.setNameColor(getTagValue("namecolor"));
			current.setWeekGp(getTagValue("weekgp"));

			// A missing or non-numeric level becomes 0; the other fields are stored as raw
			// strings.
			current.setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
			current.setLevelTitle(getTagValue("leveltitle"));
			current.setCurNum(getTagValue("curnum"));
			current.setMaxNum(getTagValue("maxnum"));
		} else if ("more".equals(tagName)) {
			String v = readText();
			// The match is case-sensitive: only "true" sets more, unlike the Boolean.parseBoolean
			// used in the look and nearby parsers.
			more = "true".equals(v);
		}
	}

	@Override
	public void onText(String tagName) {
		if ("item".equals(tagName)) {
			results.add(current);
		}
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SEARCH_ORG);
			event.setErrorCode(errorCode);
			event.setList(results);
			event.setFlag(more);
			listener.onXmppEvent(event);
		}
	}
}

/*
 * Collects recommended organizations from a reply and passes them with the error code to
 * onRecommendOrgList. parse resets the code and the list, then startParse drives the callbacks.
 * Result item elements fill currentOrg, and onEnd triggers onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.RecommendOrgInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Parses recommended organizations and passes them to onRecommendOrgList.
 */
public class GetRecommendOrgParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "GetRecommendOrgParser";
	private final String errorTag = "error";

	private int errorCode;
	private ArrayList orgs;
	/**
	 * Holds the item most recently built by onResultElement until onText stores it; a later item
	 * replaces it.
	 */
	private RecommendOrgInfo currentOrg;

	@Override
	public void parse(IQ iq, String text, XmppListener listener) {
		this.listener = listener;
		this.errorCode = 0;
		orgs = new ArrayList();
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals(errorTag)) {
			String value = getTagValue("code");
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
			currentOrg = new RecommendOrgInfo();
			currentOrg.setId(getTagValue("id"));
			currentOrg.setName(getTagValue("name"));
			currentOrg.setCurNum(getTagValue("curnum"));
			currentOrg.setMaxNum(getTagValue("maxnum"));
			currentOrg.setLogo(getTagValue("logo"));
			currentOrg.setBzNick(getTagValue("bznick"));

			String v = getTagValue("level");
			// A missing or non-numeric level becomes 0.
			int level = NumericUtils.parseIntOrDefault(v, 0);
			currentOrg.setLevel(level);
		}
	}

	@Override
	public void onText(String tagName) {
		if ("item".equals(tagName)) {
			// An org reaches the list only when onText receives "item"; onResultElement on its own
			// builds currentOrg but does not store it.
			orgs.add(currentOrg);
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
			listener.onRecommendOrgList(errorCode, orgs);
		}
	}
}

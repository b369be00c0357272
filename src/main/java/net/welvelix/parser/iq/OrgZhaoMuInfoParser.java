/*
 * Turns an organization recruitment-info IQ reply into one ORG_ZHAOMU_INFO event for an
 * XmppEventListener2. parse resets the per-reply state and then calls startParse with this object
 * as the callback. onResultElement keeps organizations only from item elements that follow a
 * recommend element and come before a recruit element. It also reads the money type and price from
 * the spend element. onEnd calls onComplete, which puts the error code, the list, the gold flag
 * and the price string on the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 公会招募信息的解析Parser
 */
public class OrgZhaoMuInfoParser extends BaseIQParser2 implements
net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "OrgZhaoMuInfoParser";
	private final String errorKey = "error";

	/**
	 * Stays 0 unless an error element carries a numeric code; a non-numeric code also gives 0
	 * through parseIntOrDefault.
	 */
	private int errorCode;
	private ArrayList organizations;
	/**
	 * Set by recommend and cleared by recruit, so only items inside the recommend section are
	 * kept; e.g. recommend, item A, recruit, item B keeps only A.
	 */
	private boolean inRecommend = false;
	private boolean goldSpend = false;
	private String price = "5000";

	@Override
	public void parse(IQ iq, String received, XmppEventListener2 listener) {
		this.listener = listener;
		
		// Resetting every field here lets one instance be reused for several replies without
		// carrying over the previous list, flag or price.
		errorCode = 0;
		organizations = new ArrayList();
		inRecommend = false;
		goldSpend = false;
		price = "5000";
		
		startParse(iq, received, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorKey)) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
		if ("recommend".equals(tag)) {
			inRecommend = true;
		} else if ("recruit".equals(tag)) {
			inRecommend = false;
		} else if ("item".equals(tag)) {
			// 只收集推荐公会
			if (inRecommend) {
				Organization organization = new Organization();
				String orgId = getTagValue("orgid");
				String name = getTagValue("name");
				String logo = getTagValue("logo");
				organization.setOrgId(orgId);
				organization.setName(name);
				organization.setLogo(logo);
				organizations.add(organization);
			}
		} else if ("spend".equals(tag)) {
			// Only the literal moneytype "gold" raises the flag; any other value leaves it false,
			// while the price is still taken from the same spend element.
			if ("gold".equals(getTagValue("moneytype"))) {
				goldSpend = true;
			}
			price = getTagValue("price");
		}
	}

	@Override
	public void onText(String tag) {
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
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.ORG_ZHAOMU_INFO);
			event.setResponseCode(errorCode);
			event.setData(organizations);
			event.setFlag(goldSpend);
			event.setStringData(price);
			listener.onXmppEvent(event);
		}
	}
}

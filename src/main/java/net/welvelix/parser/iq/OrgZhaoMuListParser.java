/*
 * Parses a recruitment list reply into Organization objects and sends them as one
 * ORG_ZHAOMU_LIST_INFO event. parse clears the error code, the list and the more flag before
 * startParse reports elements. Each item element becomes one Organization with its numeric fields
 * parsed, and a more element records whether further pages exist. onEnd calls onComplete, which
 * sets the response code, the list and the paging flag on the event.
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
 * 公会招募列表的解析Parser
 */
public class OrgZhaoMuListParser extends BaseIQParser2 implements
net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "OrgZhaoMuListParser";
	private final String errorKey = "error";

	private int errorCode;
	private ArrayList organizations;
	/**
	 * True only when the more element's text is exactly "true"; "TRUE" or an empty element leaves
	 * it false.
	 */
	private boolean hasMore = false;

	@Override
	public void parse(IQ iq, String received, XmppEventListener2 listener) {
		this.listener = listener;
		
		errorCode = 0;
		organizations = new ArrayList();
		hasMore = false;
		
		startParse(iq, received, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorKey)) {
			// A missing or non-numeric code gives 0, the same value that means no error.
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
		if ("more".equals(tag)) {
			hasMore = "true".equals(readText());
		} else if ("item".equals(tag)) {
			Organization organization = new Organization();
			String orgId = getTagValue("orgid");
			String name = getTagValue("name");
			String logo = getTagValue("logo");
			String level = getTagValue("level");
			String curnum = getTagValue("curnum");
			String maxnum = getTagValue("maxnum");
			String dateline = getTagValue("dateline");
			String desc = getTagValue("desc");
			organization.setOrgId(orgId);
			organization.setName(name);
			organization.setLogo(logo);
			// Level and member counts fall back to 0 when missing or non-numeric; e.g. curnum "12"
			// gives 12, curnum "x" gives 0.
			organization.setLevel(NumericUtils.parseIntOrDefault(level, 0));
			organization.setCurNum(NumericUtils.parseIntOrDefault(curnum, 0));
			organization.setMaxNum(NumericUtils.parseIntOrDefault(maxnum, 0));
			organization.setDateline(dateline);
			// desc is assigned straight to the field rather than through a setter, unlike the
			// other values.
			organization.desc = desc;
			organizations.add(organization);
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
					ALXmppEventType.ORG_ZHAOMU_LIST_INFO);
			event.setResponseCode(errorCode);
			event.setData(organizations);
			event.setFlag(hasMore);
			listener.onXmppEvent(event);
		}
	}
}

/*
 * Turns a marriage-detail IQ into one MarryInfo and passes it, with an error code, to the
 * XmppListener. parse resets the state and hands this object to startParse as the callback.
 * onResultElement then fills marryInfo one element at a time and collects gift and item elements
 * into the gifts and dynamics lists. onText attaches each list once its container element is
 * reported, and onEnd delivers the result through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.MarryDynamic;
import net.dalrira.MarryGiftInfo;
import net.dalrira.MarryInfo;
import net.calnovan.IQ;
import net.calnovan.IQType;
import net.calnovan.XmppListener;

/**
 * 通过IQ来获取结婚详细信息的Parser
 */

public class MarryInfoIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback  {

	private final String tag = "MarryInfoIqParser";
	private MarryInfo marryInfo;
	/**
	 * Zero means no error element was seen. It is reset on every parse so an earlier stanza's code
	 * cannot reach the next result.
	 */
	private int errorCode;
	/**
	 * Created only when a gifts element is reported, so gift elements depend on a preceding gifts
	 * element having built this list.
	 */
	private ArrayList gifts;
	/**
	 * Created only when a dynamic element is reported; the item elements that follow add their
	 * entries to it.
	 */
	private ArrayList dynamics;
	
	/**
	 * 构造函数
	 */
	public MarryInfoIqParser() {
		super();
	}

	/**
	 * 解析入口函数
	 * 
	 * @param xml XML解析Parser
	 * @param namespace 节命名空间
	 * @param listener 事件侦听者
	 */
	@Override
	public void parse(IQ stanza, String body , XmppListener listener) {
		super.parse(stanza, body, listener);
		IQType type = stanza.getType();
		this.iqType = type;
		this.listener = listener;
		this.errorCode = 0;
		// A fresh MarryInfo for each parse, so fields from an earlier stanza never carry over.
		marryInfo = new MarryInfo();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		if ("error".equals(element)) {
			// The code value is parsed with 0 as the default passed to parseIntOrDefault.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if ("husband".equals(element)) {
			String jid = getTagValue("jid");
			marryInfo.setHusbandJid(jid);
			String nick = getTagValue("nick");
			marryInfo.setHusbandNick(nick);
			String avatar = getTagValue("avatar");
			marryInfo.setHusbandAvatar(avatar);
		} else if ("wife".equals(element)) {
			String jid = getTagValue("jid");
			marryInfo.setWifeJid(jid);
			String nick = getTagValue("nick");
			marryInfo.setWifeNick(nick);
			String avatar = getTagValue("avatar");
			marryInfo.setWifeAvatar(avatar);
		} else if ("level".equals(element)) {
			String digital = getTagValue("digital");
			// digital becomes the numeric level, with 0 as the default, while desc keeps its text
			// unchanged.
			marryInfo.setLevel(NumericUtils.parseIntOrDefault(digital, 0));
			String desc = getTagValue("desc");
			marryInfo.setLevelDesc(desc);
		} else if ("days".equals(element)) {
			String days = readText();
			marryInfo.setDays(days);
		} else if ("heart".equals(element)) {
			String current = getTagValue("current");
			marryInfo.setCurrentHeart(current);
			String target = getTagValue("target");
			marryInfo.setTargetHeart(target);
		} else if ("gifts".equals(element)) {
			gifts = new ArrayList();
		} else if ("gift".equals(element)) {
			MarryGiftInfo mgi = new MarryGiftInfo();
			mgi.setId(NumericUtils.parseIntOrDefault(getTagValue("id"), 0));
			mgi.setPic(getTagValue("pic"));
			gifts.add(mgi);
		} else if ("dynamic".equals(element)) {
			dynamics = new ArrayList();
		} else if ("item".equals(element)) {
			MarryDynamic md = new MarryDynamic();
			md.setSummary(getTagValue("summary"));
			String past = getTagValue("past");
			// past is parsed as a long and passed to Date(long), which counts milliseconds since
			// the epoch. A missing value gives 0, which is the epoch itself.
			md.setDate(new Date(NumericUtils.parseLongOrDefault(past, 0)));
			md.setSendBy(getTagValue("sendby"));
			md.setAvatar(getTagValue("avatar"));
			dynamics.add(md);
		} else if ("marryid".equals(element)) {
			String marryId = readText();
			marryInfo.setMarryId(marryId);
		}  else if (element.equals("divorce")) {
			marryInfo.setDivorceRequester(getTagValue("requser"));
			// The requester comes from the requser value and the status from the element's text.
			// For example, text 2 gives status 2 and non-numeric text gives the default 0.
			marryInfo.setStatus(NumericUtils.parseIntOrDefault(readText(), 0));
		}
	}

	@Override
	public void onText(String element) {
		// The lists reach marryInfo only here, when onText reports their container. Entries
		// collected without this call never appear in the result.
		if ("gifts".equals(element)) {
			marryInfo.setGifts(gifts);
		} else if ("dynamic".equals(element)) {
			marryInfo.setDynamics(dynamics);
		}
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
			listener.onMarryInfo(marryInfo, errorCode);
		}
	}

	
}

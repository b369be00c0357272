/*
 * Turns a result IQ into a list of NewUserMedal objects, plus a jid and a lighten count read from
 * element text. It sends them as a GET_NEW_MEDAL event, with the list as data, the jid, and the
 * count as extraInt. parse resets the error code, listener and list, then startParse drives the
 * callbacks, and onEnd calls onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.NewUserMedal;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class NewUserMedalsParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	public NewUserMedalsParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {

		super.errorCode = 0;
		this.listener = listener2;
		// Only the list is renewed here; jid and lightenCount keep their previous values.
		medals = new ArrayList<NewUserMedal>();

		startParse(stanza, xmlText, this);
	}

	private ArrayList medals;
	/**
	 * Not reset in parse, so a response without a jid element reports the jid left from the
	 * previous parse on this instance, or null on first use.
	 */
	private String jid;
	/**
	 * Not reset in parse either, so a response without a lighten element repeats the previous
	 * count, or 0 on first use.
	 */
	private int lightenCount ;

	@Override
	public void onErrorElement(String name) {
		if (name.equals("error")) {
			super.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String name) {
	}

	@Override
	public void onResultElement(String name) {

		if ("honor".equals(name)) {
			NewUserMedal medal = new NewUserMedal();
			medal.setMedalName(getTagValue("honorId"));
			medal.setMedalDesc(getTagValue("username"));
			// Numeric attributes are parsed with 0 as the default, so a missing or malformed value
			// reads as 0 rather than failing the parse.
			medal.setMedalLevel(NumericUtils.parseIntOrDefault(getTagValue("exp"), 0));
			medal.setMedalIcon(getTagValue("name"));
			medal.setMedalStatus(NumericUtils.parseIntOrDefault(getTagValue("conditions"), 0));
			medal.setMedalUrl(getTagValue("descript"));
			medal.setMedalTip(getTagValue("imgUrl"));
			medal.setMedalDate(getTagValue("grayImg"));
			medal.setMedalSort(NumericUtils.parseIntOrDefault(getTagValue("type"), 0));
			// process is the only attribute parsed as a float, with 0f as the default; the three
			// time attributes below are parsed as long.
			medal.setMedalProgress(NumericUtils.parseFloatOrDefault(getTagValue("process"), 0f));
			medal.setMedalTotal(NumericUtils.parseIntOrDefault(getTagValue("status"), 0));
			medal.setMedalGot(NumericUtils.parseIntOrDefault(getTagValue("isGrant"), 0));
			medal.setMedalStartTime(NumericUtils.parseLongOrDefault(getTagValue("ligtenTime"), 0));
			medal.setMedalEndTime(NumericUtils.parseLongOrDefault(getTagValue("createTime"), 0));
			medal.setMedalTime(NumericUtils.parseLongOrDefault(getTagValue("updateTime"), 0));
			this.medals.add(medal);
		} else if ("jid".equals(name)) {
			this.jid = readText();
		} else if ("lighten".equals(name)) {
			// The lighten count comes from the element text; text that is not numeric gives 0.
			this.lightenCount = NumericUtils.parseIntOrDefault(readText(), 0) ;
		}
	}

	@Override
	public void onText(String name) {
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_NEW_MEDAL);
			event.setErrorCode(super.errorCode);
			// The medal list is attached even when an error code is set.
			event.setData(this.medals);
			event.setJid(this.jid);
			event.setExtraInt(this.lightenCount);
			listener.onXmppEvent(event);
		}
	}
}

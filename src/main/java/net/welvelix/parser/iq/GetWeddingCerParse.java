/*
 * Builds a WeddingCer from a wedding reply and sends it as a REQUEST_WEDDING_BUZHI_INFO event.
 * parse creates the certificate and two empty lists, then startParse drives the callbacks. Result
 * elements set certificate fields or append WeddingTime entries, from item elements to times and
 * from time elements to sections. The invalid and section elements hand those lists to the
 * certificate. onEnd triggers onComplete, which sends the error code as the result code along with
 * the certificate.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingCer;
import net.dalrira.WeddingTime;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetWeddingCerParse extends
		BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	
	private final String parserName = "GetWeddingCerParse";
	private final String errorTag = "error";
	
	private int errorCode;
	private WeddingCer cer;
	private ArrayList times;
	private ArrayList sections;

	@Override
	public void parse(IQ iq, String text,
			XmppEventListener2 listener) {
		this.listener = listener;
		errorCode = 0;
		cer = null;
		times = null;
		sections = null;
		times = new ArrayList();
		sections = new ArrayList();
		cer = new WeddingCer();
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
		if (tagName.equals("marryid")) {
			String value = readText();
			cer.setMarryId(value);
		} else if (tagName.equals("invitation")) {
			String value = getTagValue("left");
			// Missing or non-numeric left and sent counts become 0.
			int left = NumericUtils.parseIntOrDefault(value, 0);
			cer.setLeft(left);
			
			value = getTagValue("sent");
			int sent = NumericUtils.parseIntOrDefault(value, 0);
			cer.setSent(sent);
		} else if (tagName.equals("withuser")) {
			cer.setJid(getTagValue("jid"));
			cer.setNick(getTagValue("nick"));
			cer.setAvatar(getTagValue("avatar"));
		} else if (tagName.equals("mydate")) {
			cer.setDate(getTagValue("date"));
			
			String value = getTagValue("timeid");
			// timeid and style default to 0 in the same way.
			int id = NumericUtils.parseIntOrDefault(value, 0);
			cer.setTimeId(id);
			
			value = getTagValue("style");
			id = NumericUtils.parseIntOrDefault(value, 0);
			cer.setStyle(id);
		} else if (tagName.equals("invalid")) {
			// times is handed to cer only here, when an invalid element appears.
			cer.setTimes(times);
		} else if (tagName.equals("item")) {
			WeddingTime time = new WeddingTime();
			time.setText(getTagValue("date"));
			
			// The ids are comma-separated; for example, "3,5" adds 3 and 5, and a non-numeric
			// entry such as "x" adds 0.
			String[] ids = getTagValue("timeids").split(",");
			if (ids.length > 0) {
				for (int i = 0; i < ids.length; i++) {
					String idValue = ids[i];
					int idInt = NumericUtils.parseIntOrDefault(idValue, 0);
					time.getTimeIds().add(idInt);
				}
			}
			
			times.add(time);
		} else if (tagName.equals("section")) {
			// sections is handed to cer only when a section element appears.
			cer.setSections(sections);
		} else if (tagName.equals("time")) {
			WeddingTime time = new WeddingTime();
			String idStr = getTagValue("secid");
			int idInt = NumericUtils.parseIntOrDefault(idStr, 0);
			time.setSectionId(idInt);
			
			time.setText(getTagValue("desc"));
			time.setStyle(getTagValue("style"));
			
			// Only the exact text "true" marks a time as expired.
			if(getTagValue("expired").equals("true")){
				time.setExpired(true);
			}else{
				time.setExpired(false);
			}
			sections.add(time);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.REQUEST_WEDDING_BUZHI_INFO);
			// The error code goes out through setResultCode, not setErrorCode as in the other
			// event parsers here.
			event.setResultCode(errorCode);
			event.setData(cer);
			listener.onXmppEvent(event);
		}
	}

}

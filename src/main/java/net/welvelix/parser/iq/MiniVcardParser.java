/*
 * Collects a user's short profile from an IQ into a DateRecords object and sends it with an error
 * code as an XMPP_GET_MINI_VCARD event. Each recognised element's text, or for marry its named
 * values, is written to records as soon as the element is reported. There is no list state, so
 * element order does not matter, except that a repeated element overwrites the earlier value.
 * parse resets errorCode and records before startParse, and onEnd delivers the result through
 * onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;

import net.dalrira.DateRecords;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MiniVcardParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private DateRecords records ;

	@Override
	public void parse(IQ iq, String body, XmppEventListener2 listener) {
		// errorCode is inherited. Resetting it here keeps one stanza's error from carrying into
		// the next.
		errorCode = 0;
		this.listener = listener;
		records = new DateRecords();
		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals("error")) {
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
		if (element.equals("jid")) {
			records.setJid(readText());
		} else if (element.equals("sex")) {
			records.setSex(readText());
		} else if (element.equals("nick")) {
			records.setNick(readText());
		} else if (element.equals("avatar")) {
			records.setAvatar(readText());
		} else if (element.equals("vauthed")) {
			records.setVauthed(readText());
		} else if (element.equals("viplevel")) {
			records.setVipLevel(readText());
			// vip is derived from the level. For example, viplevel 3 sets vip to true, while 0 or
			// non-numeric text leaves vip unchanged; it is never set to false here.
			if(NumericUtils.parseIntOrDefault(records.getVipLevel(), 0)>0){
				records.setVip(true);
			}
		} else if (element.equals("starlevel")) {
			records.setStarLevel(NumericUtils.parseIntOrDefault(readText(),0));
			// star becomes the string 1 whenever starlevel is above 0, for example starlevel 2.
			// Otherwise star is left untouched.
			if(records.getStarLevel()>0){
				records.setStar("1");
			}
		}  else if (element.equals("famouslevel")) {
			// famouslevel is not stored
		} else if (element.equals("meililevel")) {
			records.setMeiliLevel(NumericUtils.parseIntOrDefault(readText(),0));
		} else if (element.equals("nvshenlevel")) {
			records.setGoddessLevel(NumericUtils.parseIntOrDefault(readText(),0));
		} else if (element.equals("org")) {
			records.setOrg(readText());
		}  else if (element.equals("birthday")) {
			records.setBirthday(readText());
		}  
		else if (element.equals("favoured")) {
			// favoured is read through BooleanUtils.isOne, while inblacklist and blackme go
			// through isTrue. Each flag therefore follows whatever text its own helper accepts.
			records.setFavoured(BooleanUtils.isOne(readText()));
		}  
		else if (element.equals("undisturbed")) {
			records.undisturbed = NumericUtils.parseIntOrDefault(readText(),0);
		}  
		else if (element.equals("inblacklist")) {
			records.inBlacklist = BooleanUtils.isTrue(readText());
		}  
		else if (element.equals("blackme")) {
			records.blackMe = BooleanUtils.isTrue(readText());
		}   
		else if (element.equals("marry")) {
			// The marry data comes from named values, not text, and is written into the object
			// that records.getMarryInfo returns. days is parsed as an int and then widened to a
			// long.
			records.getMarryInfo().setId(getTagValue("id"));
			records.getMarryInfo().setStatus(NumericUtils.parseIntOrDefault(getTagValue("status"), 0));
			records.getMarryInfo().setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
			records.getMarryInfo().setLover(getTagValue("lover"));
			records.getMarryInfo().setAvatar(getTagValue("avatar"));
			
			records.getMarryInfo().setActor(getTagValue("actor"));
			records.getMarryInfo().setApplicant(getTagValue("applicant"));
			records.getMarryInfo().setDesc(getTagValue("desc"));
			records.getMarryInfo().setColor(getTagValue("color"));
			records.getMarryInfo().setDays((long) NumericUtils.parseIntOrDefault(getTagValue("days"),0));
		} else if (element.equals("isprotect")) {
			records.setProtect(readText());
		} else if (element.equals("distance")) {
			records.setDistance(readText());
		} else if (element.equals("online")) {
			// online is true only for the exact lowercase text true. TRUE or 1 give false.
			records.setOnline(readText().equals("true"));
		}else if (element.equals("lastlogin")) {
			records.setLastLogin(readText());
		}
	}

	@Override
	public void onText(String element) {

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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_MINI_VCARD);
			event.setData(records);
			// The code is sent together with the records, so a receiver gets both the data filled
			// so far and the code.
			event.setErrorCode(errorCode);
			listener.onXmppEvent(event);
		}
	}
}

/*
 * Builds a JoinWeddingInfo from the reply to joining a wedding and passes it, with the error code,
 * to XmppListener.onJoinWedding. onResultElement dispatches on the tag name, filling groom and
 * bride details, wedding settings, FastData entries and compere lines. onText resets the section
 * state that some start tags set. Two fields, stage and introMode, carry that section state across
 * callbacks, so the order of elements decides where compere text and bride or groom data go. onEnd
 * calls onComplete once the walk ends.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.FastData;
import net.dalrira.JoinWeddingInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class JoinWeddingIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag = "error";
	private final String parserName = "JoinWeddingIqParser";
	private JoinWeddingInfo weddingInfo;
	private int errorCode;
	/**
	 * Which section a compere line belongs to: 1 outside any section, 2 in introhusband, 3 in
	 * introwife, 4 in oath, 5 in exchring.
	 */
	private int stage = 1;
	/**
	 * True while inside introhusband or introwife, where bridegroom and bride elements carry only
	 * an introduction instead of jid, nick, avatar and swear fields.
	 */
	private boolean introMode = false;
	
	@Override
	public void parse(IQ stanza, String body,XmppListener listener) {
		super.parse(stanza, body, listener);
		this.xmlParser = stanza.getXmlParser();
		this.listener = listener;
		this.errorCode = 0;
		// A new info object per parse, so each onJoinWedding call gets its own data.
		this.weddingInfo = new JoinWeddingInfo();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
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
		if("bridegroom".equals(tag)){
			// Outside an intro section a bridegroom element carries the full profile fields;
			// inside introhusband or introwife only its introduce value is read.
			if(!introMode){
				String jid = getTagValue("jid");
				weddingInfo.setGroomJid(jid);
				String nick = getTagValue("nick");
				weddingInfo.setGroomNick(nick);
				String avatar = getTagValue("avatar");
				weddingInfo.setGroomAvatar(avatar);
				String sweartext = getTagValue("sweartext");
				weddingInfo.setGroomSwearText(sweartext);
				String swearvoice = getTagValue("swearvoice");
				weddingInfo.setGroomSwearVoice(swearvoice);
			}else{
				String introduce = getTagValue("introduce");
				weddingInfo.setGroomIntroduce(introduce);
			}
		}
		else if("bride".equals(tag)){
			if(!introMode){
				String jid = getTagValue("jid");
				weddingInfo.setBrideJid(jid);
				String nick = getTagValue("nick");
				weddingInfo.setBrideNick(nick);
				String avatar = getTagValue("avatar");
				weddingInfo.setBrideAvatar(avatar);
				String sweartext = getTagValue("sweartext");
				weddingInfo.setBrideSwearText(sweartext);
				String swearvoice = getTagValue("swearvoice");
				weddingInfo.setBrideSwearVoice(swearvoice);
			}else{
				String introduce = getTagValue("introduce");
				weddingInfo.setBrideIntroduce(introduce);
			}
		}else if("wedding".equals(tag)){
			String marryid = getTagValue("marryid");
			weddingInfo.setMarryId(marryid);
		}
		else if("myactor".equals(tag)){
			String actor = readText();
			weddingInfo.setMyActor(actor);
		}
		else if("step".equals(tag)){
			String status = readText();
			int intStatus = NumericUtils.parseIntOrDefault(status, 0);
			weddingInfo.setStep(intStatus);
		}else if("guests".equals(tag)){
			String guests = readText();
			weddingInfo.setGuests(guests);
		}else if("style".equals(tag)){
			String styleId = readText();
			// A missing or non-numeric style falls back to 101; dress and ring below fall back to
			// 202 and 301 in the same way.
			weddingInfo.setStyle(NumericUtils.parseIntOrDefault(styleId, 101));
		}else if("dress".equals(tag)){
			String styleId = readText();
			weddingInfo.setDress(NumericUtils.parseIntOrDefault(styleId, 202));
		}else if("ring".equals(tag)){
			String styleId = readText();
			weddingInfo.setRing(NumericUtils.parseIntOrDefault(styleId, 301));
		}else if("type".equals(tag)){		
			// Each type element adds one FastData holding its needgold value and its own text as
			// the id; the list comes from weddingInfo, so entries accumulate across type elements.
			FastData fastData = new FastData();
			String needgold = getTagValue("needgold");
			fastData.setNeedGold(needgold);
			String id = readText();
			fastData.setId(id);
			weddingInfo.getFastDataList().add(fastData);
		}else if("introhusband".equals(tag)){
			// Opening an intro section switches bridegroom and bride to introduction mode and
			// routes compere text to stage 2 (introwife uses stage 3).
			introMode = true;
			stage = 2;
		}else if("introwife".equals(tag)){
			introMode = true;
			stage = 3;
		}else if("oath".equals(tag)){
			stage = 4;
		}else if("exchring".equals(tag)){
			stage = 5;
		}else if("compere".equals(tag)){
			String text = readText();
			// Example: a compere read after introwife and before its onText goes to
			// setBrideIntroCompere; once onText resets stage to 1, the next compere goes to
			// setCompere.
			switch(stage){
			case 1:
				weddingInfo.setCompere(text);break;
			case 2:
				weddingInfo.setGroomIntroCompere(text);break;
			case 3:
				weddingInfo.setBrideIntroCompere(text);break;
			case 4:
				weddingInfo.setOathCompere(text);break;
			case 5:
				weddingInfo.setRingCompere(text);break;
			}
		}else if("backpic".equals(tag)){
			String backpic = readText();
			weddingInfo.setBackPic(NumericUtils.parseIntOrDefault(backpic, 0));
		}
	}

	@Override
	public void onText(String tag) {
		// onText for an intro tag leaves introduction mode and sends later compere text back to
		// the main line; for oath or exchring only the stage is reset.
		if("introhusband".equals(tag) || "introwife".equals(tag)){
			introMode = false;
			stage = 1;
		}else if("exchring".equals(tag) || "oath".equals(tag)){
			stage = 1;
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
			listener.onJoinWedding(weddingInfo, errorCode);
		}
	}

}

/*
 * Reads one person's protect details into a ProtectInfo, a list of description texts and a Stone.
 * The text of the jid, protector, level, days and rank elements fills the ProtectInfo. Each text
 * element appends to textList, and the attributes of the stone element fill the Stone. onComplete
 * hands the error code, the ProtectInfo and the Stone to onGetProtectInfo.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.dalrira.Stone;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetProtectInfo extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
	private ArrayList textList;
	private int errorCode;
	private Stone stone;
	private final String tag = "ParseGetProtectInfo";
	private ProtectInfo protectInfo;
	private final String errorKey = "error";

	@Override
	public void parse(IQ xmpp,String text,XmppListener listener){
		this.xmppListener = listener;
		errorCode = 0;
		this.protectInfo = null;
		this.textList = null;
		this.stone = null;
		protectInfo = new ProtectInfo();
		textList = new ArrayList();
		stone = new Stone();
		startParse(xmpp, text, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"),0);		
		}
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String element) {
	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("jid")) {
			protectInfo.setJid(readText());
		}else if (element.equals("protector")){
			protectInfo.setProtector(readText());
		}else if (element.equals("level")){
			protectInfo.setLevel(NumericUtils.parseIntOrDefault(readText(), 0));
		}else if (element.equals("days")){
			protectInfo.setDays(NumericUtils.parseIntOrDefault(readText(), 0));
		}else if (element.equals("rank")){
			protectInfo.setRank(NumericUtils.parseIntOrDefault(readText(), 0));
		}else if (element.equals("text")){
			// Texts are kept in the order they arrive, and the list reaches protectInfo only
			// through onText below.
			textList.add(readText());
		}else if (element.equals("stone")) {
			stone.setId(getTagValue("id"));
			stone.setNeedDays(NumericUtils.parseIntOrDefault(getTagValue("needdays"), 0));
			// married is true only for the exact lowercase string "true"; any other value sets it
			// to false.
			if (getTagValue("married").equals("true")) {
				stone.setMarried(true);
			}else {
				stone.setMarried(false);
			}
			
		}
	}

	@Override
	public void onText(String text) {
		// textList is attached as the description list only when onText receives the string
		// "desc".
		if (text.equals("desc")) {
			protectInfo.setDescList(textList);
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
		if (xmppListener != null) {
			xmppListener.onGetProtectInfo(errorCode,protectInfo,stone);
		}
	}


}

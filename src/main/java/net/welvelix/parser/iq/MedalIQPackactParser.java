/*
 * Builds a list of ALMedal objects from a medal-list IQ and sends it to an XmppEventListener2 as a
 * MEDAL_LIST event. Each item element starts a new currentMedal and a new levels list, and the
 * level elements that follow add MedalLevel entries to that list. onText for item attaches the
 * levels and adds the medal to medals. currentMedal and levels therefore always refer to the
 * latest item, and onEnd sends the whole list through onComplete.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.MedalLevel;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 通过IQ来获取Medal勋章包的Parser
 */

public class MedalIQPackactParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	
	protected final String tag = "MedalIQPackactParser";
	private final String itemTag = "item";
	
	/**
	 * Rebuilt on each parse. It holds only the medals whose item was reported to onText.
	 */
	private ArrayList medals;
	/**
	 * Belongs to the medal being parsed and is replaced when the next item starts, so level
	 * elements must come after their item.
	 */
	private ArrayList levels;
	
	public MedalIQPackactParser(){
		super();
	}
	
	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		medals = new ArrayList();
		this.listener = listener;
		startParse(stanza, body, this);
	}
	
	@Override
	protected void startParse(IQ xml, String namespace,
			IQParseEventHandler.IQXmlParseEventCallback callback) {
		super.startParse(xml, namespace, callback);
	}

	@Override
	public void onErrorElement(String element) {

	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		
		if (element.equals(itemTag)) {
			levels = new ArrayList();
			currentMedal = new ALMedal();
			currentMedal.setId(getTagValue("id"));
			currentMedal.setFileId(getTagValue("fileid"));
			currentMedal.setFileId2(getTagValue("fileid2"));
			currentMedal.setName(getTagValue("name"));
			currentMedal.setDesc(getTagValue("desc"));
			currentMedal.setExp(getTagValue("exp"));
			currentMedal.setGlamour(getTagValue("glamour"));
			currentMedal.setCurFileId(getTagValue("curfileid"));
			
			// Only a lighten value of 1 marks the medal activated. 0, 2, or a missing or
			// non-numeric value all give false.
			boolean isActivate = NumericUtils.parseIntOrDefault(getTagValue("lighten"), 0) == 1 ? true : false;
			currentMedal.setActivated(isActivate);
			
			// canlight feeds two flags: canActivate through the numeric check, and canLight only
			// when the raw text equals 1. canLight is only ever set to true here, never explicitly
			// to false, so otherwise it keeps ALMedal's starting value.
			boolean canactivate = NumericUtils.parseIntOrDefault(getTagValue("canlight"), 0) == 1 ? true : false;
			String canactivate2 = getTagValue("canlight");
			if(!TextUtils.isEmpty(canactivate2)){
				if(canactivate2.equals("1")){
					currentMedal.setCanLight(true);
				}
			}
			// canupgrade follows the same pattern: only the string 1 sets the flag.
			String canupgrade = getTagValue("canupgrade");
			if(!TextUtils.isEmpty(canupgrade)){
				if(canupgrade.equals("1")){
					currentMedal.setCanUpgrade(true);
				}
			}
			currentMedal.setCanActivate(canactivate);
			currentMedal.setCurLevel(getTagValue("curlevel"));
			String type = getTagValue("type");
			// type and process are written directly into public fields, each with 0 as the
			// default.
			currentMedal.type = NumericUtils.parseIntOrDefault(type, 0);
			String process = getTagValue("process");
			currentMedal.process = NumericUtils.parseIntOrDefault(process, 0);
		}
		
		if(element.equals("level")){
			
			MedalLevel ml = new MedalLevel();
			ml.setLevel(getTagValue("lv"));
			ml.setDesc(getTagValue("desc"));
			ml.setExp(getTagValue("exp"));
			ml.setFileId(getTagValue("fileid"));
			ml.setGlamour(getTagValue("glamour"));
			// The level flags are written in both directions, unlike the medal's canLight, so
			// every level always gets explicit activated and canActivate values.
			int activate = NumericUtils.parseIntOrDefault(getTagValue("lighten"), 0);
			if (activate == 1) {
				ml.setActivated(true);
			} else {
				ml.setActivated(false);
			}
			int canactivate = NumericUtils.parseIntOrDefault(getTagValue("canlight"),
					0);
			if (canactivate == 1) {
				ml.setCanActivate(true);
			} else {
				ml.setCanActivate(false);
			}

			levels.add(ml);
		}
	}
	
	ALMedal currentMedal;

	@Override
	public void onText(String element) {
		if(element.equals(itemTag)){
			
			// Attaches the levels collected since this item started, then adds the medal. Without
			// this step the medal never reaches medals.
			currentMedal.setLevels(levels);
			addMedal(currentMedal);
		}
	}
	
	private void addMedal(ALMedal medal){
		medals.add(medal);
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
			
			// The event carries the whole list. No error code is attached, because onErrorElement
			// is empty here.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MEDAL_LIST);
			event.setData(medals);
			listener.onXmppEvent(event);
		}
	}

}

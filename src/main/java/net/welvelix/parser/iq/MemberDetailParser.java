/*
 * Reads a celebrity's detail IQ into one ALCelebrity and sends it to an XmppEventListener2 as a
 * MINGREN_DETAILS event. Simple fields come from element text. The inHonors flag is set by the
 * honors element and cleared when onText reports honors. It decides whether each item becomes a
 * medal in honors or a milestone in timeline. onText also attaches the finished lists, and onEnd
 * fires onComplete.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.dalrira.ALMedal;
import net.dalrira.ALMilestone;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MemberDetailParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{
	
	private final String tag = "MemberDetailParser";
	private final String jidTag = "jid";
	private final String nickTag = "nick";
	private final String avatarTag = "avatar";
	private final String descTag = "desc";
	private final String honorsTag = "honors";
	private final String itemTag = "item";
	private final String timelineTag = "timeline";
	private final String emptyTag = "";
	private final String gloryTag = "glory";
	private final String goldenTag = "golden";
	private final String famousLevelTag = "famouslevel";

	private ALCelebrity celebrity;
	private ArrayList honors;
	private ArrayList timeline;
	
	/**
	 * True between the honors element and its onText call. Items seen during that span are medals,
	 * and all others are milestones. It starts as false in the constructor.
	 */
	private boolean inHonors;
	
	public MemberDetailParser() {
		super();
		
		inHonors = false;
	}
	
	/**
	 * 解析Iq
	 * @param xml
	 * @param namespace
	 * @param listener
	 */
	@Override
	public void parse(IQ stanza, String body, XmppEventListener2 listener) {
		super.parse(stanza, body, listener);
		this.listener = listener;
		
		// Fresh objects for each parse, so results from an earlier stanza are not mixed in.
		celebrity = new ALCelebrity();
		honors = new ArrayList();
		timeline = new ArrayList();
		
		startParse(stanza, body, this);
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
		if (jidTag.equals(element)) {
			celebrity.setJid(readText());
		} else if (goldenTag.equals(element)) {
			String golden = readText();
			// golden is set only when the text is exactly 1. Any other text leaves the celebrity's
			// starting value.
			if(!TextUtils.isEmpty(golden)){
				if(golden.equals("1")){
					celebrity.setGolden(true);
				}
			}
			
		} else if (gloryTag.equals(element)) {
			celebrity.setGlory(readText());
		} 
		else if (nickTag.equals(element)) {
			celebrity.setNick(readText());
		} else if (avatarTag.equals(element)) {
			celebrity.setAvatar(readText());
		} else if (descTag.equals(element)) {
			celebrity.setDesc(readText());
		} else if (honorsTag.equals(element)) {
			inHonors = true;
		} else if (itemTag.equals(element)) {
			if (inHonors) {
				addMedalHonor();
			} else {
				addMilestone();
			}
		} else if(famousLevelTag.equals(element)){
			// famouslevel uses -1 as the default rather than 0, so a missing or non-numeric value
			// stays distinct from a real level 0.
			celebrity.setFamousLevel(NumericUtils.parseIntOrDefault(readText(), -1));
		} else if (timelineTag.equals(element)) {
			
		}
	}
	
	@Override
	public void onText(String element) {
		// Reporting honors both attaches the medal list and clears inHonors, so later items are
		// treated as milestones.
		if (honorsTag.equals(element)) {
			celebrity.setHonors(honors);
			inHonors = false;
		} else if (timelineTag.equals(element)) {
			celebrity.setTimeline(timeline);
		}
	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onStart() {
		
	}
	
	/**
	 * 完成Iq解析
	 */
	@Override
	protected void onComplete() {
		super.onComplete();
		
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MINGREN_DETAILS);
			event.setData(celebrity);
			listener.onXmppEvent(event);
		}
	}
	
	/**
	 * 添加明星荣耀勋章
	 */
	private void addMedalHonor() {
		ALMedal medal = new ALMedal();
		// Only fileid is copied into the honor medal.
		medal.setFileId(getTagValue("fileid"));
		honors.add(medal);
	}
	
	private void addMilestone() {
		ALMilestone item = new ALMilestone();
		// time is parsed as a long, with 0 as the default.
		item.setTime(NumericUtils.parseLongOrDefault(getTagValue("time"), 0));
		item.setDesc(getTagValue("desc"));
		timeline.add(item);
	}

}

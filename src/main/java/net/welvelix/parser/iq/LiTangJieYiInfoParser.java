/*
 * Parses a page of JieYiInfo entries, each with its Fellow members, plus a more flag and a number,
 * and sends them as a GET_LITANG_JIYYI_INFO event. An item start creates currentItem, and later
 * fellow elements are appended to its list. onText for item adds the finished entry to items, so
 * fellows belong to the most recently started item. The event carries the error code, hasMore, the
 * item list and number.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.Fellow;
import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangJieYiInfoParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "LiTangJieYiInfoParser";
	private final String errorTag = "error";

	
	private int resultCode;
	private ArrayList items;
	private boolean hasMore = false;
	/**
	 * Taken from the number element's text, 0 when absent or not numeric, and sent as the event's
	 * int data.
	 */
	private int number;
	private JieYiInfo currentItem;
	private Fellow currentFellow;

	public LiTangJieYiInfoParser() {
	}

	@Override
	public void parse(IQ stanza, String body,XmppEventListener2 listener) {
		this.listener = listener;
		this.resultCode = 0;
		this.hasMore = false;
		this.number = 0;
		this.items = new ArrayList();
		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if (tag.equals(errorTag)) {
			resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String tag) {
	}

	@Override
	public void onGetElement(String tag) {
	}

	/**
	 * The dateline is in seconds and Date takes milliseconds, hence the factor 1000; the result
	 * shows year, month, day and time in the default time zone.
	 */
	private String formatDateline(long dateLine) {
		Date date = new Date(dateLine * 1000);
		return new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(date);
	}

	@Override
	public void onResultElement(String tag) {
		if ("item".equals(tag)) {
			currentItem = new JieYiInfo();
			long dateLine = NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0);
			// Zero marks a missing or unparsable dateline and leaves the field unset instead of
			// formatting the epoch.
			if (dateLine != 0) {
				currentItem.dateline = formatDateline(dateLine);
			}
			currentItem.desc = getTagValue("desc");
			currentItem.id = getTagValue("id");
			currentItem.name = getTagValue("name");
			currentItem.level = NumericUtils.parseIntOrDefault(getTagValue("level"), 0);
			currentItem.levelName = getTagValue("levelname");
			currentItem.tache = getTagValue("tache");
			currentItem.upTache = getTagValue("uptache");
			// fellows starts empty, so an item without fellow elements still has a list. The temple's
			// grid reads it as fellowList.
			currentItem.fellows = new ArrayList();
			currentItem.fellowList = currentItem.fellows;
		} else if ("items".equals(tag)) {
			// hasMore can only turn on here; parse has already set it false.
			if ("true".equals(getTagValue("more"))) {
				hasMore = true;
			} 
		} else if("number".equals(tag)){
			number = NumericUtils.parseIntOrDefault(readText(), 0);
		} else if("fellow".equals(tag)){
			currentFellow = new Fellow();
			currentFellow.setUsername(getTagValue("username"));
			currentFellow.setSeniority(getTagValue("seniority"));
			currentFellow.setRank(getTagValue("rank"));
			currentFellow.setSex(getTagValue("sex"));
			currentFellow.setAvatar(getTagValue("avatar"));
			currentFellow.setNick(getTagValue("nick"));
			// vauth is true only for the exact value 1.
			currentFellow.vauth = "1".equals(getTagValue("vauth"));
			currentFellow.setFamLevel(getTagValue("famlev"));

			currentItem.fellows.add(currentFellow);
		}
	}

	@Override
	public void onText(String tag) {
		if("item".equals(tag)){
			// The item is added at this point so that all of its fellow elements are already in
			// its list.
			items.add(currentItem);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_LITANG_JIYYI_INFO);
			event.setErrorCode(resultCode);
			event.setHasMore(hasMore);
			event.setData(items);
			event.setIntData(number);
			listener.onXmppEvent(event);
		}
	}

}

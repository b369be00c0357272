/*
 * Parses a rank list of JieYiInfo entries, each with a date, description and nicks, and sends it
 * as a GET_LITANG_JIEYI_RANK_LIST event together with hasMore and the error code. Each item is
 * complete at its start tag and added at once, so onText has nothing to do. parse resets all state
 * before the walk, and onEnd triggers onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.JieYiInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangJieYiRankListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "LiTangJieYiRankListParser";
	private final String errorTag = "error";

	
	private int resultCode;
	private ArrayList items;
	private boolean hasMore = false;

	public LiTangJieYiRankListParser() {
	}

	@Override
	public void parse(IQ stanza, String body,XmppEventListener2 listener) {
		this.listener = listener;
		this.resultCode = 0;
		this.items =  new ArrayList();
		this.hasMore = false;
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
	 * Seconds are multiplied by 1000 for Date and only the day is kept; example: 86400 becomes
	 * 1970-01-02 in a UTC time zone.
	 */
	private String formatDate(long dateLine) {
		Date date = new Date(dateLine * 1000);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	@Override
	public void onResultElement(String tag) {
		if ("item".equals(tag)) {
			JieYiInfo item = new JieYiInfo();
			long dateLine = NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0);
			// Zero means no usable dateline, so the field stays unset.
			if(dateLine != 0){
				item.dateline = formatDate(dateLine);
			}
			item.desc =  getTagValue("desc");
			item.nicks =  getTagValue("nicks");
			
			items.add(item);
		} else if ("items".equals(tag)) {
			// Only the exact value true read from items sets hasMore, which parse reset to false.
			if ("true".equals(getTagValue("more"))) {
				hasMore = true;
			}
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_LITANG_JIEYI_RANK_LIST);
			event.setErrorCode(resultCode);
			event.setHasMore(hasMore);
			event.setData(items);
			listener.onXmppEvent(event);
		}
	}

}

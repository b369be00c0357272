/*
 * Parses a page of weddings into WeddingListInfo objects and sends them as a GET_LITANG_WED_INFO
 * event with the error code and hasMore. Each item element is read in one step at its start,
 * covering both partners' ids, nicks, avatars, fam and vauth values, status, applicant, destuser,
 * date and invited flag. nameCouple is then called before the item is added. parse resets state,
 * and onEnd calls onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangWedParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "LiTangWedParser";
	private final String errorTag = "error";

	
	private int resultCode;
	private ArrayList items;
	private boolean hasMore = false;

	public LiTangWedParser() {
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



	@Override
	public void onResultElement(String tag) {
		if ("item".equals(tag)) {
			WeddingListInfo item = new WeddingListInfo();			
			item.id =  getTagValue("id");
			item.husJid =  getTagValue("husjid");
			item.husNick =  getTagValue("husnick");
			item.husAvatar =  getTagValue("husavatar");
			item.wifeJid =  getTagValue("wifejid");
			item.wifeNick =  getTagValue("wifenick");
			item.wifeAvatar =  getTagValue("wifeavatar");	
			item.status =  NumericUtils.parseIntOrDefault(getTagValue("status"), 0);
			item.applicant =  getTagValue("applicant");
			item.destUser =  getTagValue("destuser");
			// The dateline is in seconds; zero or an unparsable value leaves the date unset.
			long dateLine = NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0);
			if(dateLine != 0){
				item.dateline = formatDate(dateLine);
			}
			item.husFam =  NumericUtils.parseIntOrDefault(getTagValue("husfam"), 0);
			item.wifeFam =  NumericUtils.parseIntOrDefault(getTagValue("wifefam"), 0);			
				
			// The vauth flags are only ever set true here, on the exact value 1; other values
			// leave them unassigned.
			if("1".equals(getTagValue("husvauth"))){
				item.husVauth = true;
			}
			
			if("1".equals(getTagValue("wifevauth"))){
				item.wifeVauth = true;
			}
			
			// invited is set either way: true only for the exact string true, false otherwise.
			if( "true".equals(getTagValue("invited"))){
				item.setInvited(true);
			} else {
				item.setInvited(false);
			}
			
			// Runs after every field of the item is filled and before the item joins the list.
			item.nameCouple();
			items.add(item);
		}else if("more".equals(tag)){			
			if("true".equals(readText())){
				hasMore = true;
			}
		}
	}

	/**
	 * Seconds times 1000 for Date; the pattern puts the time on one line and the date on the next,
	 * so nine thirty shows as 09:30, a line break, then the year-month-day.
	 */
	private String formatDate(long dateLine) {
		Date date = new Date(dateLine * 1000);
		return new SimpleDateFormat("HH:mm\nyyyy-MM-dd").format(date);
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_LITANG_WED_INFO);
			event.setErrorCode(resultCode);
			event.setData(items);
			event.setHasMore(hasMore);
			listener.onXmppEvent(event);
		}
	}

}

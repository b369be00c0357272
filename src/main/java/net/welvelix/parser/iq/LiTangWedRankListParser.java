/*
 * Parses a wedding rank list into WeddingListInfo objects plus the user's own rank, and sends them
 * as a GET_LITANG_WED_RANK_LIST event. Each item element is read fully at its start, finished with
 * nameCouple and added at once. The my element supplies the own rank, and items supplies the more
 * flag. The event carries the error code, the list, hasMore and the own rank as string data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingListInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LiTangWedRankListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String parserName = "LiTangWedRankListParser";
	private final String errorTag = "error";

	
	private int resultCode;
	private ArrayList items;
	private boolean hasMore = false;
	/**
	 * Sent as the event's string data; parse replaces this initializer before each walk, so
	 * without a my element the event carries the value set in parse.
	 */
	private String myRank = "-1";

	public LiTangWedRankListParser() {
	}

	@Override
	public void parse(IQ stanza, String body,XmppEventListener2 listener) {
		this.listener = listener;
		this.resultCode = 0;
		this.items =  new ArrayList();
		this.myRank = "";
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
			// rank, levtext, color and days are stored as raw strings with no parsing.
			item.rank =  getTagValue("rank");
			item.levText =  getTagValue("levtext");
			item.color =  getTagValue("color");
			item.days =  getTagValue("days");
			
			// The fam values fall back to 0 when absent or not numeric.
			item.husFam =  NumericUtils.parseIntOrDefault(getTagValue("husfam"), 0);
			item.wifeFam =  NumericUtils.parseIntOrDefault(getTagValue("wifefam"), 0);			
				
			if("1".equals(getTagValue("husvauth"))){
				item.husVauth = true;
			}
			
			if("1".equals(getTagValue("wifevauth"))){
				item.wifeVauth = true;
			}
			item.nameCouple();
			items.add(item);
		}else if("my".equals(tag)){			
			// The user's own rank comes from the my element, separate from the ranks of the listed
			// items.
			myRank = getTagValue("rank");
		}else if("items".equals(tag)){
			// Only the exact value true sets hasMore, which parse reset to false.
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
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_LITANG_WED_RANK_LIST);
			event.setErrorCode(resultCode);
			event.setData(items);
			event.setHasMore(hasMore);
			event.setStringData(myRank);
			listener.onXmppEvent(event);
		}
	}

}

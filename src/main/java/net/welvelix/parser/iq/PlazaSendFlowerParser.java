/*
 * Fills a Tweet from a send-flower reply and reports it, together with the error code, through
 * onPlazaSendFlowerResult. parse creates a new Tweet and zeroes the code, the result callback
 * copies each recognised element's text into the Tweet, and onEnd runs onComplete to deliver both.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PlazaSendFlowerParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private Tweet tweet;
	private String logTag = "PlazaSendFlowerParser";
	private final String errorKey = "error";
	private int errorCode = 0;
	
	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		tweet = new Tweet();
		this.startParse(iq, body, this);
	}
	
	@Override
	public void onErrorElement(String localName) {
		if(localName.equals(errorKey)){
			// If the code text is not a decimal integer, Integer.parseInt throws
			// NumberFormatException here instead of falling back to a default.
			errorCode = Integer.parseInt(getTagValue("code"));
		}
	}
	
	@Override
	public void onSetElement(String localName) {
		
	}

	@Override
	public void onGetElement(String localName) {
		
	}

	@Override
	public void onResultElement(String localName) {
		if ("msgid".equals(localName)) {
			// msgid goes through Integer.parseInt with no fallback, unlike freecount below. A
			// non-numeric message id therefore raises NumberFormatException.
			tweet.setTweetId(Integer.parseInt(readText()));
		}else if ("orgid".equals(localName)) {
			tweet.setTeamTitle(readText());
		}
		else if ("jindou".equals(localName)) {
			tweet.setPinnedTag(readText());
		}
		else if ("gold".equals(localName)) {
			tweet.setBadgeIcon(readText());
		}
		else if ("flowers".equals(localName)) {
			tweet.setGuildName(readText());
		}else if ("freecount".equals(localName)) {
			// freecount is given 0 as its fallback when its text is not an integer.
			tweet.setDisplayStyle(NumericUtils.parseIntOrDefault(readText(),0));
		}
	}

	@Override
	public void onText(String parent) {
		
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
		if( null != this.listener ){
        	this.listener.onPlazaSendFlowerResult(errorCode, tweet);
        }
	}
}

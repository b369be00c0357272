/*
 * Builds a BuyPersonRecommendedBackground from a purchase reply. The error callback stores the
 * code on it, the result callback fills its id and yinbi, and onComplete hands the whole object to
 * onBuyRecommendedBackgroundResult.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.BuyPersonRecommendedBackground;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class PersonBuyRecommedBackgroundIQParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private BuyPersonRecommendedBackground buyInfo;
	private String logTag = "PersonBuyRecommedBackgroundIQParser";
	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		this.listener = listener;
		// A fresh object per parse keeps a previous purchase's values out of this result; any
		// field whose element is absent keeps the class's own default.
		buyInfo = new BuyPersonRecommendedBackground();
		this.startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String localName) {
		if ("error".equals(localName)) {
			int errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"),0);
			buyInfo.setErrorCode(errorCode);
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
		if ("id".equals(localName)) {
			// id and yinbi are parsed independently with 0 as the fallback, so one malformed
			// number does not affect the other.
			int id = NumericUtils.parseIntOrDefault(readText(),0);
			buyInfo.setId(id);
		} else if ("yinbi".equals(localName)) {
			int yinbi = NumericUtils.parseIntOrDefault(readText(),0);
			buyInfo.setYinbi(yinbi);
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
		if (null != this.listener) {
			this.listener.onBuyRecommendedBackgroundResult(buyInfo);
		}
	}

}

/*
 * Parses a marriage props list IQ and sorts each item into the style, dress, ring or other list
 * according to its type value. When parsing ends, all four lists are reported with an error code
 * to the XmppListener. parse recreates the lists and resets the error code before startParse
 * drives the callbacks.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MarryProps;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class MarryPropsListParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "MarryPropsListParse";
	private final String errorTag = "error";
	/**
	 * Four lists rebuilt on every parse. Each item lands in exactly one of them.
	 */
	private ArrayList styleProps, dressProps, ringProps, otherProps;
	/**
	 * Zero unless an error element supplies a code; reset at the start of each parse.
	 */
	private int errorCode;
	
	public MarryPropsListParse() {
		super();
	}

	/**
	 * 解析入口函数,xml为xmpp xml解析Parser,namespace为节命名空间
	 */
	@Override
	public void parse(IQ stanza, String body, XmppListener listener) {
		this.listener = listener;
		errorCode = 0;
		styleProps = null;
		dressProps = null;
		ringProps = null;
		styleProps = new ArrayList();
		dressProps = new ArrayList();
		ringProps = new ArrayList();
		otherProps = new ArrayList();

		startParse(stanza, body, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals(errorTag)) {
			// The code is parsed with 0 as the default passed in.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"),0);
		}
	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("item")) {
			MarryProps mp = new MarryProps();
			mp.setId(getTagValue("id"));
			mp.setName(getTagValue("name"));
			mp.setPic(getTagValue("pic"));
			// The money type is 0 only for the exact value gold. Any other string becomes 1.
			if (getTagValue("moneytype").equals("gold")) {
				mp.setMoneyType(0);
			} else {
				mp.setMoneyType(1);
			}
			mp.setPrice(getTagValue("price"));
			mp.setContent(getTagValue("privilege"));
			// type is compared case-sensitively with STYLE, DRESS and RING. A lowercase value or
			// any other type falls through to otherProps.
			if (getTagValue("type").equals("STYLE")) {
				styleProps.add(mp);
			} else if (getTagValue("type").equals("DRESS")) {
				dressProps.add(mp);
			} else if (getTagValue("type").equals("RING")) {
				ringProps.add(mp);
			} else {
				otherProps.add(mp);
			}
		} 
	}

	@Override
	public void onText(String element) {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	public void onStart() {

	}

	@Override
	protected void onComplete() {
		super.onComplete();
		if (listener != null) {
			listener.onMarryPropsList(errorCode, styleProps, dressProps, ringProps, otherProps);
		}
	}

}

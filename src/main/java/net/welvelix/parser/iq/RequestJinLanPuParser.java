/*
 * Builds an Intimate from one IQ reply and hands it to the XmppListener's onJinLanPu callback.
 * parse stores the listener, makes a fresh Intimate and passes this object as the callback to
 * beginParse. The error and result element callbacks then fill that Intimate with an error code,
 * an id and a totempic value, and onEnd delivers it through notifyComplete.
 */
package net.welvelix.parser.iq;

import net.dalrira.Intimate;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestJinLanPuParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "RequestJinLanPuParser";
	
	private Intimate intimate;
	
	@Override
	public void parse(IQ stanza, String subString, XmppListener xmppListener) {
		this.xmppListener = xmppListener;
		// A new Intimate on each call keeps values from an earlier reply out of this one.
		intimate = new Intimate();
		
		beginParse(stanza, subString, this);
	}

	@Override
	public void onErrorElement(String name) {
		if(name.equals("error")){
			String errorCode = getFieldValue("code");
			intimate.setErrorCode(errorCode);
		}
	}

	@Override
	public void onSetElement(String name) {
		
	}

	@Override
	public void onGetElement(String name) {
		
	}

	@Override
	public void onResultElement(String name) {
		if(name.equals("intimate")){
			String id = getFieldValue("id");
			intimate.setId(id);
			String totempic = getFieldValue("totempic");
			intimate.setTotemPic(totempic);
		} 
	}

	@Override
	public void onText(String name) {
		
	}

	@Override
	public void onStart() {
	
	}

	@Override
	public void onEnd() {
		notifyComplete();
	}

	@Override
	protected void notifyComplete() {
		super.notifyComplete();
		if(xmppListener != null){
			xmppListener.onJinLanPu(intimate);
		}
	}

}

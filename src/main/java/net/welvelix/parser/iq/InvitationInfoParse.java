/*
 * Parses a price-list IQ reply into a list of FlowerInfo objects and hands it, together with the
 * error code, to an XmppEventListener2. parse resets the state and starts the callback-driven
 * walk. During the walk, onResultElement builds one FlowerInfo per item element and onErrorElement
 * records the error code. onEnd then triggers onComplete, which fires a QINGTIE_PRICE_INFO event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public  class InvitationInfoParse  extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	 private final String parserName = "InvitationInfoParse";		
		private  final String errorTag = "error";
		private int resultCode;
		/**
		 * Replaced with a fresh list on every parse call, so each event carries only the items of
		 * that one response.
		 */
		private ArrayList items = null;
		
		public InvitationInfoParse(){
			super();
		}
		
		@Override
		public void parse(IQ stanza,String body,XmppEventListener2 listener){
			this.listener = listener;
			this.resultCode = 0;
			items = null;
			items = new ArrayList();
			startParse(stanza, body, this);
		}
		
		@Override
		public void onErrorElement(String tag) {
			if(tag.equals(errorTag)){
				// Only an element named error is read; its code value becomes the result code,
				// with 0 as the default when it is absent or not numeric.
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
//			<items>	
//		    	<item><id>1</id><amount>消耗</amount><price>6</price></item>
//		    	</items>	
			if(tag.equals("item")){
				FlowerInfo info = new FlowerInfo();
				// The id is parsed as an int with 0 as the default, while amount and price are
				// kept as raw strings.
				info.setId(NumericUtils.parseIntOrDefault(getTagValue("id"), 0));
				info.setAmount(getTagValue("amount"));
				info.setPrice(getTagValue("price"));
				items.add(info);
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
					ALXmppEvent event = new ALXmppEvent(ALXmppEventType.QINGTIE_PRICE_INFO);
					// The result code travels as the event's int data and the list as its data; a
					// response with no item elements still sends an empty list.
					event.setIntData(resultCode);
					event.setData(items);
					listener.onXmppEvent(event);
			}
		}

	}

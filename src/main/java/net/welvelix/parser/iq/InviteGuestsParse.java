/*
 * Reads the reply to a wedding guest invitation and reports only its error code to an
 * XmppEventListener2 as an INVITE_WEDDING_USER_RESULT event. parse zeroes the code and starts the
 * walk, and onErrorElement captures the code from an error element. onEnd then leads to
 * onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public  class InviteGuestsParse  extends  BaseIQParser2  implements IQParseEventHandler.IQXmlParseEventCallback{
	 private final String parserName = "InviteGuestsParse";		
		private  final String errorTag = "error";
		private int resultCode;
	
		
		public InviteGuestsParse(){
			super();
		}
		
		@Override
		public void parse(IQ stanza,String body,XmppEventListener2 listener){
			this.listener = listener;
			// Reset on each call so a successful reply after a failed one reports 0 rather than
			// the old code.
			this.resultCode = 0;			
			startParse(stanza, body, this);
		}
		
		@Override
		public void onErrorElement(String tag) {
			if(tag.equals(errorTag)){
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
					ALXmppEvent event = new ALXmppEvent(ALXmppEventType.INVITE_WEDDING_USER_RESULT);
					// The code is set with setCode, not setIntData as the price-list parser does,
					// so readers of this event type must look there.
					event.setCode(resultCode);
					listener.onXmppEvent(event);
			}
		}

	}

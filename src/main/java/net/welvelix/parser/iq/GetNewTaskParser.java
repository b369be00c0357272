/*
 * Reads a task id from a new-task reply and sends it as a GET_NEW_TASK event. parse clears the
 * error code and task id before startParse. The error element sets the code, the taskId result
 * element supplies the id from its text, and onEnd calls onComplete to deliver both.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class GetNewTaskParser extends
		BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private String taskId;

	@Override
	public void parse(IQ iq, String xml,
			XmppEventListener2 listener) {
		errorCode = 0;
		taskId = null;
		this.listener = listener;
		startParse(iq, xml, this);
	}

	@Override
	public void onErrorElement(String tagName) {
		if (tagName.equals("error")) {
			String value = getTagValue("code");
			// A missing or non-numeric code becomes 0, which is also the reset value.
			errorCode = NumericUtils.parseIntOrDefault(value, 0);
		}
	}

	@Override
	public void onSetElement(String tagName) {

	}

	@Override
	public void onGetElement(String tagName) {

	}

	@Override
	public void onResultElement(String tagName) {
		if("taskId".equals(tagName)){
			taskId = readText();
		}
	}

	@Override
	public void onText(String text) {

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
			ALXmppEvent event = new ALXmppEvent(
					ALXmppEventType.GET_NEW_TASK);
			event.setErrorCode(errorCode);
			// The task id is sent as the event text. It is null if this reply has no taskId element.
			event.setText(taskId);
			listener.onXmppEvent(event);
		}
	}
}

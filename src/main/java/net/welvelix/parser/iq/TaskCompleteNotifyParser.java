/*
 * Turns a pushed task-completion stanza into a TASK_COMPLETED_NOTIFY_UI event. parse clears the
 * fields and hands this parser to startParse. onSetElement takes the task's id and name from the
 * task element, and onEnd sends them with the error code through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback;

/**
 * Reads a pushed task completion: the task's id and name, sent as the event's text and extra text.
 */
public class TaskCompleteNotifyParser extends BaseIQParser2 implements IQXmlParseEventCallback {
    private String taskId;
    private String taskName;

    @Override
    public void parse(IQ iq, String context, XmppEventListener2 listener) {
        this.listener = listener;
        errorCode = 0;
        // Cleared so a reused instance does not report the previous task; with no task element,
        // the event carries null text and null extra text.
        taskId = null;
        taskName = null;
        startParse(iq, context, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (errorTag.equals(tag)) {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String tag) {
        if ("task".equals(tag)) {
            // Only a set stanza is read; a task element inside a result is ignored.
            taskId = getTagValue("id");
            taskName = getTagValue("name");
        }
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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.TASK_COMPLETED_NOTIFY_UI);
            event.setCode(errorCode);
            event.setText(taskId);
            event.setExtraText(taskName);
            listener.onXmppEvent(event);
        }
    }
}

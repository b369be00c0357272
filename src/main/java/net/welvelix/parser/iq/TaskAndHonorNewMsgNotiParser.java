/*
 * Parses a red-dot notice for tasks and honors and reports it as a TASK_AND_MEDAL_NOTICE event.
 * The event carries one TaskAndMedalNewMsg for tasks as data and one for honors as extra data.
 * parse creates empty defaults for both, and each notice element is read into a new message. onEnd
 * then leads to onComplete.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.TaskAndMedalNewMsg;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 通知： 任务和荣誉的红点通知
 * 
 */

public class TaskAndHonorNewMsgNotiParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private TaskAndMedalNewMsg taskMsg, honorMsg;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        taskMsg = new TaskAndMedalNewMsg();
        // These defaults mean the listener gets objects, not null, for a kind that has no notice
        // in the reply.
        honorMsg = new TaskAndMedalNewMsg();

        startParse(stanza, body, this);
    }

    @Override
    public void onErrorElement(String s) {
        if(s.equals("error"))
        {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String s) {

    }

    @Override
    public void onGetElement(String s) {

    }

    @Override
    public void onResultElement(String s) {

        if ("notice".equals(s)) {
            TaskAndMedalNewMsg msg = new TaskAndMedalNewMsg();
            String type = getTagValue("type");
            msg.setMsgContent(type);
            int isNew = NumericUtils.parseIntOrDefault(getTagValue("isNew"), 0);
            // isNew is stored as the task count and isGrant as the medal count, each 0 when absent
            // or not numeric.
            msg.setTaskCount(isNew);
            int isGrant = NumericUtils.parseIntOrDefault(getTagValue("isGrant"), 0);
            msg.setMedalCount(isGrant);

            // A notice without a type is dropped along with its counts. A type of task replaces
            // taskMsg, honor replaces honorMsg, and any other type is ignored; with two task
            // notices the later one wins.
            if (TextUtils.isEmpty(msg.getMsgContent())) {
                return;
            }

            if (msg.getMsgContent().equals("task")) {
                taskMsg = msg;
            } else if (msg.getMsgContent().equals("honor")) {
                honorMsg = msg;
            }
        }
    }

    @Override
    public void onText(String s) {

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
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.TASK_AND_MEDAL_NOTICE);
            event.setCode(errorCode);
            event.setData(taskMsg);
            event.setExtraData(honorMsg);
            listener.onXmppEvent(event);
        }
    }
}

/*
 * Turns a result IQ into a list of NewUserTask objects plus a jid read from element text, and
 * sends them as a GET_NEW_TASK_LIST event. parse resets the error code, listener and task list,
 * then startParse drives the callbacks below. onEnd calls onComplete, which runs the base
 * completion before building the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.NewUserTask;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class NewUserTasksParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	public NewUserTasksParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String xmlText, XmppEventListener2 listener2) {

		super.errorCode = 0;
		this.listener = listener2;
		// Only the list is renewed per call; jid is not reset.
		tasks = new ArrayList<NewUserTask>();

		startParse(stanza, xmlText, this);
	}

	private ArrayList tasks;
	/**
	 * Because parse does not clear it, a response without a jid element reports the jid left from
	 * the previous parse on this instance, or null on first use.
	 */
	private String jid;

	@Override
	public void onErrorElement(String name) {
		if (name.equals("error")) {
			super.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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

		if ("task".equals(name)) {
			NewUserTask task = new NewUserTask();
			task.setTaskId(getTagValue("taskId"));
			task.setTaskDesc(getTagValue("taskName"));
			// Numeric attributes are parsed to int with 0 as the default. The remaining attributes
			// are stored as raw strings.
			task.setTaskProgress(NumericUtils.parseIntOrDefault(getTagValue("rewardCorn"), 0));
			task.setTaskCount(NumericUtils.parseIntOrDefault(getTagValue("rewardExp"), 0));
			task.setTaskStatus(NumericUtils.parseIntOrDefault(getTagValue("rewardYuanbao"), 0));
			task.setTaskGot(NumericUtils.parseIntOrDefault(getTagValue("rewardPopular"), 0));
			task.setTaskTip(getTagValue("imgUrl"));
			task.setTaskUrl(getTagValue("descript"));
			task.setTaskTotal(NumericUtils.parseIntOrDefault(getTagValue("iscompleted"), 0));
			task.setTaskType(NumericUtils.parseIntOrDefault(getTagValue("status"), 0));
			task.setTaskReward(NumericUtils.parseIntOrDefault(getTagValue("taskType"), 0));
			task.setTaskIcon(getTagValue("username"));
			task.setTaskName(getTagValue("updateTime"));
			task.setTaskTime(getTagValue("redirectUrl"));
			// Tasks keep the order of their task elements.
			this.tasks.add(task);
		} else if ("jid".equals(name)) {
			this.jid = readText();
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
		onComplete();
	}

	@Override
	protected void onComplete() {

		super.onComplete();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_NEW_TASK_LIST);
			event.setErrorCode(super.errorCode);
			// The task list is attached even when an error code is set.
			event.setData(this.tasks);
			event.setJid(this.jid);
			listener.onXmppEvent(event);
		}
	}
}

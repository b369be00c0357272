/*
 * Turns a daily-task list reply into MissionInfo objects. parse resets the list and the current
 * item, then parseXml feeds each start tag to onStartTag. An item tag opens a new MissionInfo, and
 * the field tags after it fill that latest item. An error tag's code attribute becomes resultCode.
 * When the document ends, onFinish hands the list and resultCode to the callback's onListUpdated.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;

/** The daily tasks (meach:task:daily_list): each item becomes a MissionInfo of the list. */
public class DailyTaskListParser extends BaseHttpParser implements BaseXmlParser$XmlParseCallback {
	/**
	 * Indexed by state value. Slot 0 is null because only states 1 to 3 get a colour, and the
	 * range check in onStartTag keeps other states out.
	 */
	private static final String[] STATE_COLORS = { null, "#7d80f1", "#e66464", "#6ca7f0" };
	private ArrayList list;
	private MissionInfo info;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		init(callback);
		list = new ArrayList();
		// Cleared so that field tags seen before the first item tag cannot write into the last
		// item of a previous parse.
		info = null;
		parseXml(response, this);
	}

	@Override
	public void onStartTag(String tag) {
		if (ERROR_TAG.equals(tag)) {
			resultCode = NumericUtils.parseIntOrDefault(getAttribute("code"), 0);
		} else if (ITEM_TAG.equals(tag)) {
			info = new MissionInfo();
			list.add(info);
		} else if (info == null) {
			// Field tags that come before any item tag have no MissionInfo to go into, so they are
			// dropped.
			return;
		} else if (TASK_ID_TAG.equals(tag)) {
			info.setId(getText());
		} else if (TASK_NAME_TAG.equals(tag)) {
			info.setDailyName(getText());
		} else if (PROGRESS_TAG.equals(tag)) {
			info.setDailyProgress(getText());
		} else if (TASK_STATUS_TAG.equals(tag)) {
			info.setStateValue(NumericUtils.parseIntOrDefault(getText(), 0));
			// The list writes the tag of a task in its state's colour (1 reward to take, 2 done, 3).
			if (info.getStateValue() >= 1 && info.getStateValue() < STATE_COLORS.length) {
				// State 2, for example, picks "#e66464". A state of 0, or any value above 3,
				// leaves the tag colour unset.
				info.setTagColor(STATE_COLORS[info.getStateValue()]);
			}
		} else if (TASK_AWARD_DESC_TAG.equals(tag)) {
			info.setReward(getText());
		}
	}

	@Override
	public void onDocumentStart() {
	}

	@Override
	public void onDocumentEnd() {
		onFinish();
	}

	@Override
	protected void onFinish() {
		// The base class's finishing step runs first, and the list is reported after it.
		super.onFinish();
		if (callback != null) {
			callback.onListUpdated(list, resultCode);
		}
	}
}

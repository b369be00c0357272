package net.jalvovia.get.parser;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;

/** One level task (meach:task:level_info), read into a MissionInfo. */
public class TaskLevelInfoParser extends BaseHttpParser implements BaseXmlParser$XmlParseCallback {
	/**
	 * The detail's button shows the task's state as its row in the mission list does: states 1 to 3
	 * in MissionListActivity$MissionAdapter's colours and backgrounds; state 0, which the list leaves
	 * plain, in the task centre's colour for a task in progress. DailyTaskDetailParser shares them.
	 */
	static final String[] STATE_COLORS = { "#787878", "#7d80f1", "#e66464", "#6ca7f0" };
	static final int[] STATE_BACKGROUNDS = { 0, R.drawable.mission_item_bg_purple,
			R.drawable.mission_item_bg_red, R.drawable.mission_item_bg_blue };
	private MissionInfo info;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		init(callback);
		info = new MissionInfo();
		parseXml(response, this);
	}

	@Override
	public void onStartTag(String tag) {
		if (ERROR_TAG.equals(tag)) {
			resultCode = NumericUtils.parseIntOrDefault(getAttribute("code"), 0);
		} else if (TASK_ID_TAG.equals(tag)) {
			info.setLevelId(getText());
		} else if (TASK_NAME_TAG.equals(tag)) {
			info.setLevelName(getText());
		} else if (TASK_TYPE_NAME_TAG.equals(tag)) {
			info.setTitle(getText());
		} else if (TASK_DETAIL_TAG.equals(tag)) {
			info.setLevelDescription(getText());
		} else if (TASK_STATUS_TAG.equals(tag)) {
			info.setLevelState(NumericUtils.parseIntOrDefault(getText(), 0));
		} else if (PROGRESS_TAG.equals(tag)) {
			info.setProgress(getText());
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
		super.onFinish();
		int state = info.getLevelState() >= 0 && info.getLevelState() < STATE_COLORS.length ? info.getLevelState() : 0;
		info.setLevelButton("[" + info.getProgress() + "]", STATE_COLORS[state], STATE_BACKGROUNDS[state]);
		if (callback != null) {
			callback.onMissionLoaded(info, resultCode);
		}
	}
}

package net.jalvovia.get.parser;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;

/** One level task (meach:task:level_info), read into a MissionInfo. */
public class TaskLevelInfoParser extends BaseHttpParser implements BaseXmlParser$XmlParseCallback {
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
		if (callback != null) {
			callback.onMissionLoaded(info, resultCode);
		}
	}
}

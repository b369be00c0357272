/*
 * Reads one daily task's XML reply into a fresh MissionInfo and reports it with a result code.
 * parse creates the info and hands the text to parseXml with this object as callback. Each start
 * tag fills one field, and the document's end runs onFinish, which derives the button from the
 * status before notifying the caller.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;

/** One daily task (meach:task:daily_info), read into a MissionInfo. */
public class DailyTaskDetailParser extends BaseHttpParser implements BaseXmlParser$XmlParseCallback {
	private MissionInfo info;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		init(callback);
		// Must exist before parseXml, because onStartTag writes into it and onFinish reads it; a
		// new one per call keeps a previous reply's fields out.
		info = new MissionInfo();
		parseXml(response, this);
	}

	@Override
	public void onStartTag(String tag) {
		if (ERROR_TAG.equals(tag)) {
			// 0 is passed as the default for a missing or non-numeric code.
			resultCode = NumericUtils.parseIntOrDefault(getAttribute("code"), 0);
		} else if (TASK_ID_TAG.equals(tag)) {
			info.setId(getText());
		} else if (TASK_NAME_TAG.equals(tag)) {
			info.setName(getText());
		} else if (TASK_TYPE_NAME_TAG.equals(tag)) {
			info.setTitle(getText());
		} else if (TASK_DETAIL_TAG.equals(tag)) {
			info.setDescription(getText());
		} else if (TASK_STATUS_TAG.equals(tag)) {
			info.setStatus(getText());
		} else if (REDIRECT_TAG.equals(tag)) {
			info.setLinkUrl(getText());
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
		// The button shows the state as the daily list's row does (TaskLevelInfoParser).
		int state = info.getStateCode(info.getStatus());
		// Clamps to a valid index: with three colours, a code of 5 or -1 becomes 0.
		// STATE_BACKGROUNDS takes the same index, so it must be at least as long as STATE_COLORS.
		state = state >= 0 && state < TaskLevelInfoParser.STATE_COLORS.length ? state : 0;
		// State 2 shows the done text; any other state shows the progress in brackets, so progress
		// "3/5" gives "[3/5]".
		info.setButton(state == 2 ? App.appContext.getString(R.string.mission_daily_done) : "[" + info.getProgress() + "]",
				TaskLevelInfoParser.STATE_COLORS[state], TaskLevelInfoParser.STATE_BACKGROUNDS[state]);
		// Without a callback the parsed info is not reported anywhere.
		if (callback != null) {
			callback.onMissionUpdated(info, resultCode);
		}
	}
}

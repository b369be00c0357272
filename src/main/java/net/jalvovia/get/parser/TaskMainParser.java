/*
 * Turns the main-task reply into MissionInfo objects, one per item tag; the field tags after an
 * item fill that item. The id also sets the level, and the activity flag sets the locked state. An
 * error tag's code becomes resultCode. When the document ends, onPagedListLoaded receives the
 * list, its size and the code.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;

/** The main tasks (meach:task:main): each item becomes a MissionInfo; the count goes with them. */
public class TaskMainParser extends BaseHttpParser implements BaseXmlParser$XmlParseCallback {
	private ArrayList list;
	private MissionInfo info;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		init(callback);
		list = new ArrayList();
		// Reset so that no field tag can reach an item left over from an earlier parse before the
		// first item tag arrives.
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
			return;
		} else if (TASK_ID_TAG.equals(tag)) {
			info.setId(getText());
			// The numeric id doubles as the level. An id of "3" gives level 3, and a non-numeric
			// id gives 0.
			info.setLevel(NumericUtils.parseIntOrDefault(info.getId(), 0));
		} else if (TASK_TYPE_TAG.equals(tag)) {
			info.setType(NumericUtils.parseIntOrDefault(getText(), 0));
		} else if (TASK_NAME_TAG.equals(tag)) {
			info.setTitle(getText());
		} else if (PROGRESS_TAG.equals(tag)) {
			info.setProgress(getText());
		} else if (COMPLETE_TAG.equals(tag)) {
			// The complete tag's text is stored as the total, beside the progress text.
			info.setTotal(getText());
		} else if (TASK_ACTIVITY_TAG.equals(tag)) {
			// The task is locked unless the activity text is exactly "1", so a missing flag leaves
			// it locked.
			info.setLocked(!"1".equals(getText()));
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
			// The count passed on is the number of items parsed, not a value read from the reply.
			callback.onPagedListLoaded(list, list.size(), resultCode);
		}
	}
}

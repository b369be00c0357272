/*
 * Parses the task main-menu reply into up to four TaskMenuInfo slots and hands all four to the
 * callback in one onTaskMenuLoaded call. parse resets the base state and the slots, then runs the
 * XML parser with this object as its event sink. onStartTag creates a fresh slot on each itemN tag
 * and records which slot is current. Each recognised field tag after that reads its text with
 * getText and stores it in the current slot. When the document ends, onFinish reports the four
 * slots together with resultCode.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.TaskMenuInfo;
import net.dorroria.BaseXmlParser$XmlParseCallback;

/**
 * 主菜单
 * 
 */
public class TaskMenuParser extends BaseHttpParser implements
		BaseXmlParser$XmlParseCallback {

	public TaskMenuParser() {
	}

	private final String TAG = "TaskMenuParser";
	private final int ITEM_INDEX_1 = 1;
	private final int ITEM_INDEX_2 = 2;
	private final int ITEM_INDEX_3 = 3;
	private final int ITEM_INDEX_4 = 4;

	/**
	 * Selects the slot that field tags write into. Only an itemN tag changes it, and parse does
	 * not reset it, so it keeps the previous reply's value until the next reply's first itemN tag.
	 * Field tags are therefore expected inside an item, after its itemN tag.
	 */
	private int currentItem = ITEM_INDEX_1;

	/**
	 * Each slot is cleared per response and created only when its itemN tag opens, so a slot whose
	 * tag the response lacks reaches the callback as null.
	 */
	private TaskMenuInfo menuInfo1;
	private TaskMenuInfo menuInfo2;
	private TaskMenuInfo menuInfo3;
	private TaskMenuInfo menuInfo4;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		// init sets resultCode back to 200 and stores the callback that onFinish reports to. It
		// must run before parseXml, because parseXml uses that same callback for onRequestFailed
		// when parsing throws.
		init(callback);
		menuInfo1 = null;
		menuInfo2 = null;
		menuInfo3 = null;
		menuInfo4 = null;
		// Passes this object as the event sink, so tag events come back to onStartTag and
		// onDocumentEnd below. A reply whose parsing throws ends in onRequestFailed from parseXml.
		parseXml(response, this);
	}

	@Override
	public void onStartTag(String tag) {
		// Each itemN tag replaces its slot with a new object. If item2 appears twice, only the
		// fields read after the second item2 tag survive in slot 2.
		if ("item1".equals(tag)) {
			currentItem = ITEM_INDEX_1;
			menuInfo1 = new TaskMenuInfo();
		} else if ("item2".equals(tag)) {
			currentItem = ITEM_INDEX_2;
			menuInfo2 = new TaskMenuInfo();
		} else if ("item3".equals(tag)) {
			currentItem = ITEM_INDEX_3;
			menuInfo3 = new TaskMenuInfo();
		} else if ("item4".equals(tag)) {
			currentItem = ITEM_INDEX_4;
			menuInfo4 = new TaskMenuInfo();
		} else if ("name".equals(tag)) {
			// getText asks the current XML parser for the element's text and yields null if that
			// call throws; the setter then stores that null. Values are read here, inside the
			// start-tag event, so nothing is collected in onEndTag.
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setName(getText());
				break;
			case ITEM_INDEX_2:
				menuInfo2.setName(getText());
				break;
			case ITEM_INDEX_3:
				menuInfo3.setName(getText());
				break;
			case ITEM_INDEX_4:
				menuInfo4.setName(getText());
				break;

			// Never reached during a parse, since currentItem only ever holds 1 to 4. The same
			// holds for every default branch below.
			default:
				break;
			}
		} else if ("complete".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				// Numeric fields go through NumericUtils.parseInt with 0 as its second argument.
				// The same conversion is used for complete, undone, receive, gold, jindou,
				// glamour, exp, task_id, status and medal, so all of them are stored as int. Name,
				// type name, step title, step name and desc stay strings.
				menuInfo1.setComplete(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setComplete(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setComplete(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setComplete(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("undone".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setUndone(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setUndone(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setUndone(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setUndone(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}

		} else if ("receive".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setReceive(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setReceive(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setReceive(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setReceive(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("gold".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setGold(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setGold(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setGold(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setGold(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("jindou".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setJindou(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setJindou(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setJindou(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setJindou(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("glamour".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setGlamour(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setGlamour(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setGlamour(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setGlamour(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("exp".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setExp(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setExp(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setExp(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setExp(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if (TASK_ID_TAG.equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setTaskId(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setTaskId(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setTaskId(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setTaskId(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if (TASK_TYPE_NAME_TAG.equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setTaskTypeName(getText());
				break;
			case ITEM_INDEX_2:
				menuInfo2.setTaskTypeName(getText());
				break;
			case ITEM_INDEX_3:
				menuInfo3.setTaskTypeName(getText());
				break;
			case ITEM_INDEX_4:
				menuInfo4.setTaskTypeName(getText());
				break;

			default:
				break;
			}
		} else if (STEP_TITLE_TAG.equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setStepTitle(getText());
				break;
			case ITEM_INDEX_2:
				menuInfo2.setStepTitle(getText());
				break;
			case ITEM_INDEX_3:
				menuInfo3.setStepTitle(getText());
				break;
			case ITEM_INDEX_4:
				menuInfo4.setStepTitle(getText());
				break;

			default:
				break;
			}
		} else if ("step_name".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setStepName(getText());
				break;
			case ITEM_INDEX_2:
				menuInfo2.setStepName(getText());
				break;
			case ITEM_INDEX_3:
				menuInfo3.setStepName(getText());
				break;
			case ITEM_INDEX_4:
				menuInfo4.setStepName(getText());
				break;

			default:
				break;
			}
		} else if ("status".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setStatus(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setStatus(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setStatus(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setStatus(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("medal".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				menuInfo1.setMedal(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_2:
				menuInfo2.setMedal(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_3:
				menuInfo3.setMedal(NumericUtils.parseInt(getText(), 0));
				break;
			case ITEM_INDEX_4:
				menuInfo4.setMedal(NumericUtils.parseInt(getText(), 0));
				break;

			default:
				break;
			}
		} else if ("desc".equals(tag)) {
			switch (currentItem) {
			case ITEM_INDEX_1:
				// desc is assigned straight to the object's field, unlike the other values, which
				// go through setters.
				menuInfo1.desc = getText();
				break;
			case ITEM_INDEX_2:
				menuInfo2.desc = getText();
				break;
			case ITEM_INDEX_3:
				menuInfo3.desc = getText();
				break;
			case ITEM_INDEX_4:
				menuInfo4.desc = getText();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onEndTag(String tag) {
	}

	@Override
	public void onDocumentStart() {
	}

	/**
	 * The end of the document is the only point where results are reported, so all four slots
	 * reach the callback together once the whole reply has been read.
	 */
	@Override
	public void onDocumentEnd() {
		onFinish();
	}

	@Override
	protected void onFinish() {
		super.onFinish();

		// With no callback, the parsed slots are not delivered anywhere; they stay in the fields
		// until the next parse clears them.
		if (callback != null) {
			callback.onTaskMenuLoaded(menuInfo1, menuInfo2, menuInfo3,
					menuInfo4, resultCode);
		}
	}

}

/*
 * Base for reply parsers, holding per-parse state (result code, callback, current XML parser) plus
 * helpers that subclasses call from their tag events. A subclass's parse calls init, then parseXml
 * with itself as the event sink. During events it reads values with getText and getAttribute,
 * which use the XML parser created by the latest parseXml, and at the end it reports from
 * onFinish. Shared tag-name constants let subclasses match element names.
 */
package net.jalvovia.get.parser.base;

import net.dorroria.BaseXmlParser$XmlParseCallback;

/**
 * 用于xml解析
 */
public class BaseHttpParser implements BaseHttpPackageCallback {

	public BaseHttpParser() {
	}

	/**
	 * Starts at 200, and init sets it back to 200 on each parse. TaskMenuParser passes it on to
	 * the callback unchanged.
	 */
	protected int resultCode = 200;
	protected BaseHttpInfoCallback callback;
	protected int resultIndex = 0;
	/**
	 * Replaced on every parseXml call, so getText and getAttribute refer to the reply this
	 * instance started most recently. Separate parser instances hold separate ones, which lets a
	 * dispatched parser run from inside the namespace parser's events.
	 */
	protected BaseHttpParser$HttpXmlParser xmlParser;

	protected final String ERROR_TAG = "error";
	protected final String TASK_TYPE_TAG = "task_type";
	protected final String TASK_TYPE_NAME_TAG = "task_type_name";
	protected final String TASK_TYPE_DESC_TAG = "task_type_desc";
	protected final String STEP_STATUS_TAG = "step_status";
	protected final String TASK_ACTIVITY_TAG = "task_activity";
	protected final String ITEM_TAG = "item";
	protected final String TASK_STEP_ID_TAG = "task_step_id";
	protected final String STEP_TITLE_TAG = "step_title";
	protected final String STEP_AWARD_DESC_TAG = "step_award_desc";

	protected final String ADD_GOLD_TAG = "addgold";	//增加金币
	protected final String ADD_JINDOU_TAG = "addjindou";	//增加金豆
	protected final String ADD_GLAMOUR_TAG = "addglamour";	//增加魅力值
	protected final String ADD_EXP_TAG = "addexp";	//增加经验
	protected final String STEP_STATUS_KEY = "step_status";
	protected final String STEP_ACTIVITY_TAG = "step_activity";
	protected final String TASK_ID_TAG = "task_id";
	protected final String TASK_NAME_TAG = "task_name";
	protected final String TASK_DETAIL_TAG = "task_detail";
	protected final String TASK_STATUS_TAG = "task_status";
	protected final String REDIRECT_TAG = "redirect";	//链接
	protected final String TASK_AWARD_DESC_TAG = "task_award_desc";
	protected final String TASK_REQUIRE_TAG = "task_require";
	protected final String TASK_DIFFICULTY_TAG = "task_difficulty";	//难度
	protected final String ADD_POINTS_TAG = "addpoints";	//增加积分
	protected final String INVITE_TYPE_TAG = "invite_type";
	protected final String INVITE_REDIRECT_TAG = "invite_redirect";
	protected final String INVITE_SUM_TAG = "invite_sum";
	protected final String INVITE_TAG = "invite";
	protected final String COMPLETE_TAG = "complete";
	protected final String DAILY_COMPLETE_TAG = "daily_complete";
	protected final String PROGRESS_TAG = "progress";	//进度
	protected final String STEP_DIFFICULTY_TAG = "step_difficulty";
	protected final String STEP_TASK_DETAIL_TAG = "step_task_detail";

	protected final String GIFT_ID_TAG = "gift_id";
	protected final String GIFT_PICURL_TAG = "gift_picurl";
	protected final String GIFT_POINTS_TAG = "gift_points";
	protected final String GIFT_SALES_TAG = "gift_sales";

	/*
	 * 解析xml到结果
	 */
	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {

	}

	/*
	 * 初始化
	 */
	protected void init(BaseHttpInfoCallback callback) {
		resultCode = 200;
		this.callback = callback;
		resultIndex = 0;
	}

	/*
	 * xml解析
	 */
	protected void parseXml(String response,
			BaseXmlParser$XmlParseCallback callback) {
		// Errors from creating or running the XML parser are printed; the caller gets no exception,
		// but its failure callback, when one is set.
		try {
			xmlParser = new BaseHttpParser$HttpXmlParser(this, response, callback);
			xmlParser.start();

		} catch (Exception e) {
			e.printStackTrace();
			if (this.callback != null) {
				this.callback.onRequestFailed();
			}
		}

	}

	/*
	 * 得到xml标签值
	 */
	protected String getText() {
		// Yields null when the parser throws, after printing the trace, so callers must accept a
		// null value.
		String result = null;
		try {
			result = xmlParser.nextText();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Used from start-tag events, as the namespace parser does to read xmlns.
	 */
	protected String getAttribute(String attr) {
		return xmlParser.getAttribute(attr);
	}

	/**
	 * Hook for subclasses to report their results; it does nothing here.
	 */
	protected void onFinish() {

	}
}

/*
 * Collects flower-ball trend entries and a has-more flag from a result reply and passes both to
 * listener.onFlowerballTrends when parsing ends. parse resets the list and flag; onResultElement
 * adds one entry per item element and reads the more element's text.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.FlowerballTrendsGetItem;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 获取动态列表
 * 
 */
public class FlowerballTrendsGetParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "FlowerballTrendsGetParser";

	private ArrayList items;

	private boolean hasMore = false;

	@Override
	public void parse(IQ iq, String body, XmppListener listener) {
		super.parse(iq, body, listener);

		iqType = iq.getType();
		this.listener = listener;

		hasMore = false;

		items = new ArrayList();

		startParse(iq, body, this);
	}

	@Override
	public void onErrorElement(String tag) {

	}

	@Override
	public void onSetElement(String tag) {

	}

	@Override
	public void onGetElement(String tag) {

	}

	@Override
	public void onResultElement(String tag) {
		if (tag.equals("item")) {
			String timeStr = getTagValue("time");
			String desc = getTagValue("desc");

			// A missing or empty time becomes 0, while non-numeric text throws from
			// Long.parseLong.
			long time = 0;

			if (!StringUtil.isEmpty(timeStr)) {
				time = Long.parseLong(timeStr);
			}

			FlowerballTrendsGetItem item = new FlowerballTrendsGetItem(time,
					desc);

			if (items != null) {
				items.add(item);
			}
		} else if (tag.equals("more")) {
			String more = readText();

			// hasMore turns true only for text equal to "true" ignoring case, such as "TRUE"; any
			// other value leaves it false.
			if (!StringUtil.isEmpty(more)) {
				if (more.equalsIgnoreCase("true")) {
					hasMore = true;
				}
			}
		}
	}

	@Override
	public void onText(String text) {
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
			listener.onFlowerballTrends(items, hasMore);
		}
	}

}

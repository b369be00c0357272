/*
 * Collects the text of each item tag, in document order, and takes an error tag's code as
 * resultCode. When the document ends, the messages and the code go to the callback's
 * onExtraListLoaded.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;

/** The pushed messages (push:http_push:push_msg): the text of each item, in order. */
public class PushMsgListParser extends BaseHttpParser implements BaseXmlParser$XmlParseCallback {
	private ArrayList messages;

	@Override
	public void parse(String response, BaseHttpInfoCallback callback) {
		init(callback);
		messages = new ArrayList();
		parseXml(response, this);
	}

	@Override
	public void onStartTag(String tag) {
		if (ERROR_TAG.equals(tag)) {
			resultCode = NumericUtils.parseIntOrDefault(getAttribute("code"), 0);
		} else if (ITEM_TAG.equals(tag)) {
			// Each item tag adds exactly one entry, whatever its text, so the list's size equals
			// the number of items.
			messages.add(getText());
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
			// Reports even when resultCode is non-zero, so the callback must check the code
			// itself.
			callback.onExtraListLoaded(messages, resultCode);
		}
	}
}

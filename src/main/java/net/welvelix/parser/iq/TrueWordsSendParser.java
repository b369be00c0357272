package net.welvelix.parser.iq;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;
import net.dalrira.Events;

/**
 * Parses the reply to a true words question or answer: the id it was stored under and the beans
 * it cost, or the error code. Both go out as ACTION_TRUE_WORDS_SEND_RESULT ("isSuc", "id", "cost",
 * "jindou", or "code").
 */
public class TrueWordsSendParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private String id;
	private String cost;
	private String jindou;

	@Override
	public void parse(IQ iq, String text, XmppEventListener2 listener) {
		errorCode = 0;
		id = null;
		cost = null;
		jindou = null;
		startParse(iq, text, this);
	}

	@Override
	public void onErrorElement(String element) {
		if (element.equals(errorTag)) {
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
		}
	}

	@Override
	public void onSetElement(String element) {
	}

	@Override
	public void onGetElement(String element) {
	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("id")) {
			id = readText();
		} else if (element.equals("cost")) {
			cost = readText();
		} else if (element.equals("jindou")) {
			jindou = readText();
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
		Intent result = new Intent(Events.ACTION_TRUE_WORDS_SEND_RESULT).putExtra("isSuc", errorCode == 0);
		if (errorCode == 0) {
			result.putExtra("id", id).putExtra("cost", cost).putExtra("jindou", jindou);
		} else {
			result.putExtra("code", String.valueOf(errorCode));
		}
		App.appContext.sendBroadcast(result);
	}
}
